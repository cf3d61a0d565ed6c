/*
 * Returns a list of Bundles on success, or a failure message.
 */
package com.ralsatec.listener;

import android.os.Bundle;

import java.util.List;

public interface IBundleResultListener {
    void onSuccess(List<Bundle> bundles);

    void onFailed(String msg);
}
