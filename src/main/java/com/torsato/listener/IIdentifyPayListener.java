package com.torsato.listener;

import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;

/**
 * 支付验证结果回调
 */
public interface IIdentifyPayListener {

    void onResult(IPayListener listener, OrderInfo orderInfo, RoleInfo roleInfo, String errorMsg, int errorCode, String channelId);
}
