/*
 * Receives two IM client session-list callbacks and forwards each non-empty list to
 * ElephantManager.notifySessionsChanged, so session listeners react the same way to either one.
 * Each callback first lets PatchProxy redirect it.
 */
package com.sankuai.mhotel.egg.service.elephant;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

public class SessionRefreshListener implements IMClient.f {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(List<com.sankuai.xm.im.session.entry.a> sessions) {
        if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect, false, "840937f76518865267d8a8347bf65afa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false, "840937f76518865267d8a8347bf65afa");
            return;
        }
        // An empty list sends no notice, so listeners hear only of updates that carry sessions.
        if (!CollectionUtils.isEmpty(sessions)) {
            ElephantManager.getInstance().notifySessionsChanged(sessions);
        }
    }

    @Override
    public void b(List<com.sankuai.xm.im.session.entry.a> sessions) {
        if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect, false, "3f3867acd5b937da256b231fef3da0bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false, "3f3867acd5b937da256b231fef3da0bf");
        } else if (!CollectionUtils.isEmpty(sessions)) {
            // Uses the same filtering as the first callback, so only non-empty lists reach the
            // manager.
            ElephantManager.getInstance().notifySessionsChanged(sessions);
        }
    }
}
