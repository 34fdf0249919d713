/*
 * Implements the merchant chat calls as MAPI requests against a base address from ParrotManager.
 * The constructor prefixes every endpoint path with that base once. Each public method then
 * appends its query string, builds a request with caching disabled, and passes it to
 * executeRequest. executeRequest runs the request on ParrotManager's shared service and sends a
 * finished response to deliverResult and a failed one to deliverError. Both of those ignore a null
 * callback, so callers may pass null and the request still runs.
 */
package com.dianping.communication.data;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.parrotlib.ParrotManager;

public class MerchantImApiImpl implements MerchantImApi {

    /**
     * Each field holds a full endpoint address, fixed when the object is constructed.
     */
    private String replyRateSummaryUrl;
    private String agreementQueryUrl;
    private String agreementSignInsertUrl;
    private String knowledgeTypeUrl;
    private String editKnowledgeUrl;
    private String autoReplySettingUrl;
    private String addBlacklistUrl;
    private String removeBlacklistUrl;
    private String chatGroupTypeUrl;
    private String chatHintUrl;
    private String surveyShowUrl;
    private String onlineStatusLoadUrl;
    private String onlineStatusChangeUrl;
    private String transferShowUrl;
    private String inputRecommendUrl;

    /**
     * The base URL is read only here, so a later change to ParrotManager's base URL does not reach
     * an instance that already exists.
     */
    public MerchantImApiImpl() {
        replyRateSummaryUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/replyrate/summary.bin";
        agreementQueryUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/imagreementsignquery.bin";
        agreementSignInsertUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/imagreementsigninsert.bin";
        autoReplySettingUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/mapi/autoreply/settingpopup.bin";
        addBlacklistUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shopaddblacklist.bin";
        removeBlacklistUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shopremoveblacklist.bin";
        chatGroupTypeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchatgrouptype.bin";
        chatHintUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchathint.bin";
        surveyShowUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/survey/show.bin";
        onlineStatusLoadUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/onlinestatus/load.bin";
        onlineStatusChangeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/onlinestatus/change.bin";
        transferShowUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/showtransfer.bin";
        inputRecommendUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/merchant/queryinputrecommend.bin";
        knowledgeTypeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/knowledge/queryupdateknowledgetype.bin";
        editKnowledgeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/knowledge/editknowledgenative.bin";
    }

    @Override
    public void queryReplyRateSummary(ResultCallback resultCallback) {
        // Cache is disabled on this and every other request, so each call goes to the server
        // instead of reusing a stored response.
        executeRequest(resultCallback, MapiRequest.build(replyRateSummaryUrl, CachePolicy.DISABLED));
    }

    @Override
    public void submitInputAnswer(String inputMessage, String fromUid, String toUid, ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(knowledgeTypeUrl + "?inputanswer=" + inputMessage + "&intentid=" + fromUid + "&immerchantid=" + toUid, CachePolicy.DISABLED));
    }


    public void editKnowledge(String fromUid, String toUid, String inputMessage, String intentId, String wordCardId, ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(editKnowledgeUrl + "?intentid=" + fromUid + "&intenttype=" + toUid + "&answer=" + intentId + "&immerchantid=" + wordCardId + "&intentname=" + inputMessage, CachePolicy.DISABLED));
    }



    @Override
    public void queryAgreementSign(ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(agreementQueryUrl, CachePolicy.DISABLED));
    }

    @Override
    public void signAgreement(int agreementType, ResultCallback resultCallback) {
        // The int goes into the query as agreementcode; type 2, for example, gives
        // "...imagreementsigninsert.bin?agreementcode=2".
        executeRequest(resultCallback, MapiRequest.build(agreementSignInsertUrl + "?agreementcode=" + agreementType, CachePolicy.DISABLED));
    }

    @Override
    public void queryAutoReplySetting(ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(autoReplySettingUrl, CachePolicy.DISABLED));
    }

    @Override
    public void addToBlacklist(String shopId, String userId, ResultCallback resultCallback) {
        // Adding and removing share the shopid/userid query shape and differ only in the endpoint.
        executeRequest(resultCallback, MapiRequest.build(addBlacklistUrl + "?shopid=" + shopId + "&userid=" + userId, CachePolicy.DISABLED));
    }

    @Override
    public void removeFromBlacklist(String shopId, String userId, ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(removeBlacklistUrl + "?shopid=" + shopId + "&userid=" + userId, CachePolicy.DISABLED));
    }

    @Override
    public void queryChatHint(String fromUid, String toUid, String imEnterSource, ResultCallback resultCallback) {
        // Without this step, string concatenation would turn a null source into the literal text
        // "null" in the query; null and empty both become "", giving "...&source=".
        imEnterSource = TextUtils.isEmpty(imEnterSource) ? "" : imEnterSource;
        // The clienttype value is a fixed constant, the same on every hint request.
        executeRequest(resultCallback, MapiRequest.build(chatHintUrl + "?fromuid=" + fromUid + "&touid=" + toUid + "&clienttype=100901&source=" + imEnterSource, CachePolicy.DISABLED));
    }

    @Override
    public void querySurveyShow(ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(surveyShowUrl, CachePolicy.DISABLED));
    }

    @Override
    public void queryOnlineStatus(ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(onlineStatusLoadUrl, CachePolicy.DISABLED));
    }

    @Override
    public void changeOnlineStatus(int onlineStatus, ResultCallback resultCallback) {
        // For example, status 1 gives "...onlinestatus/change.bin?status=1".
        executeRequest(resultCallback, MapiRequest.build(onlineStatusChangeUrl + "?status=" + onlineStatus, CachePolicy.DISABLED));
    }

    @Override
    public void queryTransferShow(String fromUid, String toUid, ResultCallback resultCallback) {
        // fromUid is sent as shopid and toUid as userid.
        executeRequest(resultCallback, MapiRequest.build(transferShowUrl + "?shopid=" + fromUid + "&userid=" + toUid, CachePolicy.DISABLED));
    }

    @Override
    public void queryInputRecommend(String fromUid, String toUid, String inputMessage, ResultCallback resultCallback) {
        executeRequest(resultCallback, MapiRequest.build(inputRecommendUrl + "?fromuid=" + toUid + "&touid=" + fromUid + "&inputmessage=" + inputMessage, CachePolicy.DISABLED));
    }

    /**
     * The callback is captured by the anonymous listener, so each request reports only to the
     * callback given with it. The start and progress events are received but do nothing.
     */
    private void executeRequest(final ResultCallback resultCallback, MapiRequest mapiRequest ) {
        ParrotManager.getInstance().getService().exec(mapiRequest, new DataListener<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFailed(MapiRequest tagHolder, MapiResponse response) {
                handleFailure(tagHolder, response);
            }

            @Override
            public void onRequestFinish(MapiRequest tagHolder, MapiResponse response) {
                // A finished request is not necessarily a usable one; deliverResult still checks
                // what the response holds.
                handleResponse(tagHolder, response);
            }

            @Override
            public void onRequestProgress(MapiRequest tagHolder, int progress, int max) {
                handleProgress(tagHolder, progress, max);
            }

            @Override
            public void onRequestStart(MapiRequest tagHolder) {
                handleStart(tagHolder);
            }

            public void handleStart(MapiRequest request) {
            }

            public void handleResponse(MapiRequest request, MapiResponse response) {
                deliverResult(response, resultCallback);
            }

            public void handleProgress(MapiRequest request, int progress, int max) {
            }

            public void handleFailure(MapiRequest request, MapiResponse response) {
                deliverError(response, resultCallback);
            }

        });
    }

    /**
     * Starts from an empty message, and any exception thrown while reading
     * response.message().content(), such as a missing message, is swallowed. In that case the
     * callback receives "" instead of the exception.
     */
    private void deliverError(MapiResponse response, ResultCallback resultCallback) {
        if (resultCallback != null) {
            String errorMsg = "";
            try {
                errorMsg = response.message().content();
            } catch (Exception e) {
            }

            resultCallback.error(errorMsg);
        }
    }

    /**
     * The branch is chosen by the runtime type of the result: one DPObject goes to
     * result(DPObject), a DPObject[] goes to result(DPObject[]), and anything else, including a
     * null result, goes to error(""). The callback is therefore told once in every case.
     */
    private void deliverResult(MapiResponse response, ResultCallback resultCallback) {
        Object result = response.result();
        if (result instanceof DPObject) {
            if (resultCallback != null) {
                resultCallback.result((DPObject) result);
            }
        } else if (result instanceof DPObject[]) {
            if (resultCallback != null) {
                resultCallback.result((DPObject[]) result);
            }
        } else {
            if (resultCallback != null) {
                resultCallback.error("");
            }
        }
    }

}
