/*
 * Lets a Picasso script ask for the user to be signed in and learn the outcome through the bridge,
 * under the bridge module name moduleLogin. login posts its work to the host's thread. There, a
 * user who is already logged in gets an immediate success; otherwise gotoLogin is started and a
 * handler is subscribed on the host's WhiteBoard under the key qm_login. A Boolean posted there
 * answers the bridge, true as success and false as error. After that, another Runnable posted to
 * the host removes the subscription.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.agentsdk.framework.WhiteBoard;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoThreadHost;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@PCSBModule(name = "moduleLogin", stringify = true)
public class PMLoginModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the id of the latest qm_login subscription; every login call that starts a sign-in
     * overwrites it.
     */
    private String handleId;

    @PCSBMethod
    public void login(final PicassoHost controller, JSONObject params, final PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94ecd3afc4c060063e9c688a2848d0c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94ecd3afc4c060063e9c688a2848d0c2");
            return;
        }
        ((PicassoThreadHost) controller).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "276da6dc003bf7bd9f2ffac7fbf5decd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "276da6dc003bf7bd9f2ffac7fbf5decd");
                    return;
                }
                PicassoHost host = controller;
                // A host that is not a PicassoProtocol ends the call with no bridge reply.
                if (!(host instanceof PicassoProtocol)) {
                    return;
                }
                PicassoProtocol protocol = (PicassoProtocol) host;
                // An already logged-in user gets success at once, and no WhiteBoard subscription
                // is made.
                if (protocol.getBridge().isLogin()) {
                    bridge.success(new JSONObject());
                    return;
                }
                ((PicassoProtocol) controller).getBridge().gotoLogin();
                // whiteBoard is a final local so that both the handler and the later unsubscribe
                // Runnable can reach it.
                final WhiteBoard whiteBoard = protocol.getBridge().getWhiteBoard();
                // A one-element array lets the handler, which is built before subscribe returns,
                // read the id afterwards, once a message arrives.
                final String[] subscriptionId = new String[1];
                // Wait for the login result, then drop the subscription
                PMLoginModule.this.handleId = subscriptionId[0] = whiteBoard.subscribe("qm_login", new WhiteBoard.MessageHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object handleMessage(Object message) {
                        Object[] objArr = {message};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b4f1ea6ef4f2e1ad00a93f34bc00dff", 4611686018427387904L)) {
                            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b4f1ea6ef4f2e1ad00a93f34bc00dff");
                        }
                        // Messages that are not Boolean are ignored: the bridge gets no reply and
                        // the subscription stays in place.
                        if (message instanceof Boolean) {
                            // true sends success with an empty object; false sends an error with a
                            // null payload.
                            if ((Boolean) message) {
                                bridge.success(new JSONObject());
                            } else {
                                bridge.error(null);
                            }
                            ((PicassoThreadHost) controller).post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    Object[] objArr = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38c0aee3b61ea1b33ac6b062391fdf99", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38c0aee3b61ea1b33ac6b062391fdf99");
                                        return;
                                    }
                                    // The guard skips unsubscribe when no WhiteBoard was obtained
                                    // or subscribe returned an empty id.
                                    if (whiteBoard != null && !TextUtils.isEmpty(subscriptionId[0])) {
                                        whiteBoard.unsubscribe(subscriptionId[0]);
                                    }
                                }
                            });
                        }
                        // The handler returns null to the WhiteBoard for every message, Boolean or
                        // not.
                        return null;
                    }
                });
            }
        });
    }
}
