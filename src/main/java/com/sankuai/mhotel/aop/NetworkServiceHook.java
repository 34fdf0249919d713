/*
 * Stands in at the entry of NVDefaultNetworkService.Builder.addInterceptor and, unless a redirect
 * takes over, returns the builder it was called on wrapped by a_2.a; this code itself never adds
 * the interceptor to the builder.
 */
package com.sankuai.mhotel.aop;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.manipulator.annotation.HookMethodEntry;
import com.sankuai.waimai.manipulator.annotation.TargetProperty;

public class NetworkServiceHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The annotation binds this static method to the builder's instance method, so the builder
     * arrives as targetObject ahead of the original argument.
     */
    @HookMethodEntry(
            className = "com.dianping.nvnetwork.NVDefaultNetworkService$Builder",
            methodName = "addInterceptor",
            methodDesc = "(com.dianping.nvnetwork.Interceptor)"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<NVDefaultNetworkService.Builder> addNetworkInterceptor(
            NVDefaultNetworkService.Builder targetObject,
            Interceptor interceptor,
            @TargetProperty(name = "useDeprecatedMock") boolean useDeprecatedMock
    ) {
        // useDeprecatedMock is read from the builder's property through the annotation and used
        // only here, packed as a Byte of 1 for true and 0 for false so the redirect sees it in
        // that form.
        Object[] args = new Object[]{targetObject, interceptor, new Byte(useDeprecatedMock ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The type check has no effect; the builder is passed on unchanged either way.
        return PatchProxy.isSupport(args, null, redirect, true, "9b3085f5a683d7991cbd8aabf1e7db7d", 4611686018427387904L) ?
                (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "9b3085f5a683d7991cbd8aabf1e7db7d") :
                interceptor instanceof v ?
                        com.sankuai.waimai.manipulator.runtime.a_2.a(targetObject) :
                        com.sankuai.waimai.manipulator.runtime.a_2.a(targetObject);
    }
}
