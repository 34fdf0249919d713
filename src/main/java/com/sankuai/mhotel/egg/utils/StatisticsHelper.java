/*
 * Routes analytics calls to the Statistics SDK. Clicks funnel into writeModelClick. trackClick
 * passes a null map to trackClickForPage, which takes the page key from the top activity.
 * trackActivityClick passes null to trackActivityClickWithParams, which takes the key and cid from
 * the given activity. View, page-view, disappear and value-label methods call the SDK directly,
 * and getCommonParams gathers poi and account identifiers for callers to attach. Channel-based
 * methods send nothing when Statistics.getChannel returns null.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.BaseActivity;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send analytics events through the "hotel_pms" channel of the Statistics SDK.
 * Page-scoped calls, other than trackActivityClick*, take their page key from whichever activity
 * MHotelActivityManager reports on top at the time of the call.
 */
public final class StatisticsHelper {
    /**
     * Checked first by every method; when PatchProxy.isSupport accepts the arguments,
     * accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trackClick(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b32ec1f1f639889c6765ad7d554ea85f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b32ec1f1f639889c6765ad7d554ea85f");
            return;
        }
        // Both the page key and the absence of extra params are fixed here; only the two strings
        // come from the caller.
        trackClickForPage(str, (Map<String, Object>) null, str2);
    }

    public static void trackActivityClick(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "33ae881483fb44b5fafefbccdeda632c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "33ae881483fb44b5fafefbccdeda632c");
        } else {
            // Same path as trackActivityClickWithParams with no extra params.
            trackActivityClickWithParams(activity, str, (Map<String, Object>) null);
        }
    }

    public static void trackActivityClickWithParams(Activity activity, String str, Map<String, Object> map) {
        Object[] objArr = {activity, str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b9c6c72ccdd500b763add263ed1d6539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b9c6c72ccdd500b763add263ed1d6539");
        } else if (activity != null && (activity instanceof BaseActivity)) {
            String cid = ((BaseActivity) activity).getCid();
            if (!TextUtils.isEmpty(cid)) {
                // The page key comes from this activity, matching its cid.
                writeModelClick(AppUtil.generatePageInfoKey(activity), str, map, cid);
            }
        }
    }

    public static void trackClickForPage(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "276d58b4eb0dae086fded15f1e605e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "276d58b4eb0dae086fded15f1e605e5c");
            return;
        }
        // The key is resolved when this line runs, so a click fired after another activity has
        // come to the front is attributed to that newer page.
        writeModelClick(getCurrentPageKey(), str, map, str2);
    }

    /**
     * Common sink for every click path. map may be null and is passed through unchanged. The
     * channel is looked up on each call, and the event is dropped if no channel exists.
     */
    public static void writeModelClick(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        Object[] objArr = {str, str2, map, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d80b9d819ad381d2b5d20b2e425ed8fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d80b9d819ad381d2b5d20b2e425ed8fe");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            channel.writeModelClick(str, str2, map, str3);
        }
    }

    public static void setPageName(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "51acd1e2c0da37f7ca87efae144cacab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "51acd1e2c0da37f7ca87efae144cacab");
            return;
        }
        // Page setup is keyed by this activity rather than the top one, so it can run before the
        // activity is on top.
        String generatePageInfoKey = AppUtil.generatePageInfoKey(activity);
        // An empty key stops both SDK calls, so the default channel and the page name are either
        // both set or neither is.
        if (TextUtils.isEmpty(generatePageInfoKey)) {
            return;
        }
        Statistics.setDefaultChannelName(generatePageInfoKey, "hotel_pms");
        Statistics.resetPageName(generatePageInfoKey, str);
    }

    public static void writeModelView(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "fbb5d532334a775aacbc8b4d4781359e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "fbb5d532334a775aacbc8b4d4781359e");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            // Unlike writeModelClick, this method always uses the top activity's page key, and it
            // has no variant that takes an explicit key.
            channel.writeModelView(getCurrentPageKey(), str, map, str2);
        }
    }

    public static void setValLab(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "28966aedc55d30bbdb6d213dcd7eb60a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "28966aedc55d30bbdb6d213dcd7eb60a");
            return;
        }
        // No channel lookup happens here, so the labels are set even when the channel is missing.
        // They go to whichever page is on top at call time.
        Statistics.setValLab(getCurrentPageKey(), map);
    }

    public static void writePageView(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "93aaf1adfc3d8b45446b79eb6809d08f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "93aaf1adfc3d8b45446b79eb6809d08f");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            // A null map is replaced by an empty HashMap, so the channel never receives null. str
            // is passed as given, and no top-activity key is looked up.
            if (map == null) {
                map = new HashMap<>();
            }
            channel.writePageView(str, str2, map);
        }
    }

    public static void writePageDisappear(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b43261592a398512342981e01d07ea6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b43261592a398512342981e01d07ea6e");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            // Same empty-map substitution as writePageView, applied to the disappear event.
            if (map == null) {
                map = new HashMap<>();
            }
            channel.writePageDisappear(str, str2, map);
        }
    }

    public static String getCurrentPageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e78a598c4f6f6885bb20efe661473dc6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e78a598c4f6f6885bb20efe661473dc6");
        }
        // Asks MHotelActivityManager for the current top activity on each call with nothing
        // stored, so two calls can return different keys if the front activity changes in between.
        return AppUtil.generatePageInfoKey(MHotelActivityManager.getInstance().getTopActivity());
    }

    public static Map getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "74cbb71f7e6cc26017dc6b7d37a5b67c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "74cbb71f7e6cc26017dc6b7d37a5b67c");
        }
        // A fresh map is built on each call. poi_id and partner_id are present only when PoiContext
        // has poi info. biz_id is always present and is 0L when no AccountManager is registered.
        HashMap hashMap = new HashMap();
        if (PoiContext.getCurrentPoi() != null) {
            hashMap.put("poi_id", PoiContext.getCurrentPoi().getPoiId());
            hashMap.put("partner_id", PoiContext.getCurrentPoi().getPartnerId());
        }
        AccountManager accountManager = DataModuleManager.getInstance().getByClass(AccountManager.class);
        // Long.valueOf keeps the value a boxed Long in both branches, so readers of biz_id see one
        // type whether or not an account exists.
        hashMap.put("biz_id", Long.valueOf(accountManager != null ? accountManager.getUserId() : 0L));
        return hashMap;
    }
}
