/*
 * Per-request HTTP options: a tag, whether to retry on failure and whether to follow redirects.
 * Instances come from the constructor or from the of and defaults factories.
 */
package com.ralsatec.global.httplibrary;

/**
 * defaults() turns retry off even though the field starts as true.
 */
public class HttpConfig {
    public String tag;
    /**
     * The only constructor assigns this field from its argument, so this initial value never
     * survives construction.
     */
    public boolean retryOnFailure = true;
    /**
     * Stays true unless setFollowRedirects is called; no constructor or factory sets it.
     */
    public boolean followRedirects = true;

    public HttpConfig(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    public static HttpConfig defaults() {
        return HttpConfig.of(false);
    }

    public static HttpConfig of(boolean retryOnFailure) {
        return new HttpConfig(retryOnFailure);
    }

    public String getTag() {
        return tag;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    public void setVerbose(boolean verbose) {
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

}
