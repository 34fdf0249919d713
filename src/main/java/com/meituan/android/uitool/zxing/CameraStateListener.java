/*
 * Bridges the camera manager's state callback to CaptureController. Each listener keeps one
 * controller and passes the success flag, front-camera flag and image ratio to the static
 * CaptureController.handleCameraState, along with that controller.
 */
package com.meituan.android.uitool.zxing;

import com.meituan.android.uitool.zxing.camera.CameraManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CameraStateListener implements CameraManager2.CameraStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned only in the constructor, so every state change from this listener reaches
     * the same controller.
     */
    private final CaptureController controller;

    public CameraStateListener(CaptureController controller) {
        this.controller = controller;
    }

    public static CameraManager2.CameraStateCallback create(CaptureController controller) {
        Object[] objArr = {controller};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch check with a null target and the static flag set. When PatchProxy
        // supports a replacement, its result is cast and returned instead of a new listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1535ec4d9d09d4cefa945edf1b2e2fca", 4611686018427387904L)) {
            return (CameraManager2.CameraStateCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1535ec4d9d09d4cefa945edf1b2e2fca");
        }
        return new CameraStateListener(controller);
    }

    @Override
    public void onCameraStateChanged(boolean success, boolean onFront, float imageRatio) {
        // The booleans are boxed as Byte 1 or 0 and the ratio as Float so they fit PatchProxy's
        // Object array; for example, success true and onFront false with ratio 1.5 gives {1, 0,
        // 1.5}.
        Object[] objArr = {new Byte(success ? (byte) 1 : 0), new Byte(onFront ? (byte) 1 : 0), new Float(imageRatio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "113acb72d8d447027a36f1d014581d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "113acb72d8d447027a36f1d014581d43");
            return;
        }
        // The stored controller is passed as the first argument to CaptureController's static
        // handler, along with the three reported values unchanged.
        CaptureController.handleCameraState(this.controller, success, onFront, imageRatio);
    }
}
