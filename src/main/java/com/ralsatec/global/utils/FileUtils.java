package com.ralsatec.global.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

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
        if (srcFile == null || dstFile == null || srcFile.equals(dstFile)) {
            return false;
        }

        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }

        if (dstFile.exists()) {
            if (overwriteAllow != null && !overwriteAllow.isOverwriteAllowed()) {
                return true;
            }
            if (!dstFile.delete()) {
                return false;
            }
        }

        if (!ensureDirectory(dstFile.getParentFile())) {
            return false;
        }
        try {
            boolean ok = writeStream(dstFile, new FileInputStream(srcFile));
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
        return isBlank(path) ? null : new File(path);
    }

    public static byte[] digestMd5(File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream din = null;
        try {
            din = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"));
            byte[] buffer = new byte[256 * 1024];
            int len = 0;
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
        for (int i = 0, j = 0; j < len; i = i + 1) {
            int v = md5[j];
            text[i++] = HEX_CHARS[(v >> 4) & 0x0F];
            text[i] = HEX_CHARS[v & 0x0F];
            j = j + 1;
        }
        return new String(text);
    }

    public static String md5Hex(File file) {
        return toHex(digestMd5(file));
    }

    public static String md5HexOfPath(String pathname) {
        return md5Hex(toFile(pathname));
    }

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
        return copyFile(srcFile, dstFile, true);
    }

    public static boolean copyFileByPath(String srcPath, String dstPath) {
        return copyFileVerified(toFile(srcPath), toFile(dstPath));
    }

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
}
