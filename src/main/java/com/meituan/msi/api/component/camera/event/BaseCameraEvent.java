/*
 * Abstract base for camera events; subclasses give a fixed name via getEventName and inherit
 * viewId, the view the event belongs to.
 */
package com.meituan.msi.api.component.camera.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 相机所有监听事件定义
 */
@MsiSupport
public abstract class BaseCameraEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int viewId;


    public abstract String getEventName();

    public BaseCameraEvent(int viewId) {
        // With a patch registered in changeQuickRedirect the patch runs instead, so viewId is not
        // assigned here.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "4174365f9a1e5ae254310f07ad6a1fd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "4174365f9a1e5ae254310f07ad6a1fd8");
        } else {
            this.viewId = viewId;
        }
    }
}
