package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declares a SkyeyeModule whose only member is the static patch-redirect field.
 */
public class EmptyModuleC implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;
}
