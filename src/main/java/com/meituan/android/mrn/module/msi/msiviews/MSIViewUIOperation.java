/*
 * Runs an MSI API call as an operation on React Native's UI view queue. The constructor stores the
 * message and the success and failure callbacks. When the queue runs the operation, execute or
 * executeWithExceptions looks up MSIBridgeModule and passes all three to doInvokeApi. Both
 * execution paths do exactly the same work.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIViewUIOperation extends UIViewOperationQueue.DispatchCustomCommandOperation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message handed unchanged to doInvokeApi; this class does not read or parse it.
     */
    private String msg;
    private Callback sucCallback;
    private Callback failCallback;

    private ReactApplicationContext reactApplicationContext;

    public MSIViewUIOperation(ReactApplicationContext context, String msg, Callback sucCallback, Callback failCallback) {
        if (PatchProxy.isSupport(new Object[]{context, msg, sucCallback, failCallback}, this, changeQuickRedirect, false, "9b6bfea705b13b66c3632fcd291637a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, sucCallback, failCallback}, this, changeQuickRedirect, false, "9b6bfea705b13b66c3632fcd291637a7");
            return;
        }
        this.msg = msg;
        this.sucCallback = sucCallback;
        this.failCallback = failCallback;
        reactApplicationContext = context;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33fd74de47527042b36291e2cbfd5e54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33fd74de47527042b36291e2cbfd5e54");
            return;
        }
        // With a null context or no MSIBridgeModule, the call is skipped silently and neither
        // callback is invoked from here.
        if (reactApplicationContext != null) {
            MSIBridgeModule msiBridgeModule = reactApplicationContext.getNativeModule(MSIBridgeModule.class);
            if (msiBridgeModule != null) {
                msiBridgeModule.doInvokeApi(msg, sucCallback, failCallback);
            }
        }
    }

    @Override
    public void executeWithExceptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "057b2c83e859af1efab60f5c5134298a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "057b2c83e859af1efab60f5c5134298a");
            return;
        }
        // Same lookup and call as execute, so the outcome is the same whichever of the two methods
        // the queue runs.
        if (reactApplicationContext != null) {
            MSIBridgeModule msiBridgeModule = reactApplicationContext.getNativeModule(MSIBridgeModule.class);
            if (msiBridgeModule != null) {
                msiBridgeModule.doInvokeApi(msg, sucCallback, failCallback);
            }
        }
    }
}
