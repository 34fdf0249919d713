/*
 * Finds the route configuration for a page, and the activity that an intent resolves to.
 * resolveRouteConfig first scans a static online config list, read as a snapshot under the class
 * lock, and flags any hit with isFromOnline; only on a miss does it ask the given provider. Both
 * lists go through matchConfig, which returns the first config that matches either by source name
 * or by URI transformation. The component helpers query PackageManager twice, default-only and
 * then unrestricted, and turn failures into null.
 */
package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

public class RouteResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared across threads and read under RouteResolver.class, so each scan works on one
     * consistent reference.
     */
    private static List<RouteConfig> onlineConfigs;

    // Online configs take precedence over the provider's configs.
    public static RouteConfig resolveRouteConfig(Context context, String str, Intent intent, RouteConfigProvider routeConfigProvider) {
        RouteConfig findOnlineConfig;
        if (PatchProxy.isSupport(new Object[]{context, str, intent, routeConfigProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, str, intent, routeConfigProvider}, null, changeQuickRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0");
        }
        // A null result from the online list, whether because there is no list or no match, falls
        // through to the provider.
        findOnlineConfig = findOnlineConfig(context, str, intent);
        return findOnlineConfig == null ? resolveFromProvider(context, str, intent, routeConfigProvider) : findOnlineConfig;
    }

    private static RouteConfig findOnlineConfig(Context context, String str, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, str, intent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, str, intent}, null, changeQuickRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff");
        }
        List<RouteConfig> list;
        // Only the reference is taken under the lock; the scan itself runs outside it.
        synchronized (RouteResolver.class) {
            list = onlineConfigs;
        }
        DebugLogUtil.d("onlineConfigs is null? " + (list == null));
        RouteConfig matchConfig = matchConfig(context, list, str, intent);
        if (matchConfig != null) {
            // The flag is set on the list's own config object, so it stays set for later callers
            // that get the same instance.
            matchConfig.isFromOnline = true;
        }
        return matchConfig;
    }

    // Matches by source name when both are set, otherwise by the config's source URI against the intent data.
    private static RouteConfig matchConfig(Context context, List<RouteConfig> list, String str, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, list, str, intent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, list, str, intent}, null, changeQuickRedirect, true, "5793f3402d6e666809c0790f62f6cd3f");
        }
        if (list != null) {
            // Order matters: the first matching entry wins, so earlier configs shadow later ones.
            for (int i = 0; i < list.size(); i++) {
                RouteConfig routeConfig = list.get(i);
                // Entries with no config or no activity section are skipped.
                if (!(routeConfig == null || routeConfig.activity == null)) {
                    // A name match is used only when both names are non-empty; for example, src
                    // "detail" with key "list" skips the entry without trying its URI.
                    if (TextUtils.isEmpty(routeConfig.activity.src) || TextUtils.isEmpty(str)) {
                        if (!TextUtils.isEmpty(routeConfig.activity.srcUri)) {
                            Uri data = intent.getData();
                            if (data != null) {
                                // Extras are flattened to strings for the URI transform, and a
                                // null value becomes the text "null".
                                Bundle extras = intent.getExtras();
                                HashMap<String, String> hashMap = new HashMap<>();
                                if (extras != null) {
                                    for (String str2 : extras.keySet()) {
                                        hashMap.put(str2, String.valueOf(extras.get(str2)));
                                    }
                                }
                                // A non-null transformed URI counts as a match; this pass also
                                // needs intent data and a non-empty srcUri.
                                if (routeConfig.transformURIIfNeed(data, hashMap, false) != null) {
                                    return routeConfig;
                                }
                            }
                        } else {
                            continue;
                        }
                    } else if (routeConfig.activity.src.equals(str)) {
                        return routeConfig;
                    }
                }
            }
        }
        return null;
    }

    // Tries default-only resolution first, then falls back to unrestricted resolution.
    public static ComponentName resolveComponent(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2", 4611686018427387904L)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, "ceb64fabe50df863d9c049a45fef47f2");
        }
        String str;
        String str2;
        ResolveInfo resolveActivity = null;
        try {
            // 65536 is MATCH_DEFAULT_ONLY, which limits results to activities that accept the
            // default category; runtime errors from the package manager are swallowed and treated
            // as no match.
            resolveActivity = context.getPackageManager().resolveActivity(intent, 65536);
        } catch (RuntimeException e) {
            // ignored
        }
        if (resolveActivity != null && resolveActivity.activityInfo != null) {
            str = resolveActivity.activityInfo.packageName;
            str2 = resolveActivity.activityInfo.name;
        } else {
            try {
                // The second pass uses no flags, so it also accepts activities without the default
                // category.
                resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException e2) {
                // ignored
            }
            if (resolveActivity != null && resolveActivity.activityInfo != null) {
                str = resolveActivity.activityInfo.packageName;
                str2 = resolveActivity.activityInfo.name;
            } else {
                str = null;
                str2 = null;
            }
        }
        // Returns null unless one of the passes found both a package name and a class name.
        return (str != null && str2 != null) ? new ComponentName(str, str2) : null;
    }

    /**
     * Uses the same two-pass lookup as resolveComponent but returns only the activity class name,
     * or null.
     */
    public static String resolveActivityName(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, "551c315e28d69334545293add77dd624");
        }
        ResolveInfo resolveActivity = null;
        String str = null;
        try {
            resolveActivity = context.getPackageManager().resolveActivity(intent, 65536);
        } catch (RuntimeException e) {
            // ignored
        }
        if (resolveActivity != null && resolveActivity.activityInfo != null) {
            str = resolveActivity.activityInfo.name;
        } else {
            try {
                resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException e2) {
                // ignored
            }
            if (!(resolveActivity == null || resolveActivity.activityInfo == null)) {
                str = resolveActivity.activityInfo.name;
            }
        }
        return str;
    }

    private static RouteConfig resolveFromProvider(Context context, String str, Intent intent, RouteConfigProvider routeConfigProvider) {
        if (PatchProxy.isSupport(new Object[]{context, str, intent, routeConfigProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, str, intent, routeConfigProvider}, null, changeQuickRedirect, true, "1fe9c7a7ae5b920598b159fee8391612");
        } else if (routeConfigProvider == null) {
            return null;
        } else {
            return matchConfig(context, routeConfigProvider.getConfigs(), str, intent);
        }
    }
}
