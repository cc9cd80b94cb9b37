/*
 * Holds six values with a getter and a setter each and a toString that lists them; the two coin
 * amounts and the discount are doubles, and the two flags are primitive booleans that default to
 * false.
 */
package com.telsanex.tiantianbiting.bean;

import java.io.Serializable;

/**
 * 充值列表对象
 */

public class RechargeInfoBean implements Serializable{
    /**
     * cnyCoin and tingCoin are set separately; no ratio between them is enforced here.
     */
    private double cnyCoin;
    private double tingCoin;
    private int id;
    private boolean sellWell;   // 是否热销
    /**
     * hasDiscount and discountValue are independent, so a discount value can be set while
     * hasDiscount stays false.
     */
    private boolean hasDiscount;   // 是否有优惠
    private double discountValue;  // 优惠额度

    public double getCnyCoin() {
        return cnyCoin;
    }

    public void setCnyCoin(double cnyCoin) {
        this.cnyCoin = cnyCoin;
    }

    public double getTingCoin() {
        return tingCoin;
    }

    public void setTingCoin(double tingCoin) {
        this.tingCoin = tingCoin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSellWell() {
        return sellWell;
    }

    public void setSellWell(boolean sellWell) {
        this.sellWell = sellWell;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Doubles print with a decimal point, so a cnyCoin of 6 shows as cnyCoin=6.0.
     */
    @Override
    public String toString() {
        return "RechargeInfoBean{" +
                "cnyCoin=" + cnyCoin +
                ", tingCoin=" + tingCoin +
                ", id=" + id +
                ", sellWell=" + sellWell +
                ", hasDiscount=" + hasDiscount +
                ", discountValue=" + discountValue +
                '}';
    }
}
