package com.ralsatec.http;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One HTTP reply: status code, headers and body. Reading the body as JSON also fills the
 * server's code/message fields.
 */
public class HttpResponse extends BaseResponse {
    private final int responseCode;
    private final byte[] body;
    private final HttpHeaders headers;

    public HttpResponse(Builder builder) {
        this.responseCode = builder.code;
        this.body = builder.body;
        this.headers = builder.headers;
    }

    /** HTTP 2xx. */
    public boolean isSuccess() {
        return responseCode >= 200 && responseCode < 300;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String asString() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or null when it is not one. */
    public JSONObject asJsonObject() {
        try {
            JSONObject json = new JSONObject(asString());
            parse(json);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {
        private int code;
        private byte[] body;
        private HttpHeaders headers;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder responseStream(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder header(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
