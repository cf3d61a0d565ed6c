/*
 * Holds the parts of a request address that ServerSelector.resolveConfig produces: the endpoint
 * path as suffix, the host before it, other server addresses to fall back to, a timeout and a
 * retry count.
 */
package com.ralsatec.global.serverselect;

import java.util.List;

public class ServerConfig {
  public String suffix;
  public String host;
  /**
   * Stays null unless resolveConfig matched a host and ServerAddresses returned a non-empty list.
   */
  public List<String> fallbackHosts;
  public long timeout;
  public int retryCount;

  public String getSuffix() {
    return suffix;
  }

  public String getHost() {
    return host;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public List<String> getFallbackHosts() {
    return fallbackHosts;
  }

  public long getTimeout() {
    return timeout;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setFallbackHosts(List<String> fallbackHosts) {
    this.fallbackHosts = fallbackHosts;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }
}
