/*
 * Plain response carrying one flag telling whether the session check found the user logged in; no
 * logic.
 */
package com.meituan.msi.api.bizaccount.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BizCheckSessionResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLogin;
}
