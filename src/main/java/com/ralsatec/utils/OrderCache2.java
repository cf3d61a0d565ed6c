package com.ralsatec.utils;

import com.ralsatec.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of orders, shared across callers with no synchronization.
 */
public class OrderCache2 {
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
}
