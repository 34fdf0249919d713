/*
 * Adapts DecodeResultCallback to CaptureController: a successful decode hands the ZXing Result,
 * the barcode Bitmap and a scale factor to the static CaptureController.handleDecodeResult,
 * together with the held controller. The factory and the callback both check PatchProxy first;
 * when a replacement is supported, it runs and the original body does not.
 */
package com.meituan.android.uitool.zxing;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DecodeResultAdapter implements DecodeResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final controller fixed at construction, and the only state the adapter carries.
     */
    private final CaptureController controller;

    public DecodeResultAdapter(CaptureController controller) {
        this.controller = controller;
    }

    public static DecodeResultCallback create(CaptureController controller) {
        Object[] objArr = {controller};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static check with a null target; when supported, the dispatched object is cast to
        // DecodeResultCallback and returned in place of a new adapter.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "694506b69f8ccfe68c7ffa0b284cdbbc", 4611686018427387904L)) {
            return (DecodeResultCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "694506b69f8ccfe68c7ffa0b284cdbbc");
        }
        return new DecodeResultAdapter(controller);
    }

    @Override
    public void onDecodeSuccess(Result result, Bitmap barcode, float scaleFactor) {
        // The primitive float is boxed as a Float so it can sit in the Object array beside the
        // result and bitmap.
        Object[] objArr = {result, barcode, new Float(scaleFactor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1a209f443ccf3bd5035d842a9d7dbc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1a209f443ccf3bd5035d842a9d7dbc2");
            return;
        }
        // All three decode values pass through unchanged, so any scaling or null handling of the
        // bitmap is left to the controller's handler.
        CaptureController.handleDecodeResult(this.controller, result, barcode, scaleFactor);
    }
}
