/*
 * Sends one chat message to the server and turns the reply into calls on a MessageSendCallback.
 * send copies the ImMessage fields and the current user id into a SendMessageApi, keeps the built
 * request in the public request field until a reply or failure clears it, and runs it through
 * ParrotManager's request service. The reply's data JSON is checked first for an imAccess verdict
 * and then for an imMessageTip before the returned content is reported as sent.
 */
package com.dianping.parrot.parrotlib.helper;

import android.text.TextUtils;

import com.dianping.apimodel.SendMessageApi;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.RequestHandler;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImAccess;
import com.dianping.models.ImMessageTipDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.MessageSendCallback;
import com.dianping.parrot.parrotlib.interfaces.ImMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;

import org.json.JSONObject;

public class TextMessageSender implements MessageSender {
    /**
     * Non-null only while a send is in flight; both response paths reset it to null, and a second
     * send overwrites it with the newer request.
     */
    public MApiResponse request;

    @Override
    public void send(final ImMessage message, final MessageSendCallback callback) {
        SendMessageApi req = new SendMessageApi();
        req.toId = message.getToId();
        req.fromId = message.getFromId();
        // getType must hold a decimal integer string, otherwise parseInt throws
        // NumberFormatException here before anything is sent.
        req.type = Integer.parseInt(message.getType());
        req.message = message.getMessage();
        req.extraData = message.getExtraData();
        req.userId = ParrotManager.getInstance().getUserId();
        req.source = message.getSource();
        // A null body is sent as an empty string, so the request carries a message field in every
        // case.
        if (req.message == null) req.message = "";
        req.appId = message.getAppId();
        request = req.getRequest();
        ParrotManager.getInstance().getRequestService().exec(request, new RequestHandler() {
            @Override
            public void onRequestFinish(MApiResponse response, Object data) {
                handleResponse(response, (SimpleMsg) data);
            }

            public void handleResponse(MApiResponse<SimpleMsg> response, SimpleMsg simpleMsg) {
                request = null;
                // content is the text passed to sendComplete or sendIllegality; data is a JSON
                // string that may hold imAccess and imMessageTip objects.
                String recoverMsg = simpleMsg.getContent();
                String jsonStr = simpleMsg.getData();
                // With empty data or no callback the JSON checks are skipped and only the
                // sendComplete step below can run.
                if (!TextUtils.isEmpty(jsonStr) && callback != null) {
                    try {
                        JSONObject js = new JSONObject(jsonStr);
                        if (js.has("imAccess")) {
                            JSONObject accessObject = new JSONObject(js.optString("imAccess"));
                            ImAccess imAccess = new ImAccess();
                            imAccess.accessTip = accessObject.getString("accessTip");
                            imAccess.hasAccess = accessObject.getBoolean("hasAccess");
                            imAccess.displayType = accessObject.getInt("displayType");
                            // displayType 0 triggers nothing; 1 calls sendTimeout and 2 calls
                            // blackBlock, but both fall through to the tip check and possibly
                            // sendComplete, while any other value, for example 3, calls noAccess
                            // and stops.
                            if (imAccess.displayType != 0) {
                                if (imAccess.displayType == 1) {
                                    callback.sendTimeout(imAccess.accessTip);
                                } else if (imAccess.displayType == 2) {
                                    callback.blackBlock(imAccess.accessTip);
                                } else {
                                    callback.noAccess(imAccess.accessTip, imAccess.displayType);
                                    return;
                                }
                            }
                        }
                        // If imMessageTip is absent, optString yields an empty string, this
                        // constructor throws JSONException, and the catch below passes control on
                        // to sendComplete.
                        JSONObject tipJson = new JSONObject(js.optString("imMessageTip"));
                        ImMessageTipDo messageTipDo = new ImMessageTipDo();
                        messageTipDo.tipIconUrl = tipJson.optString("tipIconUrl");
                        messageTipDo.tipStatus = tipJson.optInt("tipStatus");
                        messageTipDo.tipTitle = tipJson.optString("tipTitle");
                        // A nonzero tipStatus reports the message as illegal along with its
                        // returned content and skips sendComplete.
                        if (messageTipDo.tipStatus != 0) {
                            callback.sendIllegality(messageTipDo, recoverMsg);
                            return;
                        }
                    } catch (Exception e) {
                        // Any parse error, including a missing or mistyped accessTip, hasAccess or
                        // displayType, since getString, getBoolean and getInt throw, is only
                        // logged, and the send is still reported complete if content is non-empty.
                        e.printStackTrace();
                    }
                }
                // Nothing is reported when the returned content is empty, so a reply with no
                // content and no verdict reaches no callback method.
                if (!TextUtils.isEmpty(recoverMsg) && callback != null) {
                    callback.sendComplete(recoverMsg);
                }
            }

            @Override
            public void onRequestFailed(MApiResponse response, SimpleMsg data) {
                request = null;
                // Failures pass an empty error string, so the callback gets no server detail.
                if (callback != null) callback.sendError("");
            }
        });
    }
}
