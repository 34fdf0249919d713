/*
 * Abstract SkyeyeModule whose only member is a static PatchProxy hook field.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 异常上报基类
 */
public abstract class BaseModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;
}
