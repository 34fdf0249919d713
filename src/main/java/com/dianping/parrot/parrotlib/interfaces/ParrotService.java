/*
 * Entry point of the messaging library. It covers sending a message and registering a puller for
 * pulled messages. It also offers queries and updates over messages, by type, key, sender and
 * receiver, page, id or user, each reporting through a ReceiveCallback. Conversation status and
 * lookup are keyed by receiver and sender.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

public interface ParrotService {

    /**
     * 发送消息
     */
    void sendMessage(ParrotMessage message, MessageCallback callback);

    /**
     * 拉取消息的注册方法
     */
    void registerPuller(PullSender pullSender, PullCallback callback);

    void fetchAll(ReceiveCallback callback);
    void fetchByType(int type, ReceiveCallback callback);
    void fetchByTypeAndKey(int type, String key, ReceiveCallback callback);
    void fetchByTriple(String fromId, String toId, String type, ReceiveCallback callback);
    void setAutoRefresh(boolean refresh, ReceiveCallback callback);
    void fetchList(int type, int page, int pageSize, ReceiveCallback callback);
    void fetchPage(int type, int page, ReceiveCallback callback);
    void deleteById(String id, ReceiveCallback callback);
    void clearAll(ReceiveCallback callback);
    void refreshAll(ReceiveCallback callback);
    void refreshById(String id, ReceiveCallback callback);
    void fetchLatest(ReceiveCallback callback);
    void fetchByUser(String userId, ReceiveCallback callback);
    /**
     * Unlike the other operations here, this takes no callback and returns nothing.
     */
    void setMessageStatus(String to,String fromId,int status);
    void fetchConversation(String to, String fromId,GroupSendCallback callback);



}
