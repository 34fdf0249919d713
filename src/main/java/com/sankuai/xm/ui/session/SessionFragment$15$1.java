/*
 * Receives ChatInfo for the forward target and opens that session with the message attached. It
 * builds a SessionParam titled with the chat's name and puts the message in its extras. It then
 * passes through the redirect checks of UiManager and ChatService. If ChatService is initialized,
 * it stores the id and param in SessionCache and starts SessionActivity. It then clears the cached
 * messages and, for category 3, queries chat info again.
 */
package com.sankuai.xm.ui.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.ChatInfo;
import com.sankuai.xm.ui.service.ChatService;
import com.sankuai.xm.ui.service.ChatService$6;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import com.sankuai.xm.ui.ChatMessage;

/**
 * Opens the target session with the message to forward.
 */
public final class SessionFragment$15$1 extends com.sankuai.xm.im.IMClient.InfoCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final ChatMessage message;
    public final SessionFragment$15 outer;

    public SessionFragment$15$1(SessionFragment$15 sessionFragment$15, ChatMessage chatMessage) {
        this.outer = sessionFragment$15;
        this.message = chatMessage;
    }

    @Override
    public final void onResult(Object obj) {
        // The result is cast before the guard because the guard passes it along; a null ChatInfo
        // is allowed and handled below.
        ChatInfo chatInfo = (ChatInfo) obj;
        if (PatchProxy.isSupport(new Object[]{chatInfo}, this, patchRedirect, false, "2cf529394f0110d801594b4d5648b2c3", 4611686018427387904L, new Class[]{ChatInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatInfo}, this, patchRedirect, false, "2cf529394f0110d801594b4d5648b2c3", new Class[]{ChatInfo.class}, Void.TYPE);
            return;
        }
        // The title falls back to the chat id as text when info is missing or its name is empty,
        // e.g. chat id 42 gives "42".
        String str = (chatInfo == null || TextUtils.isEmpty(chatInfo.name)) ? String.valueOf(this.message.getChatId()) : chatInfo.name;
        SessionParam sessionParam = new SessionParam(str);
        HashMap hashMap = new HashMap();
        // The whole ChatMessage object is stored under the key forward_msguuid, not only its uuid.
        hashMap.put("forward_msguuid", this.message);
        sessionParam.setExtras(hashMap);
        com.sankuai.xm.ui.UiManager uiManager = com.sankuai.xm.ui.UiManager.getInstance();
        Context activity = this.outer.fragment.getActivity();
        SessionId sessionId = this.outer.sessionId;
        // If UiManager's open-session entry is redirected, that path does the opening and nothing
        // below runs.
        if (PatchProxy.isSupport(new Object[]{activity, sessionId, sessionParam, null}, uiManager, com.sankuai.xm.ui.UiManager.patchRedirect, false, "e6f82d5d711f6666c091a2fe909c0b41", 4611686018427387904L, new Class[]{Context.class, SessionId.class, SessionParam.class, OpenSessionCallback.class}, Integer.TYPE)) {
            ((Integer) PatchProxy.accessDispatch(new Object[]{activity, sessionId, sessionParam, null}, uiManager, com.sankuai.xm.ui.UiManager.patchRedirect, false, "e6f82d5d711f6666c091a2fe909c0b41", new Class[]{Context.class, SessionId.class, SessionParam.class, OpenSessionCallback.class}, Integer.TYPE)).intValue();
            return;
        }
        ChatService chatService = ChatService.getInstance();
        // Same check for ChatService's entry; when it is neither redirected nor initialized, no
        // session is opened at all.
        if (PatchProxy.isSupport(new Object[]{activity, sessionId, sessionParam, null}, chatService, ChatService.patchRedirect, false, "b06accd70bc17281d63288e0094666f6", 4611686018427387904L, new Class[]{Context.class, SessionId.class, SessionParam.class, OpenSessionCallback.class}, Integer.TYPE)) {
            ((Integer) PatchProxy.accessDispatch(new Object[]{activity, sessionId, sessionParam, null}, chatService, ChatService.patchRedirect, false, "b06accd70bc17281d63288e0094666f6", new Class[]{Context.class, SessionId.class, SessionParam.class, OpenSessionCallback.class}, Integer.TYPE)).intValue();
        } else if (chatService.isInitialized()) {
            short channel = sessionId.getChannel();
            // Redirect hook taking the channel and a null callback; when it is not redirected,
            // this step does nothing.
            if (PatchProxy.isSupport(new Object[]{new Short(channel), null}, chatService, ChatService.patchRedirect, false, "38b7ab95e1a41e3b0959b71ad4bb1632", 4611686018427387904L, new Class[]{Short.TYPE, OpenSessionCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Short(channel), null}, chatService, ChatService.patchRedirect, false, "38b7ab95e1a41e3b0959b71ad4bb1632", new Class[]{Short.TYPE, OpenSessionCallback.class}, Void.TYPE);
            }
            if (PatchProxy.isSupport(new Object[]{activity, SessionActivity.class, sessionId, sessionParam}, chatService, ChatService.patchRedirect, false, "f957577c210e2478707d530a9dfd790b", 4611686018427387904L, new Class[]{Context.class, Class.class, SessionId.class, SessionParam.class}, Integer.TYPE)) {
                ((Integer) PatchProxy.accessDispatch(new Object[]{activity, SessionActivity.class, sessionId, sessionParam}, chatService, ChatService.patchRedirect, false, "f957577c210e2478707d530a9dfd790b", new Class[]{Context.class, Class.class, SessionId.class, SessionParam.class}, Integer.TYPE)).intValue();
                return;
            }
            // Id and param are written to SessionCache before startActivity, so they are in place
            // by the time the activity is created.
            SessionCache.getInstance().setSessionId(sessionId);
            SessionCache.getInstance().setSessionParam(sessionParam);
            Intent intent = new Intent();
            intent.setClass(activity, SessionActivity.class);
            // The title travels as a Serializable extra named chat_title.
            intent.putExtra("chat_title", (Serializable) sessionParam.getTitle());
            if (com.sankuai.xm.base.util.IntentUtils.isResolvable(activity, intent)) {
                activity.startActivity(intent);
            } else {
                intent.setData(null);
                intent.setClass(activity, SessionActivity.class);
                activity.startActivity(intent);
            }
            // Passes null to reset the cached message list.
            SessionCache.getInstance().setMessages((List) null);
            // Category 3 sessions get a fresh chat info query, answered through ChatService$6.
            if (sessionId.getCategory() == 3) {
                chatService.queryChatInfo(sessionId.getChatId(), (short) 3, sessionId.getChannel(), new ChatService$6(chatService));
            }
        }
    }
}
