/*
 * Carries one double total, set by deserialization and read through its only getter.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 后10集的价格
 */
public class ProgramCostBean implements Serializable {
    private double totalPrice;

    public double getTotalPrice() {
        return totalPrice;
    }
}
