/*
 * Sends metric snapshots to DataCollector under id 439, tagged with a shortened SDK version and
 * the app name. Whether anything is sent is decided once, when the instance is constructed.
 */
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.LocationInfoProvider;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetricsSnapshot;

import java.util.Map;

public class CatMonitorService {
    /**
     * The instance is created eagerly, when the class loads.
     */
    private static volatile CatMonitorService instance = new CatMonitorService();

    public static CatMonitorService getInstance() {
        if (null == instance) {
            synchronized (CatMonitorService.class) {
                if (null == instance) {
                    instance = new CatMonitorService();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences;
    private boolean raptorEnabled = false;

    private String sdkVersion = null;

    /**
     * Runs initVersion before loadSwitch. raptorEnabled stays false if there is no app context or
     * the preferences are null.
     */
    public CatMonitorService() {
        initVersion();
        loadSwitch();
    }

    private void loadSwitch() {
        Context context = AppContextProvider.getAppContext();
        if (null == context) {
            return;
        }
        preferences = LocatePreferences.getInstance();
        if (preferences != null) {
            // When location is enabled the switch is on regardless of the stored preference.
            // Otherwise it uses "open_raptor_data", which defaults to false.
            raptorEnabled = LocationUtils.isLocationEnabled(context) ? true :
                    preferences.getBoolean("open_raptor_data", false);
        }
    }

    private void initVersion() {
        String version = "2.1237.1";
        StringBuilder result = new StringBuilder(16);
        String[] versionDetail = version.split("\\.");
        // Keeps at most the first three dot-separated parts. "2.1237.1" has exactly three, so it
        // comes through unchanged; a four-part string would lose its last part.
        for (int i = 0; i < 3 && i < versionDetail.length; i++) {
            if (i != 0) {
                result.append(".");
            }
            result.append(versionDetail[i]);
        }
        sdkVersion = result.toString();
    }

    /**
     * @param params Tag标签
     * @param values 具体数据信息
     */
    public void report(final Map<String, String> params, final Map<String, Float> values) {
        // The switch is read only in the constructor, so preference changes made later are not
        // seen by this instance.
        if (!raptorEnabled) {
            return;
        }
        // Writes into the caller's map, replacing any existing "sdkver" or "app" entry. The map
        // must therefore be mutable.
        params.put("sdkver", sdkVersion);
        params.put("app", LocationInfoProvider.getAppName());
        DataCollector.collect(439, new MetricsSnapshot(params, values));
        LogUtils.log("LocateCatMonitorService  DataCollector send!");
    }

}
