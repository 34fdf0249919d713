/*
 * Fluent builder for a message-list pull request that also runs the request. Callers chain setters
 * from build() and then call sendPull. sendPull copies the fields into an ImMessageListApi with
 * caching disabled, builds the request and runs it through ParrotManager's service. When the
 * request finishes, the callback gets the result together with this builder's isShowEnd flag and
 * pull type, so both should be set before sending.
 */
package com.dianping.parrot.parrotlib.entity;

import com.dianping.apimodel.ImMessageListApi;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiModelHandler;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImMessageList;
import com.dianping.networklog.Logan;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.interfaces.PullSender;

public class PullMessage implements PullSender {
    public String shopId;
    public String userId;
    public int status;
    public int appId;
    public int chattype;
    public String lastMessageId;
    /**
     * Copied as-is into the request; stays 0 if never set, because there is no default.
     */
    public int maxNum;
    public String source;
    public boolean isShowEnd;
    /**
     * Holds the request while it is in flight; onRequestFinish sets it to null, but
     * onRequestFailed leaves it set.
     */
    public MapiRequest<ImMessageList> mPullMessageRequest;
    /**
     * Never sent to the server; it is only passed back to the callback so the callback knows which
     * kind of pull produced the result.
     */
    public PullCallback.PullType pullType;


    public PullCallback.PullType getPullType() {
        return pullType;
    }

    public PullMessage setPullType(PullCallback.PullType pullType) {
        this.pullType = pullType;
        return this;
    }


    public PullMessage appId(int appId) {
        this.appId = appId;
        return this;
    }

    public PullMessage chattype(int chattype) {
        this.chattype = chattype;
        return this;
    }

    public int getChattype() {
        return chattype;
    }

    public PullMessage lastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
        return this;
    }


    public PullMessage isShowEnd(boolean isShowEnd) {
        this.isShowEnd = isShowEnd;
        return this;
    }

    public PullMessage maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /**
     * Entry point for the fluent chain; each setter then returns this same instance.
     */
    public static PullMessage build() {
        return new PullMessage();
    }

    public PullMessage shopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public PullMessage userId(String userId) {
        this.userId = userId;
        return this;
    }

    public PullMessage source(String source) {
        this.source = source;
        return this;
    }

    public PullMessage status(int status) {
        this.status = status;
        return this;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }


    public int getMaxNum() {
        return maxNum;
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public void sendPull(final PullCallback callBack) {
        ImMessageListApi actionMessageList = new ImMessageListApi();
        actionMessageList.shopId = getShopId();
        actionMessageList.userId = getUserId();
        actionMessageList.status = getStatus();
        actionMessageList.appType = getAppId();
        actionMessageList.chatType = getChattype();
        actionMessageList.lastMessageIdStr = getLastMessageId();
        actionMessageList.maxNum = getMaxNum();
        // source has no getter, so the field is read directly.
        actionMessageList.source = source;

        // Caching is disabled so that a pull result is not served from cache.
        actionMessageList.cacheType = CachePolicy.DISABLED;
        mPullMessageRequest = actionMessageList.buildMessageListRequest();
        ParrotManager.getInstance().getService().exec(mPullMessageRequest, new MapiModelHandler<ImMessageList>() {
            @Override
            public void onRequestFinish(MapiRequest<ImMessageList> request, ImMessageList result) {
                mPullMessageRequest = null;
                // The callback runs before logging and also when result is null; the null check
                // only guards the toJson log call.
                callBack.onReceive(result, isShowEnd(), getPullType());
                if (result!=null){
                    Logan.w("shopchatmessageBin:"+result.toJson(),3);
                }

            }

            @Override
            public void onRequestFailed(MapiRequest<ImMessageList> request, SimpleMsg failedResult) {
                // Details in failedResult are dropped; the callback always gets an empty error
                // string.
                callBack.onReceiveError("");
            }
        });
    }
}
