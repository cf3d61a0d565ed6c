/*
 * Stand-in for Google Play services' com.google.android.gms.appset.AppSet (not available here). The client hands out
 * this app's app set id: a random UUID made on first use and kept in the app's own preferences, as the device keeps it.
 */
package com.google.android.gms.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class AppSet {
    private AppSet() {
    }

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static final class AppSetIdClient {
        private final Context context;

        AppSetIdClient(Context context) {
            this.context = context;
        }

        public Task<AppSetIdInfo> getAppSetIdInfo() {
            SharedPreferences sp = context.getSharedPreferences("gms_appset_stand_in", Context.MODE_PRIVATE);
            String id = sp.getString("app_set_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("app_set_id", id).apply();
            }
            return Task.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
        }
    }
}
