/*
 * Callback contract that presents a payment error to the user inside a given activity.
 */
package com.meituan.android.paycommon.lib.config;

import android.app.Activity;

public interface PayErrorHandler {

    /**
     * 当发生错误时调用
     */
    void showError(Activity activity, int errorNo, String message);
}
