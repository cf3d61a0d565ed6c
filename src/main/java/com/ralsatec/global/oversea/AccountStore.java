/*
 * Keeps the list of saved login sessions in step between SessionStorage and a properties file on
 * external storage. loadSessions reads SessionStorage first, falls back to readRecords when
 * storage is empty, and otherwise mirrors the list to the file through saveToFile. The file holds
 * one entry per account, keyed by the upper-cased login name. Each value is the record's JSON
 * passed through DesSignCodec with that same key, and loadFromFile and parseRecords reverse this.
 * Every method catches its own exceptions, so callers get null, an empty collection or no write
 * instead of a throw.
 */
package com.ralsatec.global.oversea;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class AccountStore {

    public static File getDataFile(Context c) {
        // The path sits under the shared external storage root, not under this app's private data
        // directory.
        File parent = new File(Environment.getExternalStorageDirectory(), "/zzsdk/data/code/zz");
        return new File(parent, "ZM.DAT.");
    }

    public static List<Session> loadSessions(Context c) {
        try {
            // 优先从sdk目录加载
            SessionStorage storage = SessionStorage.getInstance(c);
            List<Session> list = storage.getSessions();
            // The file is read only when storage has nothing, and whatever is found there is
            // copied back into storage so the next call takes the first branch.
            if(list == null|| list.size() == 0){
                list = readRecords(c);
                if(list != null && list.size() > 0){
                    storage.saveSessions(list);
                }
            }else{
                // saveToFile writes only when no readable file exists yet, so this seeds the file
                // once rather than overwriting it on each load.
                saveToFile(c, list);
            }
            // readRecords never returns null, but storage may, and the merge below needs a list to
            // append to.
            if (list == null) {
                list = new ArrayList<Session>();
            }

            // 以下代码作Account作用提示
            Pair<String, String> account = AccountProvider.readCachedPair(c);
            if (account != null) {
                String username = account.first;
                String password = account.second;

                Session session = null;
                for (Session ss : list) {
                    // Matching is exact and case-sensitive, while the file keys are upper-cased. A
                    // cached account whose name matches no session is appended at the end with
                    // only its name and password set.
                    if(ss.loginName.equals(username)) {
                        session = ss;
                        break;
                    }
                }
                if (session == null) {
                    session = new Session();
                    session.loginName = username;
                    session.password = password;
                    list.add(session);
                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one in storage or in the cached-account lookup, yields null
            // rather than a partial list.
            return null;
        }
    }

    public static ArrayList<SessionRecord> parseRecords(
            HashMap<String, String> vals) {
        ArrayList<SessionRecord> list = new ArrayList<SessionRecord>();

        for (Map.Entry<String, String> entry : vals.entrySet()) {
            try {
                String key = entry.getKey();
                String value = entry.getValue();

                // The entry key is the upper-cased login name used when saving, and it is passed
                // here as the second argument, so an entry is decoded with the same key it was
                // written under.
                value = DesSignCodec.verifyAndDecrypt(value, key);

                // Null or empty results are skipped, and because the try is inside the loop a bad
                // entry drops only itself.
                if (value == null || value.length() <= 0) {
                    continue;
                }
                JSONObject json = new JSONObject(value);
                list.add(new SessionRecord(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static List<Session> readRecords(Context c) {
        List<Session> list = new ArrayList<Session>();
        try {
            ArrayList<SessionRecord> users = parseRecords(loadFromFile(c));
            if (users.size() > 0) {
                SessionRecord[] records = users
                        .toArray(new SessionRecord[users.size()]);
                // compareTo orders by lastLoginTime descending, so the most recent login comes
                // first: times 5 and 9 sort as 9, 5.
                Arrays.sort(records);
                for (int i = 0; i < records.length; i++) {
                    try {
                        // toSession marks every restored session for auto-login.
                        Session session = records[i].toSession();
                        if (session != null) {
                            list.add(session);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveToFile(Context c, List<Session> sessions) {
        try {
            File file = getDataFile(c);
            // An existing readable file is left untouched, so this method never rewrites a file
            // once it is there.
            if(file.exists() && file.isFile() && file.canRead()){
                return;
            }
            Properties properties = new Properties();
            for (Session session : sessions) {
                SessionRecord record = new SessionRecord(session);
                String name = record.getUpperLoginName();
                String jsonStr = record.toJsonString();
                if (name != null && jsonStr != null) {
                    // Properties keys are unique, so two sessions whose names differ only in case
                    // collapse into one entry, and the later one wins.
                    properties.put(name,
                            DesSignCodec.encryptAndSign(jsonStr, name));
                }
            }
            OutputStream os = null;
            try {
                os = new FileOutputStream(file, false);
                // The file is overwritten, not appended to (append is false), in Properties text
                // format with a header comment naming the package.
                properties.save(os, "for " + c.getPackageName());
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap<String, String> loadFromFile(Context c) {
        HashMap<String, String> vals = new HashMap<String, String>();
        try {
            File file = getDataFile(c);
            // A missing or unreadable file gives an empty map, which parseRecords turns into an
            // empty list.
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return vals;
            }
            Properties properties = new Properties();
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                properties.load(is);
                Enumeration<?> e = properties.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = properties.getProperty(key);
                    // Empty values are dropped here so parseRecords never has to decode them.
                    if (value != null && value.length() > 0) {
                        vals.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vals;
    }
}
