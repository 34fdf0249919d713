/*
 * Sends share-related telemetry through Babel. logRoundTrip serializes an arbitrary map to JSON
 * with Gson and records it as a round-trip entry with a tag and a numeric value. logEvent builds a
 * fixed set of string fields and records them as an event. Either method can be replaced by the
 * static patch redirect.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BabelLogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logRoundTrip(String tag, long value, Map<String, Object> map) {
        // The primitive value is boxed so it fits the Object[] argument array passed to the
        // redirect.
        Object[] args = {tag, new Long(value), map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        String json = null;
        if (PatchProxy.isSupport(args, null, redirect, true, "ab26285ef247762586975c39d588a098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ab26285ef247762586975c39d588a098");
            return;
        }
        try {
            // A serialization failure is swallowed and leaves json null, and the round-trip entry
            // is still sent afterwards.
            json = new Gson().toJson(map);
        } catch (Exception e) {
        }
        Babel.logRT(new Log.Builder(json).tag(tag).value(value).generalChannelStatus(true).build());
    }

    public static void logEvent(String name, String tag, String appId, String path, String windId) {
        Object[] args = {name, tag, appId, path, windId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "48d9e14a727e1cfded695dce4a5c1483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "48d9e14a727e1cfded695dce4a5c1483");
            return;
        }
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("app_id", appId);
            hashMap.put("path", path);
            // A null or empty windId is replaced with the placeholder "-999", the same fallback
            // ShareBeanUtils uses.
            hashMap.put("wind_id", TextUtils.isEmpty(windId) ? "-999" : windId);
            hashMap.put("os", "android");
            // The value is fixed at 0 for events, and any exception from building or sending the
            // log is swallowed, so logging never fails the caller.
            Babel.log(new Log.Builder(name).optional(hashMap).value(0L).tag(tag).generalChannelStatus(true).build());
        } catch (Exception e) {
        }
    }
}
