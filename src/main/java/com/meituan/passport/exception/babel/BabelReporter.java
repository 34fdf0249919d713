/*
 * Serializes a map of event fields to JSON and sends it as one real-time Babel log entry under the
 * given tag.
 */
package com.meituan.passport.exception.babel;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BabelReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logToBabel(String tag, Map<String, Object> data) {
        Object[] objArr = {tag, data};
        ChangeQuickRedirect changeQuickRedirect = BabelReporter.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ff7c95e8b8a0d18597c0d0124372f553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ff7c95e8b8a0d18597c0d0124372f553");
            return;
        }
        // If Gson throws, value stays null and the entry is still sent, tagged, with count 1.
        String value = null;
        try {
            value = new Gson().toJson(data);
        } catch (Exception e) {
        }
        Babel.logRT(new Log.Builder(value).tag(tag).value(1L).generalChannelStatus(true).build());
    }
}
