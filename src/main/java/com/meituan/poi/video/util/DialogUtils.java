/*
 * Shows the module's dialogs from an Activity: a two-button confirmation, a guide dialog, and a
 * single-message confirmation. Each method builds the dialog, sets whether it can be cancelled,
 * fills its text through chained setters and shows it at once. The user's choice reaches the
 * caller only through the callback or listener passed in, and the dialog instance is not returned,
 * so callers cannot dismiss it themselves.
 */
package com.meituan.poi.video.util;

import android.app.Activity;

import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.page.dialog.ConfirmDialog2;
import com.meituan.poi.video.page.dialog.DualConfirmDialog;
import com.meituan.poi.video.page.dialog.GuideDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDualConfirmDialog(Activity activity, String message, String leftText, String rightText, final VideoStateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, message, leftText, rightText, callback}, null, changeQuickRedirect, true, "752e2ee5e5cc5d0d89bb58cd30a5223b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, message, leftText, rightText, callback}, null, changeQuickRedirect, true, "752e2ee5e5cc5d0d89bb58cd30a5223b");
            return;
        }
        DualConfirmDialog confirmDialog = new DualConfirmDialog(activity, callback);
        // Not cancelable, so back press and outside taps do nothing and the user has to choose a
        // button; leftText labels the cancel button and rightText the confirm button.
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleText(message).setCancelText(leftText).setConfirmText(rightText).show();
    }

    public static void showListDialog(Activity activity, GuideDialog.GuideDialogListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, listener}, null, changeQuickRedirect, true, "8084439525a733929c71d747143e4800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener}, null, changeQuickRedirect, true, "8084439525a733929c71d747143e4800");
            return;
        }
        GuideDialog guideDialog = new GuideDialog(activity, listener);
        // Also not cancelable, so the guide can only be left through its own controls.
        guideDialog.setCancelable(false);
        guideDialog.show();
    }

    public static void showConfirmDialog(Activity activity, String message, final VideoStateCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, message, callback}, null, changeQuickRedirect, true, "477e2e357a235955a3e22205ba0e387c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, message, callback}, null, changeQuickRedirect, true, "477e2e357a235955a3e22205ba0e387c");
            return;
        }
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, callback);
        // Unlike the other two this one is cancelable, so back press can close it without using
        // its button.
        confirmDialog.setCancelable(true);
        confirmDialog.setMessage(message).show();
    }

}
