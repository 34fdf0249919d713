package com.meituan.elsa.intf.cameracontrol;

import android.graphics.Bitmap;

/**
 * 拍照回调：拍到的画面，失败时为 null
 */
public interface PhotoCallback {
    void onPhotoTaken(Bitmap bitmap);
}
