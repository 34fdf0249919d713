/*
 * Generic message envelope pairing a name and an integer oper with a typed payload; the interfaces
 * here send it with input models and receive it with output models.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DialogManagerMsgBody<T> implements Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int oper;
    public T data;

    public DialogManagerMsgBody() {

    }

    /**
     * Sets only name; oper stays 0 and data stays null.
     */
    public DialogManagerMsgBody(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "cc74947d821a55a503dec2207f37b071", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "cc74947d821a55a503dec2207f37b071");
            return;
        }
        this.name = name;
    }

    @Override
    public DialogManagerMsgBody clone() throws CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f773ad17e5cee396ca5c268f34a3e84a", 4611686018427387904L)) {
            return (DialogManagerMsgBody) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f773ad17e5cee396ca5c268f34a3e84a");
        }
        return (DialogManagerMsgBody) super.clone();
    }
}
