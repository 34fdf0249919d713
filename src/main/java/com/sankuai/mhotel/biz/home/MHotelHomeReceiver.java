/*
 * Receives the mhotel_home_selected_poi_save broadcast and saves the store it carries as the
 * selected one. The data extra holds JSON, which the shared Gson instance turns into a PoiInfo for
 * HomePrefs.saveSelectedPoi.
 */
package com.sankuai.mhotel.biz.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * 酒店版首页接收器
 */
public class MHotelHomeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onReceive(Context context, Intent intent) {
        // When a Robust patch claims this method, the patch runs in its place and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "adb8358fc7d65a58a7cd2f1b0a63d3e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "adb8358fc7d65a58a7cd2f1b0a63d3e6");
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("mhotel_home_selected_poi_save".equals(action)) {
            //保存选中门店信息
            String data = intent.getStringExtra("data");
            // Without a data extra, the store saved earlier stays as it is.
            if (data == null) {
                return;
            }
            Gson gson = MHotelGsonProvider.getInstance().get();
            PoiInfo poiInfo = null;
            // Parsing and saving share one try block, so JSON that fails to parse saves nothing
            // and the error is dropped silently.
            try {
                poiInfo = gson.fromJson(data, PoiInfo.class);
                HomePrefs.saveSelectedPoi(poiInfo);
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
