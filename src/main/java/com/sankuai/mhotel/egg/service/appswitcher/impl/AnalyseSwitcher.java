/*
 * Sets up the statistics SDK when onCreate runs with its flag true. An anonymous AbsEnvironment
 * supplies device, channel, user and location values through its getters, reading them from
 * AppInfo2, the user center and LastLocationHolder at each call rather than copying them at init.
 * After init it sets the default channel name and registers one activity lifecycle callback,
 * chosen by PageDurationSettings. onConfig and onDestroy add nothing here.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.PageDurationSettings;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.locate.LastLocationHolder;
import com.sankuai.mhotel.egg.service.statistic.ActivityStatisticCallbacks;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class AnalyseSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the z true branch does anything. With z false the SDK is not initialised and no
     * lifecycle callback is registered.
     */
    public void onCreate(Context context, boolean z) {
        Object[] objArr = {context, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e14eb79963d4c3264f3e69420e0703cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e14eb79963d4c3264f3e69420e0703cb");
        } else if (z) {
            Statistics.initStatistics(context, new AbsEnvironment() {
                public ChangeQuickRedirect changeQuickRedirect;

                // getLch returns null unconditionally. The plain getters after it return the
                // AppInfo2 fields as they stand when called.
                public String getLch() {
                    return null;
                }

                public String getUUID() {
                    return AppInfo2.uuid;
                }

                public String getIccId() {
                    return AppInfo2.iccid;
                }

                // Returns "0" when the user center is missing or nobody is logged in; otherwise it
                // returns the user id as text, e.g. "42".
                public String getUid() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64c6b455a1ff9d7c93fb48df8b625684", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64c6b455a1ff9d7c93fb48df8b625684");
                    }
                    UserCenter2 byClass = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                    return (byClass == null || !byClass.isLoggedIn()) ? String.valueOf(0) : String.valueOf(byClass.getUserId());
                }

                public String getCh() {
                    return AppInfo2.channel;
                }

                public String getApn() {
                    return AppInfo2.apn;
                }

                public String getImsi() {
                    return AppInfo2.imsi;
                }

                public String getMno() {
                    return AppInfo2.operatorName;
                }

                // Longitude comes from the gpslng extra of the last known location. No location or
                // no extras gives "", while extras lacking the key give "0.0", because
                // Bundle.getDouble defaults to 0.0.
                public String getLng() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ae683ba85882ddbaf6364b7584218fa", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ae683ba85882ddbaf6364b7584218fa");
                    }
                    MtLocation location = LastLocationHolder.getInstance().getLocation();
                    if (location == null) {
                        return "";
                    }
                    Bundle extras = location.getExtras();
                    return extras != null ? String.valueOf(extras.getDouble("gpslng")) : "";
                }

                // Taken from AppInfo2.cityId, not from the location fix; e.g. 10 becomes "10".
                public String getLocateCityId() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8555825fa68413b828fab9a2a236bd27", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8555825fa68413b828fab9a2a236bd27");
                    }
                    return String.valueOf(AppInfo2.cityId);
                }

                // Follows the same rules as getLng, using the gpslat key: "" without a location or
                // extras, and "0.0" when the key is absent.
                public String getLat() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbf3a6f748dffe502649ec79b49161b6", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbf3a6f748dffe502649ec79b49161b6");
                    }
                    MtLocation location = LastLocationHolder.getInstance().getLocation();
                    if (location == null) {
                        return "";
                    }
                    Bundle extras = location.getExtras();
                    return extras != null ? String.valueOf(extras.getDouble("gpslat")) : "";
                }

                // Returns "100" for a logged-in user and "-1" otherwise, including when the user
                // center is absent.
                public String getLoginType() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83d70306cb00ed4b4402157f0d883268", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83d70306cb00ed4b4402157f0d883268");
                    }
                    UserCenter2 byClass = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                    return (byClass == null || !byClass.isLoggedIn()) ? String.valueOf(-1) : String.valueOf(100);
                }

                public String getAppName() {
                    return "mhotel";
                }
            });
            // Set only after initStatistics has received the environment above.
            Statistics.setDefaultChannelName("hotel_pms");
            // PageDurationSettings.getAllSwitch() picks the callback: true registers
            // ActivityStatisticCallbacks, false the SDK's StatisticsActivityLifecycleCallbacks.
            // One callback is registered per call, on the MHotelApplication instance rather than
            // on the passed context.
            MHotelApplication.getInstance().registerActivityLifecycleCallbacks(PageDurationSettings.getAllSwitch() ? new ActivityStatisticCallbacks() : new StatisticsActivityLifecycleCallbacks());
        }
    }

    public void onConfig(Context context) {
    }

    /**
     * No teardown after the patch check: the registered lifecycle callback stays in place.
     */
    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b0abb9aa9e9cff1ecc221bfe3076f6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b0abb9aa9e9cff1ecc221bfe3076f6b");
            return;
        }
    }
}
