/*
 * Declares the lifecycle hooks a dialog exposes: cancel and showing state, forwarded activity
 * callbacks (results, new intents, configuration changes), header and footer views, and the
 * create, show, pause, resume, stop and dismiss stages.
 */
package com.ralsatec.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

/**
 * Description : Dialog生命周期接口
 */
public interface DialogLifecycle {

    void setDialogCancelable(boolean cancelable);

    boolean isDialogShowing();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration configuration);

    View getHeaderView();

    View getFooterView();

    void onCreate();

    void show();

    void onPause();

    void onResume();

    void onDialogStop();

    void onDismiss();
}
