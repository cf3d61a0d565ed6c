package com.ralsatec.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Local files of the core: the cached init reply, small key/value files and appended log files.
 */
public class InitCacheManager {
    private static final String TAG = "frameLib.icm";
    private static final String INIT_CACHE_FILE = "hu_init_cache";
    private static volatile InitCacheManager instance;

    public static InitCacheManager getInstance() {
        if (instance == null) {
            synchronized (InitCacheManager.class) {
                if (instance == null) {
                    instance = new InitCacheManager();
                }
            }
        }
        return instance;
    }

    /** Keeps the init reply (Base64) in the app's files dir. */
    public void writeInitCache(Context context, String json) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), INIT_CACHE_FILE))) {
            out.write(Base64.encode(json.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /** The cached init reply, or "" when there is none. */
    public String readInitCache(Context context) {
        File file = new File(context.getFilesDir(), INIT_CACHE_FILE);
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Base64.decode(StreamUtils.readBytes(new FileInputStream(file)), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
            return "";
        }
    }

    /** Stores a value under a key in the properties file dir/file. */
    public synchronized void save(String dir, String file, String key, String value) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(file) || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        try {
            File f = new File(dir, file);
            Properties props = read(f);
            props.setProperty(key, value);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                props.store(out, null);
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /** The value under key in dir/file, or "" when absent. */
    public synchronized String load(String dir, String file, String key) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
            return "";
        }
        return read(new File(dir, file)).getProperty(key, "");
    }

    private Properties read(File f) {
        Properties props = new Properties();
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException e) {
                ErrorUtils.printExceptionInfo(e);
            }
        }
        return props;
    }

    /** Appends one line to dir/file. */
    public synchronized void writeFile(String dir, String file, String line) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(file)) {
            return;
        }
        File f = new File(dir, file);
        f.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(f, true)) {
            writer.write(line);
            writer.write("\n");
        } catch (IOException e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /** No log-upload endpoint is configured for the core: the log stays on the device. */
    public void upload(String dir, String file) {
        Log.d(TAG, "log kept locally: " + new File(dir, String.valueOf(file)).getPath());
    }
}
