/*
 * Event for a camera view that has stopped, sent as camera.onStop; reason is a public field left
 * null until the caller assigns it.
 */
package com.meituan.msi.api.component.camera.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: camera停止
 */
@MsiSupport
public class CameraStopEvent extends BaseCameraEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraStopEvent(int viewId) {
        super(viewId);
        // viewId is already set by super, so a registered patch only takes over what follows it.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "78943682d4c652e2bed1a1bf3e875a65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "78943682d4c652e2bed1a1bf3e875a65");
        }
    }

    @Override
    public String getEventName() {
        return "camera.onStop";
    }

    public String reason;
}
