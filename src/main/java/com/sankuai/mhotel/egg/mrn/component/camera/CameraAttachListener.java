/*
 * Starts the camera of a CameraNormalView once the view reaches a window. On attach, a
 * CameraStartTask is posted to the view's message queue, and when it runs it calls
 * ensureCameraStarted, which calls start() only if isCameraOpened() reports false. Each attach
 * posts a new task, so repeated attach and detach cycles can queue several tasks, but the opened
 * check keeps a camera that is already open from being started again. Detach only logs and does
 * not close the camera.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import android.util.Log;
import android.view.View;

import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraAttachListener implements View.OnAttachStateChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MRNCameraViewManager manager;
    public final CameraNormalView modeView;

    public CameraAttachListener(MRNCameraViewManager manager, CameraNormalView cameraNormalView) {
        this.manager = manager;
        this.modeView = cameraNormalView;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dd019d951eac4e6dec7d42c9a812394e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dd019d951eac4e6dec7d42c9a812394e");
            return;
        }
        Log.e("MRNDBG", "CameraNormalView attached to window, ensuring camera start");
        // Posting instead of calling ensureCameraStarted directly defers the start to a later turn
        // of the view's message loop, after attach dispatch has finished.
        this.modeView.post(new CameraStartTask(this.modeView));
    }

    public static final void ensureCameraStarted(CameraNormalView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "813176e1e6efad823485a98758bdac4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "813176e1e6efad823485a98758bdac4c");
        } else if (!view.isCameraOpened()) {
            Log.e("MRNDBG", "Camera not opened, calling start()");
            view.start();
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "73ccdaa9b2c852e54010340ba0ff07b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "73ccdaa9b2c852e54010340ba0ff07b0");
        } else {
            Log.e("MRNDBG", "CameraNormalView detached from window");
        }
    }
}
