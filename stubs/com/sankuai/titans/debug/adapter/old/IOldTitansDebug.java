// Stand-in for the web container's old debug-panel interface (not served here): what the debug plug-in offers its host.
package com.sankuai.titans.debug.adapter.old;

public interface IOldTitansDebug {
    /**
     * The hook that sends web requests through a debug proxy; null when the plug-in has none.
     */
    IOldWebProxyIntercept getWebProxy();
}
