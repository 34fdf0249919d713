/*
 * Converts raw IM data into HotelOrderNegotiationMessage and back. On receive, getMessageInstance
 * creates an empty message, setTypeToReceive picks the send or receive view type from the IM type
 * and status, and setContentToReceive parses the JSON card payload into base fields, error,
 * business context and content blocks. It hands each block's data to parseBlockData, which builds
 * the header, body and option trees. On send, only the message id and the TXT sender are written.
 * The extra hooks do nothing. One shared instance serves all messages, and it keeps no per-message
 * state.
 */
package com.dianping.communication.plugins.hotelNegotiation;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelOrderNegotiationTranslator extends BaseMessageTranslator<HotelOrderNegotiationMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the singleton in a nested class, so INSTANCE is created the first time getInstance
     * touches Holder. The JVM's class initialisation creates it exactly once, even across threads.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final HotelOrderNegotiationTranslator INSTANCE = new HotelOrderNegotiationTranslator();
    }

    public static HotelOrderNegotiationTranslator getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Fills the message from the JSON in imMessageData. The text comes from message, or from
     * imSendUnit.extraData when message is empty. A missing, empty or unparsable payload leaves
     * the message with its constructor defaults.
     */
    @Override
    public void setContentToReceive(HotelOrderNegotiationMessage message, ImMessageData imMessageData) {
        if (PatchProxy.isSupport(new Object[]{message, imMessageData}, this, changeQuickRedirect, false, "cd3984c13e328afae485cdc81743a813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, imMessageData}, this, changeQuickRedirect, false, "cd3984c13e328afae485cdc81743a813");
            return;
        }
        // A null imMessageData yields null content, and the empty check below then returns without
        // touching the message.
        String content = imMessageData != null ? imMessageData.message : null;
        // Falls back to extraData only when the main text is empty and the send unit exists; a
        // non-empty message always wins.
        if (TextUtils.isEmpty(content) && imMessageData != null && imMessageData.imSendUnit != null) {
            content = imMessageData.imSendUnit.extraData;
        }
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Invalid JSON throws here and lands in the catch at the end, so nothing on the
            // message is changed.
            JSONObject root = new JSONObject(content);

            // 基础字段解析
            message.sessionId(root.optString("sessionId", ""))
                    .channel(root.optString("channel", ""));

            // Missing keys fall back to empty strings, 0 for timestamp and true for isVisible.
            // Note that pikeExtra comes from the key "extra".
            message.role(root.optString("role", ""))
                    .msgType(root.optString("msgType", ""))
                    .timestamp(root.optLong("timestamp", 0))
                    .parentMsgId(root.optString("parentMsgId", ""))
                    .traceId(root.optString("traceId", ""))
                    .pikeExtra(root.optString("extra", ""))
                    .replySource(root.optString("replySource", ""))
                    .isVisible(root.optBoolean("isVisible", true));

            // 解析嵌套错误
            if (root.has("error")) {
                // optJSONObject returns null when "error" holds a non-object value such as a
                // string, in which case error stays unset.
                JSONObject err = root.optJSONObject("error");
                if (err != null) {
                    HotelOrderNegotiationMessage.CardMsgError error = new HotelOrderNegotiationMessage.CardMsgError();
                    error.code = err.optString("code", "");
                    error.message = err.optString("message", "");
                    error.type = err.optString("type", "");
                    message.error(error);
                }
            }

            // 解析上游会话业务信息
            if (root.has("bizContext")) {
                // Same guard as for error: a non-object bizContext is ignored, and every business
                // field defaults to the empty string.
                JSONObject biz = root.optJSONObject("bizContext");
                if (biz != null) {
                    HotelOrderNegotiationMessage.HotelBizContext bizContext = new HotelOrderNegotiationMessage.HotelBizContext();
                    bizContext.orderId = biz.optString("orderId", "");
                    bizContext.taskId = biz.optString("taskId", "");
                    bizContext.poiId = biz.optString("poiId", "");
                    bizContext.poiName = biz.optString("poiName", "");
                    bizContext.checkInDate = biz.optString("checkInDate", "");
                    bizContext.checkOutDate = biz.optString("checkOutDate", "");
                    bizContext.roomType = biz.optString("roomType", "");
                    bizContext.roomImageUrl = biz.optString("roomImageUrl", "");
                    bizContext.orderAmount = biz.optString("orderAmount", "");
                    bizContext.refundAmount = biz.optString("refundAmount", "");
                    bizContext.cancelReason = biz.optString("cancelReason", "");
                    bizContext.guestName = biz.optString("guestName", "");
                    bizContext.userId = biz.optString("userId", "");
                    message.bizContext(bizContext);
                }
            }

            // 解析内容块
            if (root.has("contentBlocks")) {
                // An empty or non-array contentBlocks leaves the message's list null rather than
                // setting an empty list.
                JSONArray cbArray = root.optJSONArray("contentBlocks");
                if (cbArray != null && cbArray.length() > 0) {
                    List<HotelOrderNegotiationMessage.HotelContentBlock> blocks = new ArrayList<>();
                    for (int i = 0; i < cbArray.length(); i++) {
                        // Entries that are not objects are skipped, so a payload like [1,
                        // {"blockId":"b"}] yields one block.
                        JSONObject cbObj = cbArray.optJSONObject(i);
                        if (cbObj == null) continue;

                        HotelOrderNegotiationMessage.HotelContentBlock block = new HotelOrderNegotiationMessage.HotelContentBlock();
                        block.blockId = cbObj.optString("blockId", "");

                        // Accepts data either as an object or as a JSON string. For example,
                        // "{\"cardId\":\"c1\"}" is parsed a second time here into an object with
                        // cardId c1.
                        if (cbObj.has("data")) {
                            // data 字段可能是字符串，也可能是 JSONObject
                            JSONObject dataObj = cbObj.optJSONObject("data");
                            if (dataObj == null) {
                                String dataStr = cbObj.optString("data", "");
                                if (!TextUtils.isEmpty(dataStr)) {
                                    // This inner try keeps one malformed data string from aborting
                                    // the whole parse. Data "abc" fails here, dataObj stays null,
                                    // and the block is kept with null data.
                                    try {
                                        dataObj = new JSONObject(dataStr);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // parseBlockData returns null for a null argument, so block.data is
                            // null whenever no object could be obtained.
                            block.data = parseBlockData(dataObj);
                        }
                        // Blocks are added even without data, keeping their order and blockId for
                        // the view.
                        blocks.add(block);
                    }
                    // Set only after the whole loop finishes; an exception inside the loop skips
                    // this, so no blocks are stored.
                    message.contentBlocks(blocks);
                }
            }
        } catch (Exception e) {
            // Swallows every parse error after printing it. Fields set before the failure stay on
            // the message, so a half-filled message is possible.
            e.printStackTrace();
        }
    }

    /**
     * Builds a HotelBlockData from one block object. Missing strings become empty and divider
     * becomes false. The header, body blocks and options are each built only when their key holds
     * the right JSON type; otherwise they stay null.
     */
    private HotelOrderNegotiationMessage.HotelBlockData parseBlockData(JSONObject dataObj) {
        if (PatchProxy.isSupport(new Object[]{dataObj}, this, changeQuickRedirect, false, "5ad0808a2778ac6b96546ff624b478c3", 4611686018427387904L)) {
            return (HotelOrderNegotiationMessage.HotelBlockData) PatchProxy.accessDispatch(new Object[]{dataObj}, this, changeQuickRedirect, false, "5ad0808a2778ac6b96546ff624b478c3");
        }
        // Guards the case where data was missing or its string form failed to parse.
        if (dataObj == null) return null;
        HotelOrderNegotiationMessage.HotelBlockData blockData = new HotelOrderNegotiationMessage.HotelBlockData();
        blockData.cardId = dataObj.optString("cardId", "");
        blockData.scene = dataObj.optString("scene", "");
        blockData.icon = dataObj.optString("icon", "");
        blockData.titleText = dataObj.optString("titleText", "");
        blockData.divider = dataObj.optBoolean("divider", false);

        // The header is set whenever it is an object, even when its rows are absent; then
        // header.rows stays null.
        if (dataObj.has("header")) {
            JSONObject headerObj = dataObj.optJSONObject("header");
            if (headerObj != null) {
                HotelOrderNegotiationMessage.HotelHeaderData header = new HotelOrderNegotiationMessage.HotelHeaderData();
                header.thumbnailUrl = headerObj.optString("thumbnailUrl", "");
                header.link = headerObj.optString("link", "");
                if (headerObj.has("rows")) {
                    JSONArray rows = headerObj.optJSONArray("rows");
                    if (rows != null) {
                        List<HotelOrderNegotiationMessage.HotelHeaderRow> rowList = new ArrayList<>();
                        for (int j = 0; j < rows.length(); j++) {
                            JSONObject rowObj = rows.optJSONObject(j);
                            if (rowObj != null) {
                                HotelOrderNegotiationMessage.HotelHeaderRow row = new HotelOrderNegotiationMessage.HotelHeaderRow();
                                // Rows default to type TEXT and size MEDIUM, with empty color,
                                // bgColor, link and text.
                                row.type = rowObj.optString("type", "TEXT");
                                row.text = rowObj.optString("text", "");
                                row.bold = rowObj.optBoolean("bold", false);
                                row.color = rowObj.optString("color", "");
                                row.bgColor = rowObj.optString("bgColor", "");
                                row.size = rowObj.optString("size", "MEDIUM");
                                row.link = rowObj.optString("link", "");
                                rowList.add(row);
                            }
                        }
                        header.rows = rowList;
                    }
                }
                blockData.header = header;
            }
        }

        // Each body block is added even without an "items" array, leaving bb.items null for that
        // block.
        if (dataObj.has("bodyBlocks")) {
            JSONArray bbArray = dataObj.optJSONArray("bodyBlocks");
            if (bbArray != null) {
                List<HotelOrderNegotiationMessage.HotelBodyBlock> bbList = new ArrayList<>();
                for (int j = 0; j < bbArray.length(); j++) {
                    JSONObject bbObj = bbArray.optJSONObject(j);
                    if (bbObj != null) {
                        HotelOrderNegotiationMessage.HotelBodyBlock bb = new HotelOrderNegotiationMessage.HotelBodyBlock();
                        if (bbObj.has("items")) {
                            JSONArray itemsArr = bbObj.optJSONArray("items");
                            if (itemsArr != null) {
                                List<HotelOrderNegotiationMessage.HotelBodyItem> items = new ArrayList<>();
                                for (int k = 0; k < itemsArr.length(); k++) {
                                    JSONObject itemObj = itemsArr.optJSONObject(k);
                                    if (itemObj != null) {
                                        HotelOrderNegotiationMessage.HotelBodyItem item = new HotelOrderNegotiationMessage.HotelBodyItem();
                                        item.label = itemObj.optString("label", "");
                                        // "values" takes precedence: when both keys exist, "value"
                                        // is ignored. When "values" is present but not an array,
                                        // item.values stays null.
                                        if (itemObj.has("values")) {
                                            JSONArray valsArr = itemObj.optJSONArray("values");
                                            if (valsArr != null) {
                                                item.values = new ArrayList<>();
                                                for (int l = 0; l < valsArr.length(); l++) {
                                                    // Converts each element to a string and drops empty
                                                    // ones, so ["a","",3] gives ["a","3"].
                                                    String v = valsArr.optString(l, "");
                                                    if (!TextUtils.isEmpty(v)) item.values.add(v);
                                                }
                                            }
                                        } else if (itemObj.has("value")) {
                                            // value 字段可能是数组，也可能直接是单一值
                                            Object valObj = itemObj.opt("value");
                                            // Unlike "values", "value" may be an array or a single
                                            // scalar. Either way values becomes a list, possibly
                                            // empty.
                                            item.values = new ArrayList<>();
                                            if (valObj instanceof JSONArray) {
                                                JSONArray valsArr = (JSONArray) valObj;
                                                for (int l = 0; l < valsArr.length(); l++) {
                                                    String v = valsArr.optString(l, "");
                                                    if (!TextUtils.isEmpty(v)) item.values.add(v);
                                                }
                                            } else if (valObj != null && !"null".equals(valObj.toString())) {
                                                // A scalar such as 12 or true becomes "12" or
                                                // "true". The check above skips JSON null, whose
                                                // toString is "null", and also skips the literal
                                                // string "null".
                                                String v = valObj.toString();
                                                if (!TextUtils.isEmpty(v)) item.values.add(v);
                                            }
                                        }
                                        // Style defaults are bold false, size MEDIUM, align LEFT
                                        // and type TEXT, with an empty color.
                                        item.bold = itemObj.optBoolean("bold", false);
                                        item.color = itemObj.optString("color", "");
                                        item.size = itemObj.optString("size", "MEDIUM");
                                        item.align = itemObj.optString("align", "LEFT");
                                        item.type = itemObj.optString("type", "TEXT");
                                        items.add(item);
                                    }
                                }
                                bb.items = items;
                            }
                        }
                        bbList.add(bb);
                    }
                }
                blockData.bodyBlocks = bbList;
            }
        }

        // Options follow the same pattern: only object entries are kept, each with string fields
        // defaulting to empty and clickable false.
        if (dataObj.has("options")) {
            JSONArray optArr = dataObj.optJSONArray("options");
            if (optArr != null) {
                List<HotelOrderNegotiationMessage.HotelCardOption> opts = new ArrayList<>();
                for (int j = 0; j < optArr.length(); j++) {
                    JSONObject optObj = optArr.optJSONObject(j);
                    if (optObj != null) {
                        HotelOrderNegotiationMessage.HotelCardOption cardOption = new HotelOrderNegotiationMessage.HotelCardOption();
                        cardOption.optionId = optObj.optString("optionId", "");
                        cardOption.label = optObj.optString("label", "");
                        cardOption.value = optObj.optString("value", "");
                        cardOption.bgColor = optObj.optString("bgColor", "");
                        cardOption.labelColor = optObj.optString("labelColor", "");
                        cardOption.clickable = optObj.optBoolean("clickable", false);
                        cardOption.jumpUrl = optObj.optString("jumpUrl", "");
                        cardOption.confirmText = optObj.optString("confirmText", "");
                        opts.add(cardOption);
                    }
                }
                blockData.options = opts;
            }
        }
        // Returns a non-null object whenever dataObj is non-null, even if every nested part is
        // missing.
        return blockData;
    }

    /**
     * Sends only the message id as the content text, or an empty string when there is none. None
     * of the card fields are serialized here.
     */
    @Override
    public void setContentToSend(HotelOrderNegotiationMessage message, SenderMessage senderMessage) {
        if (PatchProxy.isSupport(new Object[]{message, senderMessage}, this, changeQuickRedirect, false, "6960233574699473ccb04a8ce7cb6038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, senderMessage}, this, changeQuickRedirect, false, "6960233574699473ccb04a8ce7cb6038");
            return;
        }
        senderMessage.message(message.getMessageId() != null ? message.getMessageId() : "");
    }

    /**
     * Picks the view type from the IM message type and status: 227 maps to HOTELORDERINFO and 228
     * to HOTELORDERNEGOTIATION. Status 1 selects the SEND variant and any other status the RECEIVE
     * variant. For example, type 228 with status 0 gives RECEIVE_HOTELORDERNEGOTIATION.
     */
    @Override
    public void setTypeToReceive(HotelOrderNegotiationMessage message, ImMessageData imMessageData) {
        if (PatchProxy.isSupport(new Object[]{message, imMessageData}, this, changeQuickRedirect, false, "0a285d37ca24f9ee1300cd66bb4ad4ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, imMessageData}, this, changeQuickRedirect, false, "0a285d37ca24f9ee1300cd66bb4ad4ae");
            return;
        }
        // A null imMessageData becomes type 0, which matches no branch. This also keeps the
        // messageStatus reads below from touching null.
        int msgType = imMessageData != null ? imMessageData.messageType : 0;
        // Any type other than 227 or 228 leaves the message's type as it was.
        if (msgType == 227) {
            if (imMessageData.messageStatus == 1) {
                message.messageType(MessageTypeGenerate.SEND_HOTELORDERINFO);
            } else {
                message.messageType(MessageTypeGenerate.RECEIVE_HOTELORDERINFO);
            }
        } else if (msgType == 228) {
            if (imMessageData.messageStatus == 1) {
                message.messageType(MessageTypeGenerate.SEND_HOTELORDERNEGOTIATION);
            } else {
                message.messageType(MessageTypeGenerate.RECEIVE_HOTELORDERNEGOTIATION);
            }
        }
    }

    /**
     * Creates a fresh message through build, so isVisible starts as true before parsing.
     */
    @Override
    public HotelOrderNegotiationMessage getMessageInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "716bb0e0b9e7e36e7c3710a3539a4a19", 4611686018427387904L)) {
            return (HotelOrderNegotiationMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "716bb0e0b9e7e36e7c3710a3539a4a19");
        }
        return HotelOrderNegotiationMessage.build();
    }

    /**
     * Receiving reads no extra data; everything comes from the content JSON in
     * setContentToReceive.
     */
    @Override
    public void setExtraToReceive(HotelOrderNegotiationMessage message, ImMessageData imMessageData) {

    }

    /**
     * Sending adds no extra data.
     */
    @Override
    public void setExtraToSend(HotelOrderNegotiationMessage message, SenderMessage senderMessage) {

    }

    /**
     * Marks every outgoing message of this type with the dispatcher's TXT sender.
     */
    @Override
    public void setSenderToSend(HotelOrderNegotiationMessage message, SenderMessage senderMessage) {
        if (PatchProxy.isSupport(new Object[]{message, senderMessage}, this, changeQuickRedirect, false, "9458ad3c0f4b87fd8a6ef60a40dd3a3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, senderMessage}, this, changeQuickRedirect, false, "9458ad3c0f4b87fd8a6ef60a40dd3a3d");
            return;
        }
        senderMessage.sender(MessageDispatcher.TXT);
    }
}
