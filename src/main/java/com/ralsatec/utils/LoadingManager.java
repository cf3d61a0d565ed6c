package com.ralsatec.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.ralsatec.error.ErrorUtils;

/**
 * The "processing" spinner shown over the game while a core request runs. show/hide may be called
 * from any thread; hide without show does nothing.
 */
public class LoadingManager {
    private static volatile LoadingManager instance;

    private Dialog dialog;

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    public void show(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
                        return;
                    }
                    dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.setContentView(new ProgressBar(activity));
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    dialog.show();
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    public void hide() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                } finally {
                    dialog = null;
                }
            }
        });
    }
}
