package com.sankuai.mhotel.egg.service.elephant;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.b_2;

/**
 * Turns IM client connection callbacks into ImListenerHub notifications.
 */
public class ImConnectionCallback implements IMClient.d_2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private b_2 connectionState;

    public ImConnectionCallback() {
    }

    @Override
    public void a(long devId, String url, String appId, String uid) {
        Object[] objArr = {new Long(devId), url, appId, uid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34553ca2bea6cf9c3160ff68e01951b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34553ca2bea6cf9c3160ff68e01951b0");
            return;
        }
        ImListenerHub.getInstance().notifyConnected();
    }

    @Override
    public void a(boolean isConnection) {

    }

    @Override
    public void a(b_2 connectionState) {
        Object[] objArr = {connectionState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50e10573e2e78e03aae2ade575af034a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50e10573e2e78e03aae2ade575af034a");
            return;
        }
        // Only a change of state is passed on, so a repeated KICKOFF or DISCONNECTED reaches
        // listeners once. Any other state is recorded but sends nothing.
        if (this.connectionState == null || this.connectionState != connectionState) {
            this.connectionState = connectionState;
            if (this.connectionState == b_2.KICKOFF) {
                ImListenerHub.getInstance().notifyKickedOff();
            } else if (this.connectionState == b_2.DISCONNECTED) {
                ImListenerHub.getInstance().notifyDisconnected();
            }
        }
    }

    @Override
    public void a(long appId, int code) {

    }

    @Override
    public void a(int code) {
        Object[] objArr = {new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "668a083ade7dd8062fa337de46d4fa18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "668a083ade7dd8062fa337de46d4fa18");
            return;
        }
        ImListenerHub.getInstance().notifyError();
    }
}
