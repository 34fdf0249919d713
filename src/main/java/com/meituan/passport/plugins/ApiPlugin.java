/*
 * Abstract plugin contract for network plumbing: a subclass must supply a raw call factory and may
 * override the interceptor list and the priority. Unless a loaded patch answers, the defaults are
 * an empty interceptor list and priority 1.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.Collections;
import java.util.List;

public abstract class ApiPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Interceptor2> getInterceptors() {
        // Robust hotfix hook: a loaded patch may replace this method's result
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0710e9818e6ff8ccb1e26cc6fee36f15", 4611686018427387904L)) {
            return (List<Interceptor2>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0710e9818e6ff8ccb1e26cc6fee36f15");
        }
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    public abstract RawCallFactoryContainer.RawCallFactory getCallFactory();

    public int getPriority() {
        return 1;
    }
}
