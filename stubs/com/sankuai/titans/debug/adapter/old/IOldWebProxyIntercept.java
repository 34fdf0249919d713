// Stand-in for the web container's debug proxy hook (not served here): takes the proxy address web requests go through.
package com.sankuai.titans.debug.adapter.old;

public interface IOldWebProxyIntercept {
    void setProxyUrl(String proxyUrl);
}
