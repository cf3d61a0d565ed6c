package com.misaza.global.listener;

/**
 * 桥接状态监听器, 主要用于 RalsaTec 与 CP官服 之间数据传递
 */
public interface IBridgeListener<Result, Params> extends com.ralsatec.global.listener.IBridgeListener<Result, Params> {
}
