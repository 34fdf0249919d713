/*
 * Holds a link attached to one withdrawal step, read from the JSON keys hrefUrl and hrefText.
 * WithdrawDetailAdapter shows hrefText on the step row and opens hrefUrl in WebViewActivity when
 * that text is tapped.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class HrefLink implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("hrefUrl")
    private String hrefUrl;

    @SerializedName("hrefText")
    private String hrefText;

    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getHrefText() {
        return hrefText;
    }
}
