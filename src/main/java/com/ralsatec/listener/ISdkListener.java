/*
 * Delivers SdkInfo on success, or code and message on failure.
 */
package com.ralsatec.listener;

import com.ralsatec.bean.SdkInfo;

public interface ISdkListener {

    public void onSuccess(SdkInfo info);

    public void onFailed(int code, String msg);
}
