/*
 * Takes a ThirdChannel with each login, pay and share call so one controller can route the request
 * and its listener to the matching channel. It also receives the host Activity's lifecycle and
 * result callbacks to forward them, and unlike IThird it includes onPause.
 */
package com.ralsatec.global.third.interfaces;

import android.content.Intent;
import android.os.Bundle;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.ThirdChannel;

/**
 * IThird中间类
 */
public interface IThirdController {

    // 登陆
    void login(ThirdChannel channel, OnLoginListener listener);

    // 支付
    void pay(ThirdChannel channel, OrderResult orderResult, OnPayListener listener);

    // 分享
    public void share(ThirdChannel channel,OnShareListener listener);

    // Activity方法的转发
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();
}
