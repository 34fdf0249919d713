/*
 * Maps the prerequest remote configuration, read by Gson through the serialized key names, into
 * per-page-type switches, reporting and preload flags, and a nested list of page configs. Callers
 * pass a page type constant from PageConfigs to isSwitchOn and walk getPageConfigs for the pages
 * to handle; neither method changes state.
 */
package com.sankuai.mhotel.egg.service.net.ahead.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import java.util.List;

@NoProguard
public class AheadConfig {

    @SerializedName("prerequest_h5_switcher")
    private boolean isH5Enable;
    @SerializedName("prerequest_mrn_switcher")
    private boolean isMrnEnable;
    @SerializedName("prerequest_mc_switcher")
    private boolean isMCEnable;
    @SerializedName("prerequest_data_report_switcher")
    private boolean reportData;
    @SerializedName("prerequest_setting")
    private BizConfig mBizConfig;
    @SerializedName("order_preload_switcher")
    private boolean preLoadOrder;
    @SerializedName("is_push_ahead_request_enable")
    private boolean isPushAheadRequestEnable;

    public List<PageConfigs> getPageConfigs() {
        // Returns null, not an empty list, when the prerequest_setting object was absent, so
        // callers must null-check.
        return mBizConfig != null ? mBizConfig.pageConfigs : null;
    }

    public boolean isSwitchOn(String pageType) {
        boolean enable = false;

        // Each page type matches at most one check; null or an unrecognised type such as "RN"
        // leaves enable false.
        if (PageConfigs.PAGE_MRN.equals(pageType)) {
            enable = isMrnEnable;
        }

        if (PageConfigs.PAGE_H5.equals(pageType)) {
            enable = isH5Enable;
        }

        if (PageConfigs.PAGE_MC.equals(pageType)) {
            enable = isMCEnable;
        }

        // The whole config is serialized with a fresh Gson only when debugging is on, keeping that
        // cost off normal calls.
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("pageType: %s isSwitchOn: %b  %s", pageType, enable, new Gson().toJson(this));
        }

        return enable;
    }

    public boolean isPushAheadRequestSwitchOn() {
        return isPushAheadRequestEnable;
    }

    public boolean shouldReportData() {
        return reportData;
    }

    public boolean shouldPreloadOrder() {
        return preLoadOrder;
    }

    @NoProguard
    public static class BizConfig {
        public List<PageConfigs> pageConfigs;
    }
}
