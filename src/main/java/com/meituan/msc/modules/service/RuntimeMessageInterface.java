/*
 * Bridges calls from the JS engine to native modules through AppEngine, passing along the
 * EventHandler supplied at construction. invokeSync forwards with the caller's context and returns
 * the module's result. invoke forwards with CallFunctionContext.DO_NOTHING_CONTEXT and discards
 * the result. batchInvoke parses one JSON string into parallel arrays and calls invoke once per
 * index, and getConfig forwards a name lookup to AppEngine.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.EventHandler;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

public class RuntimeMessageInterface implements IMessageInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String logTag;
    private AppEngine engine;
    private EventHandler manager;

    public RuntimeMessageInterface(AppEngine appEngine, EventHandler eventHandler) {
        Object[] objArr = {appEngine, eventHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c275f7324417790cbea9752c4b1588a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c275f7324417790cbea9752c4b1588a");
            return;
        }
        // The hex hashCode makes the tag differ between instances; a hashCode of 255 gives
        // "RuntimeMessageInterface@ff". batchInvoke uses this tag when reporting parse errors.
        this.logTag = "RuntimeMessageInterface@" + Integer.toHexString(hashCode());
        this.engine = appEngine;
        this.manager = eventHandler;
    }

    @Override // com.meituan.msc.jse.bridge.IMessageInterface
    public Object invokeSync(ICallFunctionContext iCallFunctionContext, String str, String str2, JSONArray jSONArray) {
        Object[] objArr = {iCallFunctionContext, str, str2, jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "696afaaea671d8354a66c533059f05b3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "696afaaea671d8354a66c533059f05b3");
        }
        // The engine's return value is handed back to the caller unchanged, after the log call.
        Object result = this.engine.invokeModuleMethod(iCallFunctionContext, str, str2, jSONArray, this.manager);
        // log has an empty body, so this call only builds its argument array.
        log("invokeSync, moduleName:", str, ", methodName:", str2, ", value:", result);
        return result;
    }

    @Override // com.meituan.msc.jse.bridge.IMessageInterface
    public void invoke(String str, String str2, JSONArray jSONArray) {
        Object[] objArr = {str, str2, jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0e801801c95d5795af55f71395185a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0e801801c95d5795af55f71395185a3");
            return;
        }
        log("invoke, moduleName:", str, ", methodName:", str2);
        // DO_NOTHING_CONTEXT stands in for a caller context, and whatever the engine returns is
        // dropped.
        this.engine.invokeModuleMethod(CallFunctionContext.DO_NOTHING_CONTEXT, str, str2, jSONArray, this.manager);
    }

    @Override // com.meituan.msc.jse.bridge.IMessageInterface
    public void batchInvoke(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aff212130eb2535899754c9543aa1ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aff212130eb2535899754c9543aa1ab0");
            return;
        }
        try {
            PerfMonitor.mark();
            // Expected shape is [[modules],[methods],[argArrays]], and index i across the three
            // arrays forms one call. For example, [["A","B"],["m","n"],[[1],[]]] yields
            // invoke("A","m",[1]) and then invoke("B","n",[]).
            JSONArray jSONArray = new JSONArray(str);
            JSONArray optJSONArray = jSONArray.optJSONArray(0);
            JSONArray optJSONArray2 = jSONArray.optJSONArray(1);
            JSONArray optJSONArray3 = jSONArray.optJSONArray(2);
            // The loop count comes from the module array alone. If the method array is shorter,
            // optString returns "" for the missing index, and optJSONArray returns null for
            // missing arguments. Calls run in order on the calling thread.
            for (int i = 0; i < optJSONArray.length(); i++) {
                invoke(optJSONArray.optString(i), optJSONArray2.optString(i), optJSONArray3.optJSONArray(i));
            }
        } catch (JSONException e) {
            // Only parsing the string can throw JSONException here, so a malformed batch makes no
            // calls. The error is reported under logTag and not rethrown.
            ErrorReporter.logException(this.logTag, e);
        }
    }

    @Override // com.meituan.msc.jse.bridge.IMessageInterface
    public JSONArray getConfig(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aaffea9535db20f5070ff5c17fc2ddcf", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aaffea9535db20f5070ff5c17fc2ddcf");
        }
        // Returns exactly what AppEngine gives for this name.
        return this.engine.getModuleConfig(str);
    }

    /**
     * Has no body, so calls to it produce no output.
     */
    private void log(Object... objArr) {
    }
}
