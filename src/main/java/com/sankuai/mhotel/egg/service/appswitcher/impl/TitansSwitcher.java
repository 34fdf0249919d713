/*
 * Sets up the web container in the main process: it initializes the bundle service, then
 * KNBWebManager with a whitelist, settings, a bridge performer, an environment and a Shark module
 * whose raw calls go through the app's Retrofit client. It then installs the rule that decides
 * which URLs get wrapped, and registers the app's JS bridge methods. Most names go through
 * registerJsHandler, which first writes a placeholder for each name into JsHandlerFactory's
 * private METHOD_CLASS_MAP by reflection, then registers the real handler class. A few handlers
 * are registered directly on JsHandlerFactory and skip that step.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.shark.SharkManager;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;
import com.sankuai.meituan.bundle.service.BundleService;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitClientFactory;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;
import com.sankuai.mhotel.egg.service.webs.KNBEnvironment;
import com.sankuai.mhotel.egg.service.webs.DefaultWhiteSet;
import com.sankuai.mhotel.egg.service.webs.js.CaptureWebViewJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ClearCapturedWebViewJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.GetMerchantBaseInfoJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.GetPoiInfoHandler;
import com.sankuai.mhotel.egg.service.webs.js.ParrotAjaxRequestJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ParrotGetActionSheetJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ParrotMapiJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ParrotSetSegmentsJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ParrotUploadImageJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.SaveCapturedWebViewJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ScanQRCodeJsHandler;
import com.sankuai.mhotel.egg.service.webs.js.ShareCapturedWebViewJsHandler;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * TitansSwitcher 初始化KNB，注册一些Handler之类。
 */
public class TitansSwitcher extends AppSwitcher {

    /**
     * Optional prefix for bridge method names; while it is empty, registerJsHandler registers only
     * the bare names, so it must be set before onCreate runs for prefixed aliases to exist.
     */
    public static String JS_HEADER = "";

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        BundleService.init(context, 100, null);
        KNBWebManager.init(context, new DefaultWhiteSet(), new DefaultSettingImpl(), new
                HotelBridgePerformer(context), "mhotel", 22, new KNBEnvironment(context), new SharkManager.ISharkModule() {
            @Override
            public RawCallFactoryContainer.RawCallFactory getRawCallFactory() {
                // Called when the Shark module needs a raw call factory; it uses the application
                // instance, not the context passed to onCreate.
                return RetrofitClientFactory.getClient(MHotelApplication.getInstance());
            }
        });
        KNBWebManager.WXAppId = "YOUR_WX_APP_ID";
        // 白名单内且不是apk链接时才需要包装
        KNBWebManager.setNeedWrapUrlListener(URL -> {
            boolean needWrap = false;
            Uri uri = Uri.parse(URL);
            // A URL with no host, or one outside the whitelist, is never wrapped.
            if (uri.getHost() != null && TitansWebManager.isInWhiteList(URL)) {
                String uriPath = uri.getLastPathSegment();
                // Example for a whitelisted host: a path ending in pkg.APK lowercases to end in
                // .apk, so needWrap stays false; a path ending in page, or a bare "/" whose last
                // segment is null, is wrapped.
                if (uriPath == null || !uriPath.toLowerCase().endsWith(".apk")) {
                    needWrap = true;
                }
                return needWrap;
            } else {
                return false;
            }
        });

        //自定义jsbridge
        JsHandlerFactory.registerJsHandler("mhotel.getMerchantBaseInfo", "f4OmaUp6eDrb2OR7i+0xPOtIbVJMRFOTBqmoIxLrgIluH/MbXp5NiS4s/H+rr3LHqTxjSk68sFLQCLBPc77/Zw==", GetMerchantBaseInfoJsHandler.class);
        // Unlike the other mhotel.* names here, this one goes through registerJsHandler, so it
        // also gets the reflective placeholder and, when JS_HEADER is set, a prefixed alias.
        registerJsHandler("mhotel.getMerchantPoiInfo", GetPoiInfoHandler.class);
        // These four capture handlers are registered directly, so they never get a JS_HEADER
        // alias.
        JsHandlerFactory.registerJsHandler("mhotel.captureWebView", CaptureWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.clearCapturedWebView", ClearCapturedWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.shareCapturedWebView", ShareCapturedWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.saveCapturedWebView", SaveCapturedWebViewJsHandler.class);
        // Bare names without the mhotel. prefix; each gets a prefixed alias only when JS_HEADER is
        // non-empty.
        registerJsHandler("actionSheet", ParrotGetActionSheetJsHandler.class);
        registerJsHandler("setSegments", ParrotSetSegmentsJsHandler.class);
        registerJsHandler("mapi", ParrotMapiJsHandler.class);
        registerJsHandler("jsonApi", ParrotAjaxRequestJsHandler.class);
        registerJsHandler("uploadImage", ParrotUploadImageJsHandler.class);
        registerJsHandler("scanQRCode", ScanQRCodeJsHandler.class);
        // Second name bound to the same handler class as uploadImage.
        registerJsHandler("uploadPhoto", ParrotUploadImageJsHandler.class);


    }

    // 先通过反射在METHOD_CLASS_MAP中占位，再注册handler（有JS_HEADER时同时注册带前缀的方法名）
    public static void registerJsHandler(String methodName, Class<?> jsClass) {

        try {
            JsHandlerFactory jsHandlerFactory = new JsHandlerFactory();
            Field field = JsHandlerFactory.class.getDeclaredField("METHOD_CLASS_MAP");
            field.setAccessible(true);
            // Each name is first mapped to Object's class name as a placeholder, before the
            // JsHandlerFactory.registerJsHandler calls below run for the same names.
            HashMap<String, String> map = (HashMap<String, String>) field.get(jsHandlerFactory);
            map.put(methodName, Object.class.getName());
            if (!TextUtils.isEmpty(JS_HEADER)) {
                map.put(JS_HEADER + methodName, Object.class.getName());
            }
            field.set("METHOD_CLASS_MAP", map);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Example: with JS_HEADER set to "x.", mapi is registered as both x.mapi and mapi, each to
        // ParrotMapiJsHandler.
        if (!TextUtils.isEmpty(JS_HEADER)) {
            JsHandlerFactory.registerJsHandler(JS_HEADER + methodName, jsClass);
        }
        JsHandlerFactory.registerJsHandler(methodName, jsClass);
    }

    @Override
    public void onConfig(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
        //nothing to do
    }

}
