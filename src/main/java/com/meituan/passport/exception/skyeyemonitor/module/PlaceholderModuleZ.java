/*
 * An empty SkyeyeModule holding only the static changeQuickRedirect field.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

public class PlaceholderModuleZ implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;
}
