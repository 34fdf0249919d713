/*
 * Callback contract for at-me mentions and related session actions, keyed by SessionId.
 */
package com.sankuai.xm.ui.service;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.List;

public interface AtMeListener {
    /**
     * The result list is handed to the callback rather than returned from the method.
     */
    void getAtMeList(SessionId sessionId, Callback<List<AtMeInfo>> callback);

    void markSessionRead(SessionId sessionId);

    /**
     * Receives a batch of loaded messages together with the channel they belong to.
     */
    void onMessagesLoaded(short channel, List<ImMessageBody> messages);

    void removeAtMe(AtMeInfo atMeInfo);

    void saveDraft(SessionId sessionId, String draft);
}
