/*
 * Callbacks a stacked layout receives from LayoutStackManager. The manager drives show, resume and
 * pause, forwards activity events to the top layout, and prunes any entry whose isClosed returns
 * true.
 */
package com.ralsatec.global.h.c.stack;

import android.content.Intent;

/**
 * 布局生命周期接口
 */
public interface LayoutLifecycle
{
    void show();

    void onResume();

    void onPause();

    boolean isClosed();

    boolean handleBack();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    void finish();
}
