/*
 * Tracks custom link start times carried as a query parameter in an Activity's launch URI and
 * sends one report per start time. isCustomLinkSample decides whether a page qualifies: the remote
 * switch must be on, the parameter must parse to a positive time not in the future, and that time
 * must not already be in the remembered set. addCustomLinkStartTimeForEvent copies the parsed time
 * onto a NativeFFPEvent or ContainerEvent; report later finds it in otherTags, remembers it and
 * sends the merged tags with the elapsed time. After construction the set is accessed only under
 * lock, and the shared instance comes from getInstance.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.weaver.impl.natives.NativeFFPEvent;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.util.LinkedHashSet;
import java.util.Map;

public class CustomLinkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used as the tag of every log built in report.
     */
    public static final String REPORT_TYPE = "ffp_custom_link";
    /**
     * Serves as the URI query parameter name, the key added to event info, and the key report and
     * CustomLinkEvent look up in otherTags.
     */
    public static final String FFP_CUSTOM_LINK_START_TIME = "ffp_custom_link_start_time";

    /**
     * Insertion order makes the first element the oldest, which report evicts once the size passes
     * pageLimit.
     */
    private LinkedHashSet<Long> ffpStartTimeSet;

    /**
     * Guards every read and write of ffpStartTimeSet after construction.
     */
    private Object lock;

    private int pageLimit;

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CustomLinkMonitor INSTANCE = new CustomLinkMonitor();
    }

    public CustomLinkMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "240119b5a5bf5095bec7f6c931e3ec63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "240119b5a5bf5095bec7f6c931e3ec63");
            return;
        }
        lock = new Object();
        // At most five start times are remembered; older ones can be reported again once evicted.
        pageLimit = 5;
        ffpStartTimeSet = new LinkedHashSet<>();
    }

    public static CustomLinkMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec65972b4c4e073645a7833f77a816bf", 4611686018427387904L)) {
            return (CustomLinkMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec65972b4c4e073645a7833f77a816bf");
        }
        return SingletonHolder.INSTANCE;
    }

    public void report(long currentTime, long ffpValue, @NonNull Map<String, Object> customTag, Map<String, Object> otherTags, String details) {
        Object[] objArr = {new Long(currentTime), new Long(ffpValue), customTag, otherTags, details};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30dca963f18b211f4053127b5b19956b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30dca963f18b211f4053127b5b19956b");
            return;
        }
        // Nothing is reported unless otherTags carries the start time key.
        if (otherTags.containsKey(FFP_CUSTOM_LINK_START_TIME)) {
            // Stays 0 when the tag is null, so such a report is sent with value 0.
            long value = 0;
            Object tag = otherTags.get(FFP_CUSTOM_LINK_START_TIME);
            if (tag != null) {
                synchronized (lock) {
                    // A start time still in the set returns before reporting, which keeps one
                    // report per remembered start time.
                    if (ffpStartTimeSet.contains((long) tag)) {
                        return;
                    }
                    ffpStartTimeSet.add((long) tag);
                    // keep only the most recent start times, dropping the oldest
                    if (ffpStartTimeSet.size() > pageLimit) {
                        // With t1 to t5 stored, adding t6 makes six entries, so t1, the first
                        // inserted, is removed.
                        Long first = ffpStartTimeSet.iterator().next();
                        ffpStartTimeSet.remove(first);
                    }
                    // Elapsed time since the link started, e.g. currentTime 12000 and tag 10000
                    // give 2000.
                    value = currentTime - (long) tag;
                }
            }
            // Copies otherTags, including the start time key, into customTag without overwriting
            // keys already there.
            for (String key : otherTags.keySet()) {
                    if (customTag.containsKey(key)) {
                        continue;
                    }
                    customTag.put(key, otherTags.get(key));
            }
            // ffp_value is always set last, replacing any value copied above.
            customTag.put("ffp_value", ffpValue);
            Logger.getLogger().d("long link report:", "options: ", customTag, "value: ", value, "details: ", details);
            Babel.logRT(new Log.Builder("").reportChannel("prism-report-fsp").lv4LocalStatus(true).tag(REPORT_TYPE).optional(customTag).details(details).value(value).build());
        }
    }

    public boolean isCustomLinkSample(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84a76c01ae2816c6a1337f0980090fdb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84a76c01ae2816c6a1337f0980090fdb");
        }
        // The remote switch turns off all sampling regardless of the URI.
        if (!RemoteConfig.sConfig.customLinkEnable) {
            return false;
        }
        String ffpStartTimeStr = getCustomLinkStartTime(activity);
        if (TextUtils.isEmpty(ffpStartTimeStr)) {
            return false;
        }
        // An unparseable string falls back to 0, which the next check rejects.
        long ffpStartTime = NumberParser.parseLong(ffpStartTimeStr, 0L);
        // Rejects non-positive times and times later than now.
        if (ffpStartTime <= 0L || ffpStartTime > FFPUtil.currentTimeMillis()) {
            return false;
        }
        synchronized (lock) {
            // Sampled only if this start time has not yet been reported or has been evicted.
            return !ffpStartTimeSet.contains(ffpStartTime);
        }
    }

    public String getCustomLinkStartTime(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fee2f6afef7aa3d417d70343350cf86", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fee2f6afef7aa3d417d70343350cf86");
        }
        // Returned unchanged when the activity has no intent or the intent has no data URI;
        // getQueryParameter gives null when the parameter is absent.
        String ffp_start_time_str = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                ffp_start_time_str = data.getQueryParameter(FFP_CUSTOM_LINK_START_TIME);
            }
        }
        return ffp_start_time_str;
    }

    public void addCustomLinkStartTimeForEvent(@NonNull Activity activity, WeaverEvent event) {
        Object[] objArr = {activity, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2247970137329247ec376fb7f7e8a128", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2247970137329247ec376fb7f7e8a128");
            return;
        }
        String ffp_start_time_str = getCustomLinkStartTime(activity);
        long ffp_start_time = NumberParser.parseLong(ffp_start_time_str, 0L);
        // A zero parse result adds nothing, and events of other types are left unchanged.
        if (ffp_start_time != 0L) {
            if (event instanceof NativeFFPEvent) {
                ((NativeFFPEvent)event).with(FFP_CUSTOM_LINK_START_TIME, ffp_start_time);
            } else if (event instanceof ContainerEvent) {
                ((ContainerEvent)event).addInfo(FFP_CUSTOM_LINK_START_TIME, ffp_start_time);
            }
        }
    }
}
