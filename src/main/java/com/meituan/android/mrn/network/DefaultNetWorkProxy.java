/*
 * Runs a script on the JS engine of a bundle named in the request JSON, finding the bundle through
 * the global MRNBundleManager instead of a React context. executeJSFile reads bundleName from the
 * JSON, fetches the bundle, and gets its JSExecutor from the shared MRNRequestCommonParamManager
 * and the matching Handler from the static jsExecutor2HandlerMap. It then posts the work to that
 * Handler. Each early exit counts the caller's latch down, while the posted path passes the latch
 * on. showError does nothing.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.module.NetWorkProxyInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DefaultNetWorkProxy implements NetWorkProxyInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies a JSExecutor per bundle name and runs the script. The posted Runnable reaches it
     * through the outer instance.
     */
    public MRNRequestCommonParamManager commonParamManager;

    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public void showError(String str) {
    }

    public DefaultNetWorkProxy(MRNRequestCommonParamManager mRNRequestCommonParamManager) {
        Object[] objArr = {mRNRequestCommonParamManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes to accessDispatch
        // and the body below is skipped; the same guard opens each patched method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc12ba0c20606a5d41c6150f10a97b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc12ba0c20606a5d41c6150f10a97b71");
            return;
        }
        this.commonParamManager = mRNRequestCommonParamManager;
    }

    /**
     * Delegates to the shared MRNBundleManager. An IllegalStateException thrown by sharedInstance
     * or getBundle is logged and turned into a null result.
     */
    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public MRNBundle getBundle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96d7a39530ad10af118f13b880640aa8", 4611686018427387904L)) {
            return (MRNBundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96d7a39530ad10af118f13b880640aa8");
        }
        try {
            return MRNBundleManager.sharedInstance().getBundle(str);
        } catch (IllegalStateException e) {
            FLog.e("DefaultNetWorkProxy", "MRN未初始化");
            return null;
        }
    }

    @Override // com.meituan.android.mrn.module.NetWorkProxyInterface
    public void executeJSFile(final String script, final JSONObject jsonObject, final CountDownLatch countDownLatch) {
        Object[] objArr = {script, jsonObject, countDownLatch};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34b5b7990b338e520b55506ec90fde72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34b5b7990b338e520b55506ec90fde72");
            return;
        }
        // Starts empty, so JSON without the key takes the early exit below. A key with an empty
        // value, as in {"bundleName":""}, ends the same way.
        String bundleName = "";
        if (jsonObject.has("bundleName")) {
            bundleName = jsonObject.optString("bundleName");
        }
        if (TextUtils.isEmpty(bundleName)) {
            countDownLatch.countDown();
            return;
        }
        final MRNBundle bundle;
        // The bundle is fetched before the executor, so a manager that throws
        // IllegalStateException ends the call before any engine lookup.
        try {
            bundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
        } catch (IllegalStateException e) {
            FLog.e("DefaultNetWorkProxy", "MRN未初始化");
            // The latch is released before returning, so a caller blocked on it is not left
            // waiting.
            countDownLatch.countDown();
            return;
        }
        // The executor is looked up by the name read from the JSON, not through the fetched bundle
        // object.
        final JSExecutor jsExecutor = this.commonParamManager.getJSExecutor(bundleName);
        final Handler handler = jsExecutor != null ? MRNRequestCommonParamManager.jsExecutor2HandlerMap.get(jsExecutor) : null;
        if (jsExecutor == null || handler == null) {
            // Either lookup failing releases the latch without running the script.
            FLog.e("DefaultNetWorkProxy", "js引擎创建失败");
            countDownLatch.countDown();
        } else {
            // Runs the script on the executor's Handler thread. The latch travels with the script
            // instead of being counted down here.
            handler.post(new Runnable() { // from class: com.meituan.android.mrn.network.DefaultNetWorkProxy.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d9f6c22bd2ab0fcb8e9b44aa77a2a349", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d9f6c22bd2ab0fcb8e9b44aa77a2a349");
                    } else {
                        DefaultNetWorkProxy.this.commonParamManager.addAndExecJSInterface(jsExecutor, bundle, script, countDownLatch, jsonObject);
                    }
                }
            });
        }
    }
}
