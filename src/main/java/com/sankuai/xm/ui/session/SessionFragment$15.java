/*
 * Readdresses a message prepared for forwarding to sessionId. A null result only shows a failure
 * toast. A CombinedMessage is first rebuilt as a ForwardMessage of type 6 carrying its title,
 * content, link and image. If the target is not the fragment's current session, it is opened
 * through queryChatInfo and SessionFragment$15$1, which carry the message along. Otherwise the
 * message is sent directly, and a non-zero send result goes to showSendError.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.service.ChatService;

import com.sankuai.xm.ui.ChatMessage;
import com.sankuai.xm.imui.session.view.CombinedMessage;
import com.sankuai.xm.imui.common.panel.plugin.ForwardMessage;

/**
 * Forwards a message into the given session; a session other than the current one is opened first.
 */
public final class SessionFragment$15 extends ResultCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment fragment;
    public final SessionId sessionId;

    public SessionFragment$15(SessionFragment sessionFragment, SessionId sessionId) {
        this.fragment = sessionFragment;
        this.sessionId = sessionId;
    }

    @Override
    public final void onSuccess(Object obj) {
        ChatMessage chatMessage = (ChatMessage) obj;
        if (PatchProxy.isSupport(new Object[]{chatMessage}, this, patchRedirect, false, "0e78edc8eed739f1aae52bbdfa880327", 4611686018427387904L, new Class[]{ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatMessage}, this, patchRedirect, false, "0e78edc8eed739f1aae52bbdfa880327", new Class[]{ChatMessage.class}, Void.TYPE);
            return;
        }
        // The toast text means that forwarding the message failed.
        if (chatMessage == null) {
            ToastUtils.show(this.fragment.getActivity(), "转发消息失败");
            return;
        }
        if (chatMessage instanceof CombinedMessage) {
            ForwardMessage forwardMessage = new ForwardMessage();
            // copyTo carries the shared message fields first; the combined-specific fields are
            // then set on the copy, and the copy replaces the original.
            chatMessage.copyTo(forwardMessage);
            forwardMessage.setMsgType(6);
            forwardMessage.setTitle(((CombinedMessage) chatMessage).getTitle());
            forwardMessage.setContent(((CombinedMessage) chatMessage).getContent());
            forwardMessage.setLink(((CombinedMessage) chatMessage).getLink());
            forwardMessage.setImage(((CombinedMessage) chatMessage).getImage());
            chatMessage = forwardMessage;
        }
        // Receiver and chat id are both set to the target chat id.
        chatMessage.setToUid(this.sessionId.getChatId());
        chatMessage.setChatId(this.sessionId.getChatId());
        chatMessage.setCategory(this.sessionId.getCategory());
        chatMessage.setPubCategory(this.sessionId.getPubCategory());
        chatMessage.setChannel(this.sessionId.getChannel());
        // Category 3 sets both app ids to 0; every other category takes the target's app id.
        if (chatMessage.getCategory() == 3) {
            chatMessage.setPeerAppId((short) 0);
            chatMessage.setToAppId((short) 0);
        } else {
            chatMessage.setPeerAppId(this.sessionId.getAppId());
            chatMessage.setToAppId(this.sessionId.getAppId());
        }
        // s mirrors categories 1 to 3 and stays 1 for any other category, e.g. category 5 gives 1;
        // it is the category passed to queryChatInfo.
        short s = 1;
        switch (this.sessionId.getCategory()) {
            case 1:
                s = 1;
                break;
            case 2:
                s = 2;
                break;
            case 3:
                s = 3;
                break;
        }
        if (chatMessage instanceof ReferenceMessage) {
            ((ReferenceMessage) chatMessage).setForwardFlag(1);
        }
        // A target other than the open session returns here without sending; SessionFragment$15$1
        // carries the message into the newly opened session.
        if (!this.sessionId.equals(SessionFragment.getSessionId(this.fragment))) {
            ChatService.getInstance().queryChatInfo(this.sessionId.getChatId(), s, chatMessage.getChannel(), new SessionFragment$15$1(this, chatMessage));
            return;
        }
        // 0 from sendMessage means success; any other code is passed unchanged to showSendError.
        int result = ChatService.getInstance().sendMessage(chatMessage, false);
        if (result != 0) {
            this.fragment.showSendError(result);
        }
    }
}
