package com.dianping.picassoclient.model;

/**
 * JS 查询渠道：Diva（CDN 配置）与 MAPI 两路的取舍。
 */
public enum CdnPriority {
    /** 两路都查，以 Diva 为主，Diva 失败的由 MAPI 补 */
    DIVA_FIRST,
    /** 只查 Diva */
    DIVA_ONLY,
    /** 只查 MAPI */
    MAPI_ONLY
}
