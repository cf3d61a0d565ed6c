package com.ralsatec.global.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.interfaces.IThird;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.third.interfaces.OnShareListener;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

/**
 * 第三方渠道基类
 *  子类需保留 public (Activity) 构造方法，ThirdFactory 通过反射创建实例后调用 init
 */
public abstract class BaseThird implements IThird {

    protected Activity mActivity;

    public BaseThird(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 初始化渠道
     * @param params Global 中的第三方配置
     */
    public abstract void init(Map<String, Object> params);

    /**
     * 当前认证是否有效
     */
    public abstract boolean isSessionValid();

    /**
     * 不支持支付的渠道直接回调失败
     */
    @Override
    public void pay(OrderResult orderResult, OnPayListener listener) {
        Logger.d("hgsdk", getClass().getSimpleName() + " does not support pay");
        if (listener != null) {
            listener.onPayFailed(getChannel(), "pay not supported");
        }
    }

    /**
     * 不支持分享的渠道直接回调失败
     */
    @Override
    public void share(OnShareListener listener) {
        Logger.d("hgsdk", getClass().getSimpleName() + " does not support share");
        if (listener != null) {
            listener.onShareFailed(getChannel(), "share not supported");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }
}
