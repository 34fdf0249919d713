/*
 * Describes one API call request: its name, scope, arguments and callback id, plus a separate Gson
 * object of inner arguments.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class MSIApiRequestNode {

    public String callbackId;

    public String name;

    public String scope;

    public Object args;

    public JsonObject innerArgs;

    public MSIApiRequestNode() {
        // Starts innerArgs as an empty object so it exists before any setInnerArgs call.
        innerArgs = new JsonObject();
    }

    public static MSIApiRequestNode create(String name, String scope, Object args) {
        MSIApiRequestNode result = new MSIApiRequestNode();
        result.name = name;
        result.scope = scope;
        result.args = args;
        // Every node built by this factory gets the same fixed callback id.
        result.callbackId = "1000";
        return result;
    }

    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs;
    }


}
