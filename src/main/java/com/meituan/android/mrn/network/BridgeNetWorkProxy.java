/*
 * Runs a script on the JS engine of the bundle that belongs to the current instance of the stored
 * React context, and shows error messages in that instance's red-box dialog. executeJSFile finds
 * the current instance and its bundle, gets the bundle's JSExecutor from the shared
 * MRNRequestCommonParamManager, and gets that executor's Handler from the static
 * jsExecutor2HandlerMap. It then posts the work to that Handler. The caller waits on a
 * CountDownLatch. Each path that gives up counts the latch down itself, while the posted path
 * hands it on unreleased.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.module.NetWorkProxyInterface;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.MRNErrorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class BridgeNetWorkProxy implements NetWorkProxyInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies a JSExecutor per bundle name and runs the script. The posted Runnable reads it back
     * through the outer instance.
     */
    public MRNRequestCommonParamManager commonParamManager;
    public ReactApplicationContext context;

    public BridgeNetWorkProxy(ReactApplicationContext context, MRNRequestCommonParamManager commonParamManager) {
        Object[] objArr = {context, commonParamManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes to accessDispatch
        // and the body below is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b02e86a67e1a8cb1edbbbb322151abc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b02e86a67e1a8cb1edbbbb322151abc9");
            return;
        }
        this.context = context;
        this.commonParamManager = commonParamManager;
    }

    /**
     * Returns null for every name, so this proxy never resolves bundles itself.
     */
    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public MRNBundle getBundle(String str) {
        return null;
    }

    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public void executeJSFile(final String script, final JSONObject jsonObject, final CountDownLatch countDownLatch) {
        Object[] objArr = {script, jsonObject, countDownLatch};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4536aceafbf384031fa2fe7ea1cbfe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4536aceafbf384031fa2fe7ea1cbfe7");
            return;
        }
        MRNInstance currentMRNInstance = MRNEngineUtils.getCurrentMRNInstance(this.context);
        // Without a current instance there is no bundle or engine to run on, so the latch is
        // released here to keep a waiting caller from blocking.
        if (currentMRNInstance == null) {
            countDownLatch.countDown();
            return;
        }
        final MRNBundle bundle = currentMRNInstance.bundle;
        final JSExecutor jsExecutor = this.commonParamManager.getJSExecutor(bundle.name);
        // The map is keyed by executor, so the Handler is looked up only when an executor exists.
        // A missing executor or a missing Handler ends the call the same way.
        final Handler handler = jsExecutor != null ? MRNRequestCommonParamManager.jsExecutor2HandlerMap.get(jsExecutor) : null;
        if (jsExecutor == null || handler == null) {
            FLog.e("BridgeNetWorkProxy", "js引擎创建失败");
            // The latch is released on failure, so the waiter resumes without the script having
            // run.
            countDownLatch.countDown();
        } else {
            // Posting runs the script on the executor's own Handler thread instead of the calling
            // thread. The latch is not counted down here but passed on together with the script.
            handler.post(new Runnable() { // from class: com.meituan.android.mrn.network.BridgeNetWorkProxy.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "669c7e6f057583621d6f0caed206fd7b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "669c7e6f057583621d6f0caed206fd7b");
                    } else {
                        BridgeNetWorkProxy.this.commonParamManager.addAndExecJSInterface(jsExecutor, bundle, script, countDownLatch, jsonObject);
                    }
                }
            });
        }
    }

    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public void showError(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f7aef1277a1937fae0fd8d279e171d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f7aef1277a1937fae0fd8d279e171d5");
            return;
        }
        MRNInstance currentMRNInstance = MRNEngineUtils.getCurrentMRNInstance(this.context);
        if (currentMRNInstance == null) {
            return;
        }
        // The message is wrapped in a new Throwable for the red-box dialog; when no instance is
        // current, nothing is shown.
        MRNErrorUtil.showErrorInRedBoxDialog(currentMRNInstance.getReactInstanceManager(), new Throwable(str));
    }
}
