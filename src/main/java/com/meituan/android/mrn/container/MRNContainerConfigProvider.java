/*
 * Holds the container settings for one bundle, which arrive as JSON through Horn, and answers
 * page-level questions from them: whether a page is inside a gray time window, whether its status
 * bar is translucent, and which status bar settings apply. The constructor registers a callback
 * under a key built from the bundle and app name, then loads the cached value. Later Horn updates
 * reach setConfigData through the callback and replace the parsed config. Every look-up checks the
 * page's own entry and falls back to the "ALL" entry.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class MRNContainerConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Map key whose entry applies to every page of the bundle when a page has no usable entry of
     * its own.
     */
    private static final String ALL_COMPONENT = "ALL";
    private static final String HORN_KEY_PREFIX = "mrn_standard_container_config_";
    /**
     * Shared by every matchTime call; the constructor sets its time zone, so window bounds are
     * read as Asia/Shanghai local time.
     */
    public SimpleDateFormat dateFormat;
    private String bundleName;
    /**
     * Null until valid JSON arrives, and again after empty or failed Horn data; every query treats
     * null as having no settings.
     */
    private MRNContainerConfig containerConfig;
    private Gson gson;

    public MRNContainerConfigProvider(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "d710a2018d7994f76af845bea3f76911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "d710a2018d7994f76af845bea3f76911");
            return;
        }
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.containerConfig = null;
        this.gson = new Gson();

        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        this.bundleName = bundleName;
        // The key is the prefix, the bundle name, "android" and the app name joined by
        // underscores, so bundle "foo" in app "bar" gives
        // "mrn_standard_container_config_foo_android_bar".
        String hornKey = String.format("%s%s_%s_%s", HORN_KEY_PREFIX, bundleName, "android", AppProvider.instance().getAppName());
        // The callback holds this provider only weakly; the cached value read next gives the
        // config its starting state before any update arrives.
        Horn.register(hornKey, new MRNConfigHornCallback(this));
        setConfigData(Horn.accessCache(hornKey));
    }

    public void destroy() {
    }

    @VisibleForTesting
    public void setConfigData(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c70f3b3d0479a0cf4a9bd0f54b412f51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c70f3b3d0479a0cf4a9bd0f54b412f51");
            return;
        }
        // An empty or null string clears the config; malformed JSON is logged and leaves the
        // previous config in place, because the assignment never runs.
        try {
            if (TextUtils.isEmpty(data)) {
                this.containerConfig = null;
                return;
            }
            containerConfig = gson.fromJson(data, MRNContainerConfig.class);
        } catch (Throwable e) {
            FLog.e(MRNContainerConfigProvider.class, "process horn data error , bundleName=" + bundleName + ", exception=" + e.getMessage());
        }
    }

    public boolean isPageGray(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "47da5cedc39d748d508d1dd7d9f72b71", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "47da5cedc39d748d508d1dd7d9f72b71");
        }
        if (containerConfig == null || containerConfig.pageGrayConfig == null) {
            return false;
        }
        // A page entry whose window is not current still falls through to the ALL check, so for
        // "home" the result is true if either the "home" window or the ALL window covers the
        // current time.
        if (!TextUtils.isEmpty(pageName) && matchTime(containerConfig.pageGrayConfig.get(pageName))) {
            return true;
        }
        return matchTime(containerConfig.pageGrayConfig.get(ALL_COMPONENT));
    }

    @VisibleForTesting
    public boolean matchTime(MRNPageGrayConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "c2198be3f7da8c44830c15698aaad2f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "c2198be3f7da8c44830c15698aaad2f0");
        }
        if (config == null) {
            return false;
        }
        // An unparsable bound throws ParseException, which is logged below and gives false, as
        // does a start later than the end.
        try {
            Date start = dateFormat.parse(config.startTime);
            if (start == null) {
                return false;
            }
            Date end = dateFormat.parse(config.endTime);
            if (end == null) {
                return false;
            }
            if (start.getTime() > end.getTime()) {
                return false;
            }
            long current = System.currentTimeMillis();
            // Both ends are inclusive: with start 1000 ms and end 2000 ms, a current time of 2000
            // matches and 2001 does not.
            if (current >= start.getTime() && current <= end.getTime()) {
                return true;
            }
        } catch (Exception e) {
            FLog.e(MRNContainerConfigProvider.class, "matchTime Error , bundleName=" + bundleName + ", exception=" + e.getMessage());
        }
        return false;
    }

    public boolean isPageTranslucent(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "b87b4cdb0a8c8e4c4d32bc7f52a2830e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "b87b4cdb0a8c8e4c4d32bc7f52a2830e");
        }
        if (containerConfig == null || containerConfig.statusBarConfig == null) {
            return false;
        }
        Map<String, MRNStatusBarConfig> statusBarConfigMap = containerConfig.statusBarConfig;
        MRNStatusBarConfig config = null;
        // Unlike isPageGray, the ALL entry is used only when the page has no entry at all, so a
        // page entry with isTranslucent false overrides a translucent ALL entry.
        if (!TextUtils.isEmpty(pageName)) {
            config = statusBarConfigMap.get(pageName);
        }
        if (config == null) {
            config = statusBarConfigMap.get(ALL_COMPONENT);
        }
        return config != null && config.isTranslucent;
    }

    public MRNStatusBarConfig getStatusBarConfig(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "ffb185276fe56e822220eeb5265303fd", 4611686018427387904L)) {
            return (MRNStatusBarConfig) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "ffb185276fe56e822220eeb5265303fd");
        }
        if (containerConfig == null || containerConfig.statusBarConfig == null) {
            return null;
        }
        Map<String, MRNStatusBarConfig> statusBarConfigMap = containerConfig.statusBarConfig;
        MRNStatusBarConfig result = null;
        if (!TextUtils.isEmpty(pageName)) {
            result = statusBarConfigMap.get(pageName);
        }
        // Uses the same page-then-ALL fallback as isPageTranslucent; returns null when neither
        // entry exists or no status bar map was configured.
        if (result == null) {
            result = statusBarConfigMap.get(ALL_COMPONENT);
        }
        return result;
    }

    /**
     * Receives Horn updates for one provider and forwards them to that provider's setConfigData.
     */
    public static class MRNConfigHornCallback implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so the Horn registration does not keep the provider reachable; once
         * the provider is collected, updates are dropped.
         */
        private WeakReference<MRNContainerConfigProvider> configProviderWeakReference;

        public MRNConfigHornCallback(MRNContainerConfigProvider provider) {
            if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "42d309ae9b13ead14d9fa4c7d7ce648d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "42d309ae9b13ead14d9fa4c7d7ce648d");
                return;
            }
            configProviderWeakReference = new WeakReference<>(provider);
        }

        @Override
        public void onChanged(boolean isSuccess, String data) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "faf58d36b0ac65aecb28ef699c8bd44d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "faf58d36b0ac65aecb28ef699c8bd44d");
                return;
            }
            // A failed fetch passes null, which setConfigData treats as empty and so clears the
            // config, turning off gray and status bar settings until the next successful update.
            if (!isSuccess) {
                setOuterConfigData(null);
                return;
            }
            setOuterConfigData(data);
        }

        private void setOuterConfigData(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "f8c575f900b51c9a5d50f9606f71491c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "f8c575f900b51c9a5d50f9606f71491c");
                return;
            }
            if (configProviderWeakReference != null) {
                MRNContainerConfigProvider provider = configProviderWeakReference.get();
                if (provider != null) {
                    provider.setConfigData(data);
                }
            }
        }
    }

    @Keep
    public static class MRNContainerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, MRNPageGrayConfig> pageGrayConfig;
        public Map<String, MRNStatusBarConfig> statusBarConfig;
    }

    @Keep
    public static class MRNStatusBarConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isTranslucent;
        public int alpha;
        public String color;
    }

    @Keep
    public static class MRNPageGrayConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String startTime;
        public String endTime;
    }
}
