/*
 * Options for user-info requests; ignoreLogin defaults to false, so logged-out callers are
 * rejected.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtGetUserInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean ignoreLogin = false;
}
