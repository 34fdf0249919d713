/*
 * Bundles a camera view, its photo parameters and the two React callbacks, so a photo capture can
 * be run later as a Runnable. Its run method hands them unchanged to MRNCameraModule.doTakePhoto;
 * this class calls neither callback itself. All fields are final and set only in the constructor,
 * so each task carries exactly one request.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import com.facebook.react.bridge.Callback;
import com.meituan.msi.api.component.camera.CameraView;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TakePhotoTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MRNCameraModule module;
    private final CameraView cameraView;

    private final TakePhotoParam takePhotoParam;

    private final Callback successCallback;

    private final Callback errorCallback;


    public TakePhotoTask(MRNCameraModule module, CameraView cameraView, TakePhotoParam takePhotoParam, Callback successCallback, Callback errorCallback) {
        this.module = module;
        this.cameraView = cameraView;
        this.takePhotoParam = takePhotoParam;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69a2bc0c8eaa7a52006f7ed7a1795164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69a2bc0c8eaa7a52006f7ed7a1795164");
        } else {
            // Uses the module instance given at construction, so the capture is handled by the
            // module that created the task.
            this.module.doTakePhoto(this.cameraView, this.takePhotoParam, this.successCallback, this.errorCallback);
        }
    }
}
