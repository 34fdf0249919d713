/*
 * Connects the "dxsdk.loginStatus" bridge publisher to login-status changes of the IM client.
 * createCallback adapts a ProtoResultListener into an IMClient.LoginStatusListener via
 * ImEventBridge. publish casts its argument to that type and adds it to the IMClient singleton,
 * returning true. Every method first checks PatchProxy and returns a dispatched result when
 * PatchProxy supports the call.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class LoginStatusPublisher extends BridgePublisher {
    /**
     * Static redirect passed to every PatchProxy.isSupport call of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginStatusPublisher() {
        super("dxsdk.loginStatus");
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The empty argument array matches this no-argument constructor, and it is checked only
        // after super has been called.
        if (PatchProxy.isSupport(args, this, redirect, false, "f9e06ad0c7d62afd85e0b771cb040d02",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9e06ad0c7d62afd85e0b771cb040d02");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // A wrong listener type raises ClassCastException, and null is passed on unchanged.
        return publishLoginStatus(appId, (IMClient.LoginStatusListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parseLoginStatus(listener);
    }

    public IMClient.LoginStatusListener parseLoginStatus(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "429df6c1194f95893500d476a01c77e8",
                4611686018427387904L)) {
            return (IMClient.LoginStatusListener) PatchProxy.accessDispatch(args, this, redirect, false,
                    "429df6c1194f95893500d476a01c77e8");
        }
        // ImEventBridge builds the adapter; this method adds nothing to it unless PatchProxy takes
        // the call.
        return ImEventBridge.loginStatusListener(listener);
    }

    public boolean publishLoginStatus(short appId, IMClient.LoginStatusListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6a7992b4d87e0efc7c6c1dcfab456556",
                4611686018427387904L)) {
            // The Boolean result is unboxed on return, so PatchProxy must not yield null here.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6a7992b4d87e0efc7c6c1dcfab456556");
        }
        // The appId parameter plays no part in this call; the single IMClient instance receives
        // the listener, and true follows unconditionally.
        IMClient.getInstance().addLoginStatusListener(listener);
        return true;
    }
}
