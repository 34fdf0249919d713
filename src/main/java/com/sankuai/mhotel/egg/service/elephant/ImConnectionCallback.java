/*
 * Turns IM client connection callbacks into ImListenerHub notifications. Connect and auth-error
 * callbacks are forwarded directly. Status changes are checked against the last status seen, and
 * only KICKOFF and DISCONNECTED are passed on. The logoff and kicked-out callbacks do nothing.
 */
package com.sankuai.mhotel.egg.service.elephant;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectionStatus;

public class ImConnectionCallback implements IMClient.ConnectListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The last status passed to onStatusChanged; it is null until the first call.
     */
    private ConnectionStatus connectionState;

    public ImConnectionCallback() {
    }

    @Override
    public void onConnected(long uid, String xmToken, String alToken, String businessInfo) {
        Object[] objArr = {new Long(uid), xmToken, alToken, businessInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34553ca2bea6cf9c3160ff68e01951b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34553ca2bea6cf9c3160ff68e01951b0");
            return;
        }
        // Listeners learn of a successful connection only from this callback, because
        // onStatusChanged forwards no connected status.
        ImListenerHub.getInstance().notifyConnected();
    }

    @Override
    public void onLogoff(boolean kickError) {

    }

    @Override
    public void onStatusChanged(ConnectionStatus connectionState) {
        Object[] objArr = {connectionState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50e10573e2e78e03aae2ade575af034a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50e10573e2e78e03aae2ade575af034a");
            return;
        }
        // A status equal to the stored one is ignored, so DISCONNECTED followed by DISCONNECTED
        // gives one notifyDisconnected, while KICKOFF followed by DISCONNECTED gives one of each.
        // Other statuses are stored without any notification, so a DISCONNECTED that comes after
        // one of them is forwarded again.
        if (this.connectionState == null || this.connectionState != connectionState) {
            this.connectionState = connectionState;
            if (this.connectionState == ConnectionStatus.KICKOFF) {
                ImListenerHub.getInstance().notifyKickedOff();
            } else if (this.connectionState == ConnectionStatus.DISCONNECTED) {
                ImListenerHub.getInstance().notifyDisconnected();
            }
        }
    }

    @Override
    public void onKickedOut(long uid, int reason) {

    }

    @Override
    public void onAuthError(int code) {
        Object[] objArr = {new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "668a083ade7dd8062fa337de46d4fa18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "668a083ade7dd8062fa337de46d4fa18");
            return;
        }
        // Every auth error code maps to onError on each registered connection listener, and the
        // code itself is not passed on.
        ImListenerHub.getInstance().notifyError();
    }
}
