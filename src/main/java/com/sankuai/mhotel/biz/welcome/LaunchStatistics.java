/*
 * Builds the parameter map for a launch report from static flags that other code sets. Each call
 * also records that the launch type has been reported, so the first call in a process yields cold
 * and every later call yields hot.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LaunchStatistics {
    public static boolean isPageV1;
    public static boolean hasAdvert;
    /**
     * A value of -1 marks it as unset, and toParams turns it into 0 if it still finds it negative.
     */
    public static int isFirstLaunch = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String launchType = "default";
    private static String pageVersion = "default";
    private static int advertFlag = -1;

    /**
     * Take isPageV1 true, hasAdvert false and isFirstLaunch -1: the result is is_first 0,
     * launch_type cold, page_version V1 and advert 0. A second call returns the same map except
     * that launch_type is hot.
     */
    public static Map<String, Object> toParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LaunchStatistics.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2c20beb9350ac1ccd8ef93f5bc41b680", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2c20beb9350ac1ccd8ef93f5bc41b680");
        }
        String versionV1 = "V1";
        String versionV0 = "V0";
        String newLaunchType = "hot";
        if (isFirstLaunch < 0) {
            isFirstLaunch = 0;
        }
        // The first call in a process counts as a cold launch, later calls as hot ones.
        if ("default".equals(launchType)) {
            newLaunchType = "cold";
        }
        launchType = newLaunchType;
        pageVersion = isPageV1 ? versionV1 : versionV0;
        advertFlag = hasAdvert ? 1 : 0;
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("is_first", Integer.valueOf(isFirstLaunch));
        hashMap.put("launch_type", launchType);
        hashMap.put("page_version", pageVersion);
        hashMap.put("advert", Integer.valueOf(advertFlag));
        return hashMap;
    }
}
