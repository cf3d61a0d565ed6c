/*
 * Writes SDK log lines to logcat at info or error level. The tag names the level, and the message
 * is a banner, then the caller's tag, then the text, each on its own line.
 */
package com.zenlemex.until;

import android.util.Log;

public class MLog {
    public static void success(String Tag, String info){
        Log.i("SUCCESS", "BDCSDK----------------------------------\n" + Tag + "\n" + info);
    }

    public static void info(String Tag, String info){
        Log.i("INFO", "BDCSDK----------------------------------\n" + Tag + "\n" + info);
    }

    public static void error(String Tag, String info){
        Log.e("ERROR", "BDCSDK----------------------------------\n" + Tag + "\n" + info);
    }
}
