package com.misaza.global;

import android.os.Parcelable;

/**
 * Empty subclass; it is passed to startPay as an ralsatec OrderInfo.
 */
public class OrderInfo extends com.ralsatec.global.OrderInfo implements Parcelable {
}
