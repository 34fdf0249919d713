/*
 * Turns an exception from a pay flow into feedback on an Activity. Both methods share the same
 * branching. A PayException chooses its presentation from its level, any other exception shows a
 * generic load-later string resource, and a null activity or exception shows nothing. The methods
 * differ only in the toast: showErrorMessage uses DialogUtils.showToast and showErrorAlert uses
 * DialogUtils.showCustomToast.
 */
package com.meituan.android.paycommon.lib.paypassword;

import android.app.Activity;

import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Shows pay errors to the user, depending on the error level.
 */
public final class PayErrorHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showErrorMessage(Activity activity, Exception e) {
        // In both methods, a true PatchProxy.isSupport sends the call to accessDispatch and skips
        // the branching below.
        if (PatchProxy.isSupport(new Object[]{activity, e}, null, changeQuickRedirect, true, "b1db2b858f4fe9bfad83565be3ebeabe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, null, changeQuickRedirect, true, "b1db2b858f4fe9bfad83565be3ebeabe");
            return;
        }

        if (activity == null || e == null) {
            return;
        } else if (e instanceof PayException) {
            PayException payException = (PayException) e;
            // Levels 2 and 3 get an alert dialog with an empty title. Level 1 and every other
            // level, such as 0 or 4, get a toast, so a level-1 error and an unknown level look the
            // same. Example: getLevel() returning 3 shows a dialog holding the exception message.
            switch (payException.getLevel()) {
                case 1:
                    DialogUtils.showToast(activity, payException.getMessage());
                    break;
                case 2:
                case 3:
                    // The arguments after the message are passed as 0 and null; what they control
                    // is decided inside DialogUtils.
                    DialogUtils.showAlertDialogWithDefaultButton(activity, "", e.getMessage(), 0, null);
                    break;
                default:
                    DialogUtils.showToast(activity, payException.getMessage());
                    break;

            }
        } else {
            // A non-PayException never shows its own message; the user sees only the generic
            // resource text.
            DialogUtils.showToast(activity, activity.getString(R.string.paycommon__error_msg_load_later));
        }
    }

    public static void showErrorAlert(Activity activity, Exception e) {
        if (PatchProxy.isSupport(new Object[]{activity, e}, null, changeQuickRedirect, true, "f36f04547871ae59374cd744adb30ba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, null, changeQuickRedirect, true, "f36f04547871ae59374cd744adb30ba8");
            return;
        }

        if (activity == null || e == null) {
            return;
        } else if (e instanceof PayException) {
            PayException mhotelException = (PayException) e;
            // Same level mapping as showErrorMessage, with a custom toast in place of the plain
            // one.
            switch (mhotelException.getLevel()) {
                case 1:
                    DialogUtils.showCustomToast(activity, mhotelException.getMessage());
                    break;
                case 2:
                case 3:
                    DialogUtils.showAlertDialogWithDefaultButton(activity, "", e.getMessage(), 0, null);
                    break;
                default:
                    DialogUtils.showCustomToast(activity, mhotelException.getMessage());
                    break;

            }
        } else {
            DialogUtils.showCustomToast(activity, activity.getString(R.string.paycommon__error_msg_load_later));
        }
    }
}
