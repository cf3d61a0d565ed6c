package com.ralsatec.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsatec.compat.CompatHelper;
import com.ralsatec.compat.ServerConfig;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkConstants;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.SpeedChecker;
import com.ralsatec.utils.StreamUtils;
import com.ralsatec.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainHandle {
    private static final String TAG = "frameLib.dm";

    private int currentHostIndex = 0;

    private final Map<String, List<String>> httpHeaders = new ConcurrentHashMap<String, List<String>>();

    private final List<String> hostList = new CopyOnWriteArrayList<>();
    private final Set<String> hostSet = new CopyOnWriteArraySet<>();
    private final Lock lock = new ReentrantLock();

    private boolean requesting = false;

    /**
     * 添加域名至当前服务器列表
     */
    private void addHost(String host) {
        if (!TextUtils.isEmpty(host) && !hostSet.contains(host)) {
            hostList.add(host);
            hostSet.add(host);
        }
    }

    /**
     * request domain list
     */
    private ArrayList<String> fetchServerList(ArrayList<String> used, boolean isBackup) {
        ArrayList<String> preferHosts = new ArrayList<String>();

        try {
            HttpURLConnection connection;
            if (isBackup) {
                URL url = new URL(SdkConstants.backupListUrl);
                connection = (HttpURLConnection) url.openConnection();
            } else {
                URL url = new URL(SdkConstants.serverListUrl + System.currentTimeMillis());
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setConnectTimeout(8 * 1000);
            connection.setReadTimeout(12 * 1000);
            connection.setUseCaches(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "ias success");

                if (isBackup) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) break;
                        String host = new String(Base64.decode(line, Base64.NO_WRAP));
                        for (String str : host.split("\n")) {
                            boolean isUsing = false;
                            for (String tmp : used) {
                                if (tmp.equals(str)) {
                                    isUsing = true;
                                    break;
                                }
                            }
                            if (!isUsing) preferHosts.add(str);
                        }
                    }
                } else {
                    String result = StreamUtils.readUtf8(connection.getInputStream());
                    if (!TextUtils.isEmpty(result)) {
                        String flag = result.substring(0, result.indexOf("&")).trim();
                        String text = result.substring(result.indexOf("&") + 1).trim();

                        String key = AesKeyUtils.decrypt("UhKwPZdP0Ny2XnjgJW/24f7Kl/RkI5GEvvbwlRgbfZ6=", AesKeyUtils.getKey());
                        String md = HttpParamUtils.markSign(key, "data", text);

                        if (flag.equals(md)) {
                            String info = HttpParamUtils.decryptBase64(text);
                            JSONArray array = new JSONObject(info).optJSONArray("list");
                            if (array != null) {
                                hostList.clear();
                                hostSet.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = (JSONObject) array.get(i);
                                    String string = jo.optString("url");
                                    JSONObject header = jo.optJSONObject("header");
                                    if (header != null) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        Iterator it = header.keys();
                                        while (it.hasNext()) {
                                            String name = (String) it.next();
                                            map.put(name, header.optString(name));
                                        }
                                        addHeaders(map);
                                    }

                                    if (SdkManager.getInstance().isUrlConvertEnabled()) string = ThreadUtils.convertUrl(string);
                                    addHost(string);
                                }
                            }
                        } else {
                            Log.d(TAG, "ias failed");
                        }
                    }
                }
            }

            connection.disconnect();
        } catch (UnknownHostException e) {
            Log.d(TAG, "ias...continue");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        return preferHosts;
    }

    private void addHeaders(Map<String, String> headers) {
        try {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    appendHttpHeader(name, value);
                }
            }
        } catch (Exception e) {
            httpHeaders.clear();
            ErrorUtils.printExceptionInfo(e);
        }
    }

    private void selectFastest(Map<String, Long> speeds) {
        if (speeds.size() > 0) {
            hostList.clear();
            hostSet.clear();

            List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(speeds.entrySet());

            Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                    return (o1.getValue()).compareTo(o2.getValue());
                }
            });

            for (Map.Entry<String, Long> entry : list) {
                Log.d(TAG, "key=>" + entry.getKey() + ", value=>" + entry.getValue());
            }

            addHost(list.get(0).getKey());
        }

        requesting = false;
    }

    public void addBackupHost() {
        try {
            Log.d(TAG, "abh");
            if (ComponentManager.getInstance().getHostMode() == SdkConstants.fixedHostMode) {
                String info = AesKeyUtils.decrypt(SdkConstants.encryptedFixedHost, AesKeyUtils.getKey());
                addHost(info);
                return;
            }

            String originA = "h266OFbxYt3UDb1W6MZM1W8r/5CVnb71fQOiETjHL8g=";
            originA = AesKeyUtils.decrypt(originA, AesKeyUtils.getKey());
            String hostA = ComponentManager.getInstance().getProperty(originA);
            if (!TextUtils.isEmpty(hostA) && !hostList.contains(hostA)) {
                Log.d(TAG, "abh...a h");
                addHost(hostA);
            }

            String originA2 = "h266OFbxYt3UDb1W6MZM1do9ciP066hLvpPqflrKmiQ=";
            originA2 = AesKeyUtils.decrypt(originA2, AesKeyUtils.getKey());
            String hostA2 = ComponentManager.getInstance().getProperty(originA2);
            if (!TextUtils.isEmpty(hostA2) && !hostList.contains(hostA2)) {
                Log.d(TAG, "abh...a h2");
                addHost(hostA2);
            }
        } catch (Exception e) {
            addHost(AesKeyUtils.decrypt(SdkConstants.encryptedFallbackHost, AesKeyUtils.getKey()));
            addHost(AesKeyUtils.decrypt(SdkConstants.encryptedSecondFallbackHost, AesKeyUtils.getKey()));
        }
    }

    /**
     * 添加HTTP Header信息
     */
    public void appendHttpHeader(String headerName, String headerValue) {
        try {
            List<String> values = httpHeaders.get(headerName);
            if (values == null) {
                values = new ArrayList<String>();
            }
            values.add(headerValue);
            httpHeaders.put(headerName, values);
        } catch (Exception e) {
            httpHeaders.clear();
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * refresh data
     */
    public void refreshHosts() {
        if (requesting) return;
        requesting = true;

        final HashMap<String, Long> map = new HashMap<String, Long>();
        final ArrayList<String> builtIn = new ArrayList<String>();

        builtIn.add(AesKeyUtils.decrypt(SdkConstants.encryptedMainHost, AesKeyUtils.getKey()));
        builtIn.add(AesKeyUtils.decrypt(SdkConstants.encryptedSecondHost, AesKeyUtils.getKey()));
        builtIn.add(AesKeyUtils.decrypt(SdkConstants.encryptedThirdHost, AesKeyUtils.getKey()));

        SpeedChecker.getInstance().addDomains(builtIn);
        SpeedChecker.getInstance().checkSpeeds(builtIn, new SpeedChecker.SpeedCallback() {
            @Override
            public void callback(Map<String, Long> speeds) {
                // inner.builtin.list
                if (null != speeds) map.putAll(speeds);

                // dynamic.list
                final ArrayList<String> preferred = fetchServerList(builtIn, true);
                if (preferred.size() > 0) {
                    // preferred.speedCheck
                    SpeedChecker.getInstance().addDomains(preferred);
                    SpeedChecker.getInstance().checkSpeeds(preferred, new SpeedChecker.SpeedCallback() {
                        @Override
                        public void callback(Map<String, Long> speeds) {
                            if (null != speeds) map.putAll(speeds);
                            selectFastest(map);
                        }
                    });
                } else {
                    selectFastest(map);
                }
            }
        });
    }

    public interface IDomainCallback {
        boolean request(String url, Map<String, List<String>> headers);
    }

    public void ensureInit() {
        try {
            lock.lock();
            if (!hostList.isEmpty()) return;

            String custom = ComponentManager.getInstance().getCustomHost();
            if (!TextUtils.isEmpty(custom)) {
                addHost(custom);
                return;
            }

            if (!CompatHelper.getInstance().isBusiness()) {
                // server list address
                String origin = AesKeyUtils.decrypt(SdkConstants.encryptedServerListUrl, AesKeyUtils.getKey());
                SdkConstants.serverListUrl = SdkManager.getInstance().isUrlConvertEnabled() ? ThreadUtils.convertUrl(origin) : origin;

                // backup host list address
                String origin1 = !TextUtils.isEmpty(ComponentManager.getInstance().getBackupListUrl())
                        ? ComponentManager.getInstance().getBackupListUrl() : AesKeyUtils.decrypt(SdkConstants.encryptedBackupListUrl, AesKeyUtils.getKey());
                SdkConstants.backupListUrl = SdkManager.getInstance().isUrlConvertEnabled() ? ThreadUtils.convertUrl(origin1) : origin1;

                initApiServer();

                addBackupHost();
                return;
            }

            String url = AesKeyUtils.decrypt(ServerConfig.dataServerUrl, AesKeyUtils.getKey());
            addHost(url);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        } finally {
            lock.unlock();
        }
    }

    public String getFirstUrl() {
        return hostList.get(0);
    }

    public Map<String, List<String>> getHttpHeaders() {
        return httpHeaders;
    }

    public List<String> getHuServerList() {
        return hostList;
    }

    public void initApiServer() {
        try {
            Log.d(TAG, "ias");

            ComponentManager.getInstance().loadConfig();
            if (ComponentManager.getInstance().getHostMode() == SdkConstants.builtInHostMode) {
                if (null != ComponentManager.getInstance().getHostList() && ComponentManager.getInstance().getHostList().size() > 0) {
                    hostList.addAll(ComponentManager.getInstance().getHostList());
                } else {
                    String origin = SdkConstants.encryptedMainHost;
                    String url = AesKeyUtils.decrypt(origin, AesKeyUtils.getKey());
                    addHost(url);
                }

                if (ComponentManager.getInstance().isSpeedTestEnabled()) {
                    refreshHosts();
                }

                return;
            }

            boolean parsed = false;

            String originA = "huRajOckWeNe1zD+MtGlAm8r/5CVnb71fQOiETjHL8g=";
            originA = AesKeyUtils.decrypt(originA, AesKeyUtils.getKey());
            String hostA = SdkManager.getInstance().getConfigValue(originA);
            if (!TextUtils.isEmpty(hostA)) {
                addHost(SdkManager.getInstance().isUrlConvertEnabled() ? ThreadUtils.convertUrl(hostA) : hostA);
                parsed = true;
            }

            String originA2 = "huRajOckWeNe1zD+MtGlAhHJR3tMq1o6YRnt9gZigE4=";
            originA2 = AesKeyUtils.decrypt(originA2, AesKeyUtils.getKey());
            String hostA2 = SdkManager.getInstance().getConfigValue(originA2);
            if (!TextUtils.isEmpty(hostA2)) {
                addHost(SdkManager.getInstance().isUrlConvertEnabled() ? ThreadUtils.convertUrl(hostA2) : hostA2);
                parsed = true;
            }

            if (parsed) {
                Log.d(TAG, "ias...add hop, return");
                return;
            }

            // dynamic.list
            fetchServerList(null, false);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public boolean loopServerList(IDomainCallback callback, boolean rotation) {
        ensureInit();

        if (rotation) {
            while (true) {
                if (null != callback && callback.request(getFirstUrl(), getHttpHeaders())) {
                    return true;
                } else {
                    refreshHosts();
                }
            }
        } else {
            int to = currentHostIndex;
            for (int i = 0; i < hostList.size(); i++) {
                String host = hostList.get(to % hostList.size());
                if (null != callback && callback.request(host, getHttpHeaders())) {
                    currentHostIndex = to;
                    return true;
                }
                to++;
            }

            return false;
        }
    }
}
