/*
 * Contract DialogManager relies on: the host callbacks it forwards, show and finish for display
 * and teardown, and isFinished, which its stack walks use to skip and drop entries.
 */
package com.ralsatec.global.helper.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

public interface ManagedDialog {
    View getContentView();

    void show();

    void finish();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    boolean isFinished();
}
