/*
 * Answers prefetch template keys from a fixed table of 16 names. isBuiltinKey tells a caller
 * whether a key is in that table, and resolveValue maps each listed key to its value. App id and
 * version come from the package info, path and query are parsed from the page URL, and the app
 * uuid is returned as given. User, device, host, time and city data are read from MSCEnvHelper at
 * the moment of the call. Only the three constructor arguments are stored, so every other value,
 * timestamp included, can differ between two calls on the same instance.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.msc.extern.ConfigProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchValueSource;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuiltinPrefetchParamProvider extends PrefetchValueSource {
    private static final String USER_KEY_ID = "user.id";
    private static final String USER_KEY_TOKEN = "user.token";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every name here has a branch in resolveValue. A key added to this array without a branch
     * resolves to null. A branch without an entry here is never reached through
     * PrefetchTemplateParser.matchValue, which asks isBuiltinKey first.
     */
    private static String[] builtinKeys = {"app.id", "app.version", "app.uuid", "path", "query", USER_KEY_TOKEN, USER_KEY_ID, "os.name", "os.version", "device.productModel", "uuid", "host.name", "host.version", "timestamp", "selected_city.id", "located_city.id"};
    private PackageInfo2 appInfo;
    private String appUuid;
    private String pageUrl;

    /**
     * Keeps the package info, the page URL and the app uuid for the provider's lifetime; nothing
     * is checked here, and a null package info only makes app.id and app.version resolve to null.
     */
    public BuiltinPrefetchParamProvider(PackageInfo2 packageInfo2, String str, String str2) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // field assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{packageInfo2, str, str2}, this, changeQuickRedirect, false, "98f4b486504620f2731b38a3c9142fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packageInfo2, str, str2}, this, changeQuickRedirect, false, "98f4b486504620f2731b38a3c9142fb4");
            return;
        }
        this.appInfo = packageInfo2;
        this.pageUrl = str;
        this.appUuid = str2;
    }

    @Override // com.meituan.msc.lib.interfaces.prefetch.PrefetchValueSource
    public boolean isBuiltinKey(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "07df604be64217977465301259bb6b09", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "07df604be64217977465301259bb6b09")).booleanValue();
        }
        // Linear scan with TextUtils.equals, so a null key matches no entry and the method returns
        // false.
        for (String str2 : builtinKeys) {
            if (TextUtils.equals(str, str2)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.meituan.msc.lib.interfaces.prefetch.PrefetchValueSource
    public Object resolveValue(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "845d531a58aa09904cff666873694f8c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "845d531a58aa09904cff666873694f8c");
        }
        // Each branch returns null rather than throwing when its source has no value, which lets
        // the parser move on to the next || alternative or to the ?? default.
        if (TextUtils.equals(str, "app.id")) {
            PackageInfo2 packageInfo2 = this.appInfo;
            if (packageInfo2 != null) {
                return packageInfo2.getAppId();
            }
            return null;
        } else if (TextUtils.equals(str, "app.version")) {
            PackageInfo2 packageInfo22 = this.appInfo;
            if (packageInfo22 != null) {
                return packageInfo22.getAppVersion();
            }
            return null;
        } else if (TextUtils.equals(str, "app.uuid")) {
            return this.appUuid;
        } else {
            // Path and query are parsed from pageUrl on every call; for /pages/home?id=3 they give
            // /pages/home and id=3.
            if (TextUtils.equals(str, "path")) {
                return Uri.parse(this.pageUrl).getPath();
            }
            if (TextUtils.equals(str, "query")) {
                return Uri.parse(this.pageUrl).getQuery();
            }
            // The token key yields null when no user center is registered or when it reports
            // itself disabled.
            if (TextUtils.equals(str, USER_KEY_TOKEN)) {
                ConfigProvider mSCUserCenter = MSCEnvHelper.getMSCUserCenter();
                if (mSCUserCenter == null || !mSCUserCenter.isEnabled()) {
                    return null;
                }
                return mSCUserCenter.getName();
            } else if (TextUtils.equals(str, USER_KEY_ID)) {
                // An empty string from the env info is turned into null here and for uuid,
                // host.name and host.version, so the parser treats it as missing.
                String userID = MSCEnvHelper.getEnvInfo().getUserID();
                if (!TextUtils.isEmpty(userID)) {
                    return userID;
                }
                return null;
            } else if (TextUtils.equals(str, "os.name")) {
                return "Android";
            } else {
                if (TextUtils.equals(str, "os.version")) {
                    return Build.VERSION.RELEASE;
                }
                if (TextUtils.equals(str, "device.productModel")) {
                    return Build.MODEL;
                }
                if (TextUtils.equals(str, "uuid")) {
                    String uuid = MSCEnvHelper.getEnvInfo().getUUID();
                    if (!TextUtils.isEmpty(uuid)) {
                        return uuid;
                    }
                    return null;
                } else if (TextUtils.equals(str, "host.name")) {
                    String appName = MSCEnvHelper.getEnvInfo().getAppName();
                    if (!TextUtils.isEmpty(appName)) {
                        return appName;
                    }
                    return null;
                } else if (TextUtils.equals(str, "host.version")) {
                    String appVersionName = MSCEnvHelper.getEnvInfo().getAppVersionName();
                    if (!TextUtils.isEmpty(appVersionName)) {
                        return appVersionName;
                    }
                    return null;
                } else if (TextUtils.equals(str, "timestamp")) {
                    // Milliseconds since the epoch as a Long; PrefetchTemplateParser.resolve turns
                    // it into a decimal string through toString.
                    return Long.valueOf(System.currentTimeMillis());
                } else {
                    if (TextUtils.equals(str, "selected_city.id")) {
                        return MSCEnvHelper.getCityController().getSelectedCityId();
                    }
                    if (TextUtils.equals(str, "located_city.id")) {
                        return MSCEnvHelper.getCityController().getLocatedCityId();
                    }
                    return null;
                }
            }
        }
    }
}
