/*
 * Turns gray tip messages into BaseMessage instances whose body is a single line of text. On
 * receive, the JSON in imMessageData.message is searched for contentBlocks[0].data.text, and that
 * text becomes the message body; setTypeToReceive then chooses the sent or received gray tip view
 * type. On send, the body goes out unchanged as a TXT message. One shared instance is created
 * through the Holder class.
 */
package com.dianping.communication.plugins.grayTip;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrayTipTranslator extends BaseMessageTranslator<BaseMessage> {
    /**
     * Guard field read by each overridable method here: when PatchProxy.isSupport finds a
     * redirect, accessDispatch runs it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final GrayTipTranslator INSTANCE = new GrayTipTranslator();
    }

    public static GrayTipTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void setContentToReceive(BaseMessage baseMessage, ImMessageData imMessageData) {
        Object[] objArr = {baseMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eee5d42c13d9cee45b02fdbc44ca54e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eee5d42c13d9cee45b02fdbc44ca54e4");
            return;
        }
        // A null imMessageData or an empty message string leaves the body untouched instead of
        // throwing.
        String str = imMessageData != null ? imMessageData.message : null;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            // Example: {"contentBlocks":[{"data":{"text":"Hi"}}]} yields the body Hi; a missing
            // key, an empty array or empty text anywhere along that path leaves the body as it
            // was.
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("contentBlocks")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("contentBlocks");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    // Only the first content block is read; any later blocks are ignored.
                    JSONObject optJSONObject = optJSONArray.optJSONObject(0);
                    if (optJSONObject != null && optJSONObject.has("data")) {
                        // "data" may be a nested object or a JSON string
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("data");
                        if (optJSONObject2 == null) {
                            // optString turns a non-string value into its text, so a data value
                            // that is neither an object nor valid JSON text makes the JSONObject
                            // constructor below throw, and the catch absorbs it.
                            String optString = optJSONObject.optString("data", "");
                            if (!TextUtils.isEmpty(optString)) {
                                // Example of the string form: data holding the text
                                // {\"text\":\"Hi\"} parses here into an object and also yields the
                                // body Hi.
                                optJSONObject2 = new JSONObject(optString);
                            }
                        }
                        if (optJSONObject2 != null) {
                            String optString2 = optJSONObject2.optString("text", "");
                            if (!TextUtils.isEmpty(optString2)) {
                                baseMessage.messageBody(optString2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing errors are logged as warnings and swallowed, so the method returns normally
            // with the body unchanged.
            Log.w("GrayTipTranslator", "Failed to parse gray tip content", e);
        }
    }

    @Override
    public BaseMessage getMessageInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ab3cd0334f17ab0095b097fed8e697a", 4611686018427387904L)) {
            return (BaseMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ab3cd0334f17ab0095b097fed8e697a");
        }
        return BaseMessage.build();
    }

    @Override
    public void setSenderToSend(BaseMessage baseMessage, SenderMessage senderMessage) {
        Object[] objArr = {baseMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d4955342449a3b19070461496e11415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d4955342449a3b19070461496e11415");
        } else {
            senderMessage.sender(MessageDispatcher.TXT);
        }
    }

    @Override
    public void setContentToSend(BaseMessage baseMessage, SenderMessage senderMessage) {
        Object[] objArr = {baseMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6dc136a9d081d1227f2d581fceb85ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6dc136a9d081d1227f2d581fceb85ee");
        } else {
            // The body goes out as raw text, not wrapped in the contentBlocks JSON that
            // setContentToReceive parses.
            senderMessage.message(baseMessage.getMessageBody());
        }
    }

    /**
     * Gray tips carry no extra data in either direction.
     */
    @Override
    public void setExtraToReceive(BaseMessage baseMessage, ImMessageData imMessageData) {
    }

    @Override
    public void setExtraToSend(BaseMessage baseMessage, SenderMessage senderMessage) {
    }

    @Override
    public void setTypeToReceive(BaseMessage baseMessage, ImMessageData imMessageData) {
        Object[] objArr = {baseMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3015d2548c0ad8fb3ee16e6170ee5662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3015d2548c0ad8fb3ee16e6170ee5662");
        } else if (imMessageData != null && imMessageData.messageStatus == 1) {
            baseMessage.messageType(MessageTypeGenerate.SEND_GRAYTIP);
        } else {
            baseMessage.messageType(MessageTypeGenerate.RECEIVE_GRAYTIP);
        }
    }
}
