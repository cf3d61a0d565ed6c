package com.torsato.base;

import android.app.Activity;

/**
 * SDK public interface; the channel factory supplies it and FactoryAdapter hands it on as the ralsatec type.
 */
public interface ISdkBase extends com.ralsatec.base.ISdkBase {

    void init(Activity activity);

    boolean isChannelHasExitDialog();

    void exit(Activity activity);

    boolean callExtendApi(Activity activity, int code);

    boolean callExtendApiNew(int code, Object... args);

    String getChannelVersion();
}
