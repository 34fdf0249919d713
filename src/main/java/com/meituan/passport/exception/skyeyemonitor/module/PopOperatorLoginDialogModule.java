/*
 * Empty SkyeyeModule that ModuleFactory returns for pop_operator_login_dialog; it holds only a
 * patch hook.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 事件：pop_operator_login_dialog
 */
public class PopOperatorLoginDialogModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;
}
