/*
 * Keeps a parsed config for each page id across the page lifecycle. onPageEnter parses the latest
 * config string into a per-page entry; the string comes from onConfigUpdated or else from the Horn
 * cache for this key. A page therefore keeps the config it entered with even if the string changes
 * later. onPageExit moves the entry into an exited map and marks the page not loaded.
 * getPageConfig serves live entries first, then exited ones, then the default, and enters a
 * never-seen page on demand. All maps use the page id as a decimal string key.
 */
package com.meituan.msc.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PageConfigCache<Config> extends PageRouteConfig<Config> implements PageLifecycleListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Config a page held when it exited, kept so lookups after exit still return it.
     */
    private ConcurrentLongMap<String, Config> exitedConfigs;
    /**
     * Presence means the page has entered at least once: true while live, false after exit.
     * getPageConfig checks presence only, not the value.
     */
    private ConcurrentLongMap<String, Boolean> pageLoaded;
    /**
     * Config of live pages, set on enter and removed on exit.
     */
    private ConcurrentLongMap<String, Config> pageConfigs;
    protected ConcurrentLinkedQueue<Map<String, Object>> pendingEvents;
    /**
     * Latest config string. Null means none has been received or fetched yet, and makes
     * onPageEnter read the Horn cache.
     */
    private String configString;
    
    public PageConfigCache(final String s, final Class<? extends Config> clazz) {
        super(s, clazz);
        // When PatchProxy takes this call, the return skips creating the maps and the queue.
        if (PatchProxy.isSupport(new Object[] { s, clazz }, this, PageConfigCache.changeQuickRedirect, false, "61ec9a863001baf1cbf972aeaeb87bd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { s, clazz }, this, PageConfigCache.changeQuickRedirect, false, "61ec9a863001baf1cbf972aeaeb87bd7");
            return;
        }
        this.pageConfigs = new ConcurrentLongMap<String, Config>();
        this.exitedConfigs = new ConcurrentLongMap<String, Config>();
        this.pageLoaded = new ConcurrentLongMap<String, Boolean>();
        this.pendingEvents = new ConcurrentLinkedQueue<Map<String, Object>>();
        this.configString = null;
    }
    
    /**
     * Example: page id 42 becomes the key "42", and -3 becomes "-3".
     */
    private static String toKey(final int n) {
        if (PatchProxy.isSupport(new Object[] { new Integer(n) }, null, PageConfigCache.changeQuickRedirect, true, "81039d671ff4185dc031d1623bb2f2b2", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] { new Integer(n) }, null, PageConfigCache.changeQuickRedirect, true, "81039d671ff4185dc031d1623bb2f2b2");
        }
        return String.valueOf(n);
    }
    
    @Override
    public void onConfigUpdated(final String configString) {
        if (PatchProxy.isSupport(new Object[] { configString }, this, PageConfigCache.changeQuickRedirect, false, "7ef979fd720310fcf92380f4e20ce46e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { configString }, this, PageConfigCache.changeQuickRedirect, false, "7ef979fd720310fcf92380f4e20ce46e");
            return;
        }
        // The string is always stored, but initialized is parsed only while it is still null.
        // Later pushes therefore reach only pages entered afterwards.
        this.configString = configString;
        if (this.initialized == null) {
            this.initialized = this.parseConfig(configString);
        }
    }
    
    @Override
    public void onPageEnter(final int n) {
        if (PatchProxy.isSupport(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "fa3ad6390994fdf27f68b4b044cfdbb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "fa3ad6390994fdf27f68b4b044cfdbb2");
            return;
        }
        // Fetched lazily. Any non-null result, even an empty one, stops further fetches, because
        // only null triggers this read.
        if (this.configString == null) {
            this.configString = Horn.accessCache(this.getHornKey());
        }
        Config config = null;
        // An empty or null string gives the default config instead of being parsed.
        if (TextUtils.isEmpty((CharSequence)this.configString)) {
            config = this.getDefaultConfig();
        }
        else {
            config = this.parseConfig(this.configString);
        }
        // Re-entering a page id replaces its config with a fresh parse. Any exited entry stays
        // stored but is shadowed while the page is live.
        this.pageConfigs.put(toKey(n), config);
        this.pageLoaded.put(toKey(n), true);
    }
    
    public Config getPageConfig(final int n) {
        if (PatchProxy.isSupport(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "f6d159718dbe498fddacf83352100cdc", 4611686018427387904L)) {
            return (Config)PatchProxy.accessDispatch(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "f6d159718dbe498fddacf83352100cdc");
        }
        // A page that entered and then exited gets its exited config, or the default. A page never
        // entered is logged and entered now so that it gets a config.
        if (!this.pageConfigs.containsKey(toKey(n))) {
            if (this.pageLoaded.containsKey(toKey(n))) {
                final Config config = this.exitedConfigs.get(toKey(n));
                if (config != null) {
                    return config;
                }
                return this.getDefaultConfig();
            }
            else {
                ErrorReporter.log("BasePageConfig", "\u3010Page \u542f\u52a8\u524d\u83b7\u53d6\u3011:", n);
                // After this call the live map holds the entry, so the lookup below finds it.
                this.onPageEnter(n);
            }
        }
        final Config config2 = this.pageConfigs.get(toKey(n));
        // A null stored config is replaced by the default, so callers get null only if the default
        // is null.
        if (config2 != null) {
            return config2;
        }
        return this.getDefaultConfig();
    }
    
    @Override
    public void onPageExit(final int n) {
        if (PatchProxy.isSupport(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "c1797e0fa13fca68c0e78f846259d8d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(n) }, this, PageConfigCache.changeQuickRedirect, false, "c1797e0fa13fca68c0e78f846259d8d2");
            return;
        }
        // Exiting a page with no live entry, because it never entered or already exited, only logs
        // and changes nothing.
        if (this.pageConfigs.containsKey(toKey(n))) {
            // Copied before removal so getPageConfig can still answer for the page after it exits.
            this.exitedConfigs.put(toKey(n), this.pageConfigs.get(toKey(n)));
            this.pageLoaded.put(toKey(n), false);
            this.pageConfigs.remove(toKey(n));
            return;
        }
        ErrorReporter.log("BasePageConfig", "\u3010Page\u7ea7\u914d\u7f6e\u3011page \u9000\u51fa\uff0c\u4f46\u4fe1\u606f\u4e0d\u5b58\u5728:", n);
    }
}
