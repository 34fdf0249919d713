package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Camera callback that hands the captured bytes and the camera to
 * TakePhotoActivity.onPictureTaken. It holds a strong reference to the activity.
 */
public final class PictureTakenCallback implements Camera.PictureCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity activity;

    public PictureTakenCallback(final TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        if (PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, "b4dd71a6dd563b323bd8f5cde24d297c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, "b4dd71a6dd563b323bd8f5cde24d297c");
            return;
        }
        activity.onPictureTaken(data, camera);
    }
}
