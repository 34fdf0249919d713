package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.models.ImMessageTipDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.commons.model.BaseMessage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 聊天页:ChatPresenter把拉到、发出和推送来的消息交给它显示,也从它取当前列表的首末消息。
 */
public interface IView {
    IChatPresenter getPresenter();

    void addMessage(BaseMessage message);

    /**
     * isNew为true时是比已有消息更新的一批,否则是更早的历史消息
     */
    void addMessages(List<BaseMessage> list, boolean isNew);

    void addPushMessage(List<BaseMessage> list, boolean scroll);

    boolean isLastPosition();

    void updateMessageForSubscriptionNotificationMessage(BaseMessage message);

    void updateMessageCommon(BaseMessage message);

    void updateMessageFromPush(BaseMessage message);

    void resetPollingTime(int seconds);

    void onComplete();

    void reSendMessage(BaseMessage message);

    SelectedItemCollection provideSelectedItemCollection();

    String getFirstMessageId();

    String getLastMessageId();

    BaseMessage getLastMessage();

    boolean checkSubscriptionNotificationMessage(BaseMessage message);

    boolean hasMessageById(BaseMessage message);

    void releasePlusBtn();

    void deleteMessage(BaseMessage message);

    boolean hasMessageId(String messageId);

    void fillQuickLayout(QuickReplyListDo quickReplyListDo);

    void fillQuickGroupLayout(QuickReplyGroupDO[] groups);

    WeakReference<Context> getWeakReferenceContext();

    void showPopView(int type);

    void sendIllegality(BaseMessage message, ImMessageTipDo tip);

    void updateReadStatusByIds(String[] ids);

    void showTimeout(String tip, boolean disable);

    void hasAccess(boolean access);

    void hidePlus();

    void showBlackDialog(String tip);

    void showDoubleDialog(String tip, int type);

    boolean sendCompleted(BaseMessage message);
}
