/*
 * Disk-backed key/value cache that stores Java-serialized objects or raw bytes, one file per key,
 * in a single directory. Writes go through writeBytes, which overwrites the file and then calls
 * FileLruStore.admit. admit evicts least-recently-touched files until the file-count and byte
 * limits hold, and keeps the shared counters and the timestamp map in step. CacheEntryCodec can
 * prepend a text header with creation time and lifetime, and readBytes uses it to drop expired
 * entries. Static open/getNamedCache keep one CacheStore per directory path and process id in a
 * static map.
 */
package com.ralsatec.global.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheStore {

    public FileLruStore diskStore;

    /**
     * Creates the directory when it is missing and throws a RuntimeException if it cannot be
     * created, so the store never points at a nonexistent directory.
     */
    public CacheStore(File path, long maxBytes, int maxFiles) {
        // 先要检查路径是否存在
        if (!path.exists() && !path.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + path.getAbsolutePath());
        }
        this.diskStore = new FileLruStore(path, maxBytes, maxFiles);
    }


    /**
     * Inner class that tracks how many files and bytes live in the directory and when each file
     * was last used, and evicts the oldest files to stay under the two limits.
     */
    public class FileLruStore {
        public File directory;

        public final long maxBytes;

        public final int maxFiles;

        /**
         * Running totals shared by admit, writeBytes and the startup scan; they are atomic because
         * the scan thread sets them while other threads may write.
         */
        public final AtomicLong totalBytes;

        public final AtomicInteger fileCount;

        // Last access time of each cached file
        public final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        public FileLruStore(File directory, long maxBytes, int maxFiles) {
            this.directory = directory;
            this.maxBytes = maxBytes;
            this.maxFiles = maxFiles;

            this.totalBytes = new AtomicLong();
            this.fileCount = new AtomicInteger();

            // The scan runs on its own thread, so the counts stay at zero until it finishes, even
            // after the constructor returns.
            scanExisting();
        }

        public final void scanExisting() {

            // Background pass that seeds the counters and the timestamp map from files already on
            // disk; directory.listFiles returns null on an I/O error or when the path is not a
            // directory, and then nothing is recorded.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    File[] cachedFiles = directory.listFiles();

                    if (cachedFiles != null) {
                        int bytes = 0;
                        int files = 0;

                        for (File file : cachedFiles) {
                            bytes += sizeOf(file);
                            files += 1;
                            lastModifiedTimes.put(file, file.lastModified());
                        }

                        // Update our counts
                        totalBytes.set(bytes);
                        fileCount.set(files);
                    }

                }
            }).start();

        }

        public final long sizeOf(File file) {
            return file.length();
        }

        /**
         * Resolves the key's file and stamps it with the current time on disk and in the map;
         * readBytes calls this, so a read also makes an entry count as recently used for eviction.
         */
        public final File touch(String key) {
            File file = pathFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            // Cache mod time in-memory
            lastModifiedTimes.put(file, now);
            return file;
        }

        /**
         * @return a valid file location for a name
         */
        public final File pathFor(String name) {
            // The file name is the decimal String.hashCode of the key, so it may begin with a
            // minus sign, and two keys with equal hash codes resolve to the same file.
            return new File(directory, "" + name.hashCode());
        }

        /**
         * Goes through touch only to resolve the path; the return value is File.delete's result,
         * which is false when no file existed.
         */
        public final boolean deleteEntry(String key) {
            return touch(key).delete();
        }

        /*synchronization inside*/
        public final long evictOldest() {
            // Returns the size of the file it removed, measured before deletion, or 0 when the map
            // is empty. Example: with times A=100, B=50 and C=70 the scan keeps B, deletes it and
            // returns its length.
            long evictedBytes = 0;
            if (!lastModifiedTimes.isEmpty()) {
                Set<Map.Entry<File, Long>> es = lastModifiedTimes.entrySet();
                File oldest;
                // Iterating a Collections.synchronizedMap view requires holding the map's own
                // lock; without it, a concurrent put could throw ConcurrentModificationException.
                synchronized (lastModifiedTimes) {
                    oldest = null;
                    Long oldestTime = null;
                    for (Map.Entry<File, Long> e : es) {
                        // Only do the iteration if oldest not set
                        if (oldest == null) {
                            oldest = e.getKey();
                            oldestTime = e.getValue();
                        } else {
                            Long oldestCandidate = e.getValue();
                            if (oldestCandidate < oldestTime) {
                                oldest = e.getKey();
                                oldestTime = oldestCandidate;
                            }
                        }
                    }
                }
                evictedBytes = sizeOf(oldest);
                // The map entry is also removed when the file is already gone, so a file deleted
                // elsewhere does not stay the "oldest" on every later call.
                if (oldest.delete() || !oldest.exists()) {
                    lastModifiedTimes.remove(oldest);
                }
            }
            return evictedBytes;
        }

        /**
         * Ensure that space is available for a new file and record it.
         */
        public final void admit(File file) {
            // First remove files w/o regard to space
            int c = this.fileCount.get();
            // Makes room for one more file. Example: maxFiles 3 and count 3 gives 3+1 > 3, so one
            // file is evicted, its bytes are subtracted and the count drops to 2 before the
            // increment below.
            while (c + 1 > this.maxFiles) {
                long removed = this.evictOldest();
                this.totalBytes.addAndGet(-removed);
                c = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);

            long byteOfIncoming = this.sizeOf(file);
            long bytesTotal = this.totalBytes.get();
            // Example: maxBytes 100, total 90 and an incoming file of 20 bytes: 110 > 100, so the
            // oldest files are evicted until total + 20 is at most 100.
            while (bytesTotal + byteOfIncoming > this.maxBytes) {
                long removed = this.evictOldest();
                bytesTotal = this.totalBytes.addAndGet(-removed);
            }
            // The incoming file's size is added only after space is made, so totalBytes then
            // includes the new file.
            this.totalBytes.addAndGet(byteOfIncoming);
            // Cache mod time in-memory
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            // Records the new file in the map, so a later admit can pick it for eviction.
            lastModifiedTimes.put(file, now);
        }

    }


    /****************************** 缓存写入相关 ******************************/
    public boolean remove(String key) {
        return this.diskStore.deleteEntry(key);
    }


    /**
     * Encodes and decodes an optional ASCII header written in front of cached bytes. Entries
     * without a header are treated as never expiring and are returned unchanged.
     */
    public static class CacheEntryCodec {

        public static byte[] wrapWithExpiry(int expiryMillis, byte[] b) {
            return prependHeader(expiryMillis, b);
        }

        public static boolean isExpired(byte[] bytesWithHeader) {
            return isHeaderExpired(bytesWithHeader);
        }

        public static byte[] unwrap(byte[] b) {
            return stripHeader(b);
        }


        /**
         * Strip the header off for every invocation.
         */
        public static byte[] stripHeader(byte[] bytesWithHeader) {
            // Drops everything up to and including the first space. Data without a valid header is
            // returned as the same array, not a copy.
            return hasHeader(bytesWithHeader) ? copyRange(bytesWithHeader, indexOfChar(bytesWithHeader, ' ') + 1, bytesWithHeader.length) : bytesWithHeader;
        }

        public static byte[] copyRange(byte[] original, int start, int end) {
            int length = end - start;
            if (length < 0) throw new IllegalArgumentException(start + " > " + end);
            byte[] copy = new byte[length];
            // When end runs past the source array, only the available bytes are copied and the
            // rest of the result stays zero.
            System.arraycopy(original, start, copy, 0, Math.min(original.length - start, length));
            return copy;
        }

        /**
         * Header is "{creationTime}-{expirySeconds} " followed by the data,
         * where creationTime is left-padded with zeros to 13 digits.
         */
        public static String buildHeader(final int expiryMillis) {
            // Zero-padding to 13 digits keeps the '-' at index 13, which hasHeader and splitHeader
            // depend on. Example: time 1000 and value 60 give "0000000001000-60 ".
            String t = System.currentTimeMillis() + "";
            while (t.length() < 13) t = "0" + t;
            return t + "-" + expiryMillis + " ";
        }

        public static String[] splitHeader(byte[] bytesWithHeader) {
            // Returns the 13-character time text and the text between index 14 and the first
            // space, or null when there is no header.
            if (hasHeader(bytesWithHeader)) {
                return new String[]{
                        new String(copyRange(bytesWithHeader, //
                                0, 13)),

                        new String(copyRange(bytesWithHeader, //
                                14, indexOfChar(bytesWithHeader, ' '))),
                };
            } else
                return null;
        }

        public static boolean hasHeader(byte[] bytes) {
            // A header needs more than 15 bytes, a '-' at index 13 and a first space past index
            // 14, which means at least one lifetime digit.
            return bytes != null && bytes.length > 15 && (bytes[13] == '-') && indexOfChar(bytes, ' ') > 14;
        }

        /**
         * Compares each byte with the char, so it finds only single-byte characters such as the
         * space used in headers.
         */
        public static int indexOfChar(byte[] bytes, char find) {
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                if (b == find) return i;
            }
            return -1;
        }


        public static boolean isHeaderExpired(byte[] bytesWithHeader) {
            String[] data = splitHeader(bytesWithHeader);
            // Data without a header is reported as not expired, so entries written by put never
            // time out.
            if (data == null || data.length != 2) return false;
            // header not found so non-expiring data
            String headerTime = data[0];
            String headerTtl = data[1];
            while (headerTime.startsWith("0"))
                headerTime = headerTime.substring(1, headerTime.length());
            long createdAt = Long.valueOf(headerTime).longValue();
            long ttlMillis = Long.valueOf(headerTtl).longValue();
            long now = System.currentTimeMillis();
            // The lifetime number is multiplied by 1000, so it is read as seconds. Example:
            // created at 1000 ms with a value of 60, the entry expires once now exceeds 61000.
            return now > createdAt + ttlMillis * 1000L;
        }

        /**
         * See buildHeader for a description of the format prepended
         *
         * @param expirationSeconds How many seconds does the item live?
         * @param original          Bytes to be prepended to
         * @return The concatenation of the header and the original byte array
         */

        public static byte[] prependHeader(int expirationSeconds, byte[] original) {
            // The header is encoded with the platform default charset; it contains only digits,
            // '-' and a space.
            byte[] copy = buildHeader(expirationSeconds).getBytes();
            byte[] newBytes = new byte[copy.length + original.length];
            System.arraycopy(copy, 0, newBytes, 0, copy.length);
            System.arraycopy(original, 0, newBytes, copy.length, original.length);
            return newBytes;
        }

    }


    /**
     * 从缓存中读取数据
     *
     * @param key - 数据id
     * @return 读取的数据
     */
    public byte[] readBytes(String key) {
        byte[] bytes = null;
        RandomAccessFile ras = null;
        try {
            // A miss returns null without error; touch runs before the existence check, so the
            // key's path is time-stamped even on a miss.
            File file = this.diskStore.touch(key);
            if (!file.exists()) {
                return null;
            }

            ras = new RandomAccessFile(file, "r");
            // The whole file is read into one array sized from the file length.
            bytes = new byte[(int) ras.length()];
            ras.read(bytes);
            // An expired entry is closed and deleted through remove before returning null, so the
            // next read is a plain miss.
            if (CacheEntryCodec.isExpired(bytes)) {
                try {
                    ras.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ras = null;
                remove(key);
                return null;
            } else {
                // The header is stripped before return, so callers get exactly the bytes that were
                // wrapped.
                byte[] unwrap = CacheEntryCodec.unwrap(bytes);
                return unwrap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ras != null) {
                try {
                    ras.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Java-deserializes the bytes from readBytes; returns null on a miss, an expired entry or any
     * deserialization failure.
     */
    public Object readObject(String key) {
        byte[] bytes = readBytes(key);
        if (bytes != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                Object obj = null;
                bis = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bis);
                obj = ois.readObject();
                return obj;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }


    public void put(String key, Serializable value) {
        // -1 is the marker for no expiry: putWithExpiry then writes without a header.
        putWithExpiry(key, value, -1);
    }

    public void putWithExpiry(String key, Serializable value, int timeoutSeconds) {
        ByteArrayOutputStream bout = null;
        ObjectOutputStream objOut = null;
        try {
            bout = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(bout);
            objOut.writeObject(value);
            byte[] bytes = bout.toByteArray();
            // Any other value, including 0, adds a header, and isHeaderExpired treats that value
            // as seconds.
            if (timeoutSeconds != -1) {
                writeBytesWithExpiry(key, bytes, timeoutSeconds); // 有超时
            } else {
                writeBytes(key, bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objOut != null) {
                try {
                    objOut.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Overwrites the key's file and keeps the counters consistent with it.
     */
    public void writeBytes(String key, byte[] bytes) {
        File file = this.diskStore.pathFor(key);
        // The old file's size and count are removed first because admit below adds the new ones;
        // otherwise an overwrite would be counted twice.
        if (file.exists()) {
            this.diskStore.totalBytes.addAndGet(-this.diskStore.sizeOf(file));
            this.diskStore.fileCount.addAndGet(-1);
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // admit runs after the stream is closed, so sizeOf sees the new length. It also runs when
        // the write failed, with whatever length the file has then.
        this.diskStore.admit(file);
    }

    public void writeBytesWithExpiry(String key, byte[] bytes, int timeoutSeconds) {
        // Example: a value of 60 makes the stored bytes "<13-digit time>-60 " followed by the
        // data.
        byte[] copy = CacheEntryCodec.wrapWithExpiry(timeoutSeconds, bytes);
        this.writeBytes(key, copy);
    }


    /******************************* 单例缓存使用流程 *****************************/

    public static Map<String, CacheStore> instances = new HashMap<String, CacheStore>();

    /**
     * Shortcut for getNamedCache with the fixed name "hgSwitchCache".
     */
    public static CacheStore getSwitchCache(Context context) {
        String switchAccountCacheName = "hgSwitchCache";
        return getNamedCache(context, switchAccountCacheName);

    }

    public static CacheStore getNamedCache(Context context, String cacheName) {
        String oldFile = context.getCacheDir() + File.separator + "hgSwitchCache" + File.separator + "-481363088";
        String newFile = context.getFilesDir() + File.separator + "hgSwitchCache" + File.separator + "-481363088";
        // Before opening, passes one fixed entry path under the app cache dir and the matching
        // path under the files dir to FileUtils.copyFileByPath. This happens on every call,
        // whatever cacheName is.
        FileUtils.copyFileByPath(oldFile, newFile);
        // The cache lives under the app files dir, limited to 1024 × 1000000 = 1,024,000,000
        // bytes, with Integer.MAX_VALUE as the file limit.
        return open(new File(context.getFilesDir(), cacheName), 1024 * 1000000, Integer.MAX_VALUE);
    }

    public static CacheStore open(File path, long maxSizeBytes, int maxEntries) {
        // The key is the absolute path plus "_" and the process id, e.g. "/x/hgSwitchCache_1234".
        // Repeated calls for the same directory return the same instance, and the first call's
        // limits stay in force.
        CacheStore cacheStore = instances.get(path.getAbsoluteFile() + processSuffix());
        if (cacheStore == null) {
            cacheStore = new CacheStore(path, maxSizeBytes, maxEntries);
            instances.put(path.getAbsolutePath() + processSuffix(), cacheStore);
        }
        return cacheStore;
    }

    public static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

}
