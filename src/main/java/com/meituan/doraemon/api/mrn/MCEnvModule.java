/*
 * Exposes device, app and bundle details to React Native as a constant map under the module name
 * MCEnvModule. getConstants gathers values from Build, the APIEnviroment singleton, MCEnviroment
 * and the app provider, then adds the engine type from getMiniAppEvn and the bundle version from
 * getVersion. getMiniAppEvn caches the mini-app environment in a volatile field and falls back to
 * a lazily built default; both it and getVersion are synchronized on the module.
 */
package com.meituan.doraemon.api.mrn;

import android.content.Context;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.module.utils.MRNInfoUtil;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.DefaultMiniAppEnviroment;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = MCEnvModule.MODULE_NAME)
public class MCEnvModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MCEnvModule";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until APIEnviroment returns a non-null environment, so each call to getMiniAppEvn
     * repeats the lookup until one is found.
     */
    private volatile MiniAppEnviroment miniAppEnvironment;
    /**
     * Built only while no real environment is available; once built it is kept, but getMiniAppEvn
     * prefers a real environment if one turns up later.
     */
    private volatile DefaultMiniAppEnviroment defaultMiniAppEnvironment;

    private Context mContext;

    public MCEnvModule(@Nonnull ReactApplicationContext context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e84e85d8bff5ffa0f14e893a04efe3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e84e85d8bff5ffa0f14e893a04efe3f");
            return;
        }
        // The application context is kept instead of the React context; it is only used to read
        // the package name in getConstants.
        mContext = context.getApplicationContext();
        // Construction still completes when APIEnviroment is not initialized; this check only
        // writes a log message.
        if (!APIEnviroment.getInstance().isInitialized()) {
            MCLog.logan(MODULE_NAME, "未初始化环境变量，必须在创建MCCommonModule对象前先调用MCCommonModule.init()方法");
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73897040656aaa14cc2e94307d47e23b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73897040656aaa14cc2e94307d47e23b");
        }
        APIEnviroment aPIEnviroment = APIEnviroment.getInstance();
        IAppProvider instance = AppProvider.instance();
        HashMap hashMap = new HashMap();
        // The empty string is the fallback for both package and MRNVersion, used when mContext or
        // the app provider is null.
        String str = "";
        hashMap.put("package", mContext != null ? mContext.getPackageName() : str);
        hashMap.put("systemVersion", Build.VERSION.RELEASE);
        hashMap.put("device", Build.MODEL);
        hashMap.put("version", aPIEnviroment.getAppVersion());
        // versionCode and appID pass through String.valueOf, so a version code of 42 reaches
        // JavaScript as "42".
        hashMap.put("versionCode", String.valueOf(MCEnviroment.getVersionCode()));
        hashMap.put("buildNumber", MCEnviroment.getBuildNumber());
        if (instance != null) {
            str = instance.getMRNVersion();
        }
        hashMap.put("MRNVersion", str);
        // doraemonVersion is a fixed literal, not read from any build or runtime source.
        hashMap.put("doraemonVersion", "3.0.155");
        hashMap.put("appID", String.valueOf(aPIEnviroment.getAppCatId()));
        hashMap.put("channel", aPIEnviroment.getChannel());
        hashMap.put("brand", Build.BRAND);
        hashMap.put("engineType", getMiniAppEvn().getEngineType());
        hashMap.put("bundleVersion", getVersion());
        return hashMap;
    }

    public synchronized String getVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28c1d5090602eb1ac688b7a87cb35f69", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28c1d5090602eb1ac688b7a87cb35f69");
        }
        // Reads data.meta.version from the MRN info JSON, so {"data":{"meta":{"version":"1.2.0"}}}
        // yields "1.2.0"; if a lookup throws JSONException, the stack trace is printed and an
        // empty string is returned.
        JSONObject mRNInfo = MRNInfoUtil.getMRNInfo(getReactApplicationContext());
        String str = "";
        try {
            JSONObject jSONObject = mRNInfo.getJSONObject("data");
            if (jSONObject != null) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("meta");
                if (jSONObject2 != null) {
                    str = jSONObject2.getString("version");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 获取环境变量.
     *
     * @return the mini app env
     */
    public synchronized MiniAppEnviroment getMiniAppEvn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "389c4c802020e247aa74295ef6fbef32", 4611686018427387904L)) {
            return (MiniAppEnviroment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "389c4c802020e247aa74295ef6fbef32");
        } else if (miniAppEnvironment == null) {
            miniAppEnvironment = APIEnviroment.getInstance().getMiniAppEviroment(getCurrentActivity());
        }
        if (miniAppEnvironment != null) {
            return miniAppEnvironment;
        }
        if (defaultMiniAppEnvironment == null) {
            defaultMiniAppEnvironment = new DefaultMiniAppEnviroment(getReactApplicationContext());
        }
        return defaultMiniAppEnvironment;
    }
}
