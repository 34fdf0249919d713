/*
 * Records a named custom link, the start time it belongs to and extra tags, and copies them at
 * most once into the custom tag map of a later user action. A static block registers a
 * WeaverParser that rebuilds an instance, through fromJson, for any event type starting with the
 * type prefix. toJson writes the same three keys (ln, fcl, e) that fromJson reads, so the two must
 * stay in step. The two-argument constructor stamps the creation time from FFPUtil and starts an
 * empty extras map that withExtra fills. patchCustomTag consumes the event: it checks the start
 * time tag, the time window and the consumed flag before applying anything.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLinkEvent implements WeaverEvent {
    /**
     * Read by PatchProxy.isSupport at the start of the constructor, withExtra, fromJson, toJson
     * and patchCustomTag; when support is reported, accessDispatch's result is used and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returned by getType and matched as a prefix by the registered parser, so a type such as
     * "cl:e" or "cl:e2" is rebuilt as this class.
     */
    private static String TYPE_BASE = "cl:e";

    /**
     * Set from FFPUtil at construction or from the value handed to fromJson; toJson does not write
     * it.
     */
    private long createMs;
    private String linkName;
    /**
     * Must match a non-null start time tag in otherTags, and is the lower bound of the window
     * checked in patchCustomTag.
     */
    private long ffpCustomLinkStartTime;
    private Map<String, Object> extras;
    /**
     * Starts false and is only ever set to true, so tags are applied at most once per instance.
     */
    private boolean consumed;

    static {
        WeaverParser.register(new WeaverParser() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public WeaverEvent fromJson(@NonNull String type, JSONObject data, long createMs) throws JSONException {
                Object[] objArr = {type, data, new Long(createMs)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f7a8efe05199d34389a722aac130829", 4611686018427387904L)) {
                    return (WeaverEvent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f7a8efe05199d34389a722aac130829");
                }
                // Any type without the prefix yields null here.
                if (type.startsWith(TYPE_BASE)) {
                    CustomLinkEvent event = new CustomLinkEvent();
                    event.fromJson(type, data, createMs);
                    return event;
                }
                return null;
            }
        });
    }

    public CustomLinkEvent() {
    }

    public CustomLinkEvent(@Nullable String linkName, long ffpCustomLinkStartTime) {
        Object[] objArr = {linkName, new Long(ffpCustomLinkStartTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "085da19dab051ba474efe2b9b6ce6e6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "085da19dab051ba474efe2b9b6ce6e6f");
            return;
        }
        this.linkName = linkName;
        this.ffpCustomLinkStartTime = ffpCustomLinkStartTime;
        createMs = FFPUtil.currentTimeMillis();
        extras = new HashMap<>();
    }

    public CustomLinkEvent withExtra(@NonNull Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b30aa1cbaabcd71d139997126557e2a", 4611686018427387904L)) {
            return (CustomLinkEvent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b30aa1cbaabcd71d139997126557e2a");
        }
        // Later entries overwrite earlier ones with the same key; returning this allows chained
        // calls after the constructor.
        extras.putAll(extra);
        return this;
    }

    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject data, long createMs) {
        Object[] objArr = {type, data, new Long(createMs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bbe733c21c24c2950f3ff733f955bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bbe733c21c24c2950f3ff733f955bd5");
            return;
        }
        this.createMs = createMs;
        try {
            // isNull is true for both a missing key and a JSON null, so either gives a null link
            // name instead of a JSONException.
            this.linkName = data.isNull("ln") ? null : data.getString("ln");
            // A missing fcl or e throws JSONException, caught below, so the steps after the
            // failing one are skipped and their fields keep their previous values.
            this.ffpCustomLinkStartTime = data.getLong("fcl");
            extras = FFPUtil.json2Map(data.getJSONObject("e"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33a8b237562f1cedf3a3d1f503ddee44", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33a8b237562f1cedf3a3d1f503ddee44");
        }
        try {
            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null link name is written as
            // an absent ln, which fromJson reads back as null.
            data.put("ln", linkName);
            data.put("fcl", ffpCustomLinkStartTime);
            data.put("e", FFPUtil.map2Json(extras));
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty object is returned on failure so callers still get a non-null result.
            return new JSONObject();
        }
    }

    @NonNull
    @Override
    public String getType() {
        return TYPE_BASE;
    }

    @Override
    public long createMs() {
        return createMs;
    }

    public void patchCustomTag(@NonNull WeaverEvent currentUserActionEvent, @NonNull Map<String, Object> customTag, @NonNull Map<String, Object> otherTags) {
        Object[] objArr = {currentUserActionEvent, customTag, otherTags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f58164db28df34f63d229c27c956701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f58164db28df34f63d229c27c956701");
            return;
        }
        // A non-null start time tag that differs from this event's start time leaves customTag
        // untouched; an absent key or a null tag lets the checks below decide.
        if (otherTags.containsKey(CustomLinkMonitor.FFP_CUSTOM_LINK_START_TIME)) {
            Object tag = otherTags.get(CustomLinkMonitor.FFP_CUSTOM_LINK_START_TIME);
            if (tag != null && (long) tag != this.ffpCustomLinkStartTime) {
                return;
            }
        }
        // The event must fall between its start time and the user action, e.g. start 1000, created
        // 1500, action at 2000 applies; created 2500 is skipped.
        if (!consumed && createMs >= ffpCustomLinkStartTime && createMs <= currentUserActionEvent.createMs()) {
            consumed = true;
            // link_name always overwrites, while extras only fill keys the caller has not set, so
            // existing customTag entries win.
            customTag.put("link_name", linkName);
            for (String key : extras.keySet()) {
                if (customTag.containsKey(key)) {
                    continue;
                }
                customTag.put(key, extras.get(key));
            }
        }
    }

    public boolean isConsumed() {
        return consumed;
    }
}
