package com.dianping.parrot.kit.mvp;

import com.dianping.models.BusinessCardDO;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

import java.util.Vector;

/**
 * Presenter contract for a chat screen. It covers pulling, sending and resending messages, quick
 * replies, and business card and deposit-permission lookups. Lookup results arrive through the
 * callbacks that are passed in.
 */
public interface IChatPresenter extends IPresenter {
    void doGetOnlineChatFunctions();

    void getBusinessCard(ReceiveCallback<BusinessCardDO> receiveCallback);

    void getDespositPermission(ReceiveCallback<ImOrderPermissionDO> receiveCallback);

    void insertQuickReplay(String str);

    void onCreate(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7);

    void pullMessage(int i, boolean z, boolean z2, PullCallback.PullType pullType);

    void pullNewMessage();

    void queryQuickReply(boolean z);

    void queryQuickReplyGroup();

    void reSendMessage(BaseMessage baseMessage);

    void sendMessage(BaseMessage baseMessage);

    void sendMessagePreview(BaseMessage baseMessage);

    void sendMessages(Vector<BaseMessage> vector);

    void updateChatStatus();
}
