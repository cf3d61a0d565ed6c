/*
 * Writes a Bitmap into the shared image collection under DCIM plus a caller-given subfolder, and
 * reports the outcome as text through an optional IResultListener. The file-path variants check
 * that the source path is non-empty and exists, decode it with BitmapFactory and pass the bitmap
 * to saveImage. saveImage builds MediaStore column values, inserts a row through the
 * ContentResolver and writes the JPEG into the returned Uri. On Android 10 and later the folder is
 * a relative path; below that it needs WRITE_EXTERNAL_STORAGE and an absolute file path.
 */
package com.ralsatec.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.listener.IResultListener;

import java.io.File;
import java.io.OutputStream;

public class PicUtils {

    private static final String logTag = "PicUtils";

    /**
     * 保存图片到系统图库
     */
    public static void saveImage(Activity activity, Bitmap image, String parentPath, String fileName, IResultListener listener) {
        try {
            ContentValues values = new ContentValues();
            // The name always gets a .jpg suffix to match the JPEG MIME type and compression used
            // below, so fileName "shot" becomes shot.jpg.
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".jpg");
            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.WIDTH, image.getWidth());
            values.put(MediaStore.Images.ImageColumns.HEIGHT, image.getHeight());
            // From Q on, RELATIVE_PATH places the file, so parentPath "MyApp" gives DCIM/MyApp,
            // and no storage permission is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android10 对应的API
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + parentPath);// 这里使用相对路径
            } else {// Android10 以下版本的保存逻辑
                // Without the permission the save is dropped. If the manifest declares
                // WRITE_EXTERNAL_STORAGE, a runtime request is started; otherwise the listener
                // gets an error. In both cases the method returns without writing, so the caller
                // must save again after a grant.
                if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    boolean isNeedRequest = false;
                    String[] ps = getRequestedPermissions(activity);
                    if (null != ps) {
                        // The labeled block lets the loop stop as soon as the permission is found
                        // among those declared in the manifest.
                        any:
                        {
                            for (String s : ps) {
                                if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    isNeedRequest = true;
                                    break any;
                                }
                            }
                        }
                    }
                    if (isNeedRequest) {
                        // Only the request is fired here; 30001 is the request code the Activity's
                        // permission callback receives, and the listener hears nothing on this
                        // path.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30001);
                    } else {
                        if (listener != null) {
                            listener.onRet("No external storage permission!");
                        }
                        Log.i(logTag, "保存失败，没有外部存储权限");
                    }
                    return;
                }
                String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/" + parentPath;
                File folderFile = new File(folderPath);
                if (!folderFile.exists()) {// 文件夹不存在，则创建它
                    folderFile.mkdirs();
                }
                String realPath = folderPath + "/" + fileName + ".jpg";

                // Below Q the DATA column carries the full target path, for example external
                // storage root plus /DCIM/MyApp/shot.jpg.
                values.put(MediaStore.Images.ImageColumns.DATA, realPath);
            }
            // 插入图片信息
            ContentResolver resolver = activity.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri from insert is reported to the listener with the gallery message rather
            // than as an exception.
            if (insertUri != null) {
                OutputStream os = resolver.openOutputStream(insertUri);
                if (os != null) {
                    image.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                }

                if (listener != null) {
                    listener.onRet("success");
                }
                Log.i(logTag, "图片保存成功");
            } else {
                if (listener != null) {
                    listener.onRet("The image is already in the gallery");
                }
                Log.i(logTag, "保存失败,该图片已在图库中");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRet("failed,exception msg:" + e.getMessage());
            }
            Log.i(logTag, "保存失败 e:" + e.getMessage());
        }
    }

    /**
     * 保存图片到系统图库（文件路径）
     */
    public static void saveImageFile(Activity activity, String absPath, String parentPath, String fileName) {

        try {
            Log.i(logTag, "src file path:" + absPath);
            if (TextUtils.isEmpty(absPath)) {
                Log.i(logTag, "src file is null");
                return;
            }
            File srcFile = new File(absPath);
            if (!srcFile.exists()) {
                Log.i(logTag, "src file is not exist");
                return;
            }
            // decodeFile returns null for a file it cannot decode; saveImage then fails inside its
            // own try and only logs, as no listener is given.
            Bitmap bitmap = BitmapFactory.decodeFile(absPath);
            saveImage(activity, bitmap, parentPath, fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, "保存失败 e:" + e.getMessage());
        }
    }

    /**
     * 保存图片到系统图库（文件路径）
     */
    public static void saveImageFileWithListener(Activity activity, String absPath, String parentPath, String fileName, IResultListener listener) {

        try {
            Log.i(logTag, "src file path:" + absPath);
            // These early returns report the bad path to the listener before leaving.
            if (TextUtils.isEmpty(absPath)) {
                if (listener != null) {
                    listener.onRet("src file is null");
                }
                Log.i(logTag, "src file is null");
                return;
            }
            File srcFile = new File(absPath);
            if (!srcFile.exists()) {
                if (listener != null) {
                    listener.onRet("src file is not exist");
                }
                Log.i(logTag, "src file is not exist");
                return;
            }
            // An undecodable file gives a null bitmap, which saveImage reports to this listener as
            // a failure message.
            Bitmap bitmap = BitmapFactory.decodeFile(absPath);
            saveImage(activity, bitmap, parentPath, fileName, listener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, "保存失败 e:" + e.getMessage());
        }
    }

    /**
     * Returns the permissions declared in this app's manifest, or null when the package lookup
     * fails or none are declared.
     */
    private static String[] getRequestedPermissions(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
