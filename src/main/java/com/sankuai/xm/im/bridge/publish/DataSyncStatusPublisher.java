/*
 * Connects the "dxsdk.dataSyncStatus" bridge publisher to the IM client's data-sync events.
 * createCallback wraps a ProtoResultListener as an IMClient.DataSyncListener through
 * ImEventBridge. publish casts its Object argument back to that same type and adds it to the
 * IMClient singleton, so an object from createCallback is accepted by publish. Each method first
 * asks PatchProxy whether to take the call; if it does, PatchProxy's result is used in place of
 * the body.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class DataSyncStatusPublisher extends BridgePublisher {
    /**
     * Static redirect shared by all instances; it is the value handed to every
     * PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataSyncStatusPublisher() {
        super("dxsdk.dataSyncStatus");
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The superclass constructor has already run with the name before this check, so a
        // dispatched replacement only adds to that setup.
        if (PatchProxy.isSupport(args, this, redirect, false, "c534609d3d9d247b92eaf4bd7f22f730",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c534609d3d9d247b92eaf4bd7f22f730");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // Any listener of another type throws ClassCastException here, while null passes the cast
        // and is handed on unchanged.
        return publishDataSyncStatus(appId, (IMClient.DataSyncListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parseDataSyncStatus(listener);
    }

    public IMClient.DataSyncListener parseDataSyncStatus(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8d871b7bb356a2d621aee56157bc0eb0",
                4611686018427387904L)) {
            // The dispatched result is cast to DataSyncListener, so a replacement must return that
            // type or null.
            return (IMClient.DataSyncListener) PatchProxy.accessDispatch(args, this, redirect, false,
                    "8d871b7bb356a2d621aee56157bc0eb0");
        }
        return ImEventBridge.dataSyncStatusListener(listener);
    }

    public boolean publishDataSyncStatus(short appId, IMClient.DataSyncListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b198f1271303d6108262b1adfd295e59",
                4611686018427387904L)) {
            // The Boolean result is auto-unboxed on return, so a null dispatch result would throw
            // NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b198f1271303d6108262b1adfd295e59");
        }
        // Registration goes to the IMClient singleton, and true is returned without any result
        // from that call being checked.
        IMClient.getInstance().addDataSyncListener(listener);
        return true;
    }
}
