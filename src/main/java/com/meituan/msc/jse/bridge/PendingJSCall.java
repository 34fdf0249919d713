/*
 * Holds one JavaScript call as a module name, a method name and an optional JSON argument array,
 * so it can be kept and run later. PendingJSCallManager queues these objects and passes them to
 * its executor, and toString renders one as module.method(args).
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class PendingJSCall {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mMethod;
    public String mModule;
    @Nullable
    private JSONArray mArguments;

    /**
     * arguments may be null; argumentsString and toString both handle that case.
     */
    public PendingJSCall(String module, String method, @Nullable JSONArray arguments) {
        Object[] objArr = {module, method, arguments};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch replaces the field assignments below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8861c2c9028d9034292df6932c4f85ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8861c2c9028d9034292df6932c4f85ae");
            return;
        }
        this.mModule = module;
        this.mMethod = method;
        this.mArguments = arguments;
    }

    /**
     * Gives null, not "[]", when no argument array was supplied, so callers must handle null.
     */
    public String argumentsString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4acdef076e597839f627b03ecd07d10", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4acdef076e597839f627b03ecd07d10");
        }
        if (this.mArguments != null) {
            return this.mArguments.toString();
        }
        return null;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c38b86e25bc02eef69762a8ca52074c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c38b86e25bc02eef69762a8ca52074c0");
        }
        // Example: module "A", method "b" and arguments ["x",1] give A.b(["x",1]); with null
        // arguments the result is A.b().
        StringBuilder append = new StringBuilder().append(this.mModule).append(".").append(this.mMethod).append("(");
        Object obj = this.mArguments;
        if (obj == null) {
            obj = "";
        }
        return append.append(obj).append(")").toString();
    }
}
