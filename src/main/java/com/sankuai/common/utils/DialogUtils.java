package com.sankuai.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {

    /**
     * Shows a spinning progress dialog; null when the activity is finishing.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog showProgressDialog(Activity activity, CharSequence title, CharSequence message,
                                                    boolean indeterminate, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return ProgressDialog.show(activity, title, message, indeterminate, cancelable);
    }
}
