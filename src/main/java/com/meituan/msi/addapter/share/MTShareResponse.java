/*
 * Result of a share: the target channel (-1 until one is set), an optional password and raw SDK
 * data.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MTShareResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int shareTo = -1;
    public String password;
    public Object sdkData;
}
