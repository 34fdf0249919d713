/*
 * Serializable holder for the title and subtitle returned by the pre-unbind request and shown on
 * the unbind password page; either may be null.
 */
package com.meituan.android.wallet.bankcard.unbind;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PageTip implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
