/*
 * Read-only envelope filled from JSON through its fields, with no setters; T is the payload type
 * that each request chooses.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 接口返回的外层对象。code 为字符串，"0" 表示成功，否则 message 是服务器给出的原因。
 */
public class BaseResponseBean<T> implements Serializable {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
