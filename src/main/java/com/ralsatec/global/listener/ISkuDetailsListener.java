/*
 * Callback for a product list: the SkuDetailBean list on success, or a response string on failure.
 */
package com.ralsatec.global.listener;

import com.ralsatec.global.bean.SkuDetailBean;

import java.util.List;

/**
 * 商品列表监听
 */

public interface ISkuDetailsListener {
    void onSuccess(List<SkuDetailBean> listData);

    void onFailed(String response);
}
