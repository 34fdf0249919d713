/*
 * Startup task that sets up the web container. It starts BundleService, initializes KNBWebManager
 * with the hotel bridge, the environment and a Shark network factory, installs a URL filter, and
 * registers the JS bridge handlers. Handlers are registered either directly through
 * JsHandlerFactory or through registerHandler. registerHandler also records the name in the
 * factory's METHOD_CLASS_MAP by reflection and, when handlerPrefix is non-empty, adds a prefixed
 * alias. handlerPrefix is read at each registerHandler call, so it must be set before execute runs
 * for the aliases to appear.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.shark.SharkManager;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;
import com.sankuai.meituan.bundle.service.BundleService;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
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
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class WebBridgeInitTask extends ReportingTask {
    /**
     * Mutable global prefix; the empty default turns off the prefixed aliases.
     */
    public static String handlerPrefix = "";

    public WebBridgeInitTask(String appCode) {
        super(appCode);
    }

    @Override
    public void execute(Application mainProcessApplication) {
        BundleService.init(mainProcessApplication, 100, null);
        KNBWebManager.init(mainProcessApplication, new DefaultWhiteSet(), new DefaultSettingImpl(), new HotelBridgePerformer(mainProcessApplication),
                "mhotel", 22, new KNBEnvironment(mainProcessApplication), new SharkManager.ISharkModule() {
                    @Override
                    public RawCallFactoryContainer.RawCallFactory getRawCallFactory() {
                        // Invoked by Shark when it needs a factory; the client is built from
                        // MHotelApplication.getInstance(), not from the Application passed to
                        // execute.
                        return RetrofitClientFactory.getClient(MHotelApplication.getInstance());
                    }
                });
        KNBWebManager.WXAppId = "YOUR_WECHAT_APP_ID";
        // isAllowedUrl is the listener that decides whether a URL needs wrapping.
        KNBWebManager.setNeedWrapUrlListener(WebBridgeInitTask::isAllowedUrl);
        // Registered with an extra string argument and without registerHandler, so there is no
        // METHOD_CLASS_MAP entry and no prefixed alias.
        JsHandlerFactory.registerJsHandler("mhotel.getMerchantBaseInfo", "f4OmaUp6eDrb2OR7i+0xPOtIbVJMRFOTBqmoIxLrgIluH/MbXp5NiS4s/H+rr3LHqTxjSk68sFLQCLBPc77/Zw==", GetMerchantBaseInfoJsHandler.class);
        registerHandler("mhotel.getMerchantPoiInfo", GetPoiInfoHandler.class);
        // These four capture handlers also bypass registerHandler, so no prefixed alias exists for
        // them even when handlerPrefix is set.
        JsHandlerFactory.registerJsHandler("mhotel.captureWebView", CaptureWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.clearCapturedWebView", ClearCapturedWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.shareCapturedWebView", ShareCapturedWebViewJsHandler.class);
        JsHandlerFactory.registerJsHandler("mhotel.saveCapturedWebView", SaveCapturedWebViewJsHandler.class);
        registerHandler("actionSheet", ParrotGetActionSheetJsHandler.class);
        registerHandler("setSegments", ParrotSetSegmentsJsHandler.class);
        registerHandler("mapi", ParrotMapiJsHandler.class);
        registerHandler("jsonApi", ParrotAjaxRequestJsHandler.class);
        registerHandler("uploadImage", ParrotUploadImageJsHandler.class);
        registerHandler("scanQRCode", ScanQRCodeJsHandler.class);
        // uploadPhoto reuses the uploadImage handler class, so both names lead to the same handler
        // type.
        registerHandler("uploadPhoto", ParrotUploadImageJsHandler.class);
    }

    public final static boolean isAllowedUrl(String url) {
        Uri host = Uri.parse(url);
        if (host.getHost() == null) {
            return false;
        }
        if (!TitansWebManager.isInWhiteList(url)) {
            return false;
        }
        String path = host.getLastPathSegment();
        return !(path != null && path.toLowerCase().endsWith(".apk"));
    }

    /**
     * Registers klass under name and, when handlerPrefix is non-empty, also under handlerPrefix +
     * name. For example, prefix "hotel." with name "mapi" gives both "hotel.mapi" and "mapi".
     * Reflection failures are only printed, and the registerJsHandler calls below still run.
     */
    public static void registerHandler(String name, Class<?> klass) {
        try {
            // 通过反射在 METHOD_CLASS_MAP 中预先登记方法名（及带前缀的方法名）
            JsHandlerFactory factory = new JsHandlerFactory();
            // getDeclaredField needs this exact field name; if it is absent, NoSuchFieldException
            // is caught and only the map step is skipped.
            Field declaredField = JsHandlerFactory.class.getDeclaredField("METHOD_CLASS_MAP");
            declaredField.setAccessible(true);

            // Entries added here map each name to the class name of java.lang.Object, not to
            // klass; klass reaches only the registerJsHandler calls below.
            HashMap klasses = (HashMap) declaredField.get(factory);
            klasses.put(name, Object.class.getName());
            if (!TextUtils.isEmpty(handlerPrefix)) {
                klasses.put(handlerPrefix + name, Object.class.getName());
            }
            declaredField.set("METHOD_CLASS_MAP", klasses);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The prefixed alias is registered first, then the plain name.
        if (!TextUtils.isEmpty(handlerPrefix)) {
            JsHandlerFactory.registerJsHandler(handlerPrefix + name, klass);
        }
        JsHandlerFactory.registerJsHandler(name, klass);
    }
}
