/*
 * Holds a status code, headers and raw body bytes copied from its builder, and turns the body into
 * text on demand.
 */
package com.ralsatec.global.httplibrary;

import android.util.Log;

import java.net.HttpURLConnection;

public class HttpResponse2 {
    public int statusCode;
    public Headers headers;
    public byte[] body;

    public HttpResponse2(HttpResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.headers = builder.headers;
    }

    /**
     * Only exactly 200 counts as success; other 2xx codes such as 204 return false.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Headers getHeaders() {
        return headers;
    }


    /**
     * Decodes the body as UTF-8 lines, each followed by "\n", and logs it. Any failure, including
     * a null body, gives an empty string. The body is decoded twice, once for the log and once for
     * the return value.
     */
    public String getBodyString() {
        try {
            Log.d("http", "HttpResponse:" + StreamUtils.bytesToString(body));
            return StreamUtils.bytesToString(body);
        } catch (Exception e) {
            return "";
        }
    }


    public static class HttpResponseBuilder {
        public Headers headers;
        public byte[] body;
        /**
         * The value -1 marks a response whose status was never set.
         */
        public int statusCode = -1;

        public HttpResponseBuilder() {
        }


        public HttpResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public HttpResponseBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public HttpResponseBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpResponse2 build() {
            return new HttpResponse2(this);
        }
    }
}
