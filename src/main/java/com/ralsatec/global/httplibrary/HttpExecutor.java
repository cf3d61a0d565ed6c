/*
 * Performs one blocking HTTP or HTTPS request with HttpURLConnection and returns the status,
 * headers and body as an HttpResponse2. The nested builder checks the URL, sets secure from its
 * scheme, moves GET parameters into the query string and fills default timeouts before
 * constructing the executor. execute runs the plain or TLS path. Each path sets headers, writes a
 * form-encoded POST body when there are parameters, reads the success or error stream, unzips gzip
 * bodies, and leaves the results in fields for execute to pack.
 */
package com.ralsatec.global.httplibrary;

import android.text.TextUtils;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.serverselect.ServerSelector;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpExecutor {
    public String url;
    public String method;
    public FormBody body;
    public int connectTimeout;
    public int readTimeout;
    public Headers headers;
    public boolean secure;

    /**
     * Response state is written into fields by executeHttp or executeHttps and then read by
     * execute, so an instance carries the results of the last request it ran.
     */
    public int responseCode;
    public InputStream responseStream;
    public Headers responseHeaders;
    public byte[] responseBody;


    public HttpExecutor(HttpExecutorBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.secure = builder.secure;
        this.headers = builder.headers;
    }

    /**
     * secure was decided by checkUrlScheme during build. Only code, body and headers are copied
     * into the response, because the stream has already been read and closed.
     */
    public HttpResponse2 execute() throws Exception {
        if (this.secure)
            executeHttps();
        else
            executeHttp();

        HttpResponse2.HttpResponseBuilder builder = new HttpResponse2.HttpResponseBuilder();
        builder.setStatusCode(responseCode);

        builder.setBody(responseBody);
        builder.setHeaders(responseHeaders);

        return builder.build();
    }

    /**
     * 执行http请求
     *
     * @throws Exception
     */
    public final void executeHttp() throws Exception {
        HttpURLConnection httpConn = null;
        OutputStream os = null;
        try {
            URL url = new URL(this.url);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(this.connectTimeout);
            httpConn.setReadTimeout(this.readTimeout);

            //设置头部
            if (this.headers != null && this.headers.getHeaders() != null) {
                for (String key : this.headers.getHeaders().keySet()) {
                    httpConn.setRequestProperty(key, headers.getHeader(key));
                }
            }

            //设置POST方式
            if (this.method.equalsIgnoreCase("POST")) {
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setUseCaches(false);

                // The body is written only when it has at least one parameter; otherwise the POST
                // goes out with no content.
                if (this.body != null) {
                    HashMap<String, Object> map = this.body.params;
                    if (map != null && map.size() > 0) {
                        // Content-Length is the UTF-8 byte count, not the character count: "a=é"
                        // is 3 characters but 4 bytes.
                        byte[] data = this.body.toString().getBytes("UTF-8");
                        httpConn.setRequestProperty("Content-Length", Integer.toString(data.length));
                        os = httpConn.getOutputStream();
                        os.write(data);
                        os.flush();
                    }
                }

            }
            //设置GET方式
            else if (this.method.equalsIgnoreCase("GET")) {
                httpConn.setRequestMethod("GET");
            }
            else {
                throw new IllegalArgumentException("unsupported http method:" + this.method);
            }

            // Reading the response code is what sends the request and waits for the status line.
            this.responseCode = httpConn.getResponseCode();
            // getInputStream throws for error status codes, so those responses are read from the
            // error stream instead.
            this.responseStream = this.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? httpConn.getErrorStream() : httpConn.getInputStream();
            Headers.HeadersBuilder headersBuilder = new Headers.HeadersBuilder();
            headersBuilder.addAll(httpConn.getHeaderFields());
            this.responseHeaders = headersBuilder.build();

            // gzip解压数据
            if (this.responseStream != null
                    && "gzip".equals(httpConn.getContentEncoding())) {
                this.responseStream = new GZIPInputStream(this.responseStream);
            }

            // A null stream, which is possible for an error status, is stored as an empty array,
            // so responseBody is never null after a successful call.
            this.responseBody = this.responseStream != null
                    ? StreamUtils.readBytes(this.responseStream) : new byte[0];

        } catch (Exception e) {
            // Rethrown unchanged, so callers see the original exception type after cleanup runs.
            throw e;
        } finally {
            try {
                httpConn.disconnect();
            }catch (Exception e){}
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }

            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 执行https请求
     *
     * @throws Exception
     */
    public final void executeHttps() throws Exception {
        HttpsURLConnection httpsConn = null;
        OutputStream os = null;
        try {
            // With null key managers, trust managers and random source, the context uses the
            // platform defaults, so certificates are checked against the default trust store.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);

            URL url = new URL(this.url);
            httpsConn = (HttpsURLConnection) url.openConnection();
            httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());

            //主机名验证
            httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // A host passes only if it is non-empty, passes the default verifier for the session,
            // and is also listed by configuration or by ServerSelector.
            httpsConn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    if (TextUtils.isEmpty(hostname)) {
                        return false;
                    }

                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)) {
                        return false;
                    }

                    String[] urlServers = SDKManager.getConfig().getUrlServer();

                    if (urlServers != null) {
                        for (String urlServer : urlServers) {
                            // This is a substring test against the whole configured server string,
                            // so a hostname matches when it appears anywhere inside any listed
                            // URL.
                            if (urlServer != null && urlServer.contains(hostname)) {
                                return true;
                            }
                        }
                    }

                    // Checked only when no configured server string contained the hostname.
                    if (ServerSelector.containsServer(hostname)) {
                        return true;
                    }

                    return false;
                }
            });

            httpsConn.setConnectTimeout(this.connectTimeout);
            httpsConn.setReadTimeout(this.readTimeout);

            //设置头部
            if (this.headers != null && this.headers.getHeaders() != null) {
                for (String key : this.headers.getHeaders().keySet()) {
                    httpsConn.setRequestProperty(key, headers.getHeader(key));
                }
            }

            //设置POST方式
            if (this.method.equalsIgnoreCase("POST")) {
                httpsConn.setRequestMethod("POST");
                httpsConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpsConn.setDoInput(true);
                httpsConn.setDoOutput(true);
                httpsConn.setUseCaches(false);

                // Same rule as the plain path: the form body is sent only when it has parameters.
                if (body != null && body.params.size() > 0) {
                    byte[] data = body.toString().getBytes("UTF-8");
                    httpsConn.setRequestProperty("Content-Length", Integer.toString(data.length));
                    os = httpsConn.getOutputStream();
                    os.write(data);
                    os.flush();
                }
            }
            //设置GET方式
            else if (this.method.equalsIgnoreCase("GET")) {
                httpsConn.setRequestMethod("GET");
            }
            else {
                throw new IllegalArgumentException("unsupported http method:" + this.method);
            }

            this.responseCode = httpsConn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, as in the plain path.
            this.responseStream = this.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? httpsConn.getErrorStream() : httpsConn.getInputStream();

            Headers.HeadersBuilder headersBuilder = new Headers.HeadersBuilder();
            headersBuilder.addAll(httpsConn.getHeaderFields());
            this.responseHeaders = headersBuilder.build();

            // gzip解压数据
            if (this.responseStream != null
                    && "gzip".equals(httpsConn.getContentEncoding())) {
                this.responseStream = new GZIPInputStream(this.responseStream);
            }

            this.responseBody = this.responseStream != null
                    ? StreamUtils.readBytes(this.responseStream) : new byte[0];


        } catch (Exception e) {
            throw e;
        } finally {
            try {
                httpsConn.disconnect();
            }catch (Exception e){}
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }

            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirrors the executor's fields. secure has no setter and is set by checkUrlScheme inside
     * build.
     */
    public static class HttpExecutorBuilder {
        public String url;
        public String method;
        public FormBody body;
        public int connectTimeout;
        public int readTimeout;
        public Headers headers;
        public boolean secure;

        public HttpExecutorBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpExecutorBuilder method(String method) {
            this.method = method;
            return this;
        }

        public HttpExecutorBuilder body(FormBody body) {
            this.body = body;
            return this;
        }

        public HttpExecutorBuilder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public HttpExecutorBuilder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpExecutorBuilder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Checks run in order: a non-empty URL, then the scheme check that sets secure, then GET
         * query merging, then timeout defaults.
         */
        public HttpExecutor build() {
            if (TextUtils.isEmpty(this.url)) {
                throw new IllegalArgumentException("url不能为空");
            }

            if (!this.checkUrlScheme()) {
                throw new IllegalArgumentException("url不合法:" + this.url);
            }

            //允许GET请求参数传入body
            if (this.method.equalsIgnoreCase("GET")) {
                appendQueryToUrl();
            }

            // Timeouts are in milliseconds. A zero or negative value becomes 8000 ms for connect
            // and 12000 ms for read, so connectTimeout(0) yields 8000.
            if (this.connectTimeout <= 0) {
                this.connectTimeout = 8000;
            }

            if (this.readTimeout <= 0) {
                this.readTimeout = 12000;
            }

            return new HttpExecutor(this);
        }

        public final boolean checkUrlScheme() {
            if (this.url.regionMatches(true, 0, "http:", 0, 5)) {
                this.secure = false;
                return true;
            } else if (url.regionMatches(true, 0, "https:", 0, 6)) {
                this.secure = true;
                return true;
            }

            return false;
        }

        /**
         * Adds '&' when the URL already contains '=' and '?' otherwise. With params a=1, "/init"
         * becomes "/init?a=1" and "/init?x=2" becomes "/init?x=2&a=1". An absent or empty body
         * leaves the URL unchanged.
         */
        public final void appendQueryToUrl() {
            if (body != null) {
                if (body.getParams().size() > 0) {
                    String urlString = this.url;
                    if (this.url.contains("=")) {
                        urlString += "&";
                    }
                    else {
                        urlString += "?";
                    }
                    this.url = urlString;
                    this.url += body.toString();
                }
            }
        }

    }


}
