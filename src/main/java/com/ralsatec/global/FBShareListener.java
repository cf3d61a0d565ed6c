package com.ralsatec.global;

/**
 * Facebook 分享结果回调：成功为 true，取消或失败为 false。
 */
public interface FBShareListener {
    void onShareCallBack(boolean success);
}
