package com.ralsatec.listener;

import android.os.Bundle;

/**
 *       语音识别回调接口
 */
public interface IVoiceDictateListener {
    
    /**
     * 初始化成功回调
     * 
     */
    public void onInitSuccess();
    
    /**
     * 初始化失败回调
     * 
     * @param msg 回调信息
     */
    public void onInitFailed(String msg);
    
    /**
     * 识别开始
     * 
     */
    public void onBeginOfSpeech();
    
    /**
     * 识别结束
     * 
     */
    public void onEndOfSpeech();
    
    /**
     * 输出识别语音结果
     * 
     * @param text 回调结果
     */
    public void onResult(String text);
    
    /**
     * 识别回调错误.
     * 
     * @param errorCode
     *            错误码
     * @param text
     *            错误描述
     */
    public void onError(int errorCode, String text);
    
    /**
     * 听写事件返回值，保留接口
     * @param eventType
     * @param arg0
     * @param arg1
     * @param bundle
     */
    @Deprecated
    public void onEvent(int eventType, int arg0, int arg1, Bundle bundle);
    
    /**
     * 音量变化，保留接口
     * @param volume
     * @param data
     */
    @Deprecated
    public void onVolumeChanged(int volume, byte[] data);
}
