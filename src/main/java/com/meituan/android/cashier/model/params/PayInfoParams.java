/*
 * Plain holder of the inputs that PayInfoRequest turns into parameters; installedApps is sent only
 * when it is above zero.
 */
package com.meituan.android.cashier.model.params;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PayInfoParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tradeNo;
    public String payToken;
    public int installedApps;
    public String callbackUrl;
}
