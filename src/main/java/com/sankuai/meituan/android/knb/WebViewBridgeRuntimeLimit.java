package com.sankuai.meituan.android.knb;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.doraemon.api.basic.APIEnviroment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebViewBridgeRuntimeLimit {

    public static final String TAG = "WebViewBridgeLimit";

    /**
     * KNB总开关, 仅在debug环境下开启
     */
    public static boolean isOpen = APIEnviroment.getInstance().isDebug();

    // WebView桥方法名 -> MC JSBridge方法名, 值为空表示该桥不被允许
    private static final Map<String, String> WEBVIEW_2_MC_BRIDGE_MAP = new HashMap<String, String>() {
        {
            // A name absent from the map is rejected just like one mapped to an empty string; for
            // example toast is blocked, while subscribe maps to subscribe and is allowed.
            put("getAppInfo", "");
            put("sendLog", "");
            put("sendSnifferLog", "");
            put("openScheme", "navigateTo");
            put("openPage", "navigateTo");
            put("jumpPage", "navigateTo");
            put("jumpWebview", "navigateToForResult");
            put("openMiniProgram", "setResult");
            put("subscribe", "subscribe");
            put("unsubscribe", "unSubscribe");
            put("publish", "send");
            put("setResult", "");
            put("uploadImage", "");
            put("uploadMedia", "");
            put("setStorage", "setStorage");
            put("getStorage", "getStorage");
            put("clearStorage", "removeStorage");
            put("chooseImage", "");
            put("previewImage", "");
            put("getMediaFrame", "");
            put("getImageInfo", "");
            put("getLocation", "");
            put("stopLocating", "");
            put("getCity", "");
            put("pickCity", "");
            put("lxlog", "writePageView");
            put("requestPermission", "");
            put("getContactList", "");
            put("pickContact", "");
            put("getNetworkType", "");
            put("getWifiInfo", "");
            put("scanQRCode", "");
            put("vibrate", "");
            put("isInstalledApp", "");
            put("getFingerprint", "");
            put("capture", "");
            put("setupEvent", "");
            put("share", "");
            put("shareMiniProgram", "");
            put("shareImage", "");
            put("installApp", "");
            put("sendSMS", "");
            put("toast", "");
            put("autoLock", "");
            put("closeWindow", "quit");
        }
    };

    public static void hookWebViewBridge(final KNBWebCompat webCompat) {
        // Nothing is hooked unless isOpen is true at the moment this runs.
        if (!isOpen || webCompat == null) {
            return;
        }

        final WebView webView = webCompat.getWebView();

        // Page JavaScript reaches the sendMessage override below through the global name
        // KNBTitansX.
        webView.addJavascriptInterface(
                new KNBInterface(getKNBWebCompatDelegate(webCompat)) {

                    @Override
                    @JavascriptInterface
                    public void sendMessage(String message) {
                        String bridgeMethod = getBridgeMethod(message);

                        if (TextUtils.isEmpty(bridgeMethod) || isValidBridge(bridgeMethod)) {
                            super.sendMessage(message);
                        } else {
                            // Blocked calls never reach the parent handler; only a short toast
                            // naming the method is shown.
                            Toast.makeText(webView.getContext(), "非法桥" + bridgeMethod, Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "sendMessage#\t" +
                                bridgeMethod + "\t" +
                                message);
                    }
                },
                "KNBTitansX");
    }

    /**
     * Scans only the fields declared on the runtime class, not inherited ones, and returns null
     * when no mDelegate field is read or the access throws.
     */
    private static KNBWebCompatDelegate getKNBWebCompatDelegate(KNBWebCompat webCompat) {
        Class clz = webCompat.getClass();

        for (Field field : clz.getDeclaredFields()) {
            if ("mDelegate" == field.getName()) {
                field.setAccessible(true);

                try {
                    return (KNBWebCompatDelegate) field.get(webCompat);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 通过URL解析出bridge名称
     *
     * @param url 待解析的URL
     * @return 返回URL中method参数对应的bridge方法名
     */
    private static String getBridgeMethod(String url) {
       String bridgeMethod = "";

        if (!TextUtils.isEmpty(url) && url.startsWith("js://_")) {
            Uri uri = Uri.parse(url);

            if (uri.isHierarchical()) {
                // getQueryParameter gives null when method is missing, and the caller treats that
                // the same as empty.
                bridgeMethod = uri.getQueryParameter("method");
            }
        }

        return bridgeMethod;
    }

    private static boolean isValidBridge(String webMethodName) {
        String mcMethodName = WEBVIEW_2_MC_BRIDGE_MAP.get(webMethodName);
        Log.i(TAG, "isValidBridge#\t" + webMethodName + "\t" + mcMethodName);

        return !TextUtils.isEmpty(mcMethodName);
    }
}
