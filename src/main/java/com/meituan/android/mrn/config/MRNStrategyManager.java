/*
 * Keeps one process-wide set of pluggable providers, services and flags for the MRN runtime,
 * reached through a lazily created singleton. Most members are setter and getter pairs that store
 * and return a reference with no checks. A few getters supply a default on first read: the
 * converter factory, the URI mapping, and the login check center, which is found through
 * ServiceLoader. Setting the strategy provider also records that call in JsErrorTemp, and
 * getReportExtraData gathers two feature flags into JSON.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;
import android.support.annotation.StyleRes;
import android.view.View;

import com.dianping.dataservice.mapi.MApiService;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.config.horn.MRNFeatureHornConfig;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.mrn.user.ILoginCheckCenter;
import com.meituan.android.mrn.utils.ConverterFactory;
import com.meituan.android.mrn.utils.JsErrorTemp;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public final class MRNStrategyManager {
    /**
     * Volatile so that a thread reading a non-null value in sharedInstance sees a fully
     * constructed object.
     */
    private static volatile MRNStrategyManager sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static final MRNStrategyManager sharedInstance() {
        if (sInstance == null) {
            synchronized (MRNStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new MRNStrategyManager();
                }
            }
        }
        return sInstance;
    }

    private IAppProvider mAppProvider;

    public void setAppProvider(IAppProvider provider) {
        mAppProvider = provider;
    }

    public IAppProvider getAppProvider() {
        return mAppProvider;
    }

    //<editor-fold desc="CityControl">
    private ICityControl cityControl;

    public void setCityControl(ICityControl control) {
        cityControl = control;
    }

    public ICityControl getCityControl() {
        return cityControl;
    }
    //</editor-fold>

    //下载更新提供者
    private IMRNUpdateProvider mUpdateProvider;

    public void setUpdateProvider(IMRNUpdateProvider provider) {
        mUpdateProvider = provider;
    }

    public IMRNUpdateProvider getUpdateProvider() {
        return mUpdateProvider;
    }

    //网络请求
    private RawCallFactoryContainer.RawCallFactory mCallFactory;

    public void setCallFactory(RawCallFactoryContainer.RawCallFactory callFactory) {
        mCallFactory = callFactory;
    }

    public RawCallFactoryContainer.RawCallFactory getCallFactory() {
        return mCallFactory;
    }

    private MApiService mApiService;

    public void setMApiService(MApiService apiService) {
        mApiService = apiService;
    }

    public MApiService getMApiService() {
        return mApiService;
    }

    //网络结果转换器
    private Converter.Factory mConverterFactory;

    public void setConverterFactory(Converter.Factory converterFactory) {
        mConverterFactory = converterFactory;
    }

    /**
     * Falls back to ConverterFactory.getInstance() whenever the field is null, so passing null to
     * the setter restores the default on the next read.
     */
    public Converter.Factory getConverterFactory() {
        if (mConverterFactory == null) {
            mConverterFactory = ConverterFactory.getInstance();
        }
        return mConverterFactory;
    }


    private IMRNPackageBuilder packageBuilder;

    public void setPackageBuilder(IMRNPackageBuilder builder) {
        packageBuilder = builder;
    }

    public IMRNPackageBuilder getPackageBuilder() {
        return packageBuilder;
    }

    private MRNRequestInterceptor requestInterceptor;

    public void setRequestInterceptor(MRNRequestInterceptor interceptor) {
        requestInterceptor = interceptor;
    }

    public MRNRequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * Puts two boolean flags into a new JSON object. Any Throwable from the config lookups or from
     * put is logged, and the object is returned as filled so far, so callers get JSON instead of
     * an exception.
     */
    public JSONObject getReportExtraData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enableV8GCWhenPageExit", MRNFeatureHornConfig.INSTANCE.isEnableV8GCWhenPageExit());
            jsonObject.put("enableShrink", ImageConfig.getInstance().enableShrink());
        } catch (Throwable e) {
            FLog.e("getReportExtraData",null, e);
        }
        return jsonObject;
    }

    private IMRNStrategyProvider strategyProvider;

    public IMRNStrategyProvider getStrategyProvider() {
        return strategyProvider;
    }

    /**
     * Besides storing the provider, sets the JsErrorTemp flag and logs the provider's string form.
     */
    public void setStrategyProvider(IMRNStrategyProvider provider) {
        strategyProvider = provider;
        JsErrorTemp.calledSetStrategyProvider = true;
        JsErrorTemp.logan("MRNStrategyManager@setStrategyProvider", "strategyProvider=" + provider);
    }

    private View errorView;

    public void setErrorView(View view) {
        errorView = view;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * A boxed Boolean, so null means no value was ever given, which is distinct from true or
     * false; the getter returns null until enableUseSystemFontConfiguration is called.
     */
    private Boolean isUseSystemFontConfiguration;

    public void enableUseSystemFontConfiguration(Boolean is) {
        isUseSystemFontConfiguration = is;
    }

    public Boolean isUseSystemFontConfiguration() {
        return isUseSystemFontConfiguration;
    }

    private boolean canCustomScreenOrientationType;

    public void enableCustomScreenOrientationType(boolean can) {
        canCustomScreenOrientationType = can;
    }

    public boolean canCustomScreenOrientationType() {
        return canCustomScreenOrientationType;
    }

    private Map<Uri, Uri> uriMap;

    /**
     * Keeps the caller's map by reference. If none is set, or null is passed, the getter installs
     * an empty HashMap, so callers never receive null and can add entries to it.
     */
    public void setStandardContainerUriMapping(Map<Uri, Uri> uriMap) {
        this.uriMap = uriMap;
    }

    public Map<Uri, Uri> getStandardContainerUriMapping() {
        if (uriMap == null) {
            uriMap = new HashMap<>();
        }
        return uriMap;
    }

    /**
     * Default standard container URI, returned until setStandardContainerUri replaces it; the
     * setter accepts null as given.
     */
    private Uri defaultStandardUri = Uri.parse("exampleapp://www.app.example/standardmrn");

    public void setStandardContainerUri(Uri uri) {
        defaultStandardUri = uri;
    }

    public Uri getStandardContainerUri() {
        return defaultStandardUri;
    }

    /**
     * Holds -1 until setTheme is called.
     */
    private @StyleRes
    int activityTheme = -1;

    //主题
    public
    @StyleRes
    int getTheme() {
        return activityTheme;
    }

    public void setTheme(@StyleRes int theme) {
        activityTheme = theme;
    }


    private ILoginCheckCenter mLoginCheckCenter = null;
    /**
     * Makes the ServiceLoader lookup run at most once. If that lookup finds nothing, later calls
     * return null without searching again, unless setLoginCheckCenter supplies a value.
     */
    private boolean bLoadLoginCheckCenter = false;

    public void setLoginCheckCenter(ILoginCheckCenter loginCheckCenter) {
        mLoginCheckCenter = loginCheckCenter;
    }

    /**
     * Example: on the first call with nothing set, the flag is raised, the services are loaded and
     * the first one is kept. If the list is null or empty, the field stays null, and every later
     * call skips the lookup.
     */
    public ILoginCheckCenter getLoginCheckCenter() {
        if (mLoginCheckCenter == null && bLoadLoginCheckCenter == false) {
            bLoadLoginCheckCenter = true;
            List<ILoginCheckCenter> lst = ServiceLoader.loadServices(ILoginCheckCenter.class, null);
            if (lst != null && lst.size() > 0) {
                mLoginCheckCenter = lst.get(0);
            }
        }

        return mLoginCheckCenter;
    }

    /**
     * False until setShouldExecInputPressEvent changes it.
     */
    private boolean shouldExecInputPressEvent = false;

    public boolean isShouldExecInputPressEvent() {
        return shouldExecInputPressEvent;
    }

    public void setShouldExecInputPressEvent(boolean shouldExecInputPressEvent) {
        this.shouldExecInputPressEvent = shouldExecInputPressEvent;
    }
}
