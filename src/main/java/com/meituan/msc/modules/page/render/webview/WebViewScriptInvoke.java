/*
 * Wraps one bridge call (module, method, args) as page content for a WebView, turning it into
 * either a JSON string or a javascript: URL that calls WebViewBridge.invoke. A performance config
 * keyed on module and method decides whether trace timestamps are attached. When that config
 * allows it and the caller asks for trace, each builder first records a "webViewBuildScript"
 * instant and then reads all timestamps. canRunInBackground decides the thread for the call, and
 * traceBeforeScriptEvaluate marks a separate instant just before evaluation.
 */
package com.meituan.msc.modules.page.render.webview;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.MSCHornPerfConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewScriptInvoke extends PageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ICallFunctionContext context;
    private String module;
    private String method;
    /**
     * args is placed unquoted into the invoke script, so it must already be a valid JavaScript
     * expression such as a JSON array or object.
     */
    private String args;

    public WebViewScriptInvoke(ICallFunctionContext context, String module, String method, String args) {
        Object[] objArr = {context, module, method, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, accessDispatch handles it and the
        // assignments below are skipped; the same guard opens every overridden method here except
        // getMethod.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ac92d45d0158a4ca3ec3ae791cba8c8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ac92d45d0158a4ca3ec3ae791cba8c8");
            return;
        }
        this.context = context;
        this.module = module;
        this.method = method;
        this.args = args;
    }

    @Override
    public String toJsonString(boolean shouldFetchTrace) {
        Object[] objArr = {Byte.valueOf(shouldFetchTrace ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d52686746d2fed1c333ccf6d48a6e87c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d52686746d2fed1c333ccf6d48a6e87c");
        }
        Map map = new HashMap();
        // The instant is recorded before the timestamps are read, so the JSON under "extra"
        // includes the build moment itself; with the config off or shouldFetchTrace false, the map
        // holds only module, method and args.
        if (MSCHornPerfConfig.a().a(this.module, this.method) && shouldFetchTrace) {
            context.getTrace().instant("webViewBuildScript");
            map.put("extra", context.getTrace().getAllTimeStampsJsonString());
        }
        map.put("module", this.module);
        map.put("method", this.method);
        // args is put in as a String, so JSONObject writes it as a quoted, escaped JSON string
        // rather than nesting it as an object.
        map.put("args", this.args);
        return new JSONObject(map).toString();
    }

    @Override
    public String buildInvokeScript(boolean shouldFetchTrace) {
        Object[] objArr = {Byte.valueOf(shouldFetchTrace ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea7f6f6583c4a0ee60962b22481af17e",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ea7f6f6583c4a0ee60962b22481af17e");
        }
        // Example: module "A", method "b" and args "[1]" yield
        // javascript:WebViewBridge.invoke('A','b', [1]); the trace branch instead appends the
        // timestamps JSON as a fourth argument.
        if (!MSCHornPerfConfig.a().a(this.module, this.method) || !shouldFetchTrace) {
            return String.format("javascript:WebViewBridge.invoke('%s','%s', %s)", this.module, this.method, this.args);
        }
        context.getTrace().instant("webViewBuildScript");
        return String.format("javascript:WebViewBridge.invoke('%s','%s', %s, %s)", this.module, this.method, this.args,
                context.getTrace().getAllTimeStampsJsonString());
    }

    @Override
    public boolean canRunInBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c181200c75664e7d9fe5526c17935473",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c181200c75664e7d9fe5526c17935473")).booleanValue();
        }
        // This returns false only when the rollback flag is on and both names match exactly, and
        // it logs that choice; every other call is allowed to run in the background.
        if (MSCHornRollbackConfig.b().enablePageStartSequenceFix && TextUtils.equals(module, "WebViewPageListener")
                && TextUtils.equals(method, "onPageStart")) {
            ErrorReporter.d("WebViewBridgeInvoke", ("[LaunchInfo] let onPageStart run on UI thread"));
            return false;
        }
        return true;
    }

    @Override
    public void traceBeforeScriptEvaluate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ea8902cc994cf72933b9c7e3bfd3f77",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ea8902cc994cf72933b9c7e3bfd3f77");
        } else if (MSCHornPerfConfig.a().a(this.module, this.method)) {
            context.getTrace().instant("beforePendingScriptEvaluateTime");
        }
    }

    @Override
    public String getMethod() {
        return method;
    }
}
