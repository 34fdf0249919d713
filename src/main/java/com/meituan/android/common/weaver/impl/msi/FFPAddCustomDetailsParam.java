/*
 * Request body of the ffpAddCustomDetails call. The checker annotations require timestamp and
 * customDetails and limit stepLevel to three values, but the handler acts only on ONLINE_METRICS.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class FFPAddCustomDetailsParam {
    public String pagePath;

    @MsiParamChecker(required = true)
    public long timestamp;

    @MsiParamChecker(in = {"ONLINE_METRICS", "ONLINE_TRACE", "OFFLINE_TRACE"})
    public String stepLevel;

    /**
     * Declared as Object; the handler accepts it only as a non-empty Map.
     */
    @MsiParamChecker(required = true)
    public Object customDetails;

    @NonNull
    @Override
    public String toString() {
        return "{pagePath: " + pagePath + ", timestamp: " + timestamp + ", stepLevel: " + stepLevel + ", customDetails: " + customDetails + "}";
    }
}
