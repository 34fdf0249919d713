/*
 * Event for a camera view whose initialisation is done, sent as camera.onInitDone, with an
 * optional maxZoom filled in after construction.
 */
package com.meituan.msi.api.component.camera.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: camera初始化成功
 */
@MsiSupport
public class CameraReadyEvent extends BaseCameraEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraReadyEvent(int viewId) {
        super(viewId);
        // super has already stored viewId, so a registered patch here only replaces the rest of
        // construction.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "29c8dcf0074f09f743cd6267d21856df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "29c8dcf0074f09f743cd6267d21856df");
        }
    }

    @Override
    public String getEventName() {
        return "camera.onInitDone";
    }

    public Integer maxZoom;
}
