/*
 * Starts the A/B test clients when onCreate is called with its flag true, and keeps them current
 * afterwards. AbTestManager and MrnAbTestConfig each get a provider that builds a fresh user and
 * city parameter map through getParam on every getParams call, and AheadConfigLoader is started
 * alongside them. Listeners on the user center and on CityLocator then call the static refresh
 * helpers: a user change refreshes all three components, while the two city listeners refresh
 * AbTestManager and MrnAbTestConfig separately. No state is kept in instance fields; current
 * values are read from AppInfo2 and the user center at each call.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;
import com.sankuai.mhotel.egg.service.net.ahead.AheadConfigLoader;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.usercenter.observer.ChangeListener;

import java.util.HashMap;
import java.util.Map;

public class ABTestSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type key handed to AbTestManager.init alongside the parameter provider.
     */
    private static final String HORN_TYPE = "mhotel_ab_test";

    public ABTestSwitcher() {
    }

    /**
     * With z false nothing happens after the patch check. With z true both clients are initialised
     * before any listener is registered, so a refresh triggered by a listener always comes after
     * init.
     */
    public void onCreate(final Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d7b084395acbfb7ab88702222cf45f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d7b084395acbfb7ab88702222cf45f5");
        } else if (z) {
            // A channel equal to the literal "undefined" puts AbTestManager into debug mode and
            // enables MrnAbTestConfig before either is initialised. Any other channel leaves both
            // settings untouched.
            if ("undefined".equals(AppInfo2.channel)) {
                AbTestManager.setDebug(true);
                MrnAbTestConfig.setEnabled(true);
            }
            // The provider builds its map on each getParams call rather than once here, so later
            // calls see the user and city current at that moment.
            AbTestManager.init(context, HORN_TYPE, new AbTestManager.ParamsProvider() {
                public ChangeQuickRedirect changeQuickRedirect;

                public Map getParams() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dd0572e1790b445a052e2285080cd90", 4611686018427387904L)) {
                        return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dd0572e1790b445a052e2285080cd90");
                    }
                    return ABTestSwitcher.this.getAbTestParams();
                }
            });
            MrnAbTestConfig.init(context, new MrnAbTestConfig.ParamsProvider() {
                public ChangeQuickRedirect changeQuickRedirect;

                public Map getParams() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25f71a374db9adc17fb4262395cc96f1", 4611686018427387904L)) {
                        return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25f71a374db9adc17fb4262395cc96f1");
                    }
                    return ABTestSwitcher.this.getMrnAbTestParams();
                }
            });
            // Started here once, and started again by refresh on every user change.
            AheadConfigLoader.init();
            // The user center may be missing from DataModuleManager; then no user listener is
            // added and user changes trigger no refresh.
            UserCenter2 byClass = DataModuleManager.getInstance().getByClass(UserCenter2.class);
            if (byClass != null) {
                byClass.addListener(new ChangeListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void onChanged(boolean z) {
                        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a8f678d5701de4a5a9fd7abc546d565", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a8f678d5701de4a5a9fd7abc546d565");
                            return;
                        }
                        // The changed flag is forwarded, but refresh only uses it for its patch
                        // check. Any user change, in either direction, therefore refreshes
                        // AbTestManager, the MRN configs and AheadConfigLoader.
                        ABTestSwitcher.refresh(context, z);
                    }
                });
            }
            // Two separate city listeners split the work: this one refreshes AbTestManager, and
            // the next one reloads the MrnAbTestConfig configs.
            CityLocator.addListener(new CityLocator.CityChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onCityChange(City city) {
                    Object[] objArr = {city};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7dfe3f543933f625f16778b5536befb4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7dfe3f543933f625f16778b5536befb4");
                        return;
                    }
                    ABTestSwitcher.refreshAbTest(city);
                }
            });
            CityLocator.addListener(new CityLocator.CityChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onCityChange(City city) {
                    Object[] objArr = {city};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61df720e345ed5f1a607b91c4270a22b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61df720e345ed5f1a607b91c4270a22b");
                        return;
                    }
                    ABTestSwitcher.refreshAbTestConfig(context, city);
                }
            });
        }
    }

    /**
     * Both providers delegate to getParam, so AbTestManager and MrnAbTestConfig receive maps with
     * identical content.
     */
    private Map getAbTestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "076598797e001a47c59b86e5c04a3a24", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "076598797e001a47c59b86e5c04a3a24");
        }
        return getParam();
    }

    private Map getMrnAbTestParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1f2c784e72ba16e1be37c42e2b33f4e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1f2c784e72ba16e1be37c42e2b33f4e");
        }
        return getParam();
    }

    /**
     * Builds a new HashMap on each call. With user id 42 and AppInfo2.cityId 10 it yields
     * {userId="42", cityId="10"}; with no user center only cityId is put. userId is added whenever
     * the user center exists, logged in or not, using whatever getUserId returns.
     */
    private Map<String, Object> getParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c73f3c66eb001b1ede4eaad949869053", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c73f3c66eb001b1ede4eaad949869053");
        }
        HashMap hashMap = new HashMap();
        UserCenter2 byClass = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (byClass != null) {
            hashMap.put("userId", String.valueOf(byClass.getUserId()));
        }
        hashMap.put("cityId", String.valueOf(AppInfo2.cityId));
        return hashMap;
    }

    /**
     * Refreshes the A/B results, reloads the MRN configs for the given context, and re-runs
     * AheadConfigLoader.init, in that order. The boolean only feeds the patch check.
     */
    private static void refresh(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1037ce677512e56746f00f7f07066fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1037ce677512e56746f00f7f07066fa4");
            return;
        }
        AbTestManager.refresh();
        MrnAbTestConfig.refreshConfigs(context);
        AheadConfigLoader.init();
    }

    /**
     * The city argument only feeds the patch check. AbTestManager.refresh is called without it,
     * and getParam reads the city from AppInfo2.cityId instead.
     */
    private static void refreshAbTest(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "87a1f4e5cabda630357621a44c145153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "87a1f4e5cabda630357621a44c145153");
            return;
        }
        AbTestManager.refresh();
    }

    /**
     * As with refreshAbTest, the city is used only for the patch check. Only the context reaches
     * MrnAbTestConfig.refreshConfigs.
     */
    private static void refreshAbTestConfig(Context context, City city) {
        Object[] objArr = {context, city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d3431ad31b89cf97aaeb63e7f235c459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d3431ad31b89cf97aaeb63e7f235c459");
            return;
        }
        MrnAbTestConfig.refreshConfigs(context);
    }

    public void onConfig(Context context) {
    }

    /**
     * Nothing is released here; the user and city listeners added in onCreate stay registered.
     */
    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b5ad46f7fb17c26a8a512e7d782e202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b5ad46f7fb17c26a8a512e7d782e202");
            return;
        }
    }
}
