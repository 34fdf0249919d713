/*
 * Plain response holding a login token plus the user's name and masked mobile number, all public
 * fields with no logic.
 */
package com.meituan.msi.api.bizaccount.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BizLoginResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bizLoginToken;
    public String userName;
    public String maskMobile;
}
