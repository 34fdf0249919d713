package com.dianping.parrot.kit.mvp;

import android.text.TextUtils;

import com.dianping.models.BusinessCardDO;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImMessageList;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.ParrotChatService;
import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.entity.PullMessage;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 聊天页的Presenter:拉取(历史、新)消息并翻译成BaseMessage交给页面,发出消息并按结果更新其状态,
 * 以及快捷回复、名片、会话状态等请求。
 */
public class ChatPresenter implements IChatPresenter {
    /** 每次拉取的消息条数 */
    private static final int PAGE_SIZE = 20;
    /** 页面在前台时轮询新消息的间隔(秒) */
    private static final int POLLING_SECONDS = 5;

    public interface IPollMessage {
        void hasPollMessage();
    }

    private final IView view;
    private final ParrotChatService service;
    private IPollMessage pollMessage;
    private String shopId;
    private String userId;
    private String shopName;
    private String shopLogo;
    private String userName;
    private String userLogo;
    private int chatType;
    private String source;
    private ImSendGroupDo[] sendGroups;
    private boolean pulling;
    private int localId;

    public ChatPresenter(IView view) {
        this.view = view;
        this.service = new ParrotChatService();
    }

    @Override
    public void onCreate(String shopId, String userId, String shopName, String shopLogo, String userName, String userLogo, int chatType, String source) {
        this.shopId = shopId;
        this.userId = userId;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.userName = userName;
        this.userLogo = userLogo;
        this.chatType = chatType;
        this.source = source;
    }

    public void setPollMessage(IPollMessage pollMessage) {
        this.pollMessage = pollMessage;
    }

    public void onStart() {
        view.resetPollingTime(POLLING_SECONDS);
    }

    public void onStop() {
    }

    @Override
    public void onDestroy() {
        pollMessage = null;
    }

    private int appId() {
        try {
            return Integer.parseInt(BellKit.appId);
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * 拉消息。first为打开页面时的第一次(从最新一条往前拉),否则从已显示的最早一条往前拉(下拉加载更多)。
     */
    @Override
    public void pullMessage(int status, boolean isShowEnd, final boolean first, PullCallback.PullType pullType) {
        PullMessage pull = PullMessage.build().shopId(shopId).userId(userId).appId(appId()).chattype(chatType).status(status)
                .lastMessageId(first ? "0" : view.getFirstMessageId()).maxNum(PAGE_SIZE).source(source).isShowEnd(isShowEnd).setPullType(pullType);
        pull.sendPull(new PullCallback() {
            @Override
            public void onReceive(ImMessageList result, boolean isShowEnd, PullType pullType) {
                view.addMessages(translate(result), false);
                view.onComplete();
            }

            @Override
            public void onReceiveError(String error) {
                view.onComplete();
            }
        });
    }

    /**
     * 轮询:拉已显示的最新一条之后的消息
     */
    @Override
    public void pullNewMessage() {
        if (pulling) {
            return;
        }
        pulling = true;
        PullMessage pull = PullMessage.build().shopId(shopId).userId(userId).appId(appId()).chattype(chatType).status(1)
                .lastMessageId(view.getLastMessageId()).maxNum(PAGE_SIZE).source(source).setPullType(PullCallback.PullType.PULL);
        pull.sendPull(new PullCallback() {
            @Override
            public void onReceive(ImMessageList result, boolean isShowEnd, PullType pullType) {
                pulling = false;
                List<BaseMessage> list = new ArrayList<>();
                for (BaseMessage message : translate(result)) {
                    if (!view.hasMessageId(message.getMessageId())) {
                        list.add(message);
                    }
                }
                if (!list.isEmpty()) {
                    view.addMessages(list, true);
                    if (pollMessage != null) {
                        pollMessage.hasPollMessage();
                    }
                }
            }

            @Override
            public void onReceiveError(String error) {
                pulling = false;
            }
        });
    }

    /**
     * 服务端的消息按类型翻译(类型没有翻译器的跳过),再经拦截器补上提示;按时间从早到晚
     */
    @SuppressWarnings("unchecked")
    private List<BaseMessage> translate(ImMessageList result) {
        List<BaseMessage> list = new ArrayList<>();
        if (result == null || result.messageList == null) {
            return list;
        }
        for (ImMessageData data : result.messageList) {
            if (data == null) {
                continue;
            }
            MessageTranslator translator = BellKit.getInstance().getTranslate(data.messageType);
            if (translator == null) {
                continue;
            }
            BaseMessage message = (BaseMessage) translator.translateToReceive(data);
            if (message == null) {
                continue;
            }
            if (BellKit.getInstance().getInterceptor() != null) {
                BellKit.getInstance().getInterceptor().interceptorTranslator(message, data);
            }
            list.add(message);
        }
        return list;
    }

    @Override
    public void sendMessage(BaseMessage message) {
        localId++;
        message.messageId("local_" + System.currentTimeMillis() + "_" + localId).selfId(shopId).peerId(userId)
                .selfName(shopName).selfAvatar(shopLogo).peerName(userName).peerAvatar(userLogo).isSender(true);
        view.addMessage(message);
        send(message);
    }

    @Override
    public void sendMessagePreview(BaseMessage message) {
        sendMessage(message);
    }

    @Override
    public void sendMessages(Vector<BaseMessage> messages) {
        for (BaseMessage message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void reSendMessage(BaseMessage message) {
        view.reSendMessage(message);
        send(message);
    }

    private void send(final BaseMessage message) {
        SenderMessage sender = (SenderMessage) message.getTranslate().translateToSend(message);
        sender.sendMessage(new MessageCallback() {
            @Override
            public void sending() {
            }

            @Override
            public void sendComplete(String messageId) {
                message.sendStatus(BaseMessage.SendStatus.SEND_SUCCEED);
                if (!TextUtils.isEmpty(messageId) && !messageId.equals(message.getMessageId())) {
                    // 换成服务端的消息id,轮询拉回这条时不再重复显示
                    view.deleteMessage(message);
                    message.messageId(messageId);
                    view.addMessage(message);
                } else {
                    view.updateMessageCommon(message);
                }
                view.sendCompleted(message);
            }

            @Override
            public void sendError(String error) {
                message.sendStatus(BaseMessage.SendStatus.SEND_FAILED);
                view.updateMessageCommon(message);
            }

            @Override
            public void sendTimeout(String tip) {
                view.showTimeout(tip, true);
            }

            @Override
            public void blackBlock(String tip) {
                message.sendStatus(BaseMessage.SendStatus.SEND_BLACKBLOCK).setMessageTip(tip);
                view.updateMessageCommon(message);
                view.showBlackDialog(tip);
            }

            @Override
            public void noAccess(String tip, int displayType) {
                message.sendStatus(BaseMessage.SendStatus.SEND_FAILED);
                view.updateMessageCommon(message);
                view.showDoubleDialog(tip, displayType);
            }

            @Override
            public void sendIllegality(ImMessageTipDo tip, String content) {
                message.sendStatus(BaseMessage.SendStatus.SEND_ILLEGAL);
                view.updateMessageCommon(message);
                view.sendIllegality(message, tip);
            }
        });
    }

    @Override
    public void doGetOnlineChatFunctions() {
        service.fetchConversation(shopId, userId, new GroupSendCallback() {
            @Override
            public void onSuccess(ImSendGroupDo[] groupDos) {
                sendGroups = groupDos;
            }

            @Override
            public void onFailure() {
                sendGroups = null;
            }
        });
    }

    @Override
    public void getBusinessCard(ReceiveCallback<BusinessCardDO> receiveCallback) {
        service.fetchByUser(shopId, receiveCallback != null ? receiveCallback : new ReceiveCallback<BusinessCardDO>() {
            @Override
            public void onReceive(BusinessCardDO result) {
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }

    @Override
    public void getDespositPermission(ReceiveCallback<ImOrderPermissionDO> receiveCallback) {
        service.refreshById(shopId, receiveCallback);
    }

    @Override
    public void queryQuickReply(boolean fresh) {
        service.setAutoRefresh(fresh, new ReceiveCallback<QuickReplyListDo>() {
            @Override
            public void onReceive(QuickReplyListDo result) {
                view.fillQuickLayout(result);
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }

    @Override
    public void queryQuickReplyGroup() {
        service.fetchLatest(new ReceiveCallback<QuickReplyGroupDO[]>() {
            @Override
            public void onReceive(QuickReplyGroupDO[] result) {
                view.fillQuickGroupLayout(result);
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }

    @Override
    public void insertQuickReplay(String text) {
        service.deleteById(text, new ReceiveCallback<Object>() {
            @Override
            public void onReceive(Object result) {
                queryQuickReply(true);
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }

    @Override
    public void updateChatStatus() {
        service.setMessageStatus(shopId, userId, chatType);
    }

    @Override
    public String getShopId() {
        return shopId;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    @Override
    public String getShopLogo() {
        return shopLogo;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getUserLogo() {
        return userLogo;
    }
}
