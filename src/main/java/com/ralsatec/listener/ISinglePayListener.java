package com.ralsatec.listener;

/**
 * Single payment result with token and order on success, message and int code on failure.
 */
public interface ISinglePayListener {

    /**
     * 支付成功
     *
     * @param id    订单号orderId
     * @param token
     * @param order
     */
    void onSuccess(String id, String token, String order);

    /**
     * 支付失败
     *
     * @param id   订单号orderId
     * @param msg  异常信息
     * @param code 错误代码
     */
    void onFailed(String id, String msg, int code);
}
