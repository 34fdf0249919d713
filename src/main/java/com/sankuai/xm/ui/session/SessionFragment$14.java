/*
 * Refreshes the size text of one file-message row, given that message's uuid and a percentage
 * progress. It walks only the list's currently attached child views and reads each row's
 * MsgViewHolder from the view tag. For a matching file row it writes either the total size or a
 * done/total pair. It touches views, so it has to run on the thread that owns the list.
 */
package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileSizeUtils;
import com.sankuai.xm.ui.adapter.holder.FileMsgViewHolder;
import com.sankuai.xm.ui.adapter.holder.MsgViewHolder;

import com.sankuai.xm.ui.ChatMessage;

/**
 * Updates the size/progress text of the visible file message with the given uuid.
 */
public final class SessionFragment$14 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    public final String msgUuid;
    public final SessionFragment fragment;
    public final int progress;

    public SessionFragment$14(SessionFragment sessionFragment, String str, int i) {
        this.fragment = sessionFragment;
        this.msgUuid = str;
        this.progress = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9b501e6939481e5dfe15211b7c58ba75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9b501e6939481e5dfe15211b7c58ba75", new Class[0], Void.TYPE);
            return;
        }
        // The list sits inside pullToRefreshView under the platform id android.R.id.list.
        ListView listView = (ListView) this.fragment.pullToRefreshView.findViewById(android.R.id.list);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Despite its name this is the count of visible rows, e.g. first 10 and last 14 give 5
        // children, indexed 0 to 4.
        int lastVisiblePosition = (listView.getLastVisiblePosition() - firstVisiblePosition) + 1;
        for (int i = 0; i < lastVisiblePosition; i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null) {
                MsgViewHolder holder = (MsgViewHolder) childAt.getTag();
                // The cast below relies on every holder with msgType 8 being a FileMsgViewHolder.
                if (holder != null && holder.msgType == 8) {
                    FileMsgViewHolder fileHolder = (FileMsgViewHolder) holder;
                    ChatMessage chatMessage = holder.message;
                    // The uuid match ignores case; the sizeView null check and the FileMessage
                    // test guard the uses and casts below.
                    if (chatMessage != null && chatMessage.getMsgUuid().equalsIgnoreCase(this.msgUuid) && fileHolder.sizeView != null && chatMessage instanceof FileMessage) {
                        String total = FileSizeUtils.format(((FileMessage) chatMessage).getFileSize());
                        // Bytes done are computed in long arithmetic as size times progress over
                        // 100, e.g. a 2,000,000-byte file at progress 45 gives 900,000 before
                        // formatting.
                        String done = FileSizeUtils.format((((FileMessage) chatMessage).getFileSize() * this.progress) / 100L);
                        // Only exactly 100 shows the total alone; any other value shows
                        // done/total.
                        if (this.progress == 100) {
                            fileHolder.sizeView.showSize(total);
                        } else {
                            fileHolder.sizeView.showSize(done + "/" + total);
                        }
                    }
                }
            }
        }
    }
}
