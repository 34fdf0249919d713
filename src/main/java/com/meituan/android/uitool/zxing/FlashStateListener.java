/*
 * Relays the camera manager's flash availability to CaptureController through its static
 * handleFlashState method, along with the controller this listener holds. Instances come from the
 * constructor or the static create factory. As in the other methods here, PatchProxy is consulted
 * before the original body runs.
 */
package com.meituan.android.uitool.zxing;

import com.meituan.android.uitool.zxing.camera.CameraManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashStateListener implements CameraManager2.FlashStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once, so every flash report from this listener targets the same controller.
     */
    private final CaptureController controller;

    public FlashStateListener(CaptureController controller) {
        this.controller = controller;
    }

    public static CameraManager2.FlashStateCallback create(CaptureController controller) {
        Object[] objArr = {controller};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch check with a null target; a supported replacement's result is cast and
        // returned instead of a new listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e2a4df3e17030eb92cfe6c755d0642be", 4611686018427387904L)) {
            return (CameraManager2.FlashStateCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e2a4df3e17030eb92cfe6c755d0642be");
        }
        return new FlashStateListener(controller);
    }

    @Override
    public void onFlashStateChanged(boolean available) {
        // The flag is boxed as Byte 1 for available and 0 for not available, because PatchProxy
        // takes its arguments as an Object array.
        Object[] objArr = {new Byte(available ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "928e64fd88a50e45a8a5512df0dc2dc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "928e64fd88a50e45a8a5512df0dc2dc1");
            return;
        }
        // The flag is passed on as is; this listener keeps no record of the last flash state.
        CaptureController.handleFlashState(this.controller, available);
    }
}
