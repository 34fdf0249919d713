/*
 * Extends the traffic record for web page loads by also keeping a per-URL total of download plus
 * upload. The constructor hands its first sample to the parent with the fixed tag "mtWebview" and
 * seeds the map with that URL. Later calls to addTraffic update the inherited totals through
 * updateNewTraffic and then add to that URL's entry.
 */
package com.meituan.metrics.traffic.trace;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class WebviewUnit extends BusinessDetailUnit {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each URL to the combined down plus up amount recorded for it.
     */
    public HashMap<String, Long> totalsByKey;

    public WebviewUnit(long down, long up, boolean isWifi, @NonNull String url, boolean isBg) {
        super(down, up, isWifi, isBg, null, "mtWebview", false);
        Object[] args = {new Long(down), new Long(up), new Byte(isWifi ? (byte) 1 : (byte) 0), url, new Byte(isBg ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d6662fd21292736d4c39075dc048af87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d6662fd21292736d4c39075dc048af87");
            return;
        }
        totalsByKey = new HashMap<>();
        totalsByKey.put(url, down + up);
    }

    public void addTraffic(long down, long up, boolean isWifi, @NonNull String url, boolean isBg) {
        Object[] args = {new Long(down), new Long(up), new Byte(isWifi ? (byte) 1 : (byte) 0), url, new Byte(isBg ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6624f214c81f4f7e063861a41522fb45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6624f214c81f4f7e063861a41522fb45");
            return;
        }
        updateNewTraffic(down, up, isWifi, isBg);
        // Example: a URL already at 500 that receives down 100 and up 50 is stored as 650, while a
        // URL not yet seen starts at 150.
        Long nurms = totalsByKey.get(url);
        if (nurms != null) {
            totalsByKey.put(url, nurms + down + up);
        } else {
            totalsByKey.put(url, down + up);
        }
    }
}
