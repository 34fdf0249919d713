/*
 * Raises or dismisses the soft keyboard for the activity held by the calling ApiContext, through
 * two bridge calls that run on the UI thread. Each call first checks for a patch replacement, then
 * needs a non-null activity, and answers once through onSuccess or onError on that context.
 */
package com.meituan.msi.api.keyboard;

import android.app.Activity;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.input.SoftKeyboard;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "showKeyboard", onUiThread = true)
    public void showKeyboard(ApiContext apiContext) {
        // If PatchProxy.isSupport reports a replacement for this method, the call is forwarded
        // through accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, false, "c8711670265325eb199b76e7a821181c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, false, "c8711670265325eb199b76e7a821181c");
            return;
        }
        Activity activity = apiContext.getActivity();
        // Without an activity the call fails at once, and SoftKeyboard is never reached.
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.errorFor(58999));
            return;
        }
        // An exception thrown while showing the keyboard becomes an error callback carrying its
        // message, so the caller still gets a reply.
        try {
            SoftKeyboard.showSoftKeyboardByActivity(activity);
            apiContext.onSuccess(null);
        } catch (Exception e) {
            apiContext.onError("showKeyboard exception: " + e.getMessage(), ApiError.errorForCode(57998));
        }
    }

    @MsiApiMethod(name = "hideKeyboard", onUiThread = true)
    public void hideKeyboard(ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, false, "28e99053e7f45962afb8a333d9d0063c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, false, "28e99053e7f45962afb8a333d9d0063c");
            return;
        }
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.errorFor(58999));
            return;
        }
        // getCurrentFocus returns null when no view has focus, and that null is passed on together
        // with the activity.
        SoftKeyboard.hideSoftKeyboard(activity.getCurrentFocus(), activity);
        apiContext.onSuccess(null);
    }
}
