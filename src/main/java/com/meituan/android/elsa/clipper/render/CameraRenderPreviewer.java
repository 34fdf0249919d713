/*
 * Camera preview view that draws through a ClipSurfaceRenderer and passes the CameraOrientation
 * calls for rotation and mirroring on to that renderer. Both constructors install the renderer, so
 * setFlip can cast getRenderer() to ClipSurfaceRenderer, while the rotation angle goes to
 * updateRotation on whatever renderer is set.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.edfupreviewer.surface.EdfuPreviewer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraRenderPreviewer extends EdfuPreviewer implements CameraOrientation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraRenderPreviewer(Context context) {
        this(context, null);
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; every method in these files opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b1aefac688d60b3d71f17e6778e23b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b1aefac688d60b3d71f17e6778e23b0");
            return;
        }
        setRender(new ClipSurfaceRenderer(context));
    }

    public CameraRenderPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fdd7958da9f6d95408a608b7d522b197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fdd7958da9f6d95408a608b7d522b197");
            return;
        }
        setRender(new ClipSurfaceRenderer(context));
    }

    /**
     * @param rotation 旋转角度
     */
    @Override
    public void setCameraRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{rotation}, this, changeQuickRedirect, false, "5fbd851ec25a62ae5060724250f64171", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rotation}, this, changeQuickRedirect, false, "5fbd851ec25a62ae5060724250f64171");
            return;
        }
        // The angle is passed on unchanged; CustomCameraView sends 90 when the camera facing
        // equals frontFacing and 270 otherwise.
        getRenderer().updateRotation(rotation);
    }

    @Override
    public void setFlip(boolean forPush) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4920fdef85ab538bfeee2a8d0ddd6238", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4920fdef85ab538bfeee2a8d0ddd6238");
            return;
        }
        ((ClipSurfaceRenderer) getRenderer()).setFlipped(forPush);
    }
}
