package com.dianping.communication.plugins.taocan;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

/**
 * 套餐消息,setter返回this以便链式调用,如 build().taocanID(id).taocanName(name)。
 */
public class TaoCanIMMessage extends BaseMessage {
    private String taocanID;
    private String taocanTitle;
    private String taocanName;
    private String taocanDes;
    private String coverImgUrl;
    private double maketPrice;
    private double oringinPrice;

    public static TaoCanIMMessage build() {
        return new TaoCanIMMessage();
    }

    public TaoCanIMMessage taocanID(String str) {
        this.taocanID = str;
        return this;
    }

    public TaoCanIMMessage taocanTitle(String str) {
        this.taocanTitle = str;
        return this;
    }

    public TaoCanIMMessage taocanName(String str) {
        this.taocanName = str;
        return this;
    }

    public TaoCanIMMessage taocanDes(String str) {
        this.taocanDes = str;
        return this;
    }

    public TaoCanIMMessage coverImageUrl(String str) {
        this.coverImgUrl = str;
        return this;
    }

    /**
     * 售价
     */
    public TaoCanIMMessage maketPrice(double price) {
        this.maketPrice = price;
        return this;
    }

    /**
     * 原价
     */
    public TaoCanIMMessage oringinPrice(double price) {
        this.oringinPrice = price;
        return this;
    }

    public String getTaocanID() {
        return this.taocanID;
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(3);
    }
}
