/*
 * Plain data holder for one router jump. It holds origin, source, target and final-target pairs,
 * each made of a URI and an activity name, plus a params map and two integer flags. Fields are
 * public and assigned directly. The constructor only seeds the flags, and toString renders every
 * field as name:value lines.
 */
package com.sankuai.meituan.router.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RouterJumpEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int dataFrom;
    public int needTransfer;
    public String originUri;
    public String originActivity;
    public String srcUri;
    public String srcActivity;
    public String targetFinalUri;
    public String targetFinalActivity;
    public String targetUri;
    public String targetActivity;
    /**
     * May stay null; toString then prints params:null.
     */
    public Map<String, String> params;

    public RouterJumpEvent() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "6f38f9859dfa55be7eaf145bcaabb019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "6f38f9859dfa55be7eaf145bcaabb019");
            return;
        }
        // With no patch, the flags start as dataFrom 0 and needTransfer 1. Every String field and
        // params stay null until assigned.
        dataFrom = 0;
        needTransfer = 1;
    }

    @Override
    public String toString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // Each field is printed on its own line ending in ";", except params, which ends the text
        // using Map.toString. The final-target pair is printed before the src pair, which is not
        // the declaration order.
        return PatchProxy.isSupport(objects, this, quickRedirect, false, "1b330f22ba9f2e5d770e9b5145d62992", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objects, this, quickRedirect, false, "1b330f22ba9f2e5d770e9b5145d62992") : "\n" +
                "dataFrom:" + this.dataFrom + ";\n" +
                "needTransfer:" + this.needTransfer + ";\n" +
                "originUri:" + this.originUri + ";\n" +
                "originActivity:" + this.originActivity + ";\n" +
                "targetFinalUri:" + this.targetFinalUri + ";\n" +
                "targetFinalActivity:" + this.targetFinalActivity + ";\n" +
                "srcUri:" + this.srcUri + ";\n" +
                "srcActivity:" + this.srcActivity + ";\n" +
                "targetUri:" + this.targetUri + ";\n" +
                "targetActivity:" + this.targetActivity + ";\n" +
                "params:" + this.params;
    }
}
