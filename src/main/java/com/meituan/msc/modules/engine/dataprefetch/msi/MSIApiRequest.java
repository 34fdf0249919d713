/*
 * Describes a call to a named API within a scope: the API name, scope, arguments, callback id and
 * a JSON object of inner arguments. The `create` factory fills everything except the inner
 * arguments, which start as an empty object and can be replaced. `@Keep` keeps the class and its
 * members through code shrinking.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MSIApiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object args;
    public String callbackId;
    public JsonObject innerArgs;
    public String name;
    public String scope;

    public MSIApiRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c75b82a93c24dfa74050109f00f6bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c75b82a93c24dfa74050109f00f6bf0");
            return;
        }
        // Starts with an empty object so that `innerArgs` is not null unless `setInnerArgs(null)`
        // is called.
        this.innerArgs = new JsonObject();
    }

    public static MSIApiRequest create(String name, String scope, Object args) {
        Object[] objArr = {name, scope, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "046d532e9e2928b0e6294a5ad29e8dff", 4611686018427387904L)) {
            return (MSIApiRequest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "046d532e9e2928b0e6294a5ad29e8dff");
        }
        // `name`, `scope` and `args` are stored as given, without validation.
        MSIApiRequest request = new MSIApiRequest();
        request.name = name;
        request.scope = scope;
        request.args = args;
        // Every request built by this factory gets the same callback id, "1000", so the id does
        // not tell two such requests apart.
        request.callbackId = "1000";
        return request;
    }

    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs;
    }
}
