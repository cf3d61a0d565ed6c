package com.ralsatec.bean;

import java.io.Serializable;

/**
 * The order the server created for a payment: its own order id beside the game's.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String cpOrderId;
    private String productId;
    private String cid;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
