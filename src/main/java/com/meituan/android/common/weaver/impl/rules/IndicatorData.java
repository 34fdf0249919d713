/*
 * Holds one computed indicator, made up of its start and end events, value, tag map, JSON detail
 * and custom link map, for use across threads. The tag and detail add methods only insert keys
 * that are not already present. Once setConsumed(true) has been called, those add methods do
 * nothing, so data attached afterwards is dropped. setConsumed also records how long attaching
 * took when a start time was set. Mutators and getTags lock on the instance; the other getters do
 * not.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 多线程使用，使用者需要注意并发操作
 * set方法如果consumed后,不再修改.
 */
public class IndicatorData {
    /**
     * Once true, addTags and addDetails return without changing anything.
     */
    private boolean consumed;
    /**
     * Zero means no start time was set, and setConsumed then adds no cost tag.
     */
    private long attachDataStartTime;
    private WeaverEvent start;
    private WeaverEvent end;
    private Map<String, Object> extra;
    public Map<String, Object> customLinkMap;
    private JSONObject detail;
    private long value;

    /**
     * extra must be non-null because addTags and setConsumed call it directly; detail may be null,
     * and the detail methods then skip.
     */
    public IndicatorData(WeaverEvent start, WeaverEvent end, Map<String, Object> extra, JSONObject detail, long value,Map<String, Object> customLinkMap) {
        this.start = start;
        this.end = end;
        this.extra = extra;
        this.detail = detail;
        this.value = value;
        this.customLinkMap = customLinkMap;
    }

    public synchronized void setAttachDataStartTime(long startTime) {
        this.attachDataStartTime = startTime;
    }

    //只加建值
    public synchronized void addTags(Map<String, Object> others) {
        if (consumed) {
            return;
        }
        if (others == null || others.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : others.entrySet()) {
            // Existing keys keep their first value: extra {a:1} with others {a:2, b:3} becomes
            // {a:1, b:3}.
            if (extra.containsKey(entry.getKey())) {
                continue;
            }
            extra.put(entry.getKey(), entry.getValue());
        }
    }

    //只加建值
    public synchronized void addBizDetails(Map<String, Object> others) {
        if (null == detail) {
            return;
        }
        // optJSONObject returns null when the section is missing or is not an object, and
        // addDetails then does nothing.
        addDetails(detail.optJSONObject("ffp_biz_step"), others);
    }

    //只加建值
    public synchronized void addContainerDetails(Map<String, Object> others) {
        if (null == detail) {
            return;
        }
        addDetails(detail.optJSONObject("ffp_container_step"), others);
    }

    //只加建值
    public synchronized void addSdkDetails(Map<String, Object> others) {
        if (null == detail) {
            return;
        }
        addDetails(detail.optJSONObject("ffp_sdk_step"), others);
    }

    //只加建值
    public synchronized void addDetails(JSONObject json, Map<String, Object> others) {
        if (consumed) {
            return;
        }
        if (json == null || others == null || others.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : others.entrySet()) {
            if (null == entry) {
                continue;
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || null == value) {
                continue;
            }
            // The entry is skipped only when json already holds a JSON object under the key, so an
            // existing plain value does not stop it being passed to safePut.
            if (json.optJSONObject(key) == null) {
                FFPUtil.safePut(json, key, value);
            }
        }
    }

    public synchronized Map<String, Object> getTags() {
        // Returns the live map rather than a copy, so changes made by the caller show up in the
        // stored tags.
        return extra;
    }

    public WeaverEvent getStart() {
        return start;
    }

    public WeaverEvent getEnd() {
        return end;
    }

    /**
     * Yields an empty string both when there is no detail and when serialisation throws.
     */
    public String getDetail() {
        try {
            return detail != null ? detail.toString() : "";
        } catch (Throwable throwable) {
            Logger.getLogger().d("catch IndicatorData.getDetail ");
        }
        return "";
    }

    public long getValue() {
        return value;
    }

    public synchronized void setConsumed(boolean consumed) {
        this.consumed = consumed;
        // Start time 1000 and current time 1250 give an ffp_attach_data_cost of 250; this is
        // written on every call, including setConsumed(false).
        if (attachDataStartTime > 0l) {
            extra.put("ffp_attach_data_cost", (System.currentTimeMillis() - attachDataStartTime));
        }
    }

    public Map<String, Object> getCustomLinkMap() {
        return customLinkMap;
    }

}
