/*
 * Sends creator-page tracking events through the Statistics SDK, reading bid and cid values from
 * the JudasConfig that CreatorManager returns. The event reports pick a bid/cid pair and go
 * through dispatchEvent to EventBuilder. The activity and fragment reports write page views
 * through sendPageValue or writePageEvent. Each path returns without sending when its id is empty
 * or its target object is null, so leaving a config field empty turns that event off.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.waimai.ugc.creator.judas.JudasConfig;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;

import java.util.HashMap;
import java.util.Map;

public class PageStatistics {

    /**
     * Entry and exit share pageCid and differ only in their bid.
     */
    public static void reportEntry(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.entryBid, config.pageCid, null, object);
    }

    public static void reportExit(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.exitBid, config.pageCid, null, object);
    }

    /**
     * Submit and publish both use showFragmentCid with different bids, while cancel uses
     * hideFragmentCid.
     */
    public static void reportSubmit(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.submitBid, config.showFragmentCid, null, object);
    }

    public static void reportCancel(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.cancelBid, config.hideFragmentCid, null, object);
    }

    public static void reportRetry(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.retryBid, config.retryCid, null, object);
    }

    public static void reportFilters(String filters, Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        // The filters string is sent as the only lab entry, under the key video_filters.
        Map<String,Object> map = new HashMap<>();
        map.put("video_filters", filters);
        dispatchEvent(config.filterBid, config.filterCid, map, object);
    }

    public static void reportPublish(Object object) {
        JudasConfig config = CreatorManager.getJudasTracker();
        dispatchEvent(config.publishBid, config.showFragmentCid, null, object);
    }

    public static void reportActivityPage(Activity activity) {
        JudasConfig config = CreatorManager.getJudasTracker();
        Map<String, Object> map = new HashMap<>();
        // The session's custom value is attached as a lab entry before the page view is written.
        map.put("custom", CreatorManager.getSession().getCustomValue());
        sendPageValue(activity, config.pageCid, map);
    }

    public static void reportActivityLeave(Activity activity) {
        JudasConfig config = CreatorManager.getJudasTracker();
        // The leave report reuses the page-view path under leavePageCid, with no lab values.
        sendPageValue(activity, config.leavePageCid, null);
    }

    public static void reportFragmentShow(Fragment fragment) {
        JudasConfig config = CreatorManager.getJudasTracker();
        // Show and hide both pass true, so each writes a page view, told apart only by its cid.
        writePageEvent(fragment, config.showFragmentCid, true, null);
    }

    public static void reportFragmentHide(Fragment fragment) {
        JudasConfig config = CreatorManager.getJudasTracker();
        writePageEvent(fragment, config.hideFragmentCid, true, null);
    }

    public static void sendPageValue(Activity activity, String page, Map<String, Object> map) {
        if (TextUtils.isEmpty(page) || activity == null) {
            return;
        }
        // Lab values are set on the activity's page-info key first, and the page view is written
        // afterwards.
        Statistics.setValLab(AppUtil.generatePageInfoKey(activity), map);
        EventBuilder.writePageView(page, activity);
    }

    public static void writePageEvent(Object pageObject, String cid, boolean val, Map<String, Object> map) {
        if (TextUtils.isEmpty(cid) || pageObject == null) {
            return;
        }
        String pageStr = AppUtil.generatePageInfoKey(pageObject);
        // When val is true, a page view is written with the optional map; otherwise a disappear
        // event is written, which takes no map.
        if (val) {
            Statistics.getChannel().writePageView(pageStr, cid, map);
        } else {
            Statistics.getChannel().writePageDisappear(pageStr, cid);
        }
    }


    /**
     * The context may be any page object. Most reports pass a null map, so the event goes out with
     * no lab values.
     */
    private static void dispatchEvent(String eventType, String cid, Map<String, Object> map, Object context) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(cid) || context == null) {
            return;
        }
        EventBuilder.create(eventType, cid, context)
                .setLab(map)
                .send();
    }
}
