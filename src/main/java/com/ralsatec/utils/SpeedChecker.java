/*
 * Times an HTTPS GET against each of several URLs and reports the first one that answers
 * successfully. checkSpeeds hands one timing task per URL to the shared ThreadPoolManager and
 * collects successful timings under a lock. It calls the callback at most once: with the first
 * successful domain as soon as it arrives, or with null after all tasks finish with none
 * succeeding. Every measurement, good or bad, is also reported to AnalyticsTracker.
 */
package com.ralsatec.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.error.ErrorUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SpeedChecker
{
    /**
     * Sentinel timing for a failed check; results equal to it are kept out of the collected
     * timings.
     */
    private static final int FAILED_SPEED = 999999;

    private static final String TAG = "frameLib.nsu";

    private static volatile SpeedChecker instance;

    private final List<String> domains = new ArrayList<>();

    /**
     * Timing runs from before the TLS context is built until the response code arrives, so it
     * includes connecting and the handshake. Only HTTP 200 gives a real timing; any other code or
     * any exception gives FAILED_SPEED.
     */
    private long measureDomainSpeed(final String domain) {

        long timeDelta = FAILED_SPEED;

        try {

            Log.d(TAG,"checkSpeed domain: " + domain);

            long start = System.currentTimeMillis();

            // 创建SSLContext对象实例
            SSLContext sSLContext  = SSLContext.getInstance("SSL");
            // Null arguments make SSLContext use the default key managers, trust managers and
            // random source.
            sSLContext.init(null, null, null);

            URL url = new URL(domain);

            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

            conn.setSSLSocketFactory(sSLContext.getSocketFactory());
            conn.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // Accepts a host only when it is non-empty, appears as a substring of the URL string
            // passed in, and the platform's default verifier also accepts it for this session.
            conn.setHostnameVerifier(new HostnameVerifier()
            {
                @Override
                public boolean verify(String hostname, SSLSession session)
                {
                    if (TextUtils.isEmpty(hostname))
                    {
                        return false;
                    }

                    if (domain.contains(hostname) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session))
                    {
                        return true;
                    }

                    return false;
                }
            });

            conn.setConnectTimeout(8000);
            conn.setReadTimeout(12000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                timeDelta = System.currentTimeMillis() - start;

                Log.d(TAG,"checkSpeed success domain: " + domain + ", timeDelta: " + timeDelta);
            }
            else {

                timeDelta = FAILED_SPEED;

                Log.d(TAG,"checkSpeed fail, code:" + conn.getResponseCode());
            }

            conn.disconnect();

            AnalyticsTracker.trackNetStatus(domain, timeDelta, conn.getResponseCode(), "");
        }
        catch (Exception e)
        {
            timeDelta = FAILED_SPEED;

            ErrorUtils.printExceptionInfo(e);

            AnalyticsTracker.trackNetStatus(domain, timeDelta, -1, "exception:" + e.getMessage());
        }

        return timeDelta;
    }

    public static SpeedChecker getInstance()
    {
        if(null == instance)
        {
            synchronized(SpeedChecker.class)
            {
                if(null == instance)
                {
                    instance = new SpeedChecker();
                }
            }
        }

        return instance;
    }

    public void checkSpeeds(final ArrayList<String> domainsList, final SpeedCallback callback)
    {
        try
        {
            // One count per domain. An empty list gives a zero count, so await returns at once and
            // the callback receives null.
            final CountDownLatch latch = new CountDownLatch(domainsList.size());

            final List<Long> availableValues = new ArrayList<>();
            final Map<String, Long> availableMap = new HashMap<>();

            for (final String domain : domainsList)
            {
                Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        long value = 0;
                        Map<String, Long> firstResult = null;

                        try
                        {
                            // 去检测各IP速度
                            value = measureDomainSpeed(domain);

                            // Zero and the failure sentinel are both excluded, so only positive
                            // real timings are recorded.
                            if(value > 0 && value != FAILED_SPEED)
                            {
                                synchronized (availableMap)
                                {
                                    availableValues.add(value);

                                    availableMap.put(domain, value);

                                    // Both collections grow together under the same lock, so size
                                    // 1 is seen by exactly one task, the first to succeed. That
                                    // task gets a copy holding just its own domain and timing.
                                    if (availableValues.size() == 1) {
                                        firstResult = new HashMap<>(availableMap);
                                    }
                                }
                            }
                        }
                        finally
                        {
                            // 已接收到一条有效的延迟
                            if(firstResult != null) {

                                // The callback runs on the pool thread, outside the lock, so slow
                                // callback code does not hold up other tasks recording results.
                                callback.callback(firstResult);
                            }

                            latch.countDown();
                        }
                    }
                };

                ThreadPoolManager.getInstance().execute(r);
            }

            // Blocks the calling thread until every task has counted down, which can take as long
            // as the connect and read timeouts.
            latch.await();

            if (availableMap.size() == 0) {
                callback.callback(null);
            }
        }
        catch(Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * checkSpeeds works on its own argument and does not read this list; the returned list is the
     * live field, and addDomains keeps duplicates.
     */
    public List<String> getDomains() {
        return domains;
    }

    public void addDomains(List<String> addDomains){

        domains.addAll(addDomains);
    }

    public interface SpeedCallback
    {
        void callback(Map<String, Long> map);
    }
}
