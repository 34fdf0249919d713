/*
 * Declares the merchant chat server calls, grouped by concern: agreements and settings, blacklist
 * membership, online status and transfer, and per-conversation hints and recommendations. Each
 * call returns nothing and reports back only through the ResultCallback it is given, as one
 * DPObject, a DPObject array, or an error message.
 */
package com.dianping.communication.data;

import com.dianping.communication.callback.ResultCallback;

/**
 * The implementation shown builds one uncached request per call and reports its outcome only
 * through the callback passed in.
 */
public interface MerchantImApi {

    /**
     * 查询回复率概览
     */
    void queryReplyRateSummary(ResultCallback resultCallback);

    /**
     * 查询待更新的知识类型
     */
    void submitInputAnswer(String inputMessage, String fromUid, String toUid, ResultCallback resultCallback);

    /**
     * 商家协议签署查询
     */
    void queryAgreementSign(ResultCallback resultCallback);

    /**
     * 商家协议签署插入
     */
    void signAgreement(int agreementType, ResultCallback resultCallback);

    /**
     * 查询自动回复设置
     */
    void queryAutoReplySetting(ResultCallback resultCallback);

    /**
     * 将用户加入黑名单
     */
    void addToBlacklist(String shopId, String userId, ResultCallback resultCallback);

    /**
     * 将用户踢出黑名单
     */
    void removeFromBlacklist(String shopId, String userId, ResultCallback resultCallback);

    /**
     * 查询会话提示
     */
    void queryChatHint(String fromUid, String toUid, String imEnterSource, ResultCallback resultCallback);

    /**
     * 查询调查入口是否展示
     */
    void querySurveyShow(ResultCallback resultCallback);

    /**
     * 查询当前在线状态
     */
    void queryOnlineStatus(ResultCallback resultCallback);

    /**
     * 修改在线状态
     */
    void changeOnlineStatus(int onlineStatus, ResultCallback resultCallback);

    /**
     * 查询是否展示转接
     */
    void queryTransferShow(String fromUid, String toUid, ResultCallback resultCallback);

    /**
     * 查询输入推荐
     */
    void queryInputRecommend(String fromUid, String toUid, String inputMessage, ResultCallback resultCallback);

}
