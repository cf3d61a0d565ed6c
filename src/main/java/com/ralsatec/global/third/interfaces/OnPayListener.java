package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;

/**
 * 第三方支付回调
 *  所有支持支付的渠道都要实现的接口，否则不能从SDK拿到支付结果
 */
public interface OnPayListener {

    /**
     * 支付成功回调
     * @param channel 渠道
     * @param payResult 支付结果
     */
    void onPaySucceed(ThirdChannel channel, PayResult payResult);

    /**
     * 支付失败回调
     * @param channel 支付渠道
     * @param error 错误信息
     */
    void onPayFailed(ThirdChannel channel, String error);

    /**
     * 支付取消回调
     * @param channel 支付渠道
     */
    void onPayCancel(ThirdChannel channel);

}
