package com.ralsatec.global.utils;

import android.util.Log;

import com.ralsatec.global.httplibrary.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;

public class FileUtils2 {
    public static final HashMap<String, String> FILE_SIGNATURES = new HashMap<>();

    static {
        FILE_SIGNATURES.put("FFD8FFE1", "jpg");
        FILE_SIGNATURES.put("89504E47", "png");
        FILE_SIGNATURES.put("47494638", "gif");
        FILE_SIGNATURES.put("49492A00", "tif");
        FILE_SIGNATURES.put("424D", "bmp");
        FILE_SIGNATURES.put("41433130", "dwg");
        FILE_SIGNATURES.put("38425053", "psd");
        FILE_SIGNATURES.put("7B5C727466", "rtf");
        FILE_SIGNATURES.put("3C3F786D6C", "xml");
        FILE_SIGNATURES.put("68746D6C3E", "html");
        FILE_SIGNATURES.put("44656C69766572792D646174653A", "eml");
        FILE_SIGNATURES.put("D0CF11E0", "doc");
        FILE_SIGNATURES.put("5374616E64617264204A", "mdb");
        FILE_SIGNATURES.put("252150532D41646F6265", "ps");
        FILE_SIGNATURES.put("255044462D312E", "pdf");
        FILE_SIGNATURES.put("504B0304", "zip");
        FILE_SIGNATURES.put("52617221", "rar");
        FILE_SIGNATURES.put("57415645", "wav");
        FILE_SIGNATURES.put("41564920", "avi");
        FILE_SIGNATURES.put("2E524D46", "rm");
        FILE_SIGNATURES.put("000001BA", "mpg");
        FILE_SIGNATURES.put("000001B3", "mpg");
        FILE_SIGNATURES.put("6D6F6F76", "mov");
        FILE_SIGNATURES.put("3026B2758E66CF11", "asf");
        FILE_SIGNATURES.put("4D546864", "mid");
        FILE_SIGNATURES.put("1F8B08", "gz");
        FILE_SIGNATURES.put("", "");
    }

    public static String getParentDir(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        int index = filePath.lastIndexOf(File.separator);
        if (index == -1) {
            return "";
        } else {
            return filePath.substring(0, index);
        }
    }

    public static synchronized String readFileToString(File file) throws Exception {
        if (!file.exists()) {
            Log.i("hgsdk", "cache file is not exist, return false");
            return null;
        }
        FileInputStream is = new FileInputStream(file);
        return StreamUtils.readString(is);
    }

    public static boolean makeDirs(String dirPath) {
        if (StringUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);

        //文件夹是否已经存在
        if (file.exists() && file.isDirectory()) {
            return true;
        } else if (file.mkdirs()) {
            return true;
        }

        return false;
    }

    public static boolean makeFile2(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            makeDirs(getParentDir(filePath));
            File file = new File(filePath);
            return file.createNewFile();
        } catch (Exception ex) {
            Logger.d("FileUtils makeFile(...) err|" + ex.toString());
        }

        return false;
    }

    public static synchronized void writeFile2(String filePath, String text, boolean append) {
        FileWriter fw = null;

        try {
            makeFile2(filePath);
            fw = new FileWriter(filePath, append);
            fw.write(text);
            fw.close();
        } catch (Exception ex) {
            Logger.d("FileUtils writeFile(...) err|" + ex.toString());
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception ex) {
                Logger.d("FileUtils writeFile(...) err|" + ex.toString());
            }
        }
    }
}
