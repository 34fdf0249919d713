/*
 * Launcher task that wires up A/B test configuration and keeps it refreshed. init can turn on
 * debug for the "undefined" channel, then initializes AbTestManager and MrnAbTestConfig with
 * adapters built around this task. It also runs AheadConfigLoader and attaches listeners for
 * user-state and city changes. The static helpers initAbTest, refreshAbConfig and resetAbTest
 * re-run parts of that setup. getParams and getCommonParams both return a fresh parameter map from
 * buildParams.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;
import com.sankuai.mhotel.egg.service.net.ahead.AheadConfigLoader;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.HashMap;
import java.util.Map;

public class AbTestTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbTestTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab292c500d6732b703ce308b2d5f23ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab292c500d6732b703ce308b2d5f23ae");
        }
    }

    /**
     * Returns a new map on every call, identical in content to getParams, since both delegate to
     * buildParams.
     */
    public final Map getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d49d4e56bb0a8fa9b8570221b7e9a13", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d49d4e56bb0a8fa9b8570221b7e9a13");
        }
        return buildParams();
    }

    @Override
    public void init(final Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "453dd297e96691dd2b87c17008c66ee4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "453dd297e96691dd2b87c17008c66ee4");
            return;
        }
        // Debug and MRN enabling happen only for the "undefined" channel. They are set before the
        // init calls below, so the settings are already in place when AbTestManager and
        // MrnAbTestConfig initialize.
        if ("undefined".equals(AppInfo2.channel)) {
            AbTestManager.setDebug(true);
            MrnAbTestConfig.setEnabled(true);
        }
        // Both adapters receive this task, whose getParams and getCommonParams expose buildParams'
        // map. "mhotel_ab_test" is the name AbTestManager is initialized under.
        AbTestManager.init(application, "mhotel_ab_test", new AbhornParamsAdapter(this));
        MrnAbTestConfig.init(application, new ExtraParamsAdapter(this));
        AheadConfigLoader.init();
        // The user-state listener is attached only if DataModuleManager has a UserCenter2
        // registered. With none, no user listener is added and init continues.
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter2 != null) {
            userCenter2.addListener(new UserStateObserver(application));
        }
        // Two city listeners are registered: the shared DefaultCityChangeListener singleton first,
        // then a new AppCityChangeListener bound to this application.
        CityLocator.addCityChangeListener(DefaultCityChangeListener.INSTANCE);
        CityLocator.addCityChangeListener(new AppCityChangeListener(application));
    }

    /**
     * Builds a new HashMap on each call. userId is added only when a UserCenter2 is available, as
     * the decimal string of getUserId: user 42 gives "42". So the map has one entry without a user
     * center and two with one.
     */
    private Map<String, Object> buildParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b0226f133e07e5976b575a83880e7cb", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b0226f133e07e5976b575a83880e7cb");
        }
        HashMap hashMap = new HashMap();
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter2 != null) {
            hashMap.put("userId", String.valueOf(userCenter2.getUserId()));
        }
        hashMap.put("cityId", String.valueOf(AppInfo2.timestamp));
        return hashMap;
    }

    /**
     * Re-runs the refresh side of init. AbTestManager and the MRN configs reload, and
     * AheadConfigLoader.init runs again, in that order.
     */
    public static final void initAbTest(Application application, boolean z) {
        Object[] objArr = {application, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "156216489da510e5d21307b4c7f06026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "156216489da510e5d21307b4c7f06026");
            return;
        }
        AbTestManager.refresh();
        MrnAbTestConfig.refreshConfigs(application);
        AheadConfigLoader.init();
    }

    /**
     * Refreshes only the MRN configs for the application. AbTestManager is left as it is.
     */
    public static final void refreshAbConfig(Application application, City city) {
        Object[] objArr = {application, city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "60db2d68ef9ea1a12d5072153a9fee87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "60db2d68ef9ea1a12d5072153a9fee87");
            return;
        }
        MrnAbTestConfig.refreshConfigs(application);
    }

    /**
     * Refreshes only AbTestManager, the counterpart of refreshAbConfig, which touches only the MRN
     * configs.
     */
    public static final void resetAbTest(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b93bebeefbddbfcf278d5ed692b262c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b93bebeefbddbfcf278d5ed692b262c0");
            return;
        }
        AbTestManager.refresh();
    }

    /**
     * Same result as getCommonParams: a freshly built map from buildParams.
     */
    public final Map getParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be6d9d7d230a41793292a5daea5689bf", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be6d9d7d230a41793292a5daea5689bf");
        }
        return buildParams();
    }
}
