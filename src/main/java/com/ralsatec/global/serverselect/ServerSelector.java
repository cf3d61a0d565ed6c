/*
 * Splits request URLs into a host and a known endpoint path, and lists the other configured
 * servers as fallbacks. It uses a lazily created singleton whose constructor fills the static
 * server list. containsServer searches that list, the configured server URLs and the configured
 * entries for a substring.
 */
package com.ralsatec.global.serverselect;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.constants.ServerAddresses.Endpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ServerSelector {

  public static volatile ServerSelector instance;
  public final static Endpoint[] hostTypes = Endpoint.values();
  /**
   * Set only by the constructor, so containsServer throws NullPointerException if getInstance has
   * not run first.
   */
  public static String[] servers;

  public ServerSelector() {
    new TreeMap<>();

    // Uses the configured server URLs when there is at least one, otherwise a built-in list of
    // four addresses; every construction overwrites the static array.
    if (ServerAddresses.getServerUrls() != null && ServerAddresses.getServerUrls().length > 0) {
      String firstServer = ServerAddresses.getServerUrls()[0];
      servers = ServerAddresses.getServerUrls();
      ServerAddresses.getCdnAddress();
    } else {
      servers = new String[]{
              "https://cdn.game-sdk.example/hgsrv/",
              "https://us.game-sdk.example/hgsrv/",
              "https://asia.alt-sdk.example/hgsrv/",
              "https://eu.game-sdk.example/hgsrv/"};
    }
  }

  /**
   * Double-checked locking: the volatile field lets threads see a fully built instance, and the
   * second null test inside the lock stops two threads from both constructing one.
   */
  public static ServerSelector getInstance() {
    if (instance == null) {
      synchronized (ServerSelector.class) {
        if (instance == null) {
          instance = new ServerSelector();
        }
      }
    }
    return instance;
  }

  /**
   * Any substring match counts, so an empty server matches every non-null entry; entry names are
   * checked as well as addresses.
   */
  public static boolean containsServer(String server) {
    for (String temp : servers) {
      if (temp != null && temp.contains(server)) {
        return true;
      }
    }
    String[] urls = ServerAddresses.getServerUrls();
    if (urls != null) {
      for (String temp : urls) {
        if (temp != null && temp.contains(server)) {
          return true;
        }
      }
    }
    List<ServerEntry> entries = ServerAddresses.getServerEntries();
    if (entries != null) {
      for (ServerEntry entry : entries) {
        if (entry.getAddress() != null && entry.getAddress().contains(server)) {
          return true;
        }
        if (entry.getName() != null && entry.getName().contains(server)) {
          return true;
        }
      }
    }
    return false;
  }

  public ServerConfig resolveConfig(String url) {
    // 去掉url中的查询参数
    int paamsIndex = url.indexOf('?');
    if (paamsIndex > 0) {
      url = url.substring(0, paamsIndex);
    }

    // 解析出RequestAddr与api
    ServerConfig requestConfig = new ServerConfig();
    for (Endpoint endpoint : hostTypes) {
      String api = endpoint.getPath();
      if (api != null && api.length() != 0 && url.endsWith(api)) {
        requestConfig.setSuffix(api);
        requestConfig.setHost(url.substring(0, url.length() - api.length()));
        break;
      }
    }
    // 其余服务器地址作为备用
    if (requestConfig.getHost() != null) {
      String host = requestConfig.getHost();
      String[] urls = ServerAddresses.getServerUrls();
      if (urls != null && urls.length > 0) {
        List<String> fallbackHosts = new ArrayList<String>(urls.length);
        for (String addr : urls) {
          if (!host.equals(addr)) {
            fallbackHosts.add(addr);
          }
        }
        requestConfig.setFallbackHosts(fallbackHosts);
      }
    }
    // The timeout of 24000 and the three retries are set even when no endpoint matched.
    requestConfig.setTimeout(24 * 1000);
    requestConfig.setRetryCount(3);
    return requestConfig;
  }
}
