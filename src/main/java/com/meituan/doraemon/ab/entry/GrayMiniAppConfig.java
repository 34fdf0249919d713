/*
 * Mini app id and optional entry component that a gray lookup returns.
 */
package com.meituan.doraemon.ab.entry;

import com.meituan.robust.ChangeQuickRedirect;

public class GrayMiniAppConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String entry;
    public String miniAppId;
}
