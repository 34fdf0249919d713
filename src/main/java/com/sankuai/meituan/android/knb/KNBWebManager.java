package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.titans.shark.SharkManager;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansadapter.TitansWebManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Set-up of the web container: the app's identity, white lists, bridge performer and network
 * module, kept for the pages that open later.
 */
public class KNBWebManager {

    public interface IWhiteSet {
        @NonNull
        Set<String> getSchemeWhiteSet();

        @NonNull
        Set<String> getHostWhiteSet();

        @NonNull
        Set<String> getPrefixWhiteSet();
    }

    public interface ISetting {
        boolean isDebug();
    }

    public interface IEnvironment {
        String getUserToken();

        String getUserId();

        String getUUID();

        String getDeviceId();

        String getIMEI();

        String getMac();

        String getChannel();

        String getLocateCityId();

        String getLocateCityName();

        String getCityId();

        String getCityName();

        String getLng();

        String getLat();

        Map<String, String> getAppInfoExtras();

        boolean geolocationEnable();

        String getDeviceLevel();

        String getKNBAppId();

        String getWebviewUri();

        String getFingerprint();
    }

    /** Tells whether a URL is handed to the page wrapped in the container's own address. */
    public interface NeedWrapUrlListener {
        boolean needWrapUrl(String url);
    }

    public static String WXAppId;

    private static Context appContext;
    private static IWhiteSet whiteSet;
    private static ISetting setting;
    private static IEnvironment environment;
    private static String appName;
    private static int appId;
    private static NeedWrapUrlListener needWrapUrlListener;

    public static void init(Context context, IWhiteSet white, ISetting knbSetting, AbstractJSBPerformer performer,
                            String name, int id, IEnvironment env, SharkManager.ISharkModule sharkModule) {
        appContext = context == null ? null : context.getApplicationContext();
        whiteSet = white;
        setting = knbSetting;
        environment = env;
        appName = name;
        appId = id;
        TitansWebManager.setJSBPerformer(performer);
        TitansWebManager.setHostWhiteSet(white == null ? null : white.getHostWhiteSet());
        SharkManager.setSharkModule(sharkModule);
    }

    public static Context getContext() {
        return appContext;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static void setNeedWrapUrlListener(NeedWrapUrlListener listener) {
        needWrapUrlListener = listener;
    }

    public static boolean needWrapUrl(String url) {
        return needWrapUrlListener != null && needWrapUrlListener.needWrapUrl(url);
    }

    /** Schemes the container opens itself or hands to other apps. */
    public static boolean isInSchemeWhite(String scheme) {
        if (scheme == null || whiteSet == null) {
            return false;
        }
        Set<String> prefixes = whiteSet.getPrefixWhiteSet();
        Set<String> schemes = whiteSet.getSchemeWhiteSet();
        return (prefixes != null && prefixes.contains(scheme)) || (schemes != null && schemes.contains(scheme));
    }

    public static Set<String> getSchemeWhiteSet() {
        return whiteSet == null ? Collections.<String>emptySet() : whiteSet.getSchemeWhiteSet();
    }
}
