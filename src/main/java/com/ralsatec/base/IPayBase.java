package com.ralsatec.base;

import android.app.Activity;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;

/**
 * Channel payment part; pay takes both the order and the role the order belongs to.
 */
public interface IPayBase {

    /**
     * @return 渠道支付参数
     */
    String getChannelPayParams();

    /**
     * 支付
     *
     * @param orderInfo 订单信息
     * @param roleInfo  角色信息
     */
    void pay( Activity activity, OrderInfo orderInfo, RoleInfo roleInfo );

}
