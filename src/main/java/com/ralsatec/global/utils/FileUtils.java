/*
 * Static helpers for local files: copying or moving under an overwrite policy, creating
 * directories and files, MD5 hashing to hex, writing streams to files, and reading and writing
 * text. The copy methods chain downward from path strings through toFile to copyFileWithPolicy,
 * which checks its inputs, prepares the destination and hands the bytes to writeStream. Hashing
 * runs digestMd5 and then toHex. readFileToString and writeFile are static synchronized, so they
 * share the class lock and never overlap within one process.
 */
package com.ralsatec.global.utils;

import android.util.Log;

import com.ralsatec.global.httplibrary.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class FileUtils {

    /**
     * Asked only when the destination already exists; returning false leaves that file untouched.
     */
    public interface CopyPolicy {
        // whether an existing destination file may be replaced
        boolean isOverwriteAllowed();
    }

    /**
     * Copies srcFile to dstFile.
     *
     * @param srcFile        source file
     * @param dstFile        destination file
     * @param overwriteAllow decides whether an existing destination may be replaced
     * @param clearSrc       delete the source after a successful copy
     * @return
     */
    public static boolean copyFileWithPolicy(File srcFile, File dstFile, CopyPolicy overwriteAllow, boolean clearSrc) {
        // File.equals compares path names, so copying a file onto its own path fails here instead
        // of deleting the source as the destination.
        if (srcFile == null || dstFile == null || srcFile.equals(dstFile)) {
            return false;
        }

        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        if (dstFile.exists()) {
            // A null policy allows overwriting; a refusing policy makes the call return true with
            // nothing copied, so callers cannot tell a skip from a copy.
            if (overwriteAllow != null && !overwriteAllow.isOverwriteAllowed()) {
                return true;
            }
            // The old destination is deleted before writing, so if the copy then fails neither the
            // old file nor a complete new one remains.
            if (!dstFile.delete()) {
                return false;
            }
        }

        // A destination with no parent component makes getParentFile null, which ensureDirectory
        // reports as failure.
        if (!ensureDirectory(dstFile.getParentFile())) {
            return false;
        }
        try {
            // writeStream closes the FileInputStream it is given.
            boolean ok = writeStream(dstFile, new FileInputStream(srcFile));
            // With clearSrc the copy becomes a move: the source is deleted only after a successful
            // write, and a failed delete makes the result false even though the destination was
            // written.
            if (ok && clearSrc) {
                ok = clearFile(srcFile);
            }
            return ok;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copyFile(File srcFile, File dstFile, boolean clearSrc) {
        // The policy always allows overwriting.
        return copyFileWithPolicy(srcFile, dstFile, () -> true, clearSrc);
    }

    /**
     * @param dir
     * @return true if the directory exists or was created, false if creation failed or a file has that name
     */
    public static boolean ensureDirectory(File dir) {
        if (dir != null) {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    return true;
                }
            } else {
                // mkdirs also creates every missing parent and returns false if any level cannot
                // be made.
                return dir.mkdirs();
            }
        }
        return false;
    }

    /**
     * @param file
     * @return true if the file was deleted or did not exist, false if deletion failed or it is not a file
     */
    public static boolean clearFile(File file) {
        if (file != null) {
            if (file.exists()) {
                return file.isFile() && file.delete();
            }
            return true;
        }
        return false;
    }

    public static File toFile(String path) {
        // Blank covers null, empty and whitespace-only text; the resulting null File makes the
        // copy methods return false and md5Hex return an empty string.
        return isBlank(path) ? null : new File(path);
    }

    /**
     * Returns the 16-byte MD5 of the file contents, or null for a null file, a read error or an
     * unsupported algorithm.
     */
    public static byte[] digestMd5(File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream din = null;
        try {
            din = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"));
            byte[] buffer = new byte[256 * 1024];
            int len = 0;
            // Reading through DigestInputStream feeds each chunk to the digest, so the loop body
            // stays empty; read returns -1 at end of file.
            while ((len = din.read(buffer)) > 0) {
                //do nothing
            }
            return din.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (din != null) din.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte[] md5) {
        if (md5 == null) {
            return "";
        }
        int len = md5 == null ? 0 : md5.length;
        char[] text = new char[len << 1];
        // Each byte fills two slots, high nibble first, in upper case: byte -85 gives (-85 >> 4) &
        // 0x0F = 10, which is 'A', and -85 & 0x0F = 11, which is 'B'. i advances once in the body
        // and once in the loop header.
        for (int i = 0, j = 0; j < len; i = i + 1) {
            int v = md5[j];
            text[i++] = HEX_CHARS[(v >> 4) & 0x0F];
            text[i] = HEX_CHARS[v & 0x0F];
            j = j + 1;
        }
        return new String(text);
    }

    public static String md5Hex(File file) {
        // A null or unreadable file gives the empty string, not null.
        return toHex(digestMd5(file));
    }

    public static String md5HexOfPath(String pathname) {
        return md5Hex(toFile(pathname));
    }

    /**
     * Whitespace is judged by Character.isWhitespace, so tabs and line breaks also count as blank.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        final int len = s.length();
        for (int i = 0; i < len; i = i + 1) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyFileVerified(File srcFile, File dstFile) {
        // No content check is made: this is copyFile with overwriting allowed and the source
        // deleted afterwards, i.e. a move.
        return copyFile(srcFile, dstFile, true);
    }

    public static boolean copyFileByPath(String srcPath, String dstPath) {
        // Either path being blank makes toFile return null, and the move then returns false.
        return copyFileVerified(toFile(srcPath), toFile(dstPath));
    }

    /**
     * Copies ins into outFile, creating or truncating it, through an 8 KiB buffer. Both streams
     * are closed in finally whatever happens, so the caller must not use ins afterwards; an
     * IOException while copying yields false.
     */
    public static boolean writeStream(File outFile, InputStream ins) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buffer = new byte[8192];
            int realLen = 0;
            while ((realLen = ins.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, realLen);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Keys are upper-case hex strings of a file's leading bytes, of differing lengths, and values
     * are extension names; more than one key may map to the same extension. Filled once by the
     * static block when the class loads.
     */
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

    /**
     * Splits at the last File.separator: with / as separator, a/b/c.txt gives a/b, a name without
     * a separator gives an empty string, and input StringUtils.isEmpty accepts is returned
     * unchanged.
     */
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

    /**
     * Returns null when the file is missing and otherwise the text read by StreamUtils.readString;
     * a null file throws NullPointerException. Holds the class lock shared with writeFile.
     */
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

    /**
     * Returns true only when a new empty file was created: an existing file gives false from
     * createNewFile, and any exception is logged and turned into false.
     */
    public static boolean makeFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            // The result is ignored; a missing parent shows up as an exception from createNewFile
            // below.
            makeDirs(getParentDir(filePath));
            File file = new File(filePath);
            return file.createNewFile();
        } catch (Exception ex) {
            Logger.d("FileUtils makeFile(...) err|" + ex.toString());
        }

        return false;
    }

    /**
     * Creates the file and its parent directories when needed, then writes text, appending or
     * replacing according to append. makeFile's false for an existing file is ignored, and all
     * errors are logged, never thrown.
     */
    public static synchronized void writeFile(String filePath, String text, boolean append) {
        FileWriter fw = null;

        try {
            makeFile(filePath);
            fw = new FileWriter(filePath, append);
            fw.write(text);
            fw.close();
        } catch (Exception ex) {
            Logger.d("FileUtils writeFile(...) err|" + ex.toString());
        } finally {
            try {
                if (fw != null) {
                    // Closing a second time has no effect after a successful write; it matters
                    // only when write throws before the first close.
                    fw.close();
                }
            } catch (Exception ex) {
                Logger.d("FileUtils writeFile(...) err|" + ex.toString());
            }
        }
    }
}
