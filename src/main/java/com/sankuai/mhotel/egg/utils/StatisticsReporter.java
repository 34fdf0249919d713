/*
 * Sends analytics events (page views, page disappearances, clicks and module views) to the
 * Statistics "hotel_pms" channel, tagging each with a page key. Click helpers take the key either
 * from a given activity, which must be a BaseActivity with a non-empty cid, or from the top
 * activity tracked by MHotelActivityManager through getCurrentPageKey; both routes end in
 * writeModelClick. Whenever the channel lookup returns null, the event is dropped without error.
 * getCommonParams builds a map of POI and user fields.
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
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.HashMap;
import java.util.Map;

public final class StatisticsReporter {
    /**
     * Patch slot that PatchProxy checks at the top of every method; when a patch applies, the call
     * is forwarded to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports a click with no extra fields against whatever page is on top at call time; bid and
     * cid pass through reportClickWithParams unchanged.
     */
    public static void reportClickWithPage(String bid, String cid) {
        Object[] objArr = {bid, cid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b32ec1f1f639889c6765ad7d554ea85f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b32ec1f1f639889c6765ad7d554ea85f");
            return;
        }
        reportClickWithParams(bid, null, cid);
    }

    public static void reportClickForActivity(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33ae881483fb44b5fafefbccdeda632c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33ae881483fb44b5fafefbccdeda632c");
        } else {
            reportClickForActivityWithParams(activity, str, null);
        }
    }

    /**
     * Nothing is reported for a null activity, for one that is not a BaseActivity, or for one
     * whose getCid() is empty. The cid always comes from the activity, not from the caller.
     */
    public static void reportClickForActivityWithParams(Activity activity, String str, Map<String, Object> map) {
        Object[] objArr = {activity, str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b9c6c72ccdd500b763add263ed1d6539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b9c6c72ccdd500b763add263ed1d6539");
        } else if (activity != null && (activity instanceof BaseActivity)) {
            String cid = ((BaseActivity) activity).getCid();
            if (!TextUtils.isEmpty(cid)) {
                // The page key comes from this activity, matching its cid.
                writeModelClick(AppUtil.generatePageInfoKey(activity), str, map, cid);
            }
        }
    }

    /**
     * str is the bid and str2 is the cid, in the order reportClickWithPage passes them. The page
     * key is taken from the top activity at call time, so a click reported after a page switch
     * lands on the new page.
     */
    public static void reportClickWithParams(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "276d58b4eb0dae086fded15f1e605e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "276d58b4eb0dae086fded15f1e605e5c");
            return;
        }
        writeModelClick(getCurrentPageKey(), str, map, str2);
    }

    /**
     * The argument order is page key, bid, extra fields, cid; the map is passed on as given, null
     * included, unlike in reportPageView and reportPageDisappear.
     */
    public static void writeModelClick(@NonNull String str, String str2, Map<String, Object> map, String str3) {
        Object[] objArr = {str, str2, map, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d80b9d819ad381d2b5d20b2e425ed8fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d80b9d819ad381d2b5d20b2e425ed8fe");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            channel.writeModelClick(str, str2, map, str3);
        }
    }

    /**
     * Binds the activity's page key to the "hotel_pms" channel as its default, then renames that
     * page to str; an empty key skips both calls.
     */
    public static void setPageName(Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51acd1e2c0da37f7ca87efae144cacab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51acd1e2c0da37f7ca87efae144cacab");
            return;
        }
        String generatePageInfoKey = AppUtil.generatePageInfoKey(activity);
        if (!TextUtils.isEmpty(generatePageInfoKey)) {
            Statistics.setDefaultChannelName(generatePageInfoKey, "hotel_pms");
            Statistics.resetPageName(generatePageInfoKey, str);
        }
    }

    /**
     * Unlike writeModelClick, this always uses the top activity's page key; str and str2 go into
     * the same positions as the bid and cid there.
     */
    public static void reportModelView(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fbb5d532334a775aacbc8b4d4781359e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fbb5d532334a775aacbc8b4d4781359e");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            channel.writeModelView(getCurrentPageKey(), str, map, str2);
        }
    }

    /**
     * The map goes to Statistics.setValLab under the key of whichever page is on top at call time.
     */
    public static void setPageValLab(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28966aedc55d30bbdb6d213dcd7eb60a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28966aedc55d30bbdb6d213dcd7eb60a");
            return;
        }
        Statistics.setValLab(getCurrentPageKey(), map);
    }

    public static void reportPageView(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "93aaf1adfc3d8b45446b79eb6809d08f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "93aaf1adfc3d8b45446b79eb6809d08f");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            // A null map is replaced by a fresh empty HashMap, so the channel always receives a
            // map. The arguments go out in the order str, str2, map, which differs from the order
            // this method takes them in.
            channel.writePageView(str, str2, map == null ? new HashMap() : map);
        }
    }

    public static void reportPageDisappear(String str, Map<String, Object> map, String str2) {
        Object[] objArr = {str, map, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b43261592a398512342981e01d07ea6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b43261592a398512342981e01d07ea6e");
            return;
        }
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            // Same null-map substitution and argument reordering as in reportPageView.
            channel.writePageDisappear(str, str2, map == null ? new HashMap() : map);
        }
    }

    /**
     * poi_id and partner_id appear only when PoiContext has a current POI; each of those reads
     * calls getCurrentPoi() again.
     */
    public static Map getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74cbb71f7e6cc26017dc6b7d37a5b67c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74cbb71f7e6cc26017dc6b7d37a5b67c");
        }
        HashMap hashMap = new HashMap();
        if (PoiContext.getCurrentPoi() != null) {
            hashMap.put("poi_id", PoiContext.getCurrentPoi().getPoiId());
            hashMap.put("partner_id", PoiContext.getCurrentPoi().getPartnerId());
        }
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // biz_id is always present; it is 0L when no UserCenter2 module is available.
        hashMap.put("biz_id", userCenter != null ? userCenter.getUserId() : 0L);
        return hashMap;
    }

    /**
     * The key is derived from MHotelActivityManager's top activity at the moment of the call, so
     * it follows whichever screen is in front, which need not be the caller's own.
     */
    public static String getCurrentPageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e78a598c4f6f6885bb20efe661473dc6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e78a598c4f6f6885bb20efe661473dc6");
        }
        return AppUtil.generatePageInfoKey(MHotelActivityManager.getInstance().getTopActivity());
    }
}
