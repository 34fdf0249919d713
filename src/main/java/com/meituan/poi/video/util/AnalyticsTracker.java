/*
 * Records analytics events (page views, module views and module clicks) on the statistics channel
 * named "pdc", and writes tagged warnings to Logan on a background executor. Each track overload
 * without a map passes null to its full version. The full version looks up the channel and drops
 * the event silently if it is null. It then stamps video_source_type from VideoManager into the
 * nested "custom" map through addVideoSourceType before writing. logWarning belongs to the shared
 * instance from getInstance, while the tracking helpers are static. Every method first asks
 * PatchProxy whether a patch exists; if so, the call is dispatched there and the body below is
 * skipped.
 */
package com.meituan.poi.video.util;

import android.content.Context;

import com.dianping.monitor.impl.MonitorSwitch;
import com.dianping.networklog.Logan;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    private static final String TAG = "n";
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance never sees a
     * reference to a partly constructed object.
     */
    private static volatile AnalyticsTracker instance;
    /**
     * Static hook passed to PatchProxy.isSupport at the top of each method; when it reports
     * support, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int limit;

    public AnalyticsTracker() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3844594ea9dfc2e7bd1ace1fa701ea8f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3844594ea9dfc2e7bd1ace1fa701ea8f");
            return;
        }
        limit = 10;
    }

    public static AnalyticsTracker getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "973adad2876ecbaca497c13425e52000",
                4611686018427387904L)) {
            return (AnalyticsTracker) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "973adad2876ecbaca497c13425e52000");
        }
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                    // The monitor debug switch is set only once, when the first instance is
                    // created in debug mode, so a later change of the debug flag does not toggle
                    // it.
                    if (VideoExecutor.getInstance().isDebugMode()) {
                        MonitorSwitch.setDebug(true);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the Logan write happens later on a Jarvis executor thread, so tag and msg
     * are captured as finals and log order across threads is not guaranteed.
     */
    public void logWarning(final String tag, final String msg) {
        Object[] os = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "196ecc0f42126540a157ea38c1eff3d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "196ecc0f42126540a157ea38c1eff3d6");
            return;
        }
        Jarvis.obtainExecutor().execute(new Runnable() {
            // The anonymous Runnable has its own patch hook, separate from the class field, and
            // its run method checks that hook.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] os1 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(os1, this, changeQuickRedirect2, false, "1fc804a2afc0e1b537e17d17a4c82bb9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os1, this, changeQuickRedirect2, false,
                            "1fc804a2afc0e1b537e17d17a4c82bb9");
                    return;
                }
                // Tag and message are joined with a colon, e.g. tag "Player" and msg "stall" give
                // "Player:stall", and written under the fixed POI_VIDEO label.
                Logan.w(tag + ":" + msg, 3, new String[]{"POI_VIDEO"});
            }
        });
    }

    /**
     * Looks the channel up on every call, so each track method, which calls this once for the null
     * check and once for the write, performs two lookups.
     */
    public static Channel getChannel() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a68b7e73615b436f7142e38034779344",
                4611686018427387904L)) {
            return (Channel) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a68b7e73615b436f7142e38034779344");
        }
        return Statistics.getChannel("pdc");
    }

    public static void trackPageView(Context context, String pageName) {
        Object[] os = {context, pageName};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "397981581afe9291b79a7975c484b3a1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "397981581afe9291b79a7975c484b3a1");
            return;
        }
        trackPageView(context, pageName, (Map<String, Object>) null);
    }

    /**
     * A null customMap is replaced by a new map. A non-null one is changed in place, so the
     * caller's map gains custom.video_source_type after this call.
     */
    public static void trackPageView(Context context, String pageName, Map<String, Object> customMap) {
        Object[] os = {context, pageName, customMap};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0dd2b785c21ab024acbef9b21ae2e8b5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "0dd2b785c21ab024acbef9b21ae2e8b5");
            return;
        }
        // A missing channel drops the event without an exception or a log entry.
        if (getChannel() == null) return;
        customMap = addVideoSourceType(customMap);
        // The page key is derived from the context by AppUtil, so the same context groups its
        // events under one page.
        getChannel().writePageView(AppUtil.generatePageInfoKey(context), pageName, customMap);
    }

    public static void trackModelView(Context context, String pageName, String valLabName) {
        Object[] os = {context, pageName, valLabName};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "59dd85df8ed08a87df90561326f0dbe6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "59dd85df8ed08a87df90561326f0dbe6");
            return;
        }
        trackModelView(context, pageName, valLabName, null);
    }

    /**
     * Same flow as trackPageView. The channel's writeModelView takes the label before the map and
     * the page name last, and that argument order must be kept.
     */
    public static void trackModelView(Context context, String pageName, String valLabName, Map<String, Object> customMap) {
        Object[] os = {context, pageName, valLabName, customMap};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "29b67f168dc61ed825539f21c6c2720f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "29b67f168dc61ed825539f21c6c2720f");
            return;
        }
        if (getChannel() == null) return;
        customMap = addVideoSourceType(customMap);
        // Argument order here is key, label, map, page name, unlike writePageView.
        getChannel().writeModelView(AppUtil.generatePageInfoKey(context), valLabName, customMap, pageName);
    }

    public static void trackModelClick(Context context, String pageName, String valLabName) {
        Object[] os = {context, pageName, valLabName};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "97acf4ca0dee46c4157e2abed2717038",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "97acf4ca0dee46c4157e2abed2717038");
            return;
        }
        trackModelClick(context, pageName, valLabName, null);
    }

    /**
     * Same flow as trackModelView, but the event is written as a click.
     */
    public static void trackModelClick(Context context, String pageName, String valLabName, Map<String, Object> customMap) {
        Object[] os = {context, pageName, valLabName, customMap};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "9b52e87737bbc159665e12f4c24fde05",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "9b52e87737bbc159665e12f4c24fde05");
            return;
        }
        if (getChannel() == null) return;
        customMap = addVideoSourceType(customMap);
        getChannel().writeModelClick(AppUtil.generatePageInfoKey(context), valLabName, customMap, pageName);
    }

    /**
     * Wraps one pair in a nested "custom" map, e.g. ("id", 5) gives {custom={id=5}}. Both levels
     * are HashMaps, so addVideoSourceType can later put into them.
     */
    public static Map<String, Object> buildCustomMap(String key, Object value) {
        Object[] os = {key, value};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e70bf78a8b517e7970d3bf5ba7bab4fc",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e70bf78a8b517e7970d3bf5ba7bab4fc");
        }
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put(key, value);
        map.put("custom", custom);
        return map;
    }

    /**
     * Ensures the result has a "custom" map that holds video_source_type, with the type read from
     * VideoManager on each call. A non-null customMap must accept put. For example, {custom="x"}
     * has a non-map custom, so "x" is replaced by {video_source_type=type}.
     */
    private static Map<String, Object> addVideoSourceType(Map<String, Object> customMap) {
        Object[] os = {customMap};
        ChangeQuickRedirect changeQuickRedirect = AnalyticsTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "730c9022d006e5471a2d7ad5fca5e8ec",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "730c9022d006e5471a2d7ad5fca5e8ec");
        }
        if (customMap == null) {
            // 如果 customMap 为空
            customMap = buildCustomMap("video_source_type", VideoManager.getInstance().getType());
        } else if (customMap.get("custom") instanceof Map) {
            // 已有 custom 字段时, 向其中写入 video_source_type (已有的同名值会被覆盖)
            ((Map) customMap.get("custom")).put("video_source_type", VideoManager.getInstance().getType());
        } else {
            // custom 字段不存在或不是 Map 时, 新建一个并放入 video_source_type
            Map<String, Object> custom = new HashMap<>();
            // The new custom map is created here because the old custom value, if any, was not a
            // Map and cannot take entries.
            custom.put("video_source_type", VideoManager.getInstance().getType());
            customMap.put("custom", custom);
        }
        return customMap;
    }
}
