/*
 * VCard subtype that adds no fields of its own and only overrides toString.
 * ChatSessionConverter.toVCardInfo builds one by copying fields from a VCard.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.entity.VCard;

@Deprecated
public class VCardInfo extends VCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VCardInfo() {
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abe80895520764e3272197d03c7ee0bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abe80895520764e3272197d03c7ee0bf");
        }
        // Only avatarUrl, name, status and infoId are printed, and uid, type and extra are left
        // out; the cast makes status print as a number.
        return "VCardInfo{avatarUrl='" + this.avatarUrl + "', name='" + this.name + "', status='" + (int) this.status + "', infoId='" + this.infoId + "'}";
    }
}
