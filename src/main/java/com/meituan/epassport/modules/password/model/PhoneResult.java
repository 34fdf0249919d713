/*
 * Serializable holder for one int result, which the constructor sets and the public field, getter
 * and setter read or replace.
 */
package com.meituan.epassport.modules.password.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PhoneResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int result;
    public PhoneResult(int result) {
        // When the redirect check dispatches, the constructor returns before assigning, so result
        // keeps Java's default of 0.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "5db00c917fc2cfc24155449d0dafbda6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "5db00c917fc2cfc24155449d0dafbda6");
            return;
        }
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
