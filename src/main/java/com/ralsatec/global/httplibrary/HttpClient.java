/*
 * Carries connect and read timeouts and sends one Request through an HttpExecutor, following at
 * most one redirect. A client built once is reused through withRequest, which returns a fresh copy
 * bound to a request, so the shared instance itself is not changed. execute needs a request to be
 * set first.
 */
package com.ralsatec.global.httplibrary;

public class HttpClient {
    public int connectTimeout;
    public int readTimeout;
    public Request request;

    public HttpClient() {
        this(new HttpClientBuilder());
    }

    public HttpClient(HttpClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    /**
     * Copies only the timeouts into the new client and leaves this one unchanged, so one
     * configured client can serve many callers.
     */
    public HttpClient withRequest(Request request) {
        HttpClient ret = new HttpClient();
        ret.connectTimeout = this.connectTimeout;
        ret.readTimeout = this.readTimeout;
        ret.request = request;
        return ret;
    }

    public HttpResponse2 execute() throws Exception {

        HttpExecutor.HttpExecutorBuilder builder = new HttpExecutor.HttpExecutorBuilder();
        builder.connectTimeout(connectTimeout);
        builder.readTimeout(readTimeout);
        builder.method(request.getMethod());
        builder.headers(request.getHeaders());
        builder.body(request.getBody());
        builder.url(request.getUrl());
        HttpExecutor httpExecutor = builder.build();
        HttpResponse2 response = httpExecutor.execute();
        // follow a single redirect
        if (response.getStatusCode() == 301 || response.getStatusCode() == 302 || response.getStatusCode() == 307) {
            // The lookup is case-sensitive and joins repeated values with ";"; a missing Location
            // header yields an empty string.
            String url = response.getHeaders().getHeader("Location");
            request.setUrl(url);
            // The same builder is reused with only the URL changed, so the method, headers, body
            // and timeouts carry over to the second call; a redirect in the second response is
            // returned as it is.
            builder.url(url);
            response = builder.build().execute();
        }
        return response;

    }

    public static class HttpClientBuilder {

        /**
         * Both timeouts stay at 0 milliseconds unless a setter is called.
         */
        public int connectTimeout = 0;
        public int readTimeout = 0;

        public HttpClientBuilder() {

        }


        public HttpClientBuilder setConnectTimeout(int ms) {
            this.connectTimeout = ms;
            return this;
        }

        public HttpClientBuilder setReadTimeout(int ms) {
            this.readTimeout = ms;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
