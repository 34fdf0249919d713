/*
 * Flattens a location fix into an org.json object with short keys, adding the fix's age relative
 * to a time the caller passes in.
 */
package com.sankuai.meituan.location.core.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import org.json.JSONObject;

public class LogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null location gives null. age is now minus the fix timestamp, in whatever unit both use:
     * now 10000 with a timestamp of 8500 gives 1500, and a negative age means the timestamp is
     * later than now.
     */
    public static JSONObject getPointJs(InnerMTLocation location, long now) {
        if (PatchProxy.isSupport(new Object[]{location, new Long(now)}, null, changeQuickRedirect, true, "5db95289aff5e1c93b3da414676ead55", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{location, new Long(now)}, null, changeQuickRedirect, true, "5db95289aff5e1c93b3da414676ead55");
        }
        if (location == null)
            return null;
        try {
            JSONObject js = new JSONObject();
            js.put("type", location.getProvider());
            js.put("age", now - location.getTimestamp());
            js.put("acc", location.getAccuracy());
            js.put("ts", location.getTimestamp());
            js.put("lat", location.getLatitude());
            js.put("lng", location.getLongitude());
            js.put("coordType", location.getCoordinateType());
            return js;
        } catch (Throwable e) {
            LocateLog.d(e.getMessage());
            LocateLog.reportException("LogUtils", e);
        }
        return null;
    }
}
