/*
 * Logs SDK messages only in debug mode. All three levels use Log.e, and the level appears only as
 * the logcat tag.
 */
package com.zenlemex.until;

import android.util.Log;

import com.zenlemex.common.ConfigSDK;

public class MLogDebug {

    /**
     * The flag is read once, when the class is first used. Changing ConfigSDK's debug mode later
     * has no effect here.
     */
    private static boolean isDebug = ConfigSDK.instance().getDebugMode();

    public static void error(String Tag, String info){

        if(isDebug){
            Log.e("ERROR", "BDCSDK----------------------------------\n"+ Tag +"\n"+info);
        }
    }
    public static void warning(String Tag, String info){

        if(isDebug){
            Log.e("WARNING", "BDCSDK----------------------------------\n"+Tag+"\n"+info);
        }
    }
    public static void success(String Tag,String info){

        if (isDebug){
            Log.e("SUCCESS", "BDCSDK----------------------------------\n"+Tag+"\n"+info);
        }
    }

}
