/*
 * Lazily builds one shared factory whose createRenderer returns a CanvasRecorder only on Android
 * 10 (API 29) and above. getInstance uses double-checked locking on the volatile instance field.
 * createRenderer hands back a RenderNodeRecorder that has already had createNode called, or null
 * on older releases, so callers must handle null.
 */
package com.meituan.msc.selfrender.compat.factory;

import android.os.Build;

import com.meituan.msc.selfrender.compat.CanvasRecorder;
import com.meituan.msc.selfrender.compat.RenderNodeRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompatFactory {
    public volatile static CompatFactory instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CompatFactory() {
    }

    public static CompatFactory getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompatFactory.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch's result is returned and the
        // normal body is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a11a9ef6afcc66463e064a97f83b6ebe", 4611686018427387904L)) {
            return (CompatFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a11a9ef6afcc66463e064a97f83b6ebe");
        }
        try {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance, and volatile makes the finished write visible to
                // other threads.
                synchronized (CompatFactory.class) {
                    if (instance == null) {
                        instance = new CompatFactory();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public CanvasRecorder createRenderer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompatFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1254efdb17c9adb1b01e5b4b057b329d", 4611686018427387904L)) {
            return (CanvasRecorder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1254efdb17c9adb1b01e5b4b057b329d");
        }
        //android10及以上支持RenderNode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CanvasRecorder canvasRecorder = new RenderNodeRecorder();
            canvasRecorder.createNode();
            return canvasRecorder;
        }
        return null;
    }
}
