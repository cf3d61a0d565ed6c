package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.ShareResult;

/**
 * 第三方分享回调
 *  所有支持分享的渠道都要实现的接口，否则不能从SDK拿到分享结果
 */
public interface OnShareListener {

    /**
     * 分享成功回调
     * @param channel 渠道
     * @param shareResult 分享结果
     */
    void onShareSucceed(ThirdChannel channel, ShareResult shareResult);

    /**
     * 分享失败回调
     * @param channel 分享渠道
     * @param error 错误信息
     */
    void onShareFailed(ThirdChannel channel, String error);

    /**
     * 分享取消回调
     * @param channel 分享渠道
     */
    void onShareCancel(ThirdChannel channel);

}
