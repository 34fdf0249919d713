/*
 * Runs the PixelCopy-based screenshot, which needs Android O, with the same failure handling as
 * the draw variant: a Throwable from the parent capture is logged and the listener receives -1
 * with null. All instances share one static AutoLooper passed to the parent constructor.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;

import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MRNPixelCopyScreenshot extends PixelCopyScreenshot {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once when the class loads and shared by every instance.
     */
    private static final AutoLooper sAutoLooper = new AutoLooper();

    public MRNPixelCopyScreenshot() {
        super(sAutoLooper);
        // Java requires the super call first, so even when a patch redirect takes over here, the
        // parent is already built with the shared looper.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4944434137d950bf8ea62183635daa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4944434137d950bf8ea62183635daa0");
            return;
        }
    }

    @Override
    public void screenShot(@NonNull final Window window, @NonNull final View decorView, @NonNull final ScreenshotDoneListener listener) {
        if (PatchProxy.isSupport(new Object[]{window, decorView, listener}, this, changeQuickRedirect, false, "e3755ff34ffa76d7150b294adfdd579c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window, decorView, listener}, this, changeQuickRedirect, false, "e3755ff34ffa76d7150b294adfdd579c");
            return;
        }
        try {
            super.screenShot(window, decorView, listener);
        } catch (Throwable e) {
            LoganUtil.e("MRNPixelCopyScreenshot@screenShot", e);
            listener.onScreenshotDone(-1, null);
        }
    }
}
