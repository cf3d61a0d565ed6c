package com.ralsatec.global.third.interfaces;

import android.content.Intent;
import android.os.Bundle;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.ThirdChannel;

/**
 * 第三方渠道的接口
 */
public interface IThird {

    /**
     * 获取渠道标识
     * @return 渠道
     */
    ThirdChannel getChannel();

    /**
     * 第三方渠道登陆
     * @param listener 登陆回调
     */
    public void login(OnLoginListener listener);


    /**
     * 支付
     * @param orderResult 订单对象OrderResult
     * @param listener 支付回调
     */
    public void pay(OrderResult orderResult, OnPayListener listener);

    /**
     * 分享
     * @param listener 分享回调
     */
    public void share(OnShareListener listener);

    /**
     * Lifecycle calls from the host Activity; an implementation should handle only the requestCode
     * it started and ignore others.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Forwarded from the host Activity's onCreate, before any login, pay or share call.
     */
    public void onCreate(Bundle savedInstanceState);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onResume();

    public void onNewIntent(Intent intent);

    /**
     * After this call the implementation must not deliver further callbacks to listeners it holds.
     */
    public void onDestroy();

}
