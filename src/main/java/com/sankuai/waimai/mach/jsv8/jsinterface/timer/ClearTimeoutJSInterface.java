/*
 * Implements the JavaScript clearTimeout bridge for the Mach V8 runtime: invoke reads a timer id
 * from the script's arguments, converts it to a long and asks the shared TimerManager singleton to
 * cancel it, logging failures instead of throwing them back to the script.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.jsinterface.BaseJSInterface;
import com.sankuai.waimai.mach.log.MachLogger;

public class ClearTimeoutJSInterface extends BaseJSInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ClearTimeoutJSInterface(Mach mach) {
        super(mach);
        Object[] objArr = {mach};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch covers this constructor, it is dispatched after super has run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83c72cecdeb96a4a79c1cf8874252ab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83c72cecdeb96a4a79c1cf8874252ab9");
        }
    }

    @Override
    public JSValue invoke(JSObject jSObject, JSArray jSArray) {
        JSValue jSValue = null;
        Object[] objArr = {jSObject, jSArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch covers this method, its result replaces the whole body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27b972f7fbe468de628bc99cde5476bd", 4611686018427387904L)) {
            return (JSValue) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27b972f7fbe468de628bc99cde5476bd");
        }
        try {
            if (jSArray == null || jSArray.length() < 1) {
                return null;
            }
            // The first argument is the id of the timer to cancel
            jSValue = jSArray.get(0);
            if (jSValue != null) {
                // Doubles are truncated toward zero, so 3.9 cancels timer 3.
                if (jSValue.isDouble()) {
                    TimerManager.getInstance().clearTimeout(Double.valueOf(jSValue.doubleValue()).longValue());
                } else {
                    // A non-numeric string makes parseLong throw, and the catch below logs it.
                    TimerManager.getInstance().clearTimeout(Long.parseLong(jSValue.toString()));
                }
            }
        } catch (Exception e) {
            MachLogger.e("MachJS_V8", "ClearTimeoutJSInterface执行异常 | " + e.getMessage());
        } finally {
            // Closed in finally so the value is released even when conversion fails.
            if (jSValue != null) {
                jSValue.close();
            }
        }
        return null;
    }
}
