/*
 * Forwards ralsatec pay calls to a torsato pay object, building torsato order and role beans from
 * the ralsatec ones. A null pay object makes getChannelPayParams return null and pay do nothing.
 */
package com.torsato.compat.base;

import android.app.Activity;

import com.ralsatec.base.IPayBase;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;

public class PayAdapter implements IPayBase {

    private com.torsato.base.IPayBase pay;

    public PayAdapter(com.torsato.base.IPayBase pay) {
        this.pay = pay;
    }

    @Override
    public String getChannelPayParams() {
        if (pay != null) {
            return pay.getChannelPayParams();
        }
        return null;
    }

    @Override
    public void pay(Activity context, OrderInfo orderInfo, RoleInfo roleInfo) {
        if (pay != null) {
            // Null beans are passed on as null rather than handed to the torsato bean
            // constructors.
            pay.pay(context,
                    orderInfo != null ? new com.torsato.bean.OrderInfo(orderInfo) : null,
                    roleInfo != null ? new com.torsato.bean.RoleInfo(roleInfo) : null);
        }
    }
}
