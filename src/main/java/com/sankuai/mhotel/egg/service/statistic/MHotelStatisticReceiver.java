/*
 * Turns a broadcast into a statistics event. onReceive checks the AB switch, accepts only the
 * mhotel_statistic_report action, and parses its data extra as JSON into StatConfig with the app's
 * Gson. processStatConfig builds the same common fields that ApiStatisticInterceptor uses, adds
 * the config's url, name and result and the selected POI, then sends a model-view or click event.
 * The bid and cid fall back to defaults when the config leaves them empty.
 */
package com.sankuai.mhotel.egg.service.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

public class MHotelStatisticReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "c3b6ec640c45a9096990329cfb2b655f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "c3b6ec640c45a9096990329cfb2b655f");
            return;
        }
        // Checked first, so while the switch is off every broadcast is ignored.
        if (!APIStatisticABTest.isAllSwitchOn()) {
            return;
        }
        if (intent == null) {
            return;
        }
        if ("mhotel_statistic_report".equals(intent.getAction())) {
            String s = intent.getStringExtra("data");
            // A broadcast with no data string is dropped.
            if (s == null) {
                return;
            }
            Gson gson = MHotelGsonProvider.getInstance().get();
            try {
                // Malformed JSON, or any error while building or sending the event, is swallowed,
                // so the sender gets no signal and reporting stops there.
                StatConfig config = gson.fromJson(s, StatConfig.class);
                processStatConfig(config);
            } catch (Exception e) {
            }
        }
    }

    private void processStatConfig(StatConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "664878d3c7ce030c0e0098a87a1c3452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "664878d3c7ce030c0e0098a87a1c3452");
            return;
        }
        if (config == null) {
            return;
        }
        CIPStorageCenter cipStorageCenter = StatisticStorage.getStorageCenter();
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        Map<String, Object> params = new HashMap<>();
        params.put("g_op_source", "android");
        params.put("g_font_scale", cipStorageCenter.getFloat("g_font_scale", -1));
        params.put("g_screen_reader", cipStorageCenter.getInteger("g_screen_reader", -1));
        // Stored op type 1 maps to 2 and anything else to 1; the mis id is sent only with type 1,
        // else -1.
        params.put("g_op_type", cipStorageCenter.getInteger("g_op_type", -1) == 1 ? 2 : 1);
        params.put("g_op_mis_id", cipStorageCenter.getInteger("g_op_type", -1) == 1 ? cipStorageCenter.getLong("g_op_mis_id", -1) : -1);
        // Optional fields are added only when non-empty, so an empty name or result leaves the key
        // out instead of sending an empty string.
        if (!TextUtils.isEmpty(config.getUrl())) {
            params.put("g_api", config.getUrl());
        }
        if (!TextUtils.isEmpty(config.getName())) {
            params.put("g_op_name", config.getName());
        }
        if (!TextUtils.isEmpty(config.getResult())) {
            params.put("g_result", config.getResult());
        }
        if (HomePrefs.getSelectedPoi() != null) {
            params.put("g_poi_id", HomePrefs.getSelectedPoi().getPoiId());
            params.put("g_partner_id", HomePrefs.getSelectedPoi().getPartnerId());
        }
        // 0 when no user is logged in.
        params.put("g_user_id", userCenter.getUser() != null ? userCenter.getUser().getBizAcctId() : 0);
        params.put("g_cid", resolveCid(config));
        // Type "mv" in any case sends a model view; any other type, including null, sends a click,
        // each with its own default bid.
        if ("mv".equalsIgnoreCase(config.getType())) {
            StatisticsReporter.reportModelView(resolveBid(config, "b_hotel_pms_stage_data_mv"), params, "c_hotel_pms_3l7lpnfi");
        } else {
            StatisticsReporter.reportClickWithParams(resolveBid(config, "b_hotel_pms_stage_data_mc"), params, "c_hotel_pms_3l7lpnfi");
        }
    }

    private static String resolveBid(StatConfig config, String d) {
        if (PatchProxy.isSupport(new Object[]{config, d}, null, changeQuickRedirect, true, "4ab4f8b486c07829f25251079102c7ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config, d}, null, changeQuickRedirect, true, "4ab4f8b486c07829f25251079102c7ec");
        }
        // A null or empty config bid falls back to d.
        String bid = config.getBid();
        if (TextUtils.isEmpty(bid)) {
            return d;
        } else {
            return bid;
        }
    }

    private static String resolveCid(StatConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "4f0e9809f774b8a2d69b2e90f78cf4e7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "4f0e9809f774b8a2d69b2e90f78cf4e7");
        }
        // Falls back in order: config cid, current page cid, then c_hotel_pms_3l7lpnfi.
        String cid = config.getCid();
        if (TextUtils.isEmpty(cid)) {
            String current =  PageInfoManager.getInstance().getCurrentPageInfo().getCid();
            if (!TextUtils.isEmpty(current)) {
                return current;
            }
            return "c_hotel_pms_3l7lpnfi";
        } else {
            return cid;
        }
    }

    @NoProguard
    public static class StatConfig {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String bid;
        public String cid;
        public String type;

        public String url;
        public String name;

        /**
         * Declared as Object so the data JSON may carry result as a string or as any other JSON
         * value.
         */
        public Object result;

        public String getBid() {
            return bid;
        }

        public String getCid() {
            return cid;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getResult() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c4c2dbe7f1b15677d79d8057ce909904", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c4c2dbe7f1b15677d79d8057ce909904");
            }
            if (result == null) {
                return null;
            }
            // Strings pass through unchanged, and other values are re-serialized with the same
            // Gson. Example: "result":{"ok":true} arrives as a map and comes back as the string
            // {"ok":true}.
            if (result instanceof String) {
                return (String) result;
            }
            return MHotelGsonProvider.getInstance().get().toJson(result);
        }
    }
}
