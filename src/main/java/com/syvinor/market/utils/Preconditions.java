package com.syvinor.market.utils;

public class Preconditions {
    /**
     * 检查对象是否为空，如果为空，抛出异常
     *
     * @param obj  待检查的对象
     * @param name 对象名称，用于异常信息
     * @param <T>
     * @return 非空的对象
     */
    public static <T> T requireNonNull(T obj, String name) {
        // Throws IllegalStateException, not NullPointerException, with the name in the message.
        if (obj == null) {
            throw new IllegalStateException(name + " is null");
        }
        return obj;
    }
}
