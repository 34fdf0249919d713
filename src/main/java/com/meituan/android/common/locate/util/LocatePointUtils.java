/*
 * Writes a LocatePoint's fields into a caller-supplied JSONObject and sorts lists of points by
 * ascending id. Each method, including the comparator's, first offers its arguments to the patch
 * hook held in its changeQuickRedirect field and skips its own body when a patch takes the call.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;

import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class LocatePointUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fillJson(LocatePoint point, JSONObject j) throws Exception {
        Object[] args = {point, j};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix: a patch may replace this method's body
        if (PatchProxy.isSupport(args, null, redirect, true, "5e923414fc291a3454ba0dc7e57ede2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "5e923414fc291a3454ba0dc7e57ede2f");
            return;
        }
        // Keys are added to the caller's object, and put replaces any existing value under the
        // same key.
        j.put("id", point.id);
        j.put("latitude", point.latitude);
        j.put("longitude", point.longitude);
        j.put("accuracy", point.accuracy);
        // Altitude is written as height only for GPS points while the reporter config's
        // hoverActive flag is set; other points carry no height key.
        if (ReporterConfig.getInstance().hoverActive && "gps".equals(point.source)) {
            j.put("height", point.altitude);
        }
        j.put("type", point.type);
        j.put("source", point.source);
        j.put("session", point.session);
        j.put("speed", point.speed);
        j.put("fdId", point.fdId);
        // A null or empty poi leaves the key out, so readers must treat it as optional.
        if (!TextUtils.isEmpty(point.poi)) {
            j.put("poi", point.poi);
        }
    }

    public static void sortById(ArrayList<LocatePoint> points) {
        Object[] args = {points};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1378ef755d6c87e2917bec5e822f3831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "1378ef755d6c87e2917bec5e822f3831");
        } else {
            // Sorts the caller's list in place; Collections.sort is stable, so points with equal
            // ids keep their relative order.
            Collections.sort(points, new Comparator<LocatePoint>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compareIds(LocatePoint l, LocatePoint r) {
                    Object[] compareArgs = {l, r};
                    ChangeQuickRedirect compareRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(compareArgs, this, compareRedirect, false, "fae8c7ae1f8bd297edceb70481d9d8f7", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(compareArgs, this, compareRedirect, false, "fae8c7ae1f8bd297edceb70481d9d8f7")).intValue();
                    }
                    // Direct comparison instead of subtraction means no overflow; ids 7 and 2 give
                    // 1, so the smaller id sorts first.
                    if (l.id > r.id) {
                        return 1;
                    }
                    return l.id < r.id ? -1 : 0;
                }

                // compare only delegates, so the ordering rule sits in the patchable compareIds.
                @Override
                public int compare(LocatePoint first, LocatePoint second) {
                    return compareIds(first, second);
                }
            });
        }
    }
}
