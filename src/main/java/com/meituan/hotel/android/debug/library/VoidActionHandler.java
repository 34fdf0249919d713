/*
 * Implements the handler contract with nothing to do: handleAction returns Object and hands off to
 * handleVoid, so each action yields null.
 */
package com.meituan.hotel.android.debug.library;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;

public class VoidActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VoidActionHandler() {
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String[] getActions() {
        return new String[0];
    }

    @Override
    public Object handleAction(String src, ReadableMap params, Callback callback) {
        // handleVoid returns Void, whose only possible value is null, so this returns null
        // whatever the inputs.
        return handleVoid(src, params, callback);
    }

    /**
     * Public entry point for the same no-op; params and callback are unused and the callback is
     * never called.
     */
    public Void handleVoid(String src, ReadableMap params, Callback callback) {
        return null;
    }


    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public Activity getCurrentActivity() {
        // setActivity stores nothing, so this is null even right after an activity is passed in.
        return null;
    }

}
