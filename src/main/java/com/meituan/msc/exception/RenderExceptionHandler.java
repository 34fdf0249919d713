/*
 * Turns a render exception into a JSON event and reports it through the app engine's reporter
 * under a UI-command error counter. The constructor stores optional extra fields. handleException
 * builds the base JSON with the inherited createExceptionJson, copies each extra into it, then
 * reports it. A null base JSON or a JSONException is logged through ErrorReporter instead of being
 * thrown.
 */
package com.meituan.msc.exception;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.exception.ExceptionHandler;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderExceptionHandler extends ExceptionHandler{

    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> extras;

    public RenderExceptionHandler(AppEngine appEngine, Map<String, Object> extras) {
        super(appEngine);
        // If PatchProxy reports a redirect for this constructor, the call is dispatched there and
        // extras stays unassigned, so the extras merge is later skipped.
        if (PatchProxy.isSupport(new Object[]{appEngine, extras}, this, changeQuickRedirect, false, "10f5adbd2fed29ea101a4ee050ba44dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appEngine, extras}, this, changeQuickRedirect, false, "10f5adbd2fed29ea101a4ee050ba44dd");
            return;
        }
        this.extras = extras;
    }

    @Override
    public void handleException(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "e4ad83058e6be40c292d2e4c06b9a866", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "e4ad83058e6be40c292d2e4c06b9a866");
            return;
        }
        try {
            JSONObject jsonObject = createExceptionJson(exception);
            if (jsonObject == null) {
                ErrorReporter.logMessage("[MSCRenderExceptionHandler@handleException]", "jsonObject null");
                return;
            }
            if (extras != null && !extras.isEmpty()) {
                for (String key : extras.keySet()) {
                    // put replaces existing keys, so an extra whose key matches a field from
                    // createExceptionJson overwrites that field's value.
                    jsonObject.put(key, extras.get(key));
                }
            }
            appEngine.getReporter().report(jsonObject, "msc.render.native.uicmd.error.count");
        } catch (JSONException e) {
            ErrorReporter.logException("[MSCRenderExceptionHandler@handleException]", e);
        }
    }
}
