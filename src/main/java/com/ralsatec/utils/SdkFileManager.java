/*
 * Singleton that stores and uploads SDK log text. Construction builds two file names from
 * SdkManager's file prefix, the channel id and strings decrypted by AesKeyUtils, and getInstance
 * then sets two directories under external storage. saveToLogDir and saveToDsDir append through
 * InitCacheManager, and uploadLogs passes the log directory and primary name to InitCacheManager
 * on a ThreadPoolManager thread.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;

import java.io.File;

public class SdkFileManager {

	private static final String LOG_TAG = "frameLib.lgsu";
	private static volatile SdkFileManager instance;

	private String primaryPath = "";

	private String secondaryPath = "";

	/**
	 * 日志文件路径，第一路径
	 */
	private static String logDirPath = "";

	/**
	 * 日志文件路径，第二路径
	 */
	private static String syshugameDirPath = "";

	private static Activity activity=null;

	private SdkFileManager() {

		try {
			// If any lookup or decryption throws, the exception is printed and every path not yet
			// assigned stays "".
			primaryPath = SdkManager.getInstance().getFilePrefix() + AesKeyUtils.decrypt(SdkConstants.encryptedFileInfix, AesKeyUtils.getKey()) + ComponentManager.getInstance().getChannelId() + AesKeyUtils.decrypt(SdkConstants.encryptedFileSuffix, AesKeyUtils.getKey());
			secondaryPath = SdkManager.getInstance().getFilePrefix() + ".hugame." + ComponentManager.getInstance().getChannelId() + AesKeyUtils.decrypt(SdkConstants.encryptedFileSuffix, AesKeyUtils.getKey());
		} catch (Exception e) {
			ErrorUtils.printExceptionInfo(e);
		}
	}

	public static String getLogDirPath() {
		return logDirPath;
	}

	public static String getPrimaryPath(SdkFileManager sdkFileManager) {
		return sdkFileManager.primaryPath;
	}


	/**
	 * The activity argument is stored only on the first call; later calls ignore it. Both static
	 * directory paths are set right after construction, still inside the lock.
	 */
	public static SdkFileManager getInstance(Activity activity1) {

		if (instance == null) {
			synchronized (SdkFileManager.class) {
				if (instance == null) {
					activity = activity1;
					instance = new SdkFileManager();
					try {
						logDirPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + AesKeyUtils.decrypt(SdkConstants.encryptedLogDirName, AesKeyUtils.getKey());
						syshugameDirPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "syshugame";
					} catch (Exception e) {
						// A failure while building logDirPath also skips the syshugame assignment,
						// so both directories stay "".
						logDirPath = "";
					}
				}
			}
		}

		return instance;
	}

	public void uploadLogs() {
		try {
			Log.d(LOG_TAG, "cl");
			ThreadPoolManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// This runs on a pool thread. Nothing here creates the log directory, so no
					// upload happens unless it already exists.
					File dictionary = new File(getLogDirPath());


					if (dictionary.exists() && dictionary.isDirectory()) {
						Log.d(LOG_TAG, "cl...do");
						InitCacheManager.getInstance().upload(getLogDirPath(), getPrimaryPath(SdkFileManager.this));
					}
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * 储存到 syshugame 中
	 */
	public synchronized void saveToDsDir(final String logStr) {


		// Both save methods synchronize on the same instance, so their writes never run
		// concurrently.
		try {
			Log.d(LOG_TAG, "ds");

			File dictionary = new File(syshugameDirPath);

			// The first call with a missing directory only creates it (mkdir, no parent
			// directories) and does not write logStr. Writing starts on later calls.
			if (!dictionary.exists()) {
				dictionary.mkdir();
			} else {

				if (dictionary.isDirectory()) {
					Log.d(LOG_TAG, "ds...do");
					InitCacheManager.getInstance().writeFile(syshugameDirPath, secondaryPath, logStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 储存到 log 文件中
	 */
	public synchronized void saveToLogDir(final String logStr) {

		try {
			Log.d(LOG_TAG, "ds");

			File dictionary = new File(logDirPath);

			// Unlike saveToDsDir, this never creates the directory. Entries are dropped while the
			// log directory is missing.
			if (dictionary.exists() && dictionary.isDirectory()) {
				Log.d(LOG_TAG, "ds...do");
				InitCacheManager.getInstance().writeFile(logDirPath, primaryPath, logStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
