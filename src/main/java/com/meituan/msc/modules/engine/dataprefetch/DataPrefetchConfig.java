/*
 * Plain data holder for dynamic data prefetch settings: per-page URL configs, value parser names
 * and a shared block. DataPrefetchManager reads the shared colorTags and request settings only
 * where a single URL config leaves its own value null.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

@Keep
public class DataPrefetchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, Map<String, PrefetchURLConfig>> pageConfigs;
    public List<String> valueParsers;
    public PrefetchSharedConfig sharedConfigs;

    @Keep
    public static class PrefetchSharedConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LocationConfig location;
        public List<String> colorTags;
        public RequestConfig request;
    }

    /**
     * The three boolean flags are primitives, so a present request block always supplies them:
     * enableShark true and both security flags false unless set. A null timeout means the block
     * gives no timeout.
     */
    @Keep
    public static class RequestConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enableShark = true;
        public boolean enableSecuritySiua = false;
        public boolean enableSecuritySign = false;
        public Long timeout;
    }

    @Keep
    public static class LocationConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
        public String type;
        public Long cacheLocationValidTime;
    }
}
