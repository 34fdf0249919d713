/*
 * Converts a JSON message string into an ImMessageData, copying each recognised key into a field
 * and filling defaults for a few missing ones. Nested values are handed off. preSendUnit and
 * imSendUnit objects go to parseSendUnit. The ImMessageTip value, read as JSON text, is parsed
 * again and passed to parseMessageTip. All three parsers catch every exception and return the
 * object filled so far, so a bad value stops parsing at that key and later keys stay unset. Each
 * method first offers its call to PatchProxy and returns the dispatched result when the call is
 * accepted.
 */
package com.dianping.parrot.parrotlib.utils;

import android.util.Log;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.ImSendUnitDo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ImMessageParser {
    /**
     * Patch hook for every method here: when PatchProxy.isSupport accepts a call, the method
     * returns PatchProxy.accessDispatch's result instead of parsing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImMessageParser() {
    }

    /**
     * The body below always returns a new ImMessageData. Text that is not valid JSON yields one
     * whose fields all keep their initial values.
     */
    public static ImMessageData parseMessageData(String json) {
        Object[] args = new Object[]{json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "b41b06f466dfd006d870603acc1152b3", 4611686018427387904L)) {
            return (ImMessageData)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "b41b06f466dfd006d870603acc1152b3");
        } else {
            // Created outside the try, so fields set before an exception are still returned.
            ImMessageData imMessageData = new ImMessageData();

            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing msgID gives 0 and a missing messageIdStr gives an empty string, unlike
                // most keys, which are left untouched when absent.
                if (jsonObject.has("msgID")) {
                    // getInt also accepts numeric strings, e.g. "42" becomes 42. Any other value
                    // throws and aborts all the remaining keys.
                    imMessageData.messageId = jsonObject.getInt("msgID");
                } else {
                    imMessageData.messageId = 0;
                }

                if (jsonObject.has("messageIdStr")) {
                    imMessageData.messageIdStr = jsonObject.getString("messageIdStr");
                } else {
                    imMessageData.messageIdStr = "";
                }

                if (jsonObject.has("userID")) {
                    imMessageData.userId = jsonObject.getString("userID");
                }

                if (jsonObject.has("userName")) {
                    imMessageData.userName = jsonObject.getString("userName");
                } else {
                    // A missing userName falls back to a fixed display name, so userName is set
                    // whenever parsing gets this far.
                    imMessageData.userName = "未登录用户";
                }

                if (jsonObject.has("shopID")) {
                    imMessageData.shopId = jsonObject.getString("shopID");
                }

                if (jsonObject.has("shopName")) {
                    imMessageData.shopName = jsonObject.getString("shopName");
                }

                if (jsonObject.has("shopBranchName")) {
                    imMessageData.branchName = jsonObject.getString("shopBranchName");
                }

                if (jsonObject.has("userLogo")) {
                    imMessageData.userFace = jsonObject.getString("userLogo");
                }

                if (jsonObject.has("shopLogo")) {
                    imMessageData.shopLogo = jsonObject.getString("shopLogo");
                }

                if (jsonObject.has("messageRead")) {
                    imMessageData.messageRead = jsonObject.getInt("messageRead");
                } else {
                    // Read status defaults to 1 when the key is absent, not to 0.
                    imMessageData.messageRead = 1;
                }

                // Key spelling and case vary between fields (ShopTel, MsgContentType, MsgContent
                // beside camel-case keys), and each must match the incoming JSON exactly.
                if (jsonObject.has("ShopTel")) {
                    imMessageData.telNo = jsonObject.getString("ShopTel");
                }

                if (jsonObject.has("shopAccountType")) {
                    imMessageData.shopAccountType = jsonObject.getInt("shopAccountType");
                }

                if (jsonObject.has("shopAccountName")) {
                    imMessageData.shopAccountName = jsonObject.getString("shopAccountName");
                }

                if (jsonObject.has("msgStatus")) {
                    // Read as text and parsed here, so a bad value is caught locally and the rest
                    // of the parse continues. Example: 3 or "3" gives 3, while "x" gives 0.
                    try {
                        imMessageData.messageStatus = Integer.parseInt(jsonObject.getString("msgStatus"));
                    } catch (Exception parseError) {
                        imMessageData.messageStatus = 0;
                    }
                }

                if (jsonObject.has("MsgContentType")) {
                    imMessageData.messageType = jsonObject.getInt("MsgContentType");
                }

                if (jsonObject.has("MsgContent")) {
                    imMessageData.message = jsonObject.getString("MsgContent");
                }

                if (jsonObject.has("msgFormatTime")) {
                    imMessageData.msgFormatTime = jsonObject.getString("msgFormatTime");
                }

                if (jsonObject.has("smallPic")) {
                    imMessageData.smallImage = jsonObject.getString("smallPic");
                }

                if (jsonObject.has("largePic")) {
                    imMessageData.largeImage = jsonObject.getString("largePic");
                }

                if (jsonObject.has("userFirst")) {
                    imMessageData.userFirst = jsonObject.getBoolean("userFirst");
                }

                if (jsonObject.has("prefixText")) {
                    imMessageData.prefixText = jsonObject.getString("prefixText");
                }

                if (jsonObject.has("postText")) {
                    imMessageData.postText = jsonObject.getString("postText");
                }

                // getJSONObject requires an object value; any other value throws and stops the
                // outer parse.
                if (jsonObject.has("preSendUnit")) {
                    imMessageData.preSendUnit = parseSendUnit(jsonObject.getJSONObject("preSendUnit"));
                }

                if (jsonObject.has("imSendUnit")) {
                    imMessageData.imSendUnit = parseSendUnit(jsonObject.getJSONObject("imSendUnit"));
                }

                if (jsonObject.has("jsName")) {
                    imMessageData.jsName = jsonObject.getString("jsName");
                }

                if (jsonObject.has("picassoData")) {
                    imMessageData.picassoData = jsonObject.getString("picassoData");
                }

                if (jsonObject.has("jsVcName")) {
                    imMessageData.jsVcName = jsonObject.getString("jsVcName");
                }

                if (jsonObject.has("tipStatus")) {
                    // optInt yields 0 instead of throwing when the value is not numeric.
                    imMessageData.tipStatus = jsonObject.optInt("tipStatus");
                }
                if(jsonObject.has("ImMessageTip")){
                    // getString returns an object value as its JSON text and returns a string
                    // value as it is, so both forms are parsed here into a fresh JSONObject.
                    imMessageData.imMessageTip = parseMessageTip(new JSONObject(jsonObject.getString("ImMessageTip")));
                }
                if(jsonObject.has("extra")){
                    imMessageData.extra = jsonObject.optString("extra");
                }
            } catch (Exception ex) {
                // Failures are only logged, so the caller cannot tell a partial result from a
                // complete one.
                Log.i("imMessageData",ex.toString());
            }

            return imMessageData;
        }

    }

    /**
     * Uses opt getters, so a value of the wrong type gives 0 or its string form instead of
     * throwing, and each absent key leaves its field at its initial value.
     */
    private static ImMessageTipDo parseMessageTip(JSONObject jsonObject){
        Object[] args = new Object[]{jsonObject};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args,null,redirect,true,"f3ca988a5151151775bb2d8d8675d42d",4611686018427387904L)){
            return (ImMessageTipDo)PatchProxy.accessDispatch(args,null,redirect,true,"f3ca988a5151151775bb2d8d8675d42d");
        }
        ImMessageTipDo imMessageTipDo = new ImMessageTipDo();
        try{
            if(jsonObject.has("tipStatus")){
                imMessageTipDo.tipStatus = jsonObject.optInt("tipStatus");
            }
            if(jsonObject.has("tipIconUrl")){
                imMessageTipDo.tipIconUrl = jsonObject.optString("tipIconUrl");
            }
            if(jsonObject.has("tipTitle")){
                imMessageTipDo.tipTitle = jsonObject.optString("tipTitle");
            }
        } catch (Exception e){

        }
        return imMessageTipDo;
    }

    /**
     * Public, unlike parseMessageTip, and it uses throwing getters. The first value of the wrong
     * type stops parsing, the empty catch swallows the error, and later keys stay unset.
     */
    public static ImSendUnitDo parseSendUnit(JSONObject jsonObj) {
        Object[] args = new Object[]{jsonObj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "3fe04bbeafb26e18b295e32c4d37b684", 4611686018427387904L)) {
            return (ImSendUnitDo)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "3fe04bbeafb26e18b295e32c4d37b684");
        } else {
            ImSendUnitDo sendUnitDo = new ImSendUnitDo();

            try {
                if (jsonObj.has("bizId")) {
                    sendUnitDo.bizId = jsonObj.getString("bizId");
                }

                if (jsonObj.has("title")) {
                    sendUnitDo.title = jsonObj.getString("title");
                }

                if (jsonObj.has("imageUrl")) {
                    sendUnitDo.imageUrl = jsonObj.getString("imageUrl");
                }

                if (jsonObj.has("salePrice")) {
                    // getDouble also accepts numeric strings, e.g. "12.5" becomes 12.5; a
                    // non-numeric string throws.
                    sendUnitDo.salePrice = jsonObj.getDouble("salePrice");
                }

                if (jsonObj.has("marketPrice")) {
                    sendUnitDo.marketPrice = jsonObj.getDouble("marketPrice");
                }

                if (jsonObj.has("desc")) {
                    sendUnitDo.desc = jsonObj.getString("desc");
                }

                if (jsonObj.has("imSendUnitType")) {
                    // getInt takes the whole-number part of a fractional value, e.g. 2.7 becomes
                    // 2.
                    sendUnitDo.imSendUnitType = jsonObj.getInt("imSendUnitType");
                }

                if (jsonObj.has("shopType")) {
                    sendUnitDo.shopType = jsonObj.getInt("shopType");
                }

                if(jsonObj.has("unitName")){
                    sendUnitDo.unitName = jsonObj.getString("unitName");
                }
                if(jsonObj.has("extraData")){
                    sendUnitDo.extraData = jsonObj.getString("extraData");
                }
            } catch (Exception e) {
                ;
            }

            return sendUnitDo;
        }
    }
}
