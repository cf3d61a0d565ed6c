/*
 * Adapts the superclass order bean into this package's type, either as a live view over an
 * existing superclass instance or as a standalone bean. The static adapter chooses between reusing
 * and wrapping. The wrapping constructor stores the base object in delegate, and from then on
 * every overridden getter and setter forwards to it. They fall back to the inherited storage only
 * when delegate is null, so in wrapping mode reads and writes through either object reach the same
 * values.
 */
package com.torsato.bean;

import java.util.HashMap;

/**
 * Order Information
 */
public class OrderInfo extends com.ralsatec.bean.OrderInfo {

    /**
     * Assigned only by the wrapping constructor and never reassigned. Non-null means the base
     * order owns all order data and the overridden accessors ignore the inherited fields; null
     * means this object is a plain bean.
     */
    private com.ralsatec.bean.OrderInfo delegate;

    /**
     * Normalises any base order into this type: null yields null, and an object that is already
     * this subclass comes back unchanged so wrappers never nest. Anything else gets a new wrapper
     * around the same object rather than a copy, so later changes on either side are seen through
     * the other.
     */
    public static OrderInfo adapter(com.ralsatec.bean.OrderInfo info) {
        if (info == null) {
            return null;
        } else if (info instanceof OrderInfo) {
            return (OrderInfo) info;
        } else {
            return new OrderInfo(info);
        }
    }

    public OrderInfo() {
    }

    /**
     * orderInfo must not be null, because the first getter call below would throw a
     * NullPointerException.
     */
    public OrderInfo(com.ralsatec.bean.OrderInfo orderInfo) {
        // Must come before the setter calls, so that each setter routes to the base order. If it
        // were moved after them, the values would land in inherited fields that the overridden
        // getters never read once delegate is set.
        this.delegate = orderInfo;
        // Each getter here reads from the delegate and each setter writes back to it, so this
        // sequence writes the base order's own values back into it. A field added to this list
        // without its own override would go through the inherited setter instead.
        this.setGoodsId(orderInfo.getGoodsId());
        this.setGoodsName(orderInfo.getGoodsName());
        this.setGoodsDesc(orderInfo.getGoodsDesc());
        this.setCpOrderId(orderInfo.getCpOrderId());
        this.setSdkOrderId(orderInfo.getSdkOrderId());
        this.setAmount(orderInfo.getAmount());
        this.setCount(orderInfo.getCount());
        this.setPrice(orderInfo.getPrice());
        this.setCallbackUrl(orderInfo.getCallbackUrl());
        this.setServerMessage(orderInfo.getServerMessage());
        this.setExtraParams(orderInfo.getExtraParams());
        this.setExtendParams(orderInfo.getExtendParams());
        this.setCurrency(orderInfo.getCurrency());
        this.setOriginJson(orderInfo.getOriginJson());
        this.setGoodsType(orderInfo.getGoodsType());
    }

    /**
     * Every setter override follows this rule: forward to delegate when wrapping, else store in
     * the inherited field. As a result, a wrapper's own inherited fields are never written through
     * these overrides.
     */
    @Override
    public void setGoodsId(String goodsId) {
        if (delegate != null) {
            delegate.setGoodsId(goodsId);
        } else {
            super.setGoodsId(goodsId);
        }
    }

    @Override
    public void setGoodsName(String goodsName) {
        if (delegate != null) {
            delegate.setGoodsName(goodsName);
        } else {
            super.setGoodsName(goodsName);
        }
    }

    @Override
    public void setGoodsDesc(String goodsDesc) {
        if (delegate != null) {
            delegate.setGoodsDesc(goodsDesc);
        } else {
            super.setGoodsDesc(goodsDesc);
        }
    }

    @Override
    public void setGoodsType(int goodsType) {
        if (delegate != null) {
            delegate.setGoodsType(goodsType);
        } else {
            super.setGoodsType(goodsType);
        }
    }

    @Override
    public void setCpOrderId(String cpOrderId) {
        if (delegate != null) {
            delegate.setCpOrderId(cpOrderId);
        } else {
            super.setCpOrderId(cpOrderId);
        }
    }

    @Override
    public void setSdkOrderId(String sdkOrderId) {
        if (delegate != null) {
            delegate.setSdkOrderId(sdkOrderId);
        } else {
            super.setSdkOrderId(sdkOrderId);
        }
    }

    @Override
    public void setAmount(double amount) {
        // Example: on a wrapper around a base order, setAmount(12.0) goes to the base order's
        // setAmount, and the wrapper's getAmount later asks the base order for the value instead
        // of reading any field of its own.
        if (delegate != null) {
            delegate.setAmount(amount);
        } else {
            super.setAmount(amount);
        }
    }

    @Override
    public void setCount(int count) {
        if (delegate != null) {
            delegate.setCount(count);
        } else {
            super.setCount(count);
        }
    }


    @Override
    public void setPrice(double price) {
        if (delegate != null) {
            delegate.setPrice(price);
        } else {
            super.setPrice(price);
        }
    }

    @Override
    public void setCallbackUrl(String callbackUrl) {
        if (delegate != null) {
            delegate.setCallbackUrl(callbackUrl);
        } else {
            super.setCallbackUrl(callbackUrl);
        }
    }


    @Override
    public void setServerMessage(String serverMessage) {
        if (delegate != null) {
            delegate.setServerMessage(serverMessage);
        } else {
            super.setServerMessage(serverMessage);
        }
    }

    @Override
    public void setExtraParams(String extraParams) {
        if (delegate != null) {
            delegate.setExtraParams(extraParams);
        } else {
            super.setExtraParams(extraParams);
        }
    }

    @Override
    public void setExtendParams(HashMap<String, String> extendParams) {
        // The map reference is handed on as given; this override makes no copy of it.
        if (delegate != null) {
            delegate.setExtendParams(extendParams);
        } else {
            super.setExtendParams(extendParams);
        }
    }

    @Override
    public void setCurrency(String currency) {
        if (delegate != null) {
            delegate.setCurrency(currency);
        } else {
            super.setCurrency(currency);
        }
    }

    @Override
    public void setOriginJson(String originJson) {
        if (delegate != null) {
            delegate.setOriginJson(originJson);
        } else {
            super.setOriginJson(originJson);
        }
    }

    /**
     * Getters mirror the setters. When wrapping, each reports whatever the delegate's getter
     * returns, including changes made directly on the base order after wrapping, and the inherited
     * field is ignored.
     */
    @Override
    public String getGoodsId() {
        if (delegate != null) {
            return delegate.getGoodsId();
        }
        return super.getGoodsId();
    }

    @Override
    public String getGoodsName() {
        if (delegate != null) {
            return delegate.getGoodsName();
        }
        return super.getGoodsName();
    }

    @Override
    public String getGoodsDesc() {
        if (delegate != null) {
            return delegate.getGoodsDesc();
        }
        return super.getGoodsDesc();
    }

    @Override
    public int getGoodsType() {
        if (delegate != null) {
            return delegate.getGoodsType();
        }
        return super.getGoodsType();
    }

    @Override
    public String getCpOrderId() {
        if (delegate != null) {
            return delegate.getCpOrderId();
        }
        return super.getCpOrderId();
    }

    @Override
    public String getSdkOrderId() {
        if (delegate != null) {
            return delegate.getSdkOrderId();
        }
        return super.getSdkOrderId();
    }

    /**
     * Amount and price are separate doubles; nothing here derives one from the other or from
     * count.
     */
    @Override
    public double getAmount() {
        if (delegate != null) {
            return delegate.getAmount();
        }
        return super.getAmount();
    }

    @Override
    public int getCount() {
        if (delegate != null) {
            return delegate.getCount();
        }
        return super.getCount();
    }

    @Override
    public double getPrice() {
        if (delegate != null) {
            return delegate.getPrice();
        }
        return super.getPrice();
    }

    @Override
    public String getCallbackUrl() {
        if (delegate != null) {
            return delegate.getCallbackUrl();
        }
        return super.getCallbackUrl();
    }

    @Override
    public String getServerMessage() {
        if (delegate != null) {
            return delegate.getServerMessage();
        }
        return super.getServerMessage();
    }

    @Override
    public String getExtraParams() {
        if (delegate != null) {
            return delegate.getExtraParams();
        }
        return super.getExtraParams();
    }

    @Override
    public HashMap<String, String> getExtendParams() {
        if (delegate != null) {
            return delegate.getExtendParams();
        }
        return super.getExtendParams();
    }

    @Override
    public String getCurrency() {
        if (delegate != null) {
            return delegate.getCurrency();
        }
        return super.getCurrency();
    }

    @Override
    public String getOriginJson() {
        // Origin JSON is carried as an opaque string that these accessors neither parse nor
        // validate.
        if (delegate != null) {
            return delegate.getOriginJson();
        }
        return super.getOriginJson();
    }
}
