/*
 * Callback contract that receives an Activity; the container and view input types extend it.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import android.app.Activity;

public interface ActivityHandler {
    void handleActivity(Activity activity);
}
