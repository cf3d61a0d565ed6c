/*
 * Describes one purchasable item with amounts, quantity, channel, name and description, and picks
 * which amount and label to show. getFinalAmount prefers finalAmount unless it is 0, and
 * getDisplayName prefers productDesc unless it is empty.
 */
package com.ralsatec.global.bean;

import android.text.TextUtils;

public class SkuInfo {
    public  String productName;
    public  int amount;
    public  int quantity;
    public  int finalAmount;//当finalAmount存在时 使用finalAmount
    public String productDesc;
    public int channel;
    public SkuInfo(int channel,int amount, String productName, int finalAmount , String productDesc, int quantity, int status) {
        this.channel = channel;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.finalAmount = finalAmount;
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getAmount() {
        return amount;
    }
    public int getChannel(){
        return channel;
    }

    public String getProductName() {
        return productName;
    }

    public String getDisplayName(){
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to productName.
        if (TextUtils.isEmpty(productDesc)){
            return productName;
        }
        return productDesc;
    }

    /**
     * e.g. amount 100 with finalAmount 80 returns 80, while finalAmount 0 returns 100.
     */
    public int getFinalAmount() {
        //当finalAmount存在时 使用finalAmount
        return finalAmount==0 ? amount:finalAmount;
    }
}
