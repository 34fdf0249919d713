/*
 * Holds payment configuration in static fields: a DeviceConfig provider that getProvider hands
 * out, and an error handler that starts as DefaultErrorHandler. getProvider fails fast with
 * IllegalStateException while the provider is still null, so configuration has to happen before
 * any caller asks for it. DefaultErrorHandler reports an error by opening an alert dialog in the
 * given activity.
 */
package com.meituan.android.paycommon.lib.config;

import android.app.Activity;

import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private and assigned only here, so getErrorHandler returns this default instance and never
     * null.
     */
    private static PayErrorHandler errorHandler = new DefaultErrorHandler();

    /**
     * Stays null until configured; getProvider throws while it is null instead of returning it.
     */
    private static DeviceConfig provider = null;

    public static DeviceConfig getProvider() {
        // When PatchProxy reports a redirect for this method, the redirected call runs and the
        // body below is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9dfcb7a08315438111f5f360ff385dfc", 4611686018427387904L)) {
            return (DeviceConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9dfcb7a08315438111f5f360ff385dfc");
        }
        if (provider == null) {
            throw new IllegalStateException("must config MTProvider by MTPayConfig.config()");
        }
        return provider;
    }

    public static PayErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public static class DefaultErrorHandler implements PayErrorHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, but the enclosing PayConfig can still call it to create the default handler.
         */
        private DefaultErrorHandler() {
        }

        @Override
        public void showError(Activity activity, int errNo, String errMess) {
            if (PatchProxy.isSupport(new Object[]{activity, new Integer(errNo), errMess}, this, changeQuickRedirect, false, "85ec4405a1b42cb5fb5530afc1a9f397", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, new Integer(errNo), errMess}, this, changeQuickRedirect, false, "85ec4405a1b42cb5fb5530afc1a9f397");
                return;
            }
            // The dialog gets an empty title and errMess as its message text.
            DialogUtils.showAlertDialogWithDefaultButton(activity, "", errMess, 0, null);
        }
    }
}
