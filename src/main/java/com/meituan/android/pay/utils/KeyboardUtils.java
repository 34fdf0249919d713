/*
 * Shows and hides the soft keyboard. Both hideKeyboard overloads find a window token, from the
 * activity's focused view or from the given view. They pass it with a context to the private
 * hideSoftInput, which asks the input method manager to hide input for that window. showKeyboard
 * asks the manager directly to show input for a view. Each method first checks PatchProxy with the
 * static changeQuickRedirect, and when that reports support it returns through accessDispatch and
 * skips its own body.
 */
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardUtils {
    /**
     * Static hook that every method reads before its own body and passes to PatchProxy.isSupport;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void hideKeyboard(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = KeyboardUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "7964ef0fca2499050e849633a9246d56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "7964ef0fca2499050e849633a9246d56");
            return;
        }
        // With no focused view, or a focused view that has no window token, the call does nothing;
        // getCurrentFocus is called again for each use rather than stored.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            hideSoftInput(activity, activity.getCurrentFocus().getWindowToken());
        }
    }

    /**
     * Passes flags 0 to showSoftInput and ignores its boolean result, so callers cannot tell if
     * the request was refused.
     */
    public static void showKeyboard(View view) {
        ChangeQuickRedirect changeQuickRedirect = KeyboardUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "fcc63289a4d5d5f4728292720bfc24f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "fcc63289a4d5d5f4728292720bfc24f1");
        } else {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        ChangeQuickRedirect changeQuickRedirect = KeyboardUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "107f53a0d90cebfd757e4f5052f2400b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "107f53a0d90cebfd757e4f5052f2400b");
            return;
        }
        Context context = view.getContext();
        IBinder windowToken = view.getWindowToken();
        // A view detached from any window has a null token, and then nothing is hidden.
        if (context != null && windowToken != null) {
            hideSoftInput(view.getContext(), windowToken);
        }
    }

    /**
     * Used by both hideKeyboard overloads, which have already checked that the token is non-null;
     * it hides with flags 0 and discards the result.
     */
    private static void hideSoftInput(Context context, IBinder iBinder) {
        ChangeQuickRedirect changeQuickRedirect = KeyboardUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, iBinder}, null, changeQuickRedirect, true, "eaa35957ecb49c70a9c302a08f5dfca3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iBinder}, null, changeQuickRedirect, true, "eaa35957ecb49c70a9c302a08f5dfca3");
        } else {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(iBinder, 0);
        }
    }
}
