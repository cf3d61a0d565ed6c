package com.ralsatec.utils;

import android.text.TextUtils;

import com.ralsatec.bean.OrderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide list of orders, shared across callers with no synchronization; settled orders are
 * removed from it.
 */
public class OrderCache {
    public static List<OrderInfo> orders = new ArrayList<>();

    public static void addOrder(OrderInfo order) {
        try {
            // Null orders are silently ignored, and duplicates are kept.
            if (orders != null && order != null) {
                orders.add(order);
            }
        }catch(Exception e){

        }
    }

    public static void clearOrders() {
        try {
            if (orders != null) {
                orders.clear();
            }
        }catch(Exception e){

        }
    }

    private static volatile OrderCache instance;

    public static OrderCache getInstance() {
        if (instance == null) {
            synchronized (OrderCache.class) {
                if (instance == null) {
                    instance = new OrderCache();
                }
            }
        }
        return instance;
    }

    /** Removes the order whose SDK or CP order id is the given id. */
    public void removeOrder(String orderId) {
        remove(orderId, orderId);
    }

    /** Removes the order matching the SDK order id, or the CP order id when no SDK id is given. */
    public void removeOrder(String sdkOrderNo, String cpOrderNo) {
        if (!TextUtils.isEmpty(sdkOrderNo)) {
            remove(sdkOrderNo, null);
        } else {
            remove(null, cpOrderNo);
        }
    }

    public void removeOrderBySdkId(String sdkOrderNo) {
        remove(sdkOrderNo, null);
    }

    private synchronized void remove(String sdkOrderNo, String cpOrderNo) {
        Iterator<OrderInfo> it = orders.iterator();
        while (it.hasNext()) {
            OrderInfo order = it.next();
            if (order == null) {
                continue;
            }
            if ((sdkOrderNo != null && sdkOrderNo.equals(order.getSdkOrderId()))
                    || (cpOrderNo != null && cpOrderNo.equals(order.getCpOrderId()))) {
                it.remove();
            }
        }
    }
}
