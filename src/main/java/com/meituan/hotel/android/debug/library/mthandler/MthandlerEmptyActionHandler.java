package com.meituan.hotel.android.debug.library.mthandler;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;

public class MthandlerEmptyActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getActions() {
        return new String[0];
    }

    @Override
    public <T> T handleAction(String action, ReadableMap readableMap, Callback callback) {
        // Any action passed in yields null, whatever type T the caller expects.
        return null;
    }

    @Override
    public String getChannel() {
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
