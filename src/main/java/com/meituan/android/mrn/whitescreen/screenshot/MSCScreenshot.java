/*
 * Adapts the white-screen capture utilities to the Screenshot interface. screenShot captures the
 * decor view synchronously on the calling thread and passes the bitmap straight to the listener.
 * The flag fixed at construction chooses between the drawing-cache path and the software-canvas
 * path, and destroy has nothing to release.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.meituan.android.common.weaver.impl.blank.Screenshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCScreenshot implements Screenshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int CODE_SUCCESS = 0;
    private boolean useDrawingCache;
    /**
     * Divisor for both output dimensions, e.g. 2.0 turns a 1080x1920 decor into a 540x960 bitmap.
     */
    private float screenshotScale;
    public MSCScreenshot(boolean useDrawingCache, float screenShotScale) {
        Object[] objArr = {new Byte(useDrawingCache ? (byte) 1 : (byte) 0), new Float(screenShotScale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement registered in changeQuickRedirect, the call is
        // handed to it and both fields stay unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33251e04499ef7da05134ebcab57cf59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33251e04499ef7da05134ebcab57cf59");
            return;
        }
        this.useDrawingCache = useDrawingCache;
        this.screenshotScale = screenShotScale;
    }

    @Override // com.meituan.android.common.weaver.impl.blank.Screenshot
    public void screenShot(@NonNull Window window, @NonNull View decor, @NonNull Screenshot.ScreenshotDoneListener listener) {
        Object[] objArr = {window, decor, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96dfcdf466018fcd4153e46301d9289f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96dfcdf466018fcd4153e46301d9289f");
            return;
        }
        // enableHardwareView is passed as false, so neither capture searches for a TextureView and
        // both render the decor itself.
        Bitmap bitmap = this.useDrawingCache ? WhiteScreenUtil.captureFromViewUseDrawingCache(decor, false, this.screenshotScale) : WhiteScreenUtil.captureFromViewNew(decor, false, this.screenshotScale);
        // Reports 0, the value of CODE_SUCCESS, even when the capture yielded null, e.g. after an
        // OutOfMemoryError.
        listener.onScreenshotDone(0, bitmap);
    }

    @Override // com.meituan.android.common.weaver.impl.blank.Screenshot
    public void destroy() {
    }
}
