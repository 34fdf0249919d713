/*
 * Runtime exception that carries an integer error code next to its message or cause. The code
 * starts at 0 and is set fluently after construction. Each constructor first calls super, then
 * asks PatchProxy whether a redirect is registered and, if so, hands its arguments to
 * accessDispatch.
 */
package com.meituan.msc.modules.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModuleException2 extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int errorCode;

    public ModuleException2(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The super call has already run at this point, so a redirect here adds to construction
        // instead of replacing it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6155cb3ed13e05482edcfa9e8f4f9524", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6155cb3ed13e05482edcfa9e8f4f9524");
        }
    }

    public ModuleException2(Throwable th) {
        super(th);
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5a99c33545fd2a0e8d47484360825f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5a99c33545fd2a0e8d47484360825f7");
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns this so a code can be attached inline, for example throw new
     * ModuleException2(msg).setErrorCode(5).
     */
    public ModuleException2 setErrorCode(int i) {
        this.errorCode = i;
        return this;
    }
}
