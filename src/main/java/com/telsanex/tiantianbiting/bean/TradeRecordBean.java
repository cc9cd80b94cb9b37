/*
 * Read-only record. price is a double that TradeRecordAdapter prints as a deduction, and
 * createTimeStr is display text, not a timestamp.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 交易记录
 */
public class TradeRecordBean implements Serializable {
    private String title;
    private double price;
    private String createTimeStr;

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
