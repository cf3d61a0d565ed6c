/*
 * Defines the log tag and file paths under the external storage root; the Path values are built
 * once, when that nested class is first loaded.
 */
package com.syvinor.market.constant;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final class Config {
        public static final String TAG = "mksdk";
    }

    //路径
    public static final class Path {
        public final static String PATH_SD_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mksdk" + File.separator;
        /**
         * PATH_LOG and PATH_DATA are not final, so any code can reassign them after load.
         */
        public static String PATH_LOG = PATH_SD_CACHE + File.separator + "log" + File.separator;
        public static String PATH_DATA = PATH_SD_CACHE + File.separator + "data" + File.separator;
        public static String SDK_DIR = "mksdk";
    }
}
