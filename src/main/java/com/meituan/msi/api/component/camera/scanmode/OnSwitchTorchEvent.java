/*
 * Event sent as camera.onSwitchTorch when the torch is switched, recording in a private field
 * whether it is now on.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 切换闪光灯开启/关闭事件
 */
@MsiSupport
public class OnSwitchTorchEvent extends BaseCameraEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnSwitchTorchEvent(int viewId, boolean isTorchOpen) {
        super(viewId);
        // The boolean is passed to the patch check as a Byte of 1 or 0, and a registered patch
        // returns early before isTorchOpen is set.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Byte(isTorchOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "31e29d3fbf966a3cc521953874b89883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Byte(isTorchOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "31e29d3fbf966a3cc521953874b89883");
            return;
        }
        this.isTorchOpen = isTorchOpen;
    }

    @Override
    public String getEventName() {
        return "camera.onSwitchTorch";
    }

    /**
     * Only the constructor assigns it.
     */
    private boolean isTorchOpen;
}
