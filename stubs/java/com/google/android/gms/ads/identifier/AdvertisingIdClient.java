/*
 * Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient (not available here).
 * The advertising id is a random UUID made on first use and kept in preferences, as the device keeps it.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gms_ads_id_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("advertising_id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
