/*
 * Builds a map of WiFi features for fusion location: the connected network's RSSI, BSSID and SSID,
 * the strongest scanned network, and the average level of the first five scan results. Data is
 * read from the WifiInfoProvider singleton, with a registry flag choosing the source, and absent
 * values fall back to -127 or empty strings.
 */
package com.meituan.android.common.locate.fusionlocation.featues;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.controller.LocationStrategyRegistry;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanBatch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class WifiFeature {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 汇总当前连接wifi、信号最强wifi及top5 wifi平均信号强度等特征
     */
    public static HashMap<String, Object> getWifiFeatures() {
        // When PatchProxy reports support for this method, the call is dispatched there and its
        // map returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3a4a1548ffd990118deebd147005b746", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3a4a1548ffd990118deebd147005b746");
        }
        WifiInfo mainWifiInfo = null;
        WifiScanBatch locayticsWifiBatch = null;
        // Only with this flag set is the connected WiFi read; otherwise mainWifiInfo stays null,
        // so isMainConnect is reported false.
        if (LocationStrategyRegistry.getInstance().reportGpsBizNames()) {
            mainWifiInfo = WifiInfoProvider.getInstance(AppContextProvider.getAppContext()).getConnectedWifiInfo();
            locayticsWifiBatch = WifiInfoProvider.getInstance(AppContextProvider.getAppContext()).getMainWifiScanBatch();
        } else {
            locayticsWifiBatch = WifiInfoProvider.getInstance(AppContextProvider.getAppContext()).getScanBatch();
        }
        List<ScanResult> wifiScanResultList = locayticsWifiBatch.getScanResults();

        HashMap<String, Object> wifiFeatures = new HashMap<>();


        // -127 is kept as the RSSI value whenever no reading is available.
        double mainConnectWifiRssi = -127;
        String mainConnectWifiBssid = "";
        String mainConnectWifiSsid = "";
        double maxWifiRssi = -127;
        String maxWifiSsid = "";
        double top5WifiRssiAvg = -127;
        int top5WifiRssiSum = 0;
        boolean isMainConnect = false;

        if (wifiScanResultList != null && wifiScanResultList.size() > 0) {

            //计算top5的RSSI总和
            for (int i = 0; i < Math.min(5, wifiScanResultList.size()); i++) {
                ScanResult scanResult = wifiScanResultList.get(i);
                top5WifiRssiSum += scanResult.level;
            }
            //计算平均rssi及最大rssi
            if (wifiScanResultList.size() > 0) {
                // Takes entry 0 as the strongest, so this assumes the batch lists results
                // strongest first.
                maxWifiRssi = wifiScanResultList.get(0).level;
                //转为小写
                maxWifiSsid = wifiScanResultList.get(0).SSID.toLowerCase();
                // Multiplying by 1.0d forces floating-point division; with the example above, -180
                // / 3 gives -60.0.
                top5WifiRssiAvg = top5WifiRssiSum * 1.0d / Math.min(5, wifiScanResultList.size());
            }
        }
        if (mainWifiInfo != null) {
            isMainConnect = true;
            mainConnectWifiRssi = mainWifiInfo.getRssi();
            mainConnectWifiBssid = mainWifiInfo.getBSSID();
            //转为小写
            mainConnectWifiSsid = mainWifiInfo.getSSID().toLowerCase();
        }
        //当前连接的WiFi
        wifiFeatures.put("isMainConnect", isMainConnect);
        wifiFeatures.put("mainConnectWifiRssi", mainConnectWifiRssi);
        wifiFeatures.put("mainConnectWifiBssid", mainConnectWifiBssid);
        wifiFeatures.put("mainConnectWifiSsid", mainConnectWifiSsid);

        //信号最强的WiFi
        wifiFeatures.put("maxWifiRssi", maxWifiRssi);
        wifiFeatures.put("maxWifiSsid", maxWifiSsid);

        //Top5 个WiFi的平均信号强度
        wifiFeatures.put("top5WifiRssiAvg", top5WifiRssiAvg);
        LogUtils.log("FusionLocationWifiFeature\nmainConnectWifiInfo"
                + wifiFeatures.toString());
        return wifiFeatures;
    }

}
