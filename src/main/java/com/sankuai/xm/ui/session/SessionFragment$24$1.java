/*
 * Handles the result of a history page request. A non-empty page is added to the fragment at once,
 * and SessionFragment$24$1$1 is posted 100 ms later to update the list and counters. A page
 * shorter than 30 triggers a follow-up load from the fragment's load cursor for the remainder. A
 * null or empty page asks for a full 30 from the start cursor, but only while the list's loading
 * view is shown.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshAdapterViewBase;

import java.util.List;

public final class SessionFragment$24$1 extends ResultCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment$24 outer;

    public SessionFragment$24$1(SessionFragment$24 sessionFragment$24) {
        this.outer = sessionFragment$24;
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "7ae041b4fed515e6172ce282f67c884c", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "7ae041b4fed515e6172ce282f67c884c", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (list != null && list.size() > 0) {
            this.outer.fragment.addHistoryMessages(list);
            // The runnable goes through pullToRefreshView's message queue and runs after this
            // callback has returned.
            this.outer.fragment.pullToRefreshView.postDelayed(new SessionFragment$24$1$1(this, list), 100L);
            // fewer than a page of 30 came back: load the rest
            if (list.size() < 30) {
                // For example, 12 returned messages request another 18 from getLoadCursor.
                SessionFragment.loadHistory(this.outer.fragment, SessionFragment.getLoadCursor(this.outer.fragment), 30 - list.size());
                return;
            }
            return;
        }
        PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase = this.outer.fragment.pullToRefreshView;
        // Whether the loading view is shown is read through a redirect check on
        // PullToRefreshAdapterViewBase, or otherwise from getLoadingView().isShown().
        if (PatchProxy.isSupport(new Object[0], pullToRefreshAdapterViewBase, PullToRefreshAdapterViewBase.patchRedirect, false, "da91d825bf3e71d5434dec957f6a53fb", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], pullToRefreshAdapterViewBase, PullToRefreshAdapterViewBase.patchRedirect, false, "da91d825bf3e71d5434dec957f6a53fb", new Class[0], Boolean.TYPE)).booleanValue() : pullToRefreshAdapterViewBase.getLoadingView().isShown()) {
            // With the loading view hidden, an empty result requests nothing more.
            SessionFragment.loadHistory(this.outer.fragment, SessionFragment.getStartCursor(this.outer.fragment), 30);
        }
    }
}
