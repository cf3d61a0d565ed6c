package com.ralsatec.global.webbridge;

/**
 * 地址加载错误后将被调用
 */
@FunctionalInterface
public interface ReceivedErrorHandler {
    /**
     * 地址加载错误后将被调用
     * @param bridge 注入了该对象的 JsBridge
     * @param errorCode   错误码
     * @param desc        错误信息
     * @param failingUrl  加载失败的地址
     * @return 是否已处理该响应信息
     */
    boolean onReceivedError(JsBridge bridge, int errorCode, String desc, String failingUrl);
}
