/*
 * Sends form-style POST requests on a background thread pool and reports parsed results through a
 * ResultCallback on the main thread. request resolves a server configuration for the address and
 * then loops: it sends to the current address and records start and end analytics. On failure it
 * may switch once to a resolved server address while keeping the original Host header, or move to
 * the next fallback host while retries and the time budget last. The static httpClient is shared
 * by all requests and is created by setConfig, which must run before any request.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;
import android.text.TextUtils;

import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.httplibrary.stub.Placeholder;
import com.ralsatec.global.serverselect.ServerConfig;
import com.ralsatec.global.serverselect.ServerEntry;
import com.ralsatec.global.serverselect.ServerSelector;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.NetworkUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.utils.ThreadPoolManager;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public final class HttpUtils {

    /**
     * Shared generator for the per-request id attached to analytics events.
     */
    public static final Random random = new Random();
    public static HttpClient httpClient;
    public static volatile HttpUtils instance;
    public HttpRequest config;
    /**
     * Extra headers added to every request; entries with an empty name or value are skipped.
     */
    public static HashMap<String, String> commonHeaders;

    public static List<ServerEntry> resolveServers(final List<ServerEntry> entries, String address) {
        if (entries == null)
            return null;

        try {
            if (!StringUtils.isEmpty(address))
                new URL(address);
        } catch (MalformedURLException e) {
        }

        List<ServerEntry> list = new ArrayList<ServerEntry>(entries.size());

        for (ServerEntry entry : entries) {
            String url = entry.getAddress();
            String ip = entry.getName();
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(ip))
                continue;

            try {
                // keep the original host name and point the URL at the given address
                URL u = new URL(url);
                ServerEntry e = new ServerEntry();
                e.setName(u.getHost());
                e.setAddress(new URL(u.getProtocol(), ip, u.getPort(), u.getFile()).toString());
                list.add(e);
            } catch (MalformedURLException ignored) {
            }
        }

        return list;
    }

    /**
     * The volatile field lets the unsynchronized first read see a fully built instance, and the
     * lock ensures only one instance is created.
     */
    public static HttpUtils getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (HttpUtils.class) {
            if (instance == null) {
                instance = new HttpUtils();
            }
        }
        return instance;
    }

    /**
     * Uses addHeader, so a common header is appended to any value already present under that name
     * rather than replacing it; any exception while copying is swallowed.
     */
    public static void addCommonHeaders(Headers headers) {
        if (commonHeaders != null) {
            try {
                Iterator<Map.Entry<String, String>> it = commonHeaders.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> element = it.next();
                    String key = element.getKey();
                    String value = element.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        headers.addHeader(key, value);//在header中添加公共参数
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public void init(Context context, boolean debug) {
    }

    /**
     * Returns at once after queuing the work; the outcome reaches the caller only through callback
     * on the main thread. params is appended to the URL after "?", while the POST body stays an
     * empty form.
     */
    public <T extends ResponseResult> Placeholder request(final Context context,
                                                          final String address, final String params,
                                                          final ResultCallback<T> callback) {

        final Placeholder retCallback = null;
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // retry counts the attempts left, and finalCode keeps the starting count so the
                // code can tell whether any retry has been used. Both stay 0 without a server
                // config, which stops the loop after the first attempt.
                int retry = 0, finalCode = 0;
                ServerConfig serverConfig = ServerSelector.getInstance().resolveConfig(address);
                long timeout = 0, startTime = 0;
                String suffix = null;
                List<String> hosts = null;

                if (serverConfig != null) {
                    hosts = serverConfig.getFallbackHosts();
                    suffix = serverConfig.getSuffix();
                    retry = finalCode = serverConfig.getRetryCount();
                    timeout = serverConfig.getTimeout();
                    startTime = System.currentTimeMillis();
                }

                // Candidate servers for the one-time switch on host or certificate errors; the
                // list may be null or empty.
                List<ServerEntry> list = resolveServers(ServerAddresses.getServerEntries(), address);
                long requestId = random.nextLong();
                RequestTask<T> task = new RequestTask<T>(address, requestId, callback);
                task.context = context;

                Request.RequestBuilder requestBuilder = new Request.RequestBuilder();
                requestBuilder.post();
                requestBuilder.setBody(new FormBody.FormBodyBuilder().build());
                // Common headers are added once to the builder's Headers. They persist across
                // every retry because the same builder is rebuilt for each attempt.
                addCommonHeaders(requestBuilder.headers);
                String address2 = address;
                while (true) {
                    try {

                        // With address A and params a=1&s=x, the URL is A?a=1&s=x.
                        String url = address2 + "?" + params;
                        Logger.d("hgsdk.HttpUtils", new StringBuilder().append("doRequest[").append(url).append("]").toString());
                        requestBuilder.setUrl(url);
                        Request request = requestBuilder.build();
                        AnalyticsHelper.trackEvent(context, "g_api_start", "api_reqId", requestId, "api_url", address2, "api_sign", params, "api_params", request.getBody() != null ? request.getBody().toString() : null);

                        // If setConfig has not yet created httpClient, this throws
                        // NullPointerException, which the generic catch records as -1006.
                        HttpResponse2 resp = httpClient.withRequest(request).execute();
                        boolean hasResponse = resp != null;
                        // Any response counts as hasResponse, but only a status of 200 is parsed.
                        boolean isSuccessful = hasResponse && resp.isSuccessful();
                        final int resultCodeAnaly = hasResponse ? resp.getStatusCode() : -1;
                        final String resultAnaly = hasResponse ? resp.getBodyString() : null;
                        Logger.d("hgsdk.HttpUtils", new StringBuilder().append("doRequest response:").append(resultAnaly).toString());

                        AnalyticsHelper.trackEvent(context, "g_api_end", "api_reqId", requestId, "api_url", address2, "api_resp_code", resultCodeAnaly, "api_resp_body", resultAnaly);

                        T responseResult = null;
                        if (hasResponse && isSuccessful && resultAnaly != null) {
                            try {
                                // The callback supplies a fresh result object to fill. A JSON or
                                // parse error leaves responseResult null, which RequestTask later
                                // reports as -1003 "Invalid".
                                T o = callback.getResponseResultObject();
                                o.parseJson(resultAnaly);
                                responseResult = o;
                            } catch (Exception e) {
                                Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest parse failed. ").append(e.getMessage()).toString());
                                AnalyticsHelper.trackExceptionEvent(context, "g_api_end", "parseJson", e, "api_reqId", requestId, "api_url", address2, "api_resp_code", resultCodeAnaly, "api_resp_body", resultAnaly);
                            }
                        }
                        // Marks the task successful whenever a response arrived, even a non-200
                        // one, so the loop does not retry after it.
                        task.setResult(hasResponse, resultCodeAnaly, isSuccessful, resultAnaly, responseResult);
                        if (suffix != null) {
                            // Keeps the part of the address before the first occurrence of suffix.
                            // For example, address2 B/api/login with suffix /api/login stores B,
                            // so the host that last answered is recorded.
                            final String baseUrl = address2.substring(0, address2.indexOf(suffix));
                            ServerAddresses.setServerAddress(baseUrl);//重置地址
                        }
                        break;
                    } catch (FileNotFoundException e) {
                        task.setError(-1004, "FileNotFoundException");
                        AnalyticsHelper.trackException(context, "g_api_error", e, "api_reqId", requestId, "api_url", address2);
                        Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest fileNotFoundException").toString());
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        task.setError(-1005, "timeoutException");
                        AnalyticsHelper.trackException(context, "g_api_error", e, "api_reqId", requestId, "api_url", address2);
                        Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest timeoutException").toString());
                        e.printStackTrace();
                    } catch (UnknownHostException e) {
                        task.setError(-1007, "UnknownHostException");
                        AnalyticsHelper.trackException(context, "g_api_error", e, "api_reqId", requestId, "api_url", address2);
                        Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest unknownHostException").toString());
                        e.printStackTrace();
                        // on the first failure, switch to a resolved server address
                        if (retry == finalCode && suffix != null && list != null && list.size() > 0) {
                            long retryTime = System.currentTimeMillis();
                            ServerEntry entry = list.remove(0);
                            // Only reached with a server config, so suffix is set here.
                            address2 = entry.getAddress() + suffix;
                            AnalyticsHelper.trackEventWithSuffix(context, "g_api_error", "retry2", "api_host", entry.getName(), "api_url", entry.getAddress(), "retry_left", retry, "retry_time", (retryTime - startTime));
                            requestBuilder.headers.setHeader("Host", entry.getName());
                            retry--;
                            continue;
                        }
                    } catch (CertificateException e) {
                        task.setError(-1007, "UnknownHostException");
                        AnalyticsHelper.trackException(context, "g_api_error", e, "api_reqId", requestId, "api_url", address2);
                        Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest unknownHostException").toString());
                        e.printStackTrace();
                        // Handled like a host lookup failure, with the same error code, message
                        // and one-time switch.
                        if (retry == finalCode && suffix != null && list != null && list.size() > 0) {
                            long retryTime = System.currentTimeMillis();
                            ServerEntry entry = list.remove(0);
                            address2 = entry.getAddress() + suffix;
                            AnalyticsHelper.trackEventWithSuffix(context, "g_api_error", "retry2", "api_host", entry.getName(), "api_url", entry.getAddress(), "retry_left", retry, "retry_time", (retryTime - startTime));
                            requestBuilder.headers.setHeader("Host", entry.getName());
                            retry--;
                            continue;
                        }
                    } catch (Exception e) {
                        // Covers every other failure raised during the attempt, including I/O and
                        // runtime exceptions.
                        task.setError(-1006, "ConnectionClosed");
                        AnalyticsHelper.trackException(context, "g_api_error", e, "api_reqId", requestId, "api_url", address2);
                        Logger.e("hgsdk.HttpUtils", new StringBuilder().append("doRequest execute Exception:").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }

                    // Stops on any response or when retries are used up; if no catch ran and no
                    // result was set, the task keeps its default -1003.
                    if (task.success == true || retry <= 0) {
                        break;
                    }
                    long currTime = System.currentTimeMillis();
                    // Without a server config, startTime and timeout are both 0, but that path has
                    // already stopped above because retry is 0.
                    if (currTime >= startTime + timeout) {
                        break;
                    }
                    if (hosts == null || hosts.size() <= 0)
                        break;
                    AnalyticsHelper.trackEventWithSuffix(context, "g_api_error", "retry", "api_host", hosts.get(0), "retry_left", retry, "retry_time", (currTime - startTime));
                    // With a retry count of 2, fallback hosts [F1, F2] and repeated generic
                    // failures, the loop tries the original address, then F1+suffix, then
                    // F2+suffix, and stops when retry reaches 0.
                    retry--;
                    address2 = hosts.remove(0) + suffix;
                    // Drops a Host header set by the address switch, so the fallback host is
                    // reached under its own name.
                    requestBuilder.headers.getHeaders().remove("Host");

                }
                // The task runs on the main thread and calls either onSuccess or onFailure, never
                // both.
                CommonUtils.runOnMainThread(context, task);
            }
        });
        return retCallback;
    }

    /**
     * Collects the outcome of one request on the worker thread and turns it into a callback call
     * on the main thread. success means a response arrived, and parsed means its status was 200.
     */
    public static class RequestTask<T extends ResponseResult> implements Runnable {
        public Context context;
        public int responseCode;
        public boolean parsed;
        public T result;
        public String message;
        public ResultCallback<T> callback;
        public boolean success;
        public int errorCode;

        public RequestTask(String url, long requestId, ResultCallback<T> callback) {
            this.callback = callback;
            this.success = false;
            // -1003 remains the code when the loop ends without any catch having set an error.
            this.errorCode = -1003;
        }

        public RequestTask setError(int code, String message) {
            this.errorCode = code;
            this.message = message;
            return this;
        }

        /**
         * The raw response text is not stored; only the status code, the flags and the parsed
         * result are kept.
         */
        public RequestTask setResult(boolean hasResponse, int code, boolean parsed, String response, T result) {
            this.success = hasResponse;
            this.responseCode = code;
            this.parsed = parsed;
            this.result = result;
            return this;
        }

        @Override
        public void run() {
            if (success) {
                if (parsed) {
                    if (result != null) {
                        Logger.d("hgsdk.HttpUtils", "doRequest success");
                        boolean isCache = false;
                        callback.onSuccess(result, isCache);
                        return;
                    }
                    // A 200 response whose body could not be parsed is reported as a failure.
                    setError(-1003, "Invalid");
                } else {
                    Logger.d("hgsdk.HttpUtils", "doRequest failed");
                    if (context != null) {
                        // For a non-200 response, the code sent is the HTTP status when the
                        // network is connected and -1002 when it is not. Both cases use the
                        // localized network error text, or a fixed message if none is available.
                        boolean network = NetworkUtils.isNetworkConnected(context);
                        String msg = null;
                        try {
                            msg = SdkErrorCode.NETWORK_ERROR.getLocalizedMessage(context);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (msg == null)
                            msg = "connection error!";
                        if (!network) {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed...network not connected");
                            setError(-1002, msg);
                        } else {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed code:" + responseCode);
                            setError(responseCode, msg);
                        }

                    } else {
                        Logger.e("hgsdk.HttpUtils", "doRequest failed...context is null error");
                        setError(-1003, "Miss");
                    }
                }

            }

            callback.onFailure(errorCode, message);
        }
    }


    /**
     * Replaces the shared httpClient with one using an 8000 ms connect timeout and a 12000 ms read
     * timeout. config and its context must be non-null, since both are dereferenced.
     */
    public synchronized void setConfig(HttpRequest config) {

        config.context.getApplicationContext();
        this.config = config;
        HttpClient.HttpClientBuilder httpClientBuilder = new HttpClient.HttpClientBuilder();
        httpClientBuilder.setConnectTimeout(8000);
        httpClientBuilder.setReadTimeout(12000);
        httpClient = httpClientBuilder.build();
    }

    public boolean isConfigured() {
        return this.config != null;
    }
}
