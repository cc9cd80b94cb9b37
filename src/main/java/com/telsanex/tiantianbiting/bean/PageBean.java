/*
 * Generic page wrapper read only through getters; totalPages lets a caller tell whether a further
 * page exists by comparing it with the page it last requested.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：本页条目和总页数、总条数
 */
public class PageBean<T> implements Serializable {
    private List<T> data;
    private int totalPages;
    private int totalResults;

    public List<T> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
