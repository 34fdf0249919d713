/*
 * Abstract base class with overridable defaults: the config name "ffp_config" and a minimum page
 * width and height of 400 each.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class IFFPConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public String hornConfigName() {
        return "ffp_config";
    }

    public int miniPageWidth() {
        return 400;
    }

    public int miniPageHeight() {
        return 400;
    }
}
