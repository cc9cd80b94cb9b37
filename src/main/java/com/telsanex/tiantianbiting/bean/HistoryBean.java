/*
 * Read-only search-result entry filled through its fields and exposed only by getters. totalSeason
 * and listenNum are int counts, and statusStr is ready-made text rather than a code.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 搜索结果中的节目
 */
public class HistoryBean implements Serializable {
    private int id;
    private String title;
    private String statusStr;
    private String describe;
    private String imageUrl;
    private int totalSeason;
    private int listenNum;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTotalSeason() {
        return totalSeason;
    }

    public int getListenNum() {
        return listenNum;
    }
}
