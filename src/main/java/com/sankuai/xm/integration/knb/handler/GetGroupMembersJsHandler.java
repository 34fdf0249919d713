/*
 * Answers a request for a group's member list by passing the handler's arguments and result object
 * to CacheAdsTask.getGroupMembers. innerExe first asks PatchProxy whether a replacement is
 * registered for this method, and if one is, it dispatches to that instead.
 */
package com.sankuai.xm.integration.knb.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.bridge.business.proto.im.CacheAdsTask;

/**
 * @一般描述 获取群成员列表
 */
public class GetGroupMembersJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void innerExe() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GetGroupMembersJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "dae5a5e27b54f5f2247661c185aef4e2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "dae5a5e27b54f5f2247661c185aef4e2");
            // Returning here keeps the original lookup from also running after the replacement has
            // handled the call.
            return;
        }
        CacheAdsTask.getGroupMembers(args(), methodResult());
    }

    @Override
    public String getSignature() {
        return "Tk3Zpwid0KrnMe4xQXNrpY8dh3PKcBSFWsRpQJDJh+qbVseZyUk3/9ceji4jZ8qJ3iD2BQJB+goUdkiT9QrGFg==";
    }
}
