package com.dianping.imagemanager.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Lets the host app route photo uploads through its own connections and hosts.
 */
public interface UrlConnectionFactory {
    String resolveUrl(String hostAndPath);

    URLConnection openConnection(URL url) throws IOException;
}
