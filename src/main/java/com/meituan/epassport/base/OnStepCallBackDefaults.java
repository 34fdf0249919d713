/*
 * Static counterpart of OnStepCallBack's default onPrevious; it takes the callback as an argument
 * and does nothing.
 */
package com.meituan.epassport.base;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class OnStepCallBackDefaults {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onPrevious(final OnStepCallBack callBack) {
    }
}
