/*
 * Filter used for its side effect: accept appends to the two caller-owned lists and returns false
 * for every message, so its output is ownMsgIds and peerMsgIds.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.List;

import com.sankuai.xm.ui.ChatMessage;

/**
 * Sorts ids of messages without an opposite status into own and peer lists.
 */
public final class SessionFragment$23 implements CollectionUtils2.Filter {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment fragment;
    /**
     * Both lists are appended to in visiting order, and an id seen twice is added twice.
     */
    public final List ownMsgIds;
    public final List peerMsgIds;
    public final long userId;

    public SessionFragment$23(SessionFragment sessionFragment, long j, List list, List list2) {
        this.fragment = sessionFragment;
        this.userId = j;
        this.ownMsgIds = list;
        this.peerMsgIds = list2;
    }

    @Override
    public final boolean accept(Object obj) {
        ChatMessage chatMessage = (ChatMessage) obj;
        if (PatchProxy.isSupport(new Object[]{chatMessage}, this, patchRedirect, false, "e2ea6726a35492acdc41cf501a0901f6", 4611686018427387904L, new Class[]{ChatMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{chatMessage}, this, patchRedirect, false, "e2ea6726a35492acdc41cf501a0901f6", new Class[]{ChatMessage.class}, Boolean.TYPE)).booleanValue();
        }
        // For example, with userId 7, a status-0 message from uid 7 goes to ownMsgIds and one from
        // uid 9 to peerMsgIds; null messages add nothing.
        if (chatMessage != null && chatMessage.getMsgOppositeStatus() == 0) {
            if (chatMessage.getFromUid() == this.userId) {
                this.ownMsgIds.add(Long.valueOf(chatMessage.getMsgId()));
            } else {
                this.peerMsgIds.add(Long.valueOf(chatMessage.getMsgId()));
            }
        }
        return false;
    }
}
