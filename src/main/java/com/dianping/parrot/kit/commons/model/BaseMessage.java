package com.dianping.parrot.kit.commons.model;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IBaseMessage;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.dianping.picasso.PicassoInput;
import com.dianping.picassocontroller.vc.PicassoVCInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息实体的基类,业务层的消息继承它并在builder模式中添加自己的字段。
 * 一条消息可以带若干提示消息(tips),按order排在它的前后显示。
 */
public class BaseMessage implements IBaseMessage {

    /**
     * 发送状态
     */
    public enum SendStatus {
        SEND_SUCCEED,
        SEND_FAILED,
        SEND_ILLEGAL,
        SEND_SENSITIVE,
        SEND_BLACKBLOCK
    }

    protected String messageId;
    protected String selfId;
    protected String selfName;
    protected String selfAvatar;
    protected String peerId;
    protected String peerName;
    protected String peerAvatar;
    protected String dateTime;
    protected String messageSummary;
    protected String messageBody;
    protected SendStatus sendStatus;
    protected IMsgType messageType;
    protected boolean isSender;

    protected String bizId;
    protected int shopAccountType;
    protected String shopAccountName;
    protected boolean read;
    protected String illicitUrl;
    protected String extra;
    protected String jumpUrl;
    protected String intentRobotId;
    protected String messageTip;
    protected String source;
    protected PicassoInput picassoInput;
    protected PicassoVCInput picassoVCInput;
    /**
     * 显示顺序,消息本身为0,提示消息在它之前为负、之后为正
     */
    protected int order;
    /**
     * 收到的消息是否要生成前后缀提示
     */
    protected boolean isCreateTip = true;
    protected List<BaseMessage> tips = new ArrayList<>();

    public static BaseMessage build() {
        return new BaseMessage();
    }

    public BaseMessage messageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public BaseMessage selfId(String selfId) {
        this.selfId = selfId;
        return this;
    }

    public BaseMessage selfName(String selfName) {
        this.selfName = selfName;
        return this;
    }

    public BaseMessage selfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
        return this;
    }

    public BaseMessage peerId(String peerId) {
        this.peerId = peerId;
        return this;
    }

    public BaseMessage peerName(String peerName) {
        this.peerName = peerName;
        return this;
    }

    public BaseMessage peerAvatar(String peerAvatar) {
        this.peerAvatar = peerAvatar;
        return this;
    }

    public BaseMessage dateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public BaseMessage messageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
        return this;
    }

    public BaseMessage messageBody(String messageBody) {
        this.messageBody = messageBody;
        return this;
    }

    public BaseMessage sendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public BaseMessage messageType(IMsgType messageType) {
        this.messageType = messageType;
        return this;
    }

    public BaseMessage isSender(boolean isSender) {
        this.isSender = isSender;
        return this;
    }

    public BaseMessage setRead(boolean read) {
        this.read = read;
        return this;
    }

    public BaseMessage illicitUrl(String illicitUrl) {
        this.illicitUrl = illicitUrl;
        return this;
    }

    public BaseMessage extra(String extra) {
        this.extra = extra;
        return this;
    }

    public BaseMessage jumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public BaseMessage order(int order) {
        this.order = order;
        return this;
    }

    public BaseMessage setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    /**
     * 机器人意图消息所属的机器人
     */
    public BaseMessage setIntentRobotId(String intentRobotId) {
        this.intentRobotId = intentRobotId;
        return this;
    }

    /**
     * 提示文字,如发送被拦截时的原因
     */
    public BaseMessage setMessageTip(String messageTip) {
        this.messageTip = messageTip;
        return this;
    }

    public void setShopAccountType(int shopAccountType) {
        this.shopAccountType = shopAccountType;
    }

    public void setShopAccountName(String shopAccountName) {
        this.shopAccountName = shopAccountName;
    }

    public void addTip(BaseMessage tip) {
        tips.add(tip);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSelfId() {
        return selfId;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getSelfAvatar() {
        return selfAvatar;
    }

    public String getPeerAvatar() {
        return peerAvatar;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public IMsgType getMessageType() {
        return messageType;
    }

    /**
     * 决定显示样式的类型,即当前的消息类型
     */
    public IMsgType getRealType() {
        return messageType;
    }

    /**
     * 服务端的消息类型,如文本为"0"
     */
    public String getType() {
        return messageType != null ? messageType.getType() : null;
    }

    public String getSource() {
        return source;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String intentRobotId() {
        return intentRobotId;
    }

    public String getMessageTip() {
        return messageTip;
    }

    public PicassoInput getPicassoInput() {
        return picassoInput;
    }

    public PicassoVCInput getPicassoVCInput() {
        return picassoVCInput;
    }

    public int getOrder() {
        return order;
    }

    public boolean getIsCreateTip() {
        return isCreateTip;
    }

    public List<BaseMessage> getTips() {
        return tips;
    }

    /**
     * 按服务端消息类型取注册的翻译器
     *
     * @return {@link MessageTranslator}
     */
    @Override
    public MessageTranslator getTranslate() {
        String type = getType();
        if (type == null) {
            return null;
        }
        try {
            return BellKit.getInstance().getTranslate(Integer.parseInt(type));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
