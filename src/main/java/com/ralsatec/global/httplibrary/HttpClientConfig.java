/*
 * Holds an HttpConfig that starts from its defaults, and each setter passes its value through to
 * it. The config field is public, so callers can also read or replace it directly.
 */
package com.ralsatec.global.httplibrary;

public class HttpClientConfig
{
    public HttpConfig config = HttpConfig.defaults();
    public HttpClientConfig()
    {
    }
    public void setAppTag(String appTag)
    {
        config.setTag(appTag);
    }
    public void setRetryOnFailure(boolean retryOnFailure)
    {
        config.setRetryOnFailure(retryOnFailure);
    }
    public void setVerbose(boolean verbose)
    {
        config.setVerbose(verbose);
    }
    public void setFollowRedirects(boolean followRedirects)
    {
        config.setFollowRedirects(followRedirects);
    }
}
