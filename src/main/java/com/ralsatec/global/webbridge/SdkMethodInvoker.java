package com.ralsatec.global.webbridge;

/**
 * Handler for calls whose result is delivered later through a task id.
 */
@FunctionalInterface
public interface SdkMethodInvoker {
    /**
     * 执行方法
     * @param bridge 注入了该对象的 JsBridge
     * @param methodName 被调用的接口方法名
     * @param params 参数列表, json 格式 ?
     * @return 结果数据实体
     */
    Object invoke(JsBridge bridge, String methodName, String params);
}
