/*
 * Sends a chat message by building a SendMessageRequest from a ParrotMessage and executing it
 * through the service from ParrotManager. The response handler reads the returned SimpleMsg. Its
 * extra content, when present, is parsed as JSON, first for an access verdict and then for a
 * sensitive-content tip, and either can report to the callback and stop. Otherwise a non-empty
 * content string is reported as completed. The request field holds the request in flight between
 * exec and either response handler.
 */
package com.dianping.parrot.parrotlib.helper;

import android.text.TextUtils;

import com.dianping.apimodel.SendMessageRequest;
import com.dianping.dataservice.mapi.MapiModelHandler;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImAccess;
import com.dianping.models.ImMessageTipDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;

import org.json.JSONObject;

/**
 * 通过接口请求发送消息的发送器
 */

public class MapiMessageSender implements MessageSender {

    /**
     * Set just before exec and reset to null by both the failure and success handlers; a second
     * send before a response replaces it.
     */
    public MapiRequest request;

    @Override
    public void send(final ParrotMessage message, final MessageCallback callback) {
        SendMessageRequest cmd = new SendMessageRequest();

        cmd.shopId = message.getToId();
        cmd.userId = message.getFromId();
        // Throws NumberFormatException if the message type is not a decimal integer, before any
        // request is built or sent.
        cmd.type = Integer.parseInt(message.getType());
        cmd.message = message.getMessage();
        cmd.extraData = message.getExtraData();
        cmd.cx = ParrotManager.getInstance().getText();
        cmd.source = message.getSource();

        // A null body becomes an empty string, so the request always carries a message value.
        if(cmd.message == null) {
            cmd.message = "";
        }

        cmd.appType = message.getAppId();//发送者的appType
        request = cmd.createSendMessageRequest();

        ParrotManager.getInstance().getService().exec(request, new MapiModelHandler<SimpleMsg>() {
            @Override
            public void onRequestFinish(MapiRequest<SimpleMsg> mapiMAEBaseRequest, SimpleMsg simpleMsg) {
                handleResponse(mapiMAEBaseRequest, simpleMsg);
            }

            @Override
            public void onRequestFailed(MapiRequest<SimpleMsg> mapiMAEBaseRequest, SimpleMsg simpleMsg) {
                request = null;
                if (callback != null) {
                    callback.sendError("");
                }
            }

            public void handleResponse(MapiRequest<SimpleMsg> mapiRequest, SimpleMsg simpleMsg) {
                request = null;
                String msg = simpleMsg.getContent();
                String extraContent = simpleMsg.getExtraContent();

                // Without extra content, or without a callback, parsing is skipped and only the
                // content check at the end runs.
                if(!TextUtils.isEmpty(extraContent) && callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraContent);
                        {//判断消息发送的权限
                            if(jsonObject.has("imAccess")) {
                                // getString, getBoolean and getInt throw if a key is missing; the
                                // catch below then skips the tip check, but sendComplete can still
                                // run.
                                JSONObject imAccessJson = new JSONObject(jsonObject.optString("imAccess"));
                                ImAccess imAccess = new ImAccess();
                                imAccess.accessTip = imAccessJson.getString("accessTip");
                                imAccess.hasAccess = imAccessJson.getBoolean("hasAccess");
                                imAccess.displayType = imAccessJson.getInt("displayType");

                                // displayType 1 and 2 report and then go on to the tip check, so a
                                // later sendIllegality or sendComplete can follow; any other
                                // non-zero value, e.g. 3, reports noAccess and ends handling.
                                if(imAccess.displayType != 0) {
                                    if(imAccess.displayType == 1) {
                                        callback.sendTimeout(imAccess.accessTip);
                                    } else if(imAccess.displayType == 2) {
                                        callback.blackBlock(imAccess.accessTip);
                                    } else {
                                        callback.noAccess(imAccess.accessTip, imAccess.displayType);
                                        return;
                                    }
                                }
                            }
                        }

                        {//判断消息是否包含敏感词
                            // When imMessageTip is absent, optString returns an empty string,
                            // which is not a JSON object, so this constructor throws; the
                            // exception is caught and flow reaches the completion check.
                            JSONObject tipJson = new JSONObject(jsonObject.optString("imMessageTip"));
                            ImMessageTipDo tip = new ImMessageTipDo();
                            tip.tipIconUrl = tipJson.optString("tipIconUrl");
                            tip.tipStatus = tipJson.optInt("tipStatus");
                            tip.tipTitle = tipJson.optString("tipTitle");

                            // A non-zero tipStatus, e.g. 1, reports the message as flagged
                            // together with the returned content and skips sendComplete.
                            if(tip.tipStatus != 0) {
                                callback.sendIllegality(tip, msg);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A null or empty content string produces no completion callback at all.
                if(!TextUtils.isEmpty(msg) && callback != null) {
                    callback.sendComplete(msg);
                }
            }
        });
    }
}
