/*
 * Forwards IM session callbacks to ImListenerHub. Lists of changed sessions and lists of deleted
 * sessions both trigger the same session-listener notification. Empty lists are dropped, so
 * listeners are not woken when there is nothing to report.
 */
package com.sankuai.mhotel.egg.service.elephant;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.List;

public class ImSessionCallback implements IMClient.SessionChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImSessionCallback() {
    }

    @Override
    public void onSessionChanged(List<SessionEntry> sessions) {
        Object[] objArr = {sessions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "840937f76518865267d8a8347bf65afa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "840937f76518865267d8a8347bf65afa");
            return;
        }
        // An empty list sends nothing. A list with at least one entry sends exactly one
        // onSessionsChanged to every session listener, whatever its size.
        if (!CollectionUtils.isEmpty(sessions)) {
            ImListenerHub.getInstance().notifySessionsChanged(sessions);
        }
    }

    @Override
    public void onSessionDeleted(List<SessionEntry> sessions) {
        Object[] objArr = {sessions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f3867acd5b937da256b231fef3da0bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f3867acd5b937da256b231fef3da0bf");
            return;
        }
        // Uses the same empty-list filter as onSessionChanged, so both callbacks reach listeners in the
        // same way.
        if (!CollectionUtils.isEmpty(sessions)) {
            ImListenerHub.getInstance().notifySessionsChanged(sessions);
        }
    }
}
