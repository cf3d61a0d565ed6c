/*
 * Asks Google Play services for the app set ID and hands it to the listener. A successful task
 * passes the ID on. A failed or cancelled task reports an empty string, which IdProvider treats as
 * nothing cached, so a later fetch tries again.
 */
package com.ralsatec.global.utils.deviceid;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.ralsatec.global.listener.IResultListener;

public class AppSetIdProvider extends IdProvider {
    @Override
    public void fetchId(Context context, IResultListener listener) {
        Task<AppSetIdInfo> task = AppSet.getClient(context).getAppSetIdInfo();

        task.addOnSuccessListener(info -> {
            @AppSetIdInfo.Scope int scope = info.getScope();
            String id = info.getId();

            listener.onRet(id);
        });

        task.addOnFailureListener(e -> {
            listener.onRet("");
        });

        task.addOnCanceledListener(() -> {
            listener.onRet("");
        });
    }
}
