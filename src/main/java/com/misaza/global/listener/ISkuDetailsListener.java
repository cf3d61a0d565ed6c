package com.misaza.global.listener;

import com.misaza.global.bean.SkuDetailBean;

import java.util.List;

/**
 * Standalone interface, not an ralsatec subtype, so callers receive com.misaza SkuDetailBean items;
 * ISkuDetailsListenerCompat does the conversion.
 */
public interface ISkuDetailsListener {
    /**
     * 失败
     * @param message 错误信息
     */
    void onFailed(String message);

    /**
     * 获取成功
     * @param skuDetailList 内购项目
     */
    void onSuccess(List<SkuDetailBean> skuDetailList);
}
