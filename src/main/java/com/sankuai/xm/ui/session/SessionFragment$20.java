/*
 * Scroll listener for the message list. On state changes it pauses the fragment's adapter while
 * the list moves and resumes it at rest. The fragment's scrolling flag makes each pause and resume
 * happen once per scroll. Visible messages are refreshed when a touch scroll starts and when the
 * list comes to rest. On each scroll callback it collects ids of shown messages from other users
 * that carry an opposite flag and sends them with IMClient.sendOpposite for the current session.
 */
package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.BaseChatMsgView;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.xm.ui.ChatLogger;
import com.sankuai.xm.ui.ChatMessage;

public final class SessionFragment$20 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Current user's id; messages sent from this uid are never collected.
     */
    public final long myUid;
    public final SessionFragment fragment;

    public SessionFragment$20(SessionFragment sessionFragment, long j) {
        this.fragment = sessionFragment;
        this.myUid = j;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(scrollState)}, this, patchRedirect, false, "f91f06fda71ca6bc4de5dc52b039783c", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(scrollState)}, this, patchRedirect, false, "f91f06fda71ca6bc4de5dc52b039783c", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new ListViewOnScrollerListener is created for each state change and given the same
        // event.
        new ListViewOnScrollerListener().onScrollStateChanged(absListView, scrollState);
        switch (scrollState) {
            // SCROLL_STATE_IDLE resumes the adapter and refreshes visible messages only if a pause
            // happened first.
            case 0:
                if (this.fragment.scrolling) {
                    this.fragment.scrolling = false;
                    SessionFragment.getAdapter(this.fragment).resume();
                    SessionFragment.updateVisibleMessages(this.fragment);
                    return;
                }
                return;
            // SCROLL_STATE_TOUCH_SCROLL refreshes and then falls through to the pause below;
            // SCROLL_STATE_FLING pauses without refreshing.
            case 1:
                SessionFragment.updateVisibleMessages(this.fragment);
                break;
            case 2:
                break;
            default:
                return;
        }
        // Touch then fling pauses once, at touch; the fling finds scrolling already true.
        if (!this.fragment.scrolling) {
            this.fragment.scrolling = true;
            SessionFragment.getAdapter(this.fragment).pause();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, "94c1c77664426ef29537ca9064175f59", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, "94c1c77664426ef29537ca9064175f59", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (absListView != null && absListView.isShown()) {
            // collect visible messages from others that still need an opposite receipt
            ArrayList arrayList = new ArrayList();
            // Only attached child views are scanned, and children that are not BaseChatMsgView are
            // skipped.
            int childCount = absListView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = absListView.getChildAt(index);
                if (childAt instanceof BaseChatMsgView) {
                    BaseChatMsgView baseChatMsgView = (BaseChatMsgView) childAt;
                    // The rawMessage is cast to ChatMessage to read its id.
                    if (baseChatMsgView.message != null && baseChatMsgView.message.oppositeFlag > 0 && baseChatMsgView.message.fromUid != this.myUid) {
                        arrayList.add(Long.valueOf(((ChatMessage) baseChatMsgView.message.rawMessage).getMsgId()));
                    }
                }
            }
            // No record of sent ids is kept here, so an id still on screen is collected again on
            // each scroll callback.
            if (arrayList.size() > 0) {
                ChatLogger.info("SessionFragment onScroll: start to sendOpposite receiveMsgIds.size = " + arrayList.size());
                com.sankuai.xm.im.IMClient.getInstance().sendOpposite(SessionFragment.getSessionId(this.fragment), arrayList);
            }
        }
    }
}
