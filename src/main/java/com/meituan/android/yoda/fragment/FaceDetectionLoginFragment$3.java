/*
 * Runnable that hides loading and reuses the fragment's error dialog to report a failed image
 * upload, with retry and cancel buttons. Retry posts onUploadFailRetry to the preview view, which
 * dismisses the dialog, clears hasError and restarts detection. Cancel dismisses the dialog,
 * clears hasError and jumps to cancelActionJumpUrl without notifying any callback. If the fragment
 * has no error dialog, running this only hides the loading.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.util.ResUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class FaceDetectionLoginFragment$3 implements Runnable {
    /**
     * PatchProxy checks this hook at the top of each method; a supported replacement runs instead
     * of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fragment whose dialog, preview view and hasError flag these handlers act on.
     */
    public final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$3(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.fragment = faceDetectionLoginFragment;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02bd0d5479e532372c7aa89d08e1667b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02bd0d5479e532372c7aa89d08e1667b");
            return;
        }
        this.fragment.hideLoading();
        // A dialog that is already showing is dismissed before its message and buttons are
        // replaced and it is shown again; icons are set to null.
        if (FaceDetectionLoginFragment.getErrorDialog(this.fragment) != null) {
            if (FaceDetectionLoginFragment.getErrorDialog(this.fragment).isShowing()) {
                FaceDetectionLoginFragment.getErrorDialog(this.fragment).dismiss();
            }
            FaceDetectionLoginFragment.getErrorDialog(this.fragment).setMessage(ResUtil.getString(R.string.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, view -> onRetryClick(this, view)).setNegativeButton(this.fragment.cancelActionTitle, 17, view -> onUploadFailCancel(this, view)).setIcons((List) null).show();
        }
    }

    /**
     * Retry button: it posts onUploadFailRetry to the preview view instead of restarting inside
     * the click.
     */
    public static void onRetryClick(FaceDetectionLoginFragment$3 faceDetectionLoginFragment$3, View view) {
        Object[] objArr = {faceDetectionLoginFragment$3, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "190d619210baff37360d29760ecfa059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "190d619210baff37360d29760ecfa059");
            return;
        }
        FaceDetectionLoginFragment.getPreviewView(faceDetectionLoginFragment$3.fragment).post(() -> onUploadFailRetry(faceDetectionLoginFragment$3));
    }

    /**
     * Runs from the preview view's queue: dismiss, clear hasError, restart detection, in that
     * order.
     */
    public static void onUploadFailRetry(FaceDetectionLoginFragment$3 faceDetectionLoginFragment$3) {
        Object[] objArr = {faceDetectionLoginFragment$3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b053368d4f1013574f237a2a85b4964", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b053368d4f1013574f237a2a85b4964");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$3.fragment).dismiss();
        faceDetectionLoginFragment$3.fragment.hasError = false;
        FaceDetectionLoginFragment.restartDetection(faceDetectionLoginFragment$3.fragment);
    }

    /**
     * Cancel button. Unlike the cancel handlers in FaceDetectionLoginFragment$2, it does not call
     * callback.onCancel.
     */
    public static void onUploadFailCancel(FaceDetectionLoginFragment$3 faceDetectionLoginFragment$3, View view) {
        Object[] objArr = {faceDetectionLoginFragment$3, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a29dbb53e4035de39cfce4631c501a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a29dbb53e4035de39cfce4631c501a81");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$3.fragment).dismiss();
        faceDetectionLoginFragment$3.fragment.hasError = false;
        FaceDetectionLoginFragment.jumpTo(faceDetectionLoginFragment$3.fragment, faceDetectionLoginFragment$3.fragment.cancelActionJumpUrl);
    }
}
