/*
 * Exposes the statistics SDK to scripts: most bridge methods read fields from the script's JSON,
 * copy any nested label object into a HashMap, and write one event through Statistics, keyed by
 * the page-info key generated from the host's context. Most methods pick the channel from
 * "channel", then "category", and use the default channel when both are empty. Exposure events
 * share state through ExposureCache, keyed by page key and bid, so exposedMV must create an entry
 * before exposedMD can act on it. trackPV also consumes a one-shot first-page-view flag on the
 * Activity's intent, and trackPD drains the label map stored on the page.
 */
package com.dianping.picasso.commonbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.diting.StatisticsExtraKey;
import com.dianping.diting.ExposureCache;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@PCSBModule(name = "statistics", stringify = true)
public class StasticsModule {

    /**
     * Builds the EventInfo by hand; missing string fields read as empty strings because optString
     * returns "" for absent keys.
     */
    @PCSBMethod(name = "trackMGE")
    @Keep
    public void trackMGE(PicassoHost adsTask, JSONObject jsonObject) {
        String elementid = jsonObject.optString("elementId");
        String eventType = jsonObject.optString("eventType");
        EventInfo mge = new EventInfo();
        mge.element_id = elementid;
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        // An absent index becomes Integer.MAX_VALUE, so the event carries the string "2147483647"
        // rather than a blank.
        int index = jsonObject.optInt("index", Integer.MAX_VALUE);
        String cid = jsonObject.optString("cid");
        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
        Map<String, Object> val_lab = new HashMap<String, Object>();

        // userInfo entries are copied as-is into val_lab; a missing userInfo leaves the map empty
        // but still attached.
        if (userInfo != null) {
            Iterator<String> iterator = userInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                val_lab.put(key, userInfo.opt(key));
            }
        }

        mge.nm = EventName.MGE;
        mge.isAuto = 4;

        // val_bid is only built when elementId is given: with Statistics.getPageName("") returning
        // "p", elementId "b1" and eventType "click" it becomes "p_b1_tap", while any other type
        // such as "view" is appended unchanged.
        if (!TextUtils.isEmpty(mge.element_id)) {
            mge.val_bid = Statistics.getPageName("") + "_" + mge.element_id + "_" + ("click".equals(eventType) ? "tap" : eventType);
        }
        mge.event_type = eventType;
        mge.index = String.valueOf(index);
        mge.val_cid = cid;
        mge.val_lab = val_lab;
        Context c = adsTask.getContext();
        // An empty channel after the category fallback selects the default channel; the same
        // if/else is repeated in each channel writer below.
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeEvent(AppUtil.generatePageInfoKey(c), mge);
        } else {
            Statistics.getChannel(channel).writeEvent(AppUtil.generatePageInfoKey(c), mge);
        }
    }

    /**
     * Writes one model-view event with bid, cid and the labels from "val_lab"; trackBatchMV calls
     * it once per item.
     */
    @PCSBMethod(name = "trackMV")
    @Keep
    public void trackMV(PicassoHost adsTask, JSONObject jsonObject) {
        String bid = jsonObject.optString("bid");
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }
        Context c = adsTask.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        } else {
            Statistics.getChannel(channel).writeModelView(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        }
    }

    /**
     * Same shape as trackMV but writes a system-check event.
     */
    @PCSBMethod(name = "trackSC")
    @Keep
    public void trackSC(PicassoHost adsTask, JSONObject jsonObject) {
        String bid = jsonObject.optString("bid");
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }
        Context c = adsTask.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeSystemCheck(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        } else {
            Statistics.getChannel(channel).writeSystemCheck(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        }
    }

    /**
     * Runs trackMV on each object in "data", so every item carries its own bid, channel and
     * labels; non-object entries and a missing array are skipped without error.
     */
    @PCSBMethod(name = "trackBatchMV")
    @Keep
    public void trackBatchMV(PicassoHost adsTask, JSONObject jsonObject) {
        JSONArray dataArray = jsonObject.optJSONArray("data");
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject mvObject = dataArray.optJSONObject(i);
                if (mvObject != null) {
                    trackMV(adsTask, mvObject);
                }
            }
        }
    }

    /**
     * Same shape as trackMV but writes a model-click event.
     */
    @PCSBMethod(name = "trackMC")
    @Keep
    public void trackMC(PicassoHost adsTask, JSONObject jsonObject) {
        String bid = jsonObject.optString("bid");
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }

        Context c = adsTask.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeModelClick(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        } else {
            Statistics.getChannel(channel).writeModelClick(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        }
    }

    @PCSBMethod(name = "trackPV")
    @Keep
    public void trackPV(PicassoHost adsTask, JSONObject jsonObject) {
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }
        // The page name and val_lab are set on the page before the page-view is written, and
        // before the FIRST_PV entry is added to lab.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(adsTask.getContext()), cid);
        Statistics.setValLab(AppUtil.generatePageInfoKey(adsTask.getContext()), lab);
        Intent intent = null;
        boolean isFirestPV = false;
        // The first-PV flag is only read from an Activity context; any other context leaves it
        // false.
        if (adsTask != null && adsTask.getContext() instanceof Activity) {
            intent = ((Activity) adsTask.getContext()).getIntent();
            if (intent != null) {
                isFirestPV = intent.getBooleanExtra("is_first_pv", false);
            }
        }
        // Clearing the extra makes the flag one-shot: the next trackPV from the same Activity
        // reports "0".
        if (isFirestPV && intent != null) {
            intent.putExtra("is_first_pv", false);
        }

        try {
            // A "custom" label that is a JSONObject or Map gains the FIRST_PV key; a custom value
            // of any other type is left untouched and gets no FIRST_PV entry.
            if (lab.containsKey("custom")) {
                Object obj = lab.get("custom");
                if (obj instanceof JSONObject) {
                    ((JSONObject) obj).put(StatisticsExtraKey.FIRST_PV.toString(), isFirestPV ? "1" : "0");
                } else if (obj instanceof Map) {
                    ((Map) obj).put(StatisticsExtraKey.FIRST_PV.toString(), isFirestPV ? "1" : "0");
                }
            } else {
                // Without a "custom" label, one is created holding only FIRST_PV, set to "1" or
                // "0".
                JSONObject custom = new JSONObject();
                custom.put(StatisticsExtraKey.FIRST_PV.toString(), isFirestPV ? "1" : "0");
                lab.put("custom", custom);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the page-view is still written below.
            e.printStackTrace();
        }
        Context context = null;
        if (adsTask != null) {
            context = adsTask.getContext();
        }
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writePageView(AppUtil.generatePageInfoKey(context), cid, lab);
        } else {
            Statistics.getChannel(channel).writePageView(AppUtil.generatePageInfoKey(context), cid, lab);
        }
    }

    /**
     * Writes a page-disappear event whose labels start from the page's stored val_lab in
     * PageInfoManager.
     */
    @PCSBMethod(name = "trackPD")
    @Keep
    public void trackPD(PicassoHost adsTask, JSONObject jsonObject) {
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        Context c = adsTask.getContext();
        String pageInfoKey = AppUtil.generatePageInfoKey(c);
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        // The stored labels are copied and then cleared, so a second trackPD on the same page gets
        // none of them; a missing PageInfo just skips this step.
        if (pageInfo != null) {
            if (pageInfo.getValLab() != null) {
                lab.putAll(pageInfo.getValLab());
            }
            pageInfo.clearValLab();
        }
        // Request labels are added after the stored ones and win on key clashes: stored {a:1} with
        // request {a:2, b:3} gives {a:2, b:3}.
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }

        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writePageDisappear(AppUtil.generatePageInfoKey(c), cid, lab);
        } else {
            Statistics.getChannel(channel).writePageDisappear(AppUtil.generatePageInfoKey(c), cid, lab);
        }
    }

    /**
     * Always writes to the default channel, since "channel" and "category" are not read; a missing
     * "value" sends an empty map under the key.
     */
    @PCSBMethod(name = "addTag")
    @Keep
    public void addTag(PicassoHost adsTask, JSONObject jsonObject) {
        String key = jsonObject.optString("key");
        JSONObject value = jsonObject.optJSONObject("value");
        Map<String, Object> lab = new HashMap<String, Object>();
        if (value != null) {
            Iterator<String> iterator = value.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                lab.put(k, value.opt(k));
            }
        }
        Statistics.getChannel().updateTag(key, lab);
    }

    @PCSBMethod(name = "trackBO")
    @Keep
    public void trackBO(PicassoHost adsTask, JSONObject jsonObject) {
        String channel = jsonObject.optString("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = jsonObject.optString("category");
        }
        String cid = jsonObject.optString("cid");
        String bid = jsonObject.optString("bid");
        // A business-order event without a bid is dropped before any label work.
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        String orderId = jsonObject.optString("orderId");
        JSONObject val_lab = jsonObject.optJSONObject("val_lab");
        Map<String, Object> lab = new HashMap<String, Object>();
        // orderId goes in first, so an "orderId" inside val_lab replaces it; a missing orderId is
        // stored as an empty string.
        lab.put("orderId", orderId);
        if (val_lab != null) {
            Iterator<String> iterator = val_lab.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                lab.put(key, val_lab.opt(key));
            }
        }
        Context c = adsTask.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeBizOrder(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        } else {
            Statistics.getChannel(channel).writeBizOrder(AppUtil.generatePageInfoKey(c), bid, lab, cid);
        }
    }

    /**
     * When an exposure is cached for this page key and bid, only mv() is called on it, and the
     * call's channel, cid and val_lab are ignored.
     */
    @PCSBMethod(name = "exposedMV")
    @Keep
    public void exposedMV(PicassoHost adsTask, JSONObject jsonObject) {
        String bid = jsonObject.optString("bid");
        String key = AppUtil.generatePageInfoKey(adsTask.getContext());
        ExposureInfo exposure = ExposureCache.getInstance().getExposure(key, bid);
        if (exposure != null) {
            exposure.mv();
        } else {
            //缓存中没有则重新创建并缓存
            String channel = jsonObject.optString("channel");
            if (TextUtils.isEmpty(channel)) {
                channel = jsonObject.optString("category");
            }
            String cid = jsonObject.optString("cid");
            JSONObject val_lab = jsonObject.optJSONObject("val_lab");
            Map<String, Object> lab = new HashMap<String, Object>();
            if (val_lab != null) {
                Iterator<String> iterator = val_lab.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    lab.put(k, val_lab.opt(k));
                }
            }
            // On a cache miss the exposure is created through the chosen channel and cached only
            // when the SDK returns one, so a null result leads to a fresh attempt on the next
            // call.
            if (TextUtils.isEmpty(channel)) {
                exposure = Statistics.getChannel().writeModelExposure(key, bid, lab, cid);
            } else {
                exposure = Statistics.getChannel(channel).writeModelExposure(key, bid, lab, cid);
            }
            if (exposure != null)
                ExposureCache.getInstance().putExposure(key, bid, exposure);
        }
    }

    /**
     * Acts only on an exposure already cached by exposedMV for the same page key and bid;
     * otherwise the call does nothing.
     */
    @PCSBMethod(name = "exposedMD")
    @Keep
    public void exposedMD(PicassoHost adsTask, JSONObject jsonObject) {
        String bid = jsonObject.optString("bid");
        String key = AppUtil.generatePageInfoKey(adsTask.getContext());
        ExposureInfo exposure = ExposureCache.getInstance().getExposure(key, bid);
        if (exposure != null) {
            exposure.md();
        }

    }

    /**
     * Collection start and stop need an Activity context; any other context makes both calls
     * no-ops.
     */
    @PCSBMethod(name = "gestureStartCollect")
    @Keep
    public void gestureStartCollect(PicassoHost adsTask, JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        if (adsTask != null && adsTask.getContext() instanceof Activity) {
            Statistics.startCollect((Activity) adsTask.getContext(), type);
        }
    }

    /**
     * Mirror of gestureStartCollect, passing the same "type" string to stopCollect.
     */
    @PCSBMethod(name = "gestureStopCollect")
    @Keep
    public void gestureStopCollect(PicassoHost adsTask, JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        if (adsTask != null && adsTask.getContext() instanceof Activity) {
            Statistics.stopCollect((Activity) adsTask.getContext(), type);
        }
    }

    /**
     * Reporting accepts any non-null context, unlike collection, which needs an Activity.
     */
    @PCSBMethod(name = "gestureStartReport")
    @Keep
    public void gestureStartReport(PicassoHost adsTask, JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        Context c = adsTask.getContext();
        if (c != null) {
            Statistics.startReport(c, type);
        }
    }

    /**
     * Mirror of gestureStartReport, passing "type" to stopReport.
     */
    @PCSBMethod(name = "gestureStopReport")
    @Keep
    public void gestureStopReport(PicassoHost adsTask, JSONObject jsonObject) {
        String type = jsonObject.optString("type");
        Context c = adsTask.getContext();
        if (c != null) {
            Statistics.stopReport(c, type);
        }
    }
}
