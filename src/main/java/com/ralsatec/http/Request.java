package com.ralsatec.http;

/**
 * One request for HttpHandler: method, url and form parameters.
 */
public class Request {
    private final String method;
    private String url;
    private final HttpParam parameter;

    public Request(String method, String url, HttpParam parameter) {
        this.method = method;
        this.url = url;
        this.parameter = parameter;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpParam getParameter() {
        return parameter;
    }
}
