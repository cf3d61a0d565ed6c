package com.ralsatec.listener;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;

/**
 * Lets the game decide how a payment goes on after the identity check.
 */
public interface IIdentifyPayListener {

    void onResult(IPayListener payListener, OrderInfo orderInfo, RoleInfo roleInfo, String extra, int idStatus, String idStatMsg);
}
