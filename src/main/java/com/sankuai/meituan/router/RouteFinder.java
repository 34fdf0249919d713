/*
 * Finds the route config for a routing intent and resolves which activity the system would start
 * for an intent. findRouteConfig checks the online config list first and tags any hit with
 * isFromOnline. Only when nothing online matches does it fall back to the configs of the given
 * provider. Both paths share matchRouteConfig, where an entry matches by its src string or by its
 * srcUri against the intent data. The two resolve methods query the PackageManager first for
 * default activities and then with no flags.
 */
package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;

import java.util.HashMap;
import java.util.List;

public class RouteFinder {
    /**
     * Each method first asks PatchProxy whether this field supplies a replacement; if so,
     * accessDispatch's result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static list; readers copy the reference under the RouteFinder.class lock and then
     * iterate that copy without holding the lock.
     */
    private static List<RouteConfig> onlineConfigs;

    /**
     * Returns null only when neither source matches; a provider match is returned without the
     * isFromOnline flag being set.
     */
    public static RouteConfig findRouteConfig(Context context, String src, Intent routeIntent,
                                              RouteConfigProvider configProvider) {
        if (PatchProxy.isSupport(new Object[]{context, src, routeIntent, configProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, src, routeIntent, configProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0");
        }
        //first find routing information from Online configs
        RouteConfig routeConfig = findOnlineRouteConfig(context, src, routeIntent);
        if (routeConfig != null) {
            return routeConfig;
        } else {
            //second find routeConfig from configProvider
            return findProviderRouteConfig(context, src, routeIntent, configProvider);
        }
    }

    private static RouteConfig findOnlineRouteConfig(Context context, String src, Intent routeIntent) {
        if (PatchProxy.isSupport(new Object[]{context, src, routeIntent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, src, routeIntent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff");
        }
        List<RouteConfig> onlines;
        // Only the reference is read under the lock; the matching below runs on the local copy.
        synchronized (RouteFinder.class) {
            onlines = onlineConfigs;
        }
        DebugLogUtil.d("onlineConfigs is null? " + (onlines == null));
        RouteConfig onlineConfig = matchRouteConfig(context, onlines, src, routeIntent);
        if (onlineConfig != null) {
            // The flag is set on the list entry itself, so it stays set on that shared config
            // object for later lookups too.
            onlineConfig.isFromOnline = true;
        }
        return onlineConfig;
    }

    private static RouteConfig matchRouteConfig(Context context, List<RouteConfig> configs, String src, Intent routeIntent) {
        if (PatchProxy.isSupport(new Object[]{context, configs, src, routeIntent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, configs, src, routeIntent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f");
        }
        if (configs != null) {
            // Entries are tried in list order and the first match wins; null entries and entries
            // without activity are skipped.
            for (int i = 0; i < configs.size(); i++) {
                RouteConfig one = configs.get(i);
                if (one == null || one.activity == null) {
                    continue;
                }

                // When both the entry's src and the requested src are non-empty, only string
                // equality is tested, and a mismatch moves on to the next entry without trying
                // srcUri. If either is empty, the entry is tried by srcUri instead.
                if (!TextUtils.isEmpty(one.activity.src) && !TextUtils.isEmpty(src)) {
                    if (one.activity.src.equals(src)) {
                        return one;
                    }
                } else if (!TextUtils.isEmpty(one.activity.srcUri)) {
                    Uri uri = routeIntent.getData();
                    if (uri != null) {
                        //use bundle params as the route params
                        Bundle bundle = routeIntent.getExtras();
                        HashMap<String, String> params = new HashMap<String, String>();
                        if (bundle != null) {
                            for (String key : bundle.keySet()) {
                                // Every extra becomes a string through String.valueOf, e.g. an int
                                // extra id=42 becomes "42" and a null value becomes "null".
                                params.put(key, String.valueOf(bundle.get(key)));
                            }
                        }
                        // Any non-null result from transformURIIfNeed counts as a match; the
                        // transformed value itself is not kept.
                        if (one.transformURIIfNeed(uri, params, false) != null) {
                            return one;
                        }
                    }
                }
            }
        }
        return null;
    }


    public static ComponentName resolveComponent(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2", 4611686018427387904L)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2");
        }
        ResolveInfo resolveInfo = null;
        String packageName = null;
        String className = null;

        try {
            // MATCH_DEFAULT_ONLY limits results to activities with the default category; a
            // RuntimeException from the package manager is swallowed and treated as no match.
            resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            packageName = resolveInfo.activityInfo.packageName;
            className = resolveInfo.activityInfo.name;
        } else {
            try {
                // Retried with no flags so an activity lacking the default category can still be
                // resolved.
                resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException e) {
            }
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                packageName = resolveInfo.activityInfo.packageName;
                className = resolveInfo.activityInfo.name;
            }
        }

        ComponentName component = null;
        // Null is returned when neither lookup found an activity.
        if (packageName != null && className != null) {
            component = new ComponentName(packageName, className);
        }
        return component;
    }

    /**
     * Uses the same two-step lookup as resolveComponent but returns only the activity class name,
     * or null.
     */
    public static String resolveActivityName(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624");
        }
        ResolveInfo resolveInfo = null;
        String className = null;
        try {
            resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            className = resolveInfo.activityInfo.name;
        } else {
            try {
                resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException e) {
            }
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                className = resolveInfo.activityInfo.name;
            }
        }
        return className;
    }

    private static RouteConfig findProviderRouteConfig(Context context, String src, Intent routeIntent,
                                                       RouteConfigProvider configProvider) {
        if (PatchProxy.isSupport(new Object[]{context, src, routeIntent, configProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, src, routeIntent, configProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612");
        }
        // Without a provider there is no second source, so the whole lookup yields null.
        if (configProvider == null) {
            return null;
        }

        List<RouteConfig> configs = configProvider.getConfigs();
        return matchRouteConfig(context, configs, src, routeIntent);
    }

}
