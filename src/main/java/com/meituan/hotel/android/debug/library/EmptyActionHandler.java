/*
 * No-op CommonActionHandlerInterface: it declares no actions, returns null from handleAction and
 * getChannel, and ignores setActivity, so getCurrentActivity always yields null.
 */
package com.meituan.hotel.android.debug.library;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getActions() {
        // A new empty array on each call, so a caller looping over actions finds nothing to route
        // here.
        return new String[0];
    }

    @Override
    public <T> T handleAction(String action, ReadableMap readableMap, Callback callback) {
        return null;
    }

    @Override
    public String getChannel() {
        // Callers that group handlers by channel receive null here and must cope with it.
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }
}
