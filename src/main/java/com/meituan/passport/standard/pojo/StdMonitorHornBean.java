/*
 * Gson target for a monitoring configuration with five integer rates and one boolean flag, each
 * read from the JSON key named on its annotation. Keys missing from the JSON leave the int fields
 * at 0 and the flag false. toString prints every field for logging.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StdMonitorHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON keys differ from the field names. Renaming a field leaves parsing unchanged, but
     * editing an annotation changes which key is read.
     */
    @SerializedName("passport_std_logout")
    public int stdLogout;
    @SerializedName("passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;
    @SerializedName("passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;
    @SerializedName("passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;
    @SerializedName("passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;
    @SerializedName("passport_std_request_oversize")
    public int stdRequestOversize;
    /**
     * This flag defaults to false when its key is absent from the JSON.
     */
    @SerializedName("passport_std_disable_report_raptor")
    public boolean disableReportRaptor;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44a336bedeceef4b784b15d2cde706f2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44a336bedeceef4b784b15d2cde706f2");
        }
        return "StdMonitorHornBean{" +
                "stdLogout=" + stdLogout +
                ", stdRequestHitTime=" + stdRequestHitTime +
                ", stdRequestNotHitTime=" + stdRequestNotHitTime +
                ", stdResponseHitTime=" + stdResponseHitTime +
                ", stdResponseNotHitTime=" + stdResponseNotHitTime +
                ", stdRequestOversize=" + stdRequestOversize +
                ", disableReportRaptor=" + disableReportRaptor +
                '}';
    }
}
