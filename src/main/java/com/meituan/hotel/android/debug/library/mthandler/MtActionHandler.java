/*
 * Implements the handler contract with empty bodies; QRCodeBridge creates it only in its meituan
 * channel case.
 */
package com.meituan.hotel.android.debug.library.mthandler;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;

public class MtActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String[] getActions() {
        return new String[0];
    }

    /**
     * Ignores url, params and callback and returns null for any T, so the callback is never
     * invoked.
     */
    @Override
    public <T> T handleAction(String url, ReadableMap params, Callback callback) {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }

    /**
     * Always null, because setActivity above discards its argument.
     */
    @Override
    public Activity getCurrentActivity() {
        return null;
    }

}
