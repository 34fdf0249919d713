/*
 * Holds search settings shared across the process: a static Context set by setContext, which also
 * initializes ContextProvider2, and the base URL that the search requesters read when they are
 * constructed. mapErrorCode is the status translation that SearchCallback applies to successful
 * responses and server errors.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.ContextProvider2;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.mapuuid.UuidHelper;
import com.sankuai.meituan.mapsdk.search.core.MapSearch;
import com.sankuai.meituan.mapsdk.search.core.MapSearchEnv;

public class MapSearchConfig {
    public static ChangeQuickRedirect changeQuickRedirect; // 变更patch

    /**
     * Null until setContext runs, and getContext returns it without any check.
     */
    private static Context context;

    public static void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "36a6aa33a8613987be14a124275057b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "36a6aa33a8613987be14a124275057b5");
            return;
        }
        MapSearchConfig.context = context;
        // ContextProvider2 is initialized again on every call, with the shared DataCollector
        // instance and the uuid from UuidHelper.
        ContextProvider2.init(context, DataCollector.getInstance(), UuidHelper.getUuid());
    }

    public static Context getContext() {
        return context;
    }

    public static String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b401c6d559f43539444ed795c90d2725", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b401c6d559f43539444ed795c90d2725");
        }
        // The stage host is used only when the environment is STAGE and the version literal also
        // contains "-SNAPSHOT"; in every other case the other host is returned.
        if (MapSearch.getMapSearchEnv() == MapSearchEnv.STAGE && "4.1219.0".contains("-SNAPSHOT")) {
            return "https://lbsapi.stage.example";
        } else {
            return "https://lbsapi.example";
        }
    }

    /**
     * 200 转换成 1000，108 - 999 的服务器错误码转换成 1108 - 1999
     */
    public static int mapErrorCode(int serverErrorCode) {
        if (PatchProxy.isSupport(new Object[]{serverErrorCode}, null, changeQuickRedirect, true, "ed49a2e9e8844efab8848ffbe8203a56", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{serverErrorCode}, null, changeQuickRedirect, true, "ed49a2e9e8844efab8848ffbe8203a56");
        }
        // For example, 200 gives 1000 and 404 gives 1404, while 107 and 1000 fall outside both
        // rules and come back unchanged.
        if (serverErrorCode == 200) {
            return 1000;
        }
        if (serverErrorCode >= 108 && serverErrorCode <= 999) {
            return serverErrorCode + 1000;
        }
        return serverErrorCode;
    }
}
