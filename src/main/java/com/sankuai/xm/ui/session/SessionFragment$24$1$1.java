/*
 * Posted after a history page has been added to the fragment. It ends the pull-to-refresh, redraws
 * the adapter and moves the selection near the boundary of the new page. It then restores
 * transcript scrolling and advances loadedCount and messageOffset by the page size.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class SessionFragment$24$1$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public final List messages;
    public final SessionFragment$24$1 outer;

    public SessionFragment$24$1$1(SessionFragment$24$1 sessionFragment$24$1, List list) {
        this.outer = sessionFragment$24$1;
        this.messages = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "31085349cb6f74558a309e3474a6ab83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "31085349cb6f74558a309e3474a6ab83", new Class[0], Void.TYPE);
            return;
        }
        this.outer.outer.fragment.pullToRefreshView.onRefreshComplete();
        SessionFragment.getAdapter(this.outer.outer.fragment).notifyDataSetChanged();
        // If the fragment now holds more messages than the page, the selection is the page size
        // plus one; e.g. 50 total with a 20-message page selects 21, and a 20-message first page
        // with 20 total selects 20.
        this.outer.outer.fragment.pullToRefreshView.setSelection(SessionFragment.getMessages(this.outer.outer.fragment).size() > this.messages.size() ? this.messages.size() + 1 : this.messages.size());
        // 1 is TRANSCRIPT_MODE_NORMAL, which scrolls to newly added bottom items only when the
        // list is already at the bottom.
        this.outer.outer.fragment.pullToRefreshView.setTranscriptMode(1);
        SessionFragment sessionFragment = this.outer.outer.fragment;
        // Both counters grow by the page size, e.g. 20 loaded plus a 10-message page gives 30.
        sessionFragment.loadedCount = sessionFragment.loadedCount + this.messages.size();
        SessionFragment sessionFragment2 = this.outer.outer.fragment;
        sessionFragment2.messageOffset = sessionFragment2.messageOffset + this.messages.size();
        SessionFragment.updateVisibleMessages(this.outer.outer.fragment);
    }
}
