/*
 * Declares a payment call on an activity with an order and role, plus a getter for channel payment
 * parameters.
 */
package com.torsato.base;

import android.app.Activity;

import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;

/**
 * Payment interface
 */
public interface IPayBase {

    void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);

    String getChannelPayParams();

}
