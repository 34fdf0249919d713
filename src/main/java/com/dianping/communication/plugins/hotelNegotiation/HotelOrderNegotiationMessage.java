/*
 * Holds the data for one hotel order negotiation card message. HotelOrderNegotiationTranslator
 * fills it through the chained setters. Base fields sit on the message itself. The card body is a
 * tree of public-field nested classes: each content block holds block data, and block data holds a
 * header with rows, body blocks with items, and clickable options. getTranslate ties every
 * instance to the shared translator singleton, so the IM framework can ask a message for its
 * translator. Neither the setters nor the nested classes copy or check the values they store; null
 * lists and strings stay null.
 */
package com.dianping.communication.plugins.hotelNegotiation;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店订单沟通 消息域卡片
 */

public class HotelOrderNegotiationMessage extends BaseMessage {
    /**
     * Passed to every PatchProxy guard in this class. When PatchProxy reports that it supports a
     * call, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //基础字段
    private String sessionId;
    /**
     * Read from the JSON key "channel"; empty string when the key is absent.
     */
    private String channel;
    private String role;
    private String msgType;
    /**
     * Read as a long from the key "timestamp"; 0 when absent.
     */
    private long timestamp;
    private String parentMsgId;
    private String traceId;
    /**
     * Filled from the JSON key "extra", not "pikeExtra", so renaming the key on either side breaks
     * the mapping.
     */
    private String pikeExtra;
    /**
     * Stays null unless the payload carries an "error" value that is a JSON object.
     */
    private CardMsgError error;
    private String replySource;
    /**
     * Defaults to true both in the constructor and when the JSON lacks "isVisible", so only an
     * explicit false hides the card.
     */
    private boolean isVisible;
    //上游会话业务信息
    private HotelBizContext bizContext;

    //卡片内容块
    private List<HotelContentBlock> contentBlocks;

    /**
     * Sets isVisible to true so that a message built without parsing counts as visible. If the
     * patch guard redirects the call, this default is not set here.
     */
    public HotelOrderNegotiationMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc097319d7c240f25e5b7e064b238303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc097319d7c240f25e5b7e064b238303");
            return;
        }
        isVisible = true;
    }

    //<editor-fold desc="基础字段">
    public static HotelOrderNegotiationMessage build(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6ca58e43f4cb3daa203d9433352a0a32", 4611686018427387904L)) {
            return (HotelOrderNegotiationMessage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6ca58e43f4cb3daa203d9433352a0a32");
        }
        // The translator's getMessageInstance uses this factory to create every incoming message
        // before parsing fills it.
        return new HotelOrderNegotiationMessage();
    }
    /**
     * Each setter stores the value as given and returns this, which lets setContentToReceive chain
     * calls such as sessionId(..).channel(..).
     */
    public HotelOrderNegotiationMessage sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public HotelOrderNegotiationMessage channel(String channel) {
        this.channel = channel;
        return this;
    }

    public HotelOrderNegotiationMessage role(String role) {
        this.role = role;
        return this;
    }

    public HotelOrderNegotiationMessage msgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    /**
     * Unlike the plain setters around it, this one passes through a patch guard. When the guard
     * dispatches, its returned object replaces this one in the chain.
     */
    public HotelOrderNegotiationMessage timestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, this, changeQuickRedirect, false, "bf6ed7e2bba3e813fc18ca1a3ea6fcb6", 4611686018427387904L)) {
            return (HotelOrderNegotiationMessage) PatchProxy.accessDispatch(new Object[]{timestamp}, this, changeQuickRedirect, false, "bf6ed7e2bba3e813fc18ca1a3ea6fcb6");
        }
        this.timestamp = timestamp;
        return this;
    }

    public HotelOrderNegotiationMessage parentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
        return this;
    }

    public HotelOrderNegotiationMessage traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public HotelOrderNegotiationMessage pikeExtra(String pikeExtra) {
        this.pikeExtra = pikeExtra;
        return this;
    }

    public HotelOrderNegotiationMessage error(CardMsgError error) {
        this.error = error;
        return this;
    }

    public HotelOrderNegotiationMessage replySource(String replySource) {
        this.replySource = replySource;
        return this;
    }

    /**
     * Shares its name with the isVisible() getter: called with a boolean it sets the flag and
     * returns this; called with no arguments it reads the flag.
     */
    public HotelOrderNegotiationMessage isVisible(boolean visible) {
        isVisible = visible;
        return this;
    }

    public HotelOrderNegotiationMessage bizContext(HotelBizContext bizContext) {
        this.bizContext = bizContext;
        return this;
    }

    /**
     * The translator calls this only when "contentBlocks" is a non-empty array, so after parsing
     * the field is either null or a list with at least one block.
     */
    public HotelOrderNegotiationMessage contentBlocks(List<HotelContentBlock> contentBlocks) {
        this.contentBlocks = contentBlocks;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannel() {
        return channel;
    }

    public String getRole() {
        return role;
    }

    public String getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getPikeExtra() {
        return pikeExtra;
    }

    public CardMsgError getError() {
        return error;
    }

    public String getReplySource() {
        return replySource;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public HotelBizContext getBizContext() {
        return bizContext;
    }

    /**
     * Returns the stored list itself, or null when the payload had no blocks; callers must check
     * for null.
     */
    public List<HotelContentBlock> getContentBlocks() {
        return contentBlocks;
    }
    //</editor-fold>

    //<editor-fold desc="基础字段">


    /**
     * 错误信息
     */
    public static class CardMsgError {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * When parsed from JSON, code, message and type each default to the empty string if their
         * key is missing.
         */
        public String code;
        public String message;
        public String type;

        public CardMsgError() {}

        /**
         * Sets the three fields in parameter order; unlike the parser, it stores null arguments as
         * null.
         */
        public CardMsgError(String code, String message, String type) {
            this.code = code;
            this.message = message;
            this.type = type;
        }
    }
    //</editor-fold>

    //<editor-fold desc="上游会话业务信息">

    /**
     * 上游会话业务信息
     */
    public static class HotelBizContext {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every field is a String, amounts and dates included. Each is copied as text from the
         * bizContext JSON with an empty-string default, and nothing here parses amounts or dates.
         */
        public String orderId;
        public String taskId;
        public String poiId;
        public String poiName;
        public String checkInDate;
        public String checkOutDate;
        public String roomType;
        public String roomImageUrl;
        public String orderAmount;
        public String refundAmount;
        public String cancelReason;
        public String guestName;
        public String userId;
    }
    //</editor-fold>





    @Override
    public MessageTranslator getTranslate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88f7522d49d59ecbfc82b7281200dd12", 4611686018427387904L)) {
            return (MessageTranslator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88f7522d49d59ecbfc82b7281200dd12");
        }
        // Returns the shared singleton, so all messages of this type use one translator instance.
        return HotelOrderNegotiationTranslator.getInstance();
    }






    //<editor-fold desc="卡片内容块">

    /**
     * 卡片内容块
     */
    public static class HotelContentBlock {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Empty string when the block JSON lacks "blockId".
         */
        public String blockId;
        /**
         * Null when the block had no "data", or when "data" was a string that failed to parse as a
         * JSON object.
         */
        public HotelBlockData data;

        public HotelContentBlock() {}

        public HotelContentBlock(String blockId, HotelBlockData data) {
            this.blockId = blockId;
            this.data = data;
        }
    }

    /**
     * 卡片内容块数据
     */
    public static class HotelBlockData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String cardId;
        public String scene;
        public String icon;
        public String titleText;
        /**
         * False unless the block data sets "divider" to true.
         */
        public boolean divider;
        /**
         * Null when "header" is absent or not a JSON object.
         */
        public HotelHeaderData header;
        /**
         * Null when "bodyBlocks" is absent or not an array. Entries that are not objects are
         * dropped, so the list can be shorter than the JSON array.
         */
        public List<HotelBodyBlock> bodyBlocks;
        /**
         * Null when "options" is absent or not an array; non-object entries are skipped.
         */
        public List<HotelCardOption> options;
    }

    /**
     * 卡片头部数据
     */
    public static class HotelHeaderData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String thumbnailUrl;
        public String link;
        /**
         * Null when "rows" is missing or not an array; otherwise holds one row per object entry,
         * in order.
         */
        public List<HotelHeaderRow> rows;
    }

    /**
     * 头部行数据
     */
    public static class HotelHeaderRow {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The parser defaults type to "TEXT" and size to "MEDIUM"; the other strings default to
         * empty and bold to false.
         */
        public String type;
        public String text;
        public boolean bold;
        public String color;
        public String bgColor;
        public String size;
        public String link;

        public HotelHeaderRow() {}

        /**
         * The arguments come in the order size then color, unlike the field order, so a caller
         * that swaps them swaps the styling. bgColor and link stay null.
         */
        public HotelHeaderRow(String type, String text, boolean bold, String size, String color) {
            this.type = type;
            this.text = text;
            this.bold = bold;
            this.size = size;
            this.color = color;
        }
    }

    /**
     * 主体区域块
     */
    public static class HotelBodyBlock {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null when the body block JSON lacks an "items" array.
         */
        public List<HotelBodyItem> items;

        public HotelBodyBlock() {}

        public HotelBodyBlock(List<HotelBodyItem> items) {
            this.items = items;
        }
    }

    /**
     * 主体条目
     */
    public static class HotelBodyItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String label;
        /**
         * A list so that one label can show several values. The parser never adds an empty string
         * here.
         */
        public List<String> values;
        public String align;
        public boolean bold;
        public String color;
        public String size;
        public String type;

        public HotelBodyItem() {}

        /**
         * Wraps a single value into a fresh list. A null value leaves values as an empty list
         * rather than null, and align and type stay null.
         */
        public HotelBodyItem(String label, String value, boolean bold, String color, String size) {
            this.label = label;
            this.values = new ArrayList<>();
            if (value != null) {
                this.values.add(value);
            }
            this.bold = bold;
            this.color = color;
            this.size = size;
        }
    }

    /**
     * 卡片选项
     */
    public static class HotelCardOption {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String optionId;
        public String label;
        public String value;
        public String bgColor;
        public String labelColor;
        /**
         * False when the option JSON lacks "clickable", so options are not clickable by default.
         */
        public boolean clickable;
        /**
         * Empty string when absent, as are confirmText and the other strings of an option.
         */
        public String jumpUrl;
        public String confirmText;
    }


    //</editor-fold>

}
