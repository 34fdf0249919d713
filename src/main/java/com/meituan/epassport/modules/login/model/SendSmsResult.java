/*
 * Wraps a single int result of sending an SMS. It is mutable through setResult and can be
 * serialized.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class SendSmsResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No meaning is given to particular values here; the int is stored and returned exactly as
     * passed.
     */
    private int result;

    public SendSmsResult(int result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "91008bb53790a0d88a92840de6d0b30b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, "91008bb53790a0d88a92840de6d0b30b");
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
