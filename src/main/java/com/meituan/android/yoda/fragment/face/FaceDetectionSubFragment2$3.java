/*
 * Handles a failed image upload in a FaceDetectionSubFragment2. It first notifies the fragment
 * through onUploadFailed, then reconfigures the fragment's dialog as a confirm prompt with retry
 * and cancel buttons. Retry closes the dialog, clears the fragment's dialog-showing flag and calls
 * retryUpload. Cancel posts finishCancel through the fragment's handler, which closes the dialog,
 * clears the same flag and calls onUploadFailCancel.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.view.YodaDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class FaceDetectionSubFragment2$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The enclosing fragment, whose dialog, handler and callbacks every method here goes through.
     */
    public final FaceDetectionSubFragment2 this$0;

    public FaceDetectionSubFragment2$3(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.this$0 = faceDetectionSubFragment2;
    }

    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fe7160b8e9358fd66fa972b857e48808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fe7160b8e9358fd66fa972b857e48808");
            return;
        }
        // The failure callback runs even when there is no dialog to show.
        FaceDetectionSubFragment2.onUploadFailed(this.this$0);
        // Without a dialog no prompt appears, so neither the retry path nor the cancel path can
        // start.
        if (this.this$0.dialog != null) {
            // Whatever the dialog is currently showing is closed before init reconfigures the same
            // dialog object and shows it again.
            if (this.this$0.dialog.isShowing()) {
                this.this$0.dialog.dismiss();
            }
            // 8 is View.GONE
            this.this$0.dialog.init(this.this$0.getContext(), YodaDialog.Type.CONFIRM).setMessage(ResUtil.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setVisibility(8).setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, UploadFailRetryListener.create(this)).setNegativeButton(this.this$0.cancelText, 17, UploadFailCancelListener.create(this)).setContentList((List) null).show();
        }
    }

    /**
     * The cancel button does not close the dialog itself. It posts finishCancel to the fragment's
     * handler, so that work runs later as a separate message rather than inside the click
     * callback.
     */
    public static void onCancelClick(FaceDetectionSubFragment2$3 faceDetectionSubFragment2$3, View view) {
        Object[] objArr = {faceDetectionSubFragment2$3, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e62357bdc493b96f6ae843046bfaa3cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e62357bdc493b96f6ae843046bfaa3cb");
            return;
        }
        FaceDetectionSubFragment2.getHandler(faceDetectionSubFragment2$3.this$0).post(UploadFailCancelTask.create(faceDetectionSubFragment2$3));
    }

    // Posted by onCancelClick; closes the dialog and finishes the cancel.
    public static void finishCancel(FaceDetectionSubFragment2$3 faceDetectionSubFragment2$3) {
        // The dialog is used without a null check, which relies on it having been non-null when
        // run built the prompt that holds the cancel button.
        Object[] objArr = {faceDetectionSubFragment2$3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11de2c47a68639ad97c60b1bc707cb86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11de2c47a68639ad97c60b1bc707cb86");
            return;
        }
        faceDetectionSubFragment2$3.this$0.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(faceDetectionSubFragment2$3.this$0, false);
        FaceDetectionSubFragment2.onUploadFailCancel(faceDetectionSubFragment2$3.this$0);
    }

    /**
     * The retry button acts directly inside the click, unlike cancel. It clears the showing flag
     * before calling retryUpload, so the fragment already treats the dialog as closed when the new
     * upload starts.
     */
    public static void onRetryClick(FaceDetectionSubFragment2$3 faceDetectionSubFragment2$3, View view) {
        Object[] objArr = {faceDetectionSubFragment2$3, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "68df922bea30c96816a6fdb2b038210b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "68df922bea30c96816a6fdb2b038210b");
            return;
        }
        faceDetectionSubFragment2$3.this$0.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(faceDetectionSubFragment2$3.this$0, false);
        FaceDetectionSubFragment2.retryUpload(faceDetectionSubFragment2$3.this$0);
    }
}
