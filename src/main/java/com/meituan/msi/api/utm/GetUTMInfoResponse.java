/*
 * Plain data object returned by getUTMInfo; GetUTMInfoApi fills all five string fields, using
 * empty strings for missing values.
 */
package com.meituan.msi.api.utm;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetUTMInfoResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String utm_medium;

    /**
     * 城市id。
     */
    public String utm_term;

    /**
     * 	机器唯一ID。
     */
    public String utm_content;

    public String utm_source;

    public String utm_campaign;

    public GetUTMInfoResponse() {
    }
}
