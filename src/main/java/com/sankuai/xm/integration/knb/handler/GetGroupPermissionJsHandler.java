/*
 * Answers a request for a group's permission information in the same way as the member-list
 * handler. innerExe runs a PatchProxy check first, and only when no replacement is registered does
 * it call CacheAdsTask.getGroupPermission.
 */
package com.sankuai.xm.integration.knb.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.bridge.business.proto.im.CacheAdsTask;

/**
 * @一般描述 获取用户在群组的权限信息
 */
public class GetGroupPermissionJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void innerExe() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GetGroupPermissionJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c6b46716a8cb7086e29ff0df51358a75",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c6b46716a8cb7086e29ff0df51358a75");
            return;
        }
        // innerExe returns nothing, so any answer has to travel through the methodResult() object
        // handed over here along with args().
        CacheAdsTask.getGroupPermission(args(), methodResult());
    }

    @Override
    public String getSignature() {
        return "kcbVyDJTTJrHWkxOYVWNqs3INu7M9xfDWwk5nXrW5rUZzglHY/Jf8HypkuEaM0XvVD0Q8uF+wUitsZZYo7JMzA==";
    }
}
