package com.ralsatec.global.oversea;

import android.content.Context;

import com.ralsatec.global.utils.CacheStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号会话的应用内存储（sdk 目录），以序列化列表保存在缓存目录 hgSessionCache 下。
 */
public class SessionStorage {
    private static final String KEY_SESSIONS = "sessions";
    private static volatile SessionStorage instance;

    private final CacheStore store;

    private SessionStorage(Context context) {
        store = CacheStore.getNamedCache(context, "hgSessionCache");
    }

    public static SessionStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionStorage.class) {
                if (instance == null) {
                    instance = new SessionStorage(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<Session> getSessions() {
        Object value = store.readObject(KEY_SESSIONS);
        return value instanceof List ? (List<Session>) value : null;
    }

    public void saveSessions(List<Session> sessions) {
        store.put(KEY_SESSIONS, new ArrayList<>(sessions));
    }
}
