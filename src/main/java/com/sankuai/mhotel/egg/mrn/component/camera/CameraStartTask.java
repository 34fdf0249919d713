/*
 * Runnable that CameraAttachListener posts when the camera view attaches. It holds the view and,
 * when run, delegates to CameraAttachListener.ensureCameraStarted, so the opened check happens at
 * run time rather than at post time.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CameraStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CameraNormalView cameraView;

    public CameraStartTask(CameraNormalView cameraView) {
        this.cameraView = cameraView;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b03547360c1f8ae56ded5535f0eda97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b03547360c1f8ae56ded5535f0eda97");
            return;
        }
        CameraAttachListener.ensureCameraStarted(this.cameraView);
    }
}
