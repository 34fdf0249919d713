/*
 * Holds one int result, the payload type that EPassportApi's changeAccount, changePassword and
 * modifySensetive replies decode into.
 */
package com.meituan.epassport.network.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int result;

    /**
     * The assignment runs only in the else branch, when PatchProxy reports no redirect.
     */
    public IntResult(int result) {
        Object[] params = {new Integer(result)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d8a7b7b956b83cc618c356474a633569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d8a7b7b956b83cc618c356474a633569");
        } else {
            this.result = result;
        }
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
