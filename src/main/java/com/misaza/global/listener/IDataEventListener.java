package com.misaza.global.listener;

/**
 * 新的回调监听，用来监听 SDK相关的 游戏数据的监听
 */
public interface IDataEventListener extends com.ralsatec.global.listener.IDataEventListener {

}
