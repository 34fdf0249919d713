/*
 * Hides or shows the Android soft keyboard through the InputMethodManager system service, logging
 * any exception through MsiLog instead of throwing. Hiding needs a window token: it takes the
 * given view's token, or for an Activity context the focused view's or decor view's token. Showing
 * targets either a given view or the activity's focused view. An optional ResultReceiver is passed
 * to the manager to report the outcome.
 */
package com.meituan.msi.api.component.input;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.meituan.msi.log.MsiLog;

public class SoftKeyboard {
    
    public static void hideSoftKeyboard(View view, Context context) {
        hideSoftKeyboard(view, context, null);
    }


    public static void hideSoftKeyboard(View view, Context context, ResultReceiver resultReceiver) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Nothing is hidden when the service is unavailable or no view is active in the input
            // method.
            if(imm == null || !imm.isActive()) {
                return;
            }
            IBinder viewToken = view == null ? null : view.getWindowToken();
            //view 是第一参数，用来定位window
            if (viewToken != null) {
                // Flags of 0 leave out HIDE_IMPLICIT_ONLY, so the keyboard is hidden even if it
                // was shown explicitly.
                imm.hideSoftInputFromWindow(viewToken, 0, resultReceiver);
            }
            else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Window win = activity.getWindow();
                if(win != null) {
                    View focusView = activity.getCurrentFocus();
                    IBinder windowToken = focusView != null ? focusView.getWindowToken() : null;
                    // Fall back to the decor view when the focused view has no token
                    if (windowToken == null) {
                        windowToken = win.getDecorView().getWindowToken();
                    }
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0, resultReceiver);
                    }
                }
            }
        } catch (Exception e) {
            MsiLog.e("hideSoftKeyboard error" + e.getMessage());
        }
    }


    public static void showSoftKeyboard(View view, Context context) {
        showSoftKeyboard(view,context,null);
    }

    public static void showSoftKeyboard(View view, Context context, ResultReceiver resultReceiver) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags of 0 ask for an explicit show on this view, and the receiver, possibly
                // null, is passed through.
                imm.showSoftInput(view, 0, resultReceiver);
            }
        } catch (Exception e) {
            MsiLog.e("showSoftKeyboard error" + e.getMessage());
        }
    }

    public static void showSoftKeyboardByActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Unlike showSoftKeyboard, this asks for SHOW_IMPLICIT and targets whichever view
            // currently holds focus in the activity.
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            MsiLog.e("showSoftKeyboardByActivity error" + e.getMessage());
        }
    }
}
