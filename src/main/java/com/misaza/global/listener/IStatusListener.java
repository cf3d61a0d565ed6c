package com.misaza.global.listener;

/**
 * 运行时 错误状态监听器
 */
public interface IStatusListener extends com.ralsatec.global.listener.IStatusListener {
}
