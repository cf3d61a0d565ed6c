/*
 * Extension callback keyed by action: Bundle on success, message on failure.
 */
package com.ralsatec.listener;

import android.os.Bundle;

public interface IExtendListener {

    void onSuc(int action, Bundle msg);

    void onFail(int action, String msg);
}
