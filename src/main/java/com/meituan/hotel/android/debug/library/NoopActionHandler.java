/*
 * Implements the handler contract as a no-op: it reports no channel and no actions, keeps no
 * activity, and every action call yields null.
 */
package com.meituan.hotel.android.debug.library;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;

public class NoopActionHandler implements CommonActionHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoopActionHandler() {
    }


    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String[] getActions() {
        // An empty array rather than null, so a caller can loop over the actions without a null
        // check.
        return new String[0];
    }

    @Override
    public <T> T handleAction(String src, ReadableMap params, Callback callback) {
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
