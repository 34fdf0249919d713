/*
 * Wraps an IP-location response for Gson: the JSON data object becomes an IPLocate and source a
 * string, with plain accessors and no Parcel support.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public final class IPLocateResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("data")
    private IPLocate ipLocate;
    @SerializedName("source")
    private String source;

    public IPLocate getIPLocate() {
        return ipLocate;
    }

    public void setIPLocate(final IPLocate ipLocate) {
        this.ipLocate = ipLocate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }
}
