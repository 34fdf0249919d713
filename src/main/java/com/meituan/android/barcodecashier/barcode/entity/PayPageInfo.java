/*
 * Gson model of the bar code pay page: query token and steps, pay code tokens, titles, a help
 * link, a hide-settings flag and the list of PayMethod entries. Both list getters strip null
 * entries from the stored list on each call and return that same list. Callers therefore share
 * this object's data, and any change they make to a list shows up here too.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PayPageInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("query_token")
    private String queryToken;
    @SerializedName("query_steps")
    private List<Integer> querySteps;
    @SerializedName("paycode_tokens")
    private List<String> payCodeTokens;
    @SerializedName("top_title")
    private String topTitle;
    @SerializedName("bottom_title")
    private String bottomTitle;
    @SerializedName("help_url")
    private String helpUrl;
    /**
     * Defaults to false when the JSON omits hide_setting.
     */
    @SerializedName("hide_setting")
    private boolean hideSetting;
    @SerializedName("pay_info")
    private List<PayMethod> payInfo;

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public List<Integer> getQuerySteps() {
        return querySteps;
    }

    public List<String> getPayCodeTokens() {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // null stripping below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8329493d0db945d5b74337d950686093", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8329493d0db945d5b74337d950686093");
        }
        // Passes the field itself, not a copy, so the cleanup persists in this object; the field
        // is still null when the key was missing from the JSON.
        ListUtils.removeNullElements(payCodeTokens);
        return payCodeTokens;
    }

    public List<PayMethod> getPayInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "606780b3cf4bd38ee54890b6b1f43754", 4611686018427387904L)) {
            return (List<PayMethod>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "606780b3cf4bd38ee54890b6b1f43754");
        }
        // Same pass on the stored pay_info list as in getPayCodeTokens, done before the list is
        // returned.
        ListUtils.removeNullElements(payInfo);
        return payInfo;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public boolean isHideSetting() {
        return hideSetting;
    }

}
