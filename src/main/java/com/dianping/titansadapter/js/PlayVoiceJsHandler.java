/*
 * Forwards a script-bridge call to the object returned by com.dianping.titans.js.a.a(), passing
 * the call's arguments and this handler. Each method first asks PatchProxy whether a patch is
 * registered for it under its own key; when one is, the dispatched result replaces the method
 * body. isApiSupported and jsHandlerType both depend on the same non-null lookup that exec needs
 * before it can forward anything.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.dianping.titansmodel.kk;
import com.dianping.titansmodel.ku;

public class PlayVoiceJsHandler extends DelegatedJsHandler<ku, kk> {
    /**
     * Static hook shared by all instances and handed to every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayVoiceJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", new Class[0], Void.TYPE);
        }
    }

    @Override // com.dianping.titans.js.DelegatedJsHandler
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", new Class[0], Void.TYPE);
        } else if (com.dianping.titans.js.a.a() != null) {
            com.dianping.titans.js.a.a().a(args(), this);
        }
    }

    @Override // com.dianping.titans.js.DelegatedJsHandler
    public boolean isApiSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reports support under the same condition exec uses to forward, so a supported API is one
        // that exec will actually pass on.
        if (com.dianping.titans.js.a.a() != null) {
            return true;
        }
        return false;
    }

    @Override // com.dianping.titans.js.DelegatedJsHandler
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", new Class[0], Integer.TYPE)).intValue();
        }
        // With a non-null lookup the type is fixed at 1; otherwise the parent's default type
        // applies.
        if (com.dianping.titans.js.a.a() != null) {
            com.dianping.titans.js.a.a();
            return 1;
        }
        return super.jsHandlerType();
    }
}
