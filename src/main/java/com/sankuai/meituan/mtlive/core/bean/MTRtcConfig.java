/*
 * Gson-bound RTC flags: the foreground service stays off and QoS reporting stays on unless the
 * JSON sets those keys otherwise.
 */
package com.sankuai.meituan.mtlive.core.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MTRtcConfig  {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("isOpenForegroundService")
    public boolean isOpenForegroundService = false;
    @SerializedName("isReportQos")
    public boolean isReportQos = true;
}
