package com.dianping.communication.plugins.tuan;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

/**
 * 团购消息,setter返回this以便链式调用,如 build().dealID(id).tuanName(name)。
 */
public class TuanIMMessage extends BaseMessage {
    private String dealID;
    private String tuanTitle;
    private String tuanName;
    private String coverImgUrl;
    private double maketPrice;
    private double oringinPrice;

    public static TuanIMMessage build() {
        return new TuanIMMessage();
    }

    public TuanIMMessage dealID(String str) {
        this.dealID = str;
        return this;
    }

    public TuanIMMessage tuanTitle(String str) {
        this.tuanTitle = str;
        return this;
    }

    public TuanIMMessage tuanName(String str) {
        this.tuanName = str;
        return this;
    }

    public TuanIMMessage coverImageUrl(String str) {
        this.coverImgUrl = str;
        return this;
    }

    /**
     * 售价
     */
    public TuanIMMessage maketPrice(double price) {
        this.maketPrice = price;
        return this;
    }

    /**
     * 原价
     */
    public TuanIMMessage oringinPrice(double price) {
        this.oringinPrice = price;
        return this;
    }

    public String getDealID() {
        return this.dealID;
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(6);
    }
}
