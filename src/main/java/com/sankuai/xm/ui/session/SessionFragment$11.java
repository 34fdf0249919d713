/*
 * Ascending comparator over msgId for ChatMessage objects; the status-4 override is applied to
 * each side on its own before the three-way comparison.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

import com.sankuai.xm.ui.ChatMessage;

/**
 * Orders messages by id; messages with status 4 sort last.
 */
public final class SessionFragment$11 implements Comparator<ChatMessage> {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment fragment;

    public SessionFragment$11(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // java.util.Comparator
    public final int compare(ChatMessage chatMessage, ChatMessage chatMessage2) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, chatMessage2}, this, patchRedirect, false, "76d0451eee704e88f57c552a7b149368", 4611686018427387904L, new Class[]{ChatMessage.class, ChatMessage.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{chatMessage, chatMessage2}, this, patchRedirect, false, "76d0451eee704e88f57c552a7b149368", new Class[]{ChatMessage.class, ChatMessage.class}, Integer.TYPE)).intValue();
        }
        long msgId = chatMessage.getMsgId();
        long msgId2 = chatMessage2.getMsgId();
        // Two messages that both have status 4 become Long.MAX_VALUE and compare as equal to each
        // other.
        if (chatMessage.getMsgStatus() == 4) {
            msgId = Long.MAX_VALUE;
        }
        if (chatMessage2.getMsgStatus() == 4) {
            msgId2 = Long.MAX_VALUE;
        }
        // Comparing instead of subtracting stays correct when MAX_VALUE is involved; ids 5 and 9
        // give -1, 9 and 5 give 1, and equal ids give 0.
        return msgId > msgId2 ? 1 : msgId == msgId2 ? 0 : -1;
    }
}
