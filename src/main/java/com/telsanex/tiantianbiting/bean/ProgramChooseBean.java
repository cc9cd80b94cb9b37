/*
 * Read-only episode data used by the episode list and custom purchase adapters. id is a long, and
 * price is a double, so its text shows a decimal point, as in 2.0.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 节目的一集。tryStatus 0 为免费，buySelf 1 为已购买
 */
public class ProgramChooseBean implements Serializable {
    private long id;
    private int season;
    private String title;
    private String playUrl;
    private double price;
    private int tryStatus;
    private int buySelf;

    public long getId() {
        return id;
    }

    public int getSeason() {
        return season;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getTryStatus() {
        return tryStatus;
    }

    public int getBuySelf() {
        return buySelf;
    }
}
