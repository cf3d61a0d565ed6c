package com.ralsatec.global.bean;

/**
 * 商店商品详情：在游戏商品 id 与 Google 商品 id 的对应关系之上，加上价格、币种、标题、描述和类型。
 * amount 为商店给出的微单位金额（例如 1.99 为 1990000）。
 */
public class SkuDetailBean extends GoodsIdBean {
    private String type;
    private String price;
    private String currency;
    private String title;
    private String description;
    private long amount;

    public SkuDetailBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
