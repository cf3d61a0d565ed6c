package com.ralsatec.global.webbridge;

/**
 * SDK 接口的 Java 执行体. 根据页面调用的方法名和参数列表值构造其他逻辑, 并返回执行结果
 */
@FunctionalInterface
public interface SdkMethodHandler {
    /**
     * 执行方法
     * @param bridge 注入了该对象的 JsBridge
     * @param methodName 被调用的接口方法名
     * @param params 参数列表, json 格式 ?
     * @return 结果数据实体
     */
    Object invoke(JsBridge bridge, String methodName, String params);
}
