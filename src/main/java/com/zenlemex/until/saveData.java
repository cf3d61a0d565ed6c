/*
 * Stores and reads strings in app-private SharedPreferences.
 */
package com.zenlemex.until;

import android.content.Context;
import android.content.SharedPreferences;

public class saveData {

    /**
     * The token is both the preferences file name and the key, so reading the value back needs the
     * token passed as both name and key.
     */
    public static void saveSettingNote(Context context, String token, String time_stamp) {

        if (context ==null){
            MLogDebug.error("saveData收到的context为空1！！！","");
        }

        SharedPreferences preferences = context.getSharedPreferences(token, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(token, time_stamp);
        // commit() writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static String getSettingNote(Context context, String name, String key){

        if (context ==null){
            MLogDebug.error("saveData收到的context为空2！！！","");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null if the key was never saved in that file.
        String value = sharedPreferences.getString(key,null);

        return value;
    }
}
