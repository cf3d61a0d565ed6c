/*
 * Picks the fastest server base URL and hands it to ServerAddresses. start() launches a background
 * thread that times a built-in list of HTTPS hosts, then fetches a Base64 list of extra hosts and
 * times those too. Each timing round runs its probes on the shared ExecutorManager pool and waits
 * on a latch. Round results reach the next step through SpeedCallback and are merged into one map
 * of domain to milliseconds, and sortAndApply installs the lowest-latency entry. The checking flag
 * keeps a second start() from running while a selection is in progress; it is cleared by
 * sortAndApply or by the early return in start().
 */
package com.ralsatec.global.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.constants.ServerAddresses;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DomainSelector {
    /**
     * Lazily created by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile DomainSelector instance = null;
    /**
     * Last applied ranking, ascending by measured milliseconds; it is rebuilt by each sortAndApply
     * that has at least one timing and left untouched otherwise.
     */
    public List<Map.Entry<String, Long>> sortedEntries;
    /**
     * Accumulates every built-in and fetched domain that is probed; entries are appended and not
     * removed anywhere in this class.
     */
    public final List<String> domains = new ArrayList<String>();
    /**
     * True from the moment start() passes its guard until sortAndApply finishes, so overlapping
     * calls to start() return at once.
     */
    public boolean checking = false;

    public static DomainSelector getInstance() {
        if (null == instance) {
            synchronized (DomainSelector.class) {
                if (null == instance) {
                    instance = new DomainSelector();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (checking) {
            return;
        }
        checking = true;
        BusinessHelper businessHelper = BusinessHelper.getInstance();
        // Server URLs are configured before the business-SDK check, so in business mode those URLs
        // stay and no probing happens; checking is reset there because sortAndApply will not run.
        businessHelper.configureServerUrls();
        if (businessHelper.isBusinessSdk()) {
            checking = false;
            return;
        }

        // Probing does network I/O and blocks on latches, so it runs off the caller's thread.
        new Thread(this::loadDefaultDomains).start();

    }

    private void loadDefaultDomains() {
        Map<String, Long> allSpeeds = new HashMap<String, Long>();
        ArrayList<String> newUrlsList = new ArrayList<String>();
        newUrlsList.add("https://cdn.sdkhost.example/srv/");
        newUrlsList.add("https://eu.sdkhost.example/srv/");
        newUrlsList.add("https://us.sdkhost.example/srv/");
        newUrlsList.add("https://asia.sdkmirror.example/srv/");
        // The built-in list is also passed to fetchDomainList as the exclusion list, so a remote
        // entry equal to one of these hosts is not timed twice.
        domains.addAll(newUrlsList);
        // The callback fires on a pool thread with a map holding only the first built-in host to
        // answer, or with null from checkAllSpeeds when none answered; either way the remote stage
        // continues from there.
        SpeedCallback onDefaultSpeeds = defaultSpeeds -> loadRemoteDomains(allSpeeds, newUrlsList, defaultSpeeds);
        checkAllSpeeds(newUrlsList, onDefaultSpeeds);
    }

    private void loadRemoteDomains(Map<String, Long> allSpeeds, ArrayList<String> newUrlsList, Map<String, Long> defaultSpeeds) {
        // A null map means no built-in host answered; the remote list is still fetched, so a
        // selection can come from it alone.
        if (defaultSpeeds != null) {
            allSpeeds.putAll(defaultSpeeds);
        }
        String address = "https://list.sdkhost.example/s.txt";
        ArrayList<String> newList = fetchDomainList(newUrlsList, address);
        // An empty result (fetch failed, non-200 status, or every line already known) skips the
        // second timing round and ranks the built-in result alone; if that is empty too,
        // sortAndApply changes no URL but still clears checking.
        if (newList.size() > 0) {
            domains.addAll(newList);
            // The merged map decides the winner: built-in A answering first in 120 ms and remote X
            // first in 80 ms give {A=120, X=80}, and X is applied.
            SpeedCallback onRemoteSpeeds = remoteSpeeds -> mergeAndSort(allSpeeds, remoteSpeeds);
            checkAllSpeeds(newList, onRemoteSpeeds);
        } else {
            sortAndApply(allSpeeds);
        }
    }

    private void mergeAndSort(Map<String, Long> allSpeeds, Map<String, Long> remoteSpeeds) {
        if (remoteSpeeds != null) {
            allSpeeds.putAll(remoteSpeeds);
        }
        sortAndApply(allSpeeds);
    }

    public final void sortAndApply(Map<String, Long> allSpeeds) {
        // With an empty map no URL is applied, leaving the previous server addresses in place.
        if (allSpeeds.size() > 0) {
            sortedEntries = new ArrayList<Map.Entry<String, Long>>(allSpeeds.entrySet());


            // Ascending by milliseconds, so index 0 is the quickest; because Collections.sort is
            // stable, ties keep HashMap iteration order.
            Collections.sort(sortedEntries, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));

            for (Map.Entry<String, Long> entry : sortedEntries) {
                Logger.d("hgsdk.nsu", "urlSortAndSetUrl...key=>" + entry.getKey() + ", value=>" + entry.getValue());
            }
            // Only the single fastest domain is installed, replacing the whole server URL array.
            String[] newUrls = new String[]{sortedEntries.get(0).getKey()};
            ServerAddresses.setServerUrls(newUrls);
        }
        // Reset even when nothing was applied, so a later start() can probe again.
        checking = false;
    }

    /**
     * Downloads a domain list and returns the entries not already in oldDomains, in response
     * order; duplicates within the download itself are kept. Any failure returns whatever was
     * collected before it, often an empty list.
     */
    public final ArrayList<String> fetchDomainList(ArrayList<String> oldDomains, String address) {
        ArrayList<String> newDomainsList = new ArrayList<String>();
        try {
            URL url = new URL(address);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            // 8 s to connect and 12 s to read, the same limits checkSpeed uses.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(12000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            // Any status other than 200 yields an empty list without reading the body.
            if (code == HttpURLConnection.HTTP_OK) {
                Logger.d("hgsdk.nsu", "aslfc request success");
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each response line is a separate Base64 block whose decoded text may itself
                    // hold several newline-separated domains; the bytes become a String in the
                    // platform default charset.
                    byte[] decode = Base64.decode(line, Base64.NO_WRAP);
                    String[] split = new String(decode).split("\n");
                    for (String address0 : split) {
                        boolean isExist = false;
                        // Linear, exact comparison against oldDomains, so a trailing slash or a
                        // case difference makes an entry count as new.
                        for (String url0 : oldDomains) {
                            if (url0.equals(address0)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            newDomainsList.add(address0);
                        }
                    }
                }

            }
            urlConnection.disconnect();

        } catch (UnknownHostException ex) {
            Logger.d("hgsdk.nsu", "aslfc...continue");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return newDomainsList;
    }

    /**
     * Times one HTTPS GET and returns elapsed milliseconds, or 999999 as the failure marker for
     * any non-200 status or exception. The time covers URL preparation, TLS setup, connecting and
     * reading the status line, not the body. Every outcome is also reported to DataAnalyzeUtils
     * with the domain, the time, the status code (-1 when none arrived) and an exception note.
     */
    public final long checkSpeed(String domainUrl) {
        long timeDelta = 999999L;
        int responseCode = -1;
        try {
            Logger.d("hgsdk.nsu", "checkSpeed domain: " + domainUrl);
            long _timeStart = System.currentTimeMillis();
            // Normalised with a trailing slash so the probed and reported URL is the base path,
            // e.g. …/srv becomes …/srv/.
            if (!domainUrl.endsWith("/")) {
                domainUrl = domainUrl + "/";
            }
            String domain = domainUrl;
            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, null);
            URL url = new URL(domain);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(ctx.getSocketFactory());
            urlConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // This verifier replaces the one set on the line above, so only its check applies to
            // the connection.
            urlConnection.setHostnameVerifier(
                    new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            if (TextUtils.isEmpty(s)) return false;
                            // the host must belong to the checked domain and match its certificate
                            if (domain.contains(s)) return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                            return false;
                        }
                    });
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(12000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            // Only HTTP 200 counts as reachable; any other status gets the failure marker.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                long _timeEnd = System.currentTimeMillis();
                timeDelta = _timeEnd - _timeStart;
                Logger.d("hgsdk.nsu", "checkSpeed success domain: " + domain + ", timeDelta: " + timeDelta);
            } else {
                timeDelta = 999999L;
                Logger.d("hgsdk.nsu", "checkSpeed fail, code:" + responseCode);
            }
            urlConnection.disconnect();
            DataAnalyzeUtils.netDomainStatus(domain, timeDelta, responseCode, "");
        } catch (Exception e) {
            timeDelta = 999999L;
            ErrorUtils.printExceptionInfo(e);
            // The exception path reports the failure marker and status -1 together with the
            // exception message.
            DataAnalyzeUtils.netDomainStatus(domainUrl, 999999L, -1, "exception:" + e.getMessage());
        }
        return timeDelta;
    }

    /**
     * Receives one timing round's results: a map of domain to milliseconds, or null when no domain
     * in the round succeeded.
     */
    public interface SpeedCallback {
        void onSpeedResult(Map<String, Long> speedMap);
    }

    /**
     * Runs one probe per domain on the shared pool and blocks the calling thread until all have
     * finished. The callback is called once per round: by the first successful probe with a
     * snapshot, or here with null after every probe failed. An empty list passes await at once and
     * reports null.
     */
    public final void checkAllSpeeds(ArrayList<String> domainList, SpeedCallback callback) {
        try {
            // One count per domain; each probe counts down in its finally block, so a failing
            // probe still releases the wait.
            CountDownLatch latch = new CountDownLatch(domainList.size());
            // Shared by every probe task of this round; speedList's monitor guards both this list
            // and speedMap.
            List<Long> speedList = new ArrayList<Long>();
            Map<String, Long> speedMap = new HashMap<String, Long>();
            for (String domain : domainList) {
                Runnable task = () -> checkAndRecord(domain, speedList, speedMap, callback, latch);
                ExecutorManager.getInstance().execute(task);
            }
            latch.await();
            // Read after await, so every probe has written; an empty map means no success and no
            // earlier callback.
            if(speedMap.size()==0){
                callback.onSpeedResult(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Probes one domain and records a successful timing. Only the probe that brings the list size
     * to 1 takes a snapshot, so the callback receives just the first finisher, e.g. {A=120}; later
     * timings land in speedMap but are not delivered.
     */
    private void checkAndRecord(String domain, List<Long> speedList, Map<String, Long> speedMap, SpeedCallback callback, CountDownLatch latch) {
        long speed = 0;
        Map<String, Long> firstResult = null;
        try {
            speed = checkSpeed(domain);
            // A 0 ms reading and the 999999 failure marker both count as no result.
            if (speed > 0 && speed != 999999L) {
                synchronized (speedList) {
                    speedList.add(speed);
                    speedMap.put(domain, speed);
                    if (speedList.size() == 1) {
                        firstResult = new HashMap<String, Long>(speedMap);
                    }
                }
            }
        } finally {
            // The callback runs outside the lock and before countDown, so the round's await cannot
            // return until that callback, including any later stage it drives, has returned.
            if (firstResult != null) {
                callback.onSpeedResult(firstResult);
            }
            latch.countDown();
        }
    }
}
