/*
 * Holds four strings set only by deserialization, with no setters; any field missing from the JSON
 * reads as null.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 首页中间按钮。target 为 xcx 时打开小程序，否则 clickUrl 是栏目id
 */
public class MidTabBean implements Serializable {
    private String name;
    private String pic;
    private String target;
    private String clickUrl;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTarget() {
        return target;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
