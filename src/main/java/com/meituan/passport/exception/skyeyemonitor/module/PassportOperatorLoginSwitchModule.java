/*
 * Empty SkyeyeModule that ModuleFactory returns for passport_operator_login_switch; it holds only
 * a patch hook.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 事件：passport_operator_login_switch
 */
public class PassportOperatorLoginSwitchModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;
}
