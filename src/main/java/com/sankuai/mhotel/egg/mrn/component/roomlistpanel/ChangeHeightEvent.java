/*
 * Carries a new panel height from native code to JavaScript as an "onChangeHeight" event for one
 * view. The height is stored in pixels at construction, and dispatch converts it to
 * density-independent units before sending it.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChangeHeightEvent extends Event<ChangeHeightEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height in physical pixels, as given to the constructor.
     */
    private int height;

    public ChangeHeightEvent(int viewId, int height) {
        super(viewId);
        // If a redirect is registered on changeQuickRedirect, accessDispatch runs it instead and
        // the assignment below is skipped, so height stays at its default of 0 unless the redirect
        // sets it; super(viewId) has already run by then.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), new Integer(height)}, this, changeQuickRedirect, false, "c9d7e1fe262949b14ae08d711aea4773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), new Integer(height)}, this, changeQuickRedirect, false, "c9d7e1fe262949b14ae08d711aea4773");
            return;
        }
        this.height = height;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e266e02f85c9848ff84f9904166616d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e266e02f85c9848ff84f9904166616d4");
            return;
        }
        WritableMap event = Arguments.createMap();
        // JS expects density-independent units; on a display with density 3.0, a height of 300 px
        // is sent as 100.0.
        event.putDouble("height", PixelUtil.toDIPFromPixel(height));
        // getViewTag() is the viewId passed to the constructor, which routes the map to that
        // view's onChangeHeight handler.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }

    @Override
    public String getEventName() {
        return "onChangeHeight";
    }

}
