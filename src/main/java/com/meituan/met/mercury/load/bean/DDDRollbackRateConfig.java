/*
 * Configuration filled from JSON through Gson key names, plus a check that decides whether a uuid
 * falls under rollback-rate handling. rollbackRateBWHit reads only useWhiteList and whiteList, not
 * isEnabled or the timing fields.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.met.mercury.load.utils.BundleUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 负责包回滚的逻辑的config 实体
 */
@Keep
public class DDDRollbackRateConfig {
    //business of rollback bundle
    public static final String ROLLBACK_BUNDLE_BUSINESS = "dddbundle";
    //bundle name of rollback bundle
    public static final String ROLLBACK_BUNDLE_NAME = "dddbundle_rollbackrate";

    /**
     * Passed to the PatchProxy check at the start of rollbackRateBWHit.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 开关
     */
    @SerializedName("is_enabled")
    public boolean isEnabled;

    /**
     * Gson fills these from the named JSON keys; keys absent from the JSON leave Java's defaults
     * of false, 0 and null.
     */
    @SerializedName("delay_to_report_seconds")
    public int delayToReportSeconds;

    @SerializedName("polling_interval_seconds")
    public int pollingIntervalSeconds;

    @SerializedName("use_white_list")
    public boolean useWhiteList;

    // 观察bundle是否能成功拉取成功
    @SerializedName("verify_bundle_get_enable")
    public boolean verifyBundleGetEnable;

    @SerializedName("white_list")
    public List<String> whiteList;

    /**
     * Example: with useWhiteList true and whiteList ["a","b"], uuid "b" gives true and "c" gives
     * false; with useWhiteList false, both give true.
     */
    public boolean rollbackRateBWHit(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "05f0f8c687316ccf5b95848ff25e7607", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "05f0f8c687316ccf5b95848ff25e7607");
        }

        // A null or empty uuid is rejected before the white list is consulted.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        if (useWhiteList) {
            // When BundleUtils2.isEmpty reports no entries, no uuid can match, so an enabled but
            // empty list blocks everyone.
            if (BundleUtils2.isEmpty(whiteList)) {
                return false;
            } else {
                return whiteList.contains(uuid);
            }
        } else {
            return true;
        }
    }
}
