/*
 * Holds a track's id, order and type as public fields, set once by the constructor with no
 * redirect check or validation.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ElsaTrackInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String trackId;
    public int trackOrder;
    public int trackType;

    public ElsaTrackInfo(String id, int order, int type) {
        this.trackId = id;
        this.trackOrder = order;
        this.trackType = type;
    }
}
