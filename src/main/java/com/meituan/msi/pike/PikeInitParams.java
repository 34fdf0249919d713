/*
 * Request for AggPike.initClient: the bizId inherited from PikeBaseParams, an alias marked
 * required, and an optional extra JSON object, plus a one-line text form of all three.
 */
package com.meituan.msi.pike;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class PikeInitParams extends PikeBaseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String alias;
    public JsonObject extra;

    /**
     * Prints bizId, alias and extra's JSON text in that order, so a null bizId or alias shows as
     * null and a null extra leaves nothing after its label. Any exception while building returns a
     * fixed fallback instead of propagating.
     */
    public String display() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PikeInitParams.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(this.bizId);
                sb.append(" alias:");
                sb.append(this.alias);
                sb.append(" extra:");
                sb.append(this.extra == null ? "" : this.extra.toString());
                return sb.toString();
            } catch (Exception unused) {
                return "";
            }
        } else {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
        }
    }
}
