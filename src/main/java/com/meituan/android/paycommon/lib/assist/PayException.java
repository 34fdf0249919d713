/*
 * Wraps a payment error's code, message, type and level in an HTTP response exception, built
 * either from explicit values or from a JSON object with per-field defaults. The superclass always
 * gets status 0 and empty text, so callers read the code and message through this class's getters.
 */
package com.meituan.android.paycommon.lib.assist;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.http.client.HttpResponseException;

public class PayException extends HttpResponseException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String message;
    private String type;
    private int level;

    public PayException(int statusCode, String s, int statusLevel, String t){
        super(0, "");
        if (PatchProxy.isSupport(new Object[]{statusCode, s, statusLevel, t}, this, changeQuickRedirect, false, "8072cf1f0dfd05a9eac85ddc021bbd86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, s, statusLevel, t}, this, changeQuickRedirect, false, "8072cf1f0dfd05a9eac85ddc021bbd86");
            return;
        }
        this.code = statusCode;
        this.message = s;
        this.level = statusLevel;
        this.type = t;
    }

    public PayException(JsonElement e){
        super(0, "");
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cff82a798180438dcb0d99ceab6f2f77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cff82a798180438dcb0d99ceab6f2f77");
            return;
        }
        // A non-object element, such as a JSON array or primitive, leaves every field at its Java
        // default: code 0, level 0, and null message and type.
        if (e.isJsonObject()) {
            JsonObject jsonObject = e.getAsJsonObject();
            // Missing keys fall back to code 400, empty strings and level 1, so {"message":"x"}
            // gives code 400 and level 1.
            this.code = jsonObject.has("code") ? jsonObject.get("code").getAsInt() : 400;
            this.message = jsonObject.has("message") ? jsonObject.get("message").getAsString() : "";
            this.type = jsonObject.has("type") ? jsonObject.get("type").getAsString() : "";
            this.level = jsonObject.has("level") ? jsonObject.get("level").getAsInt() : 1;
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Overridden because the superclass message was set to the empty string.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getLevel(){
        return level;
    }

    /**
     * Only level 2 counts, so the JSON default level of 1 is not critical.
     */
    public boolean isCritical() {
        return level == 2;
    }
}
