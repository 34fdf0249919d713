/*
 * JSON-mapped reply of the bind-card-start call; BankCardListActivity passes its url to the
 * quickbank payer.
 */
package com.meituan.android.wallet.bankcard.append.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

@JsonBean
public class BindCardStartResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url; //快捷支付绑卡地址

    public String getUrl() {
        return url;
    }
}
