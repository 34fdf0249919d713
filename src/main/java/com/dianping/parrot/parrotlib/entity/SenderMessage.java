/*
 * Outgoing message data that sends itself through the dispatcher it holds. It can be filled by
 * either argument constructor, or through build() and the fluent setters. The shop id is exposed
 * as the recipient (getToId) and the user id as the sender (getFromId). sendMessage passes this
 * object to the dispatcher's sink, so sender must be non-null first.
 */
package com.dianping.parrot.parrotlib.entity;

import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;

public class SenderMessage implements ParrotMessage {
    private int appId;
    private String shopId;
    private String userId;
    private String message;
    private String extraData;
    /**
     * width and height stay 0 unless set, and are returned as-is by getWidth and getHeight.
     */
    private int height;
    private int width;
    private String type;
    /**
     * Dispatcher whose sink performs the send; it is not part of the message content.
     */
    private MessageDispatcher sender;
    private String source;


    public SenderMessage(int appId, MessageDispatcher sender, String shopId, String userId, String message) {
        this.appId = appId;
        this.sender = sender;
        this.shopId = shopId;
        this.userId = userId;
        this.message = message;
    }

    /**
     * Same as the five-argument constructor plus extraData; height, width, type and source stay at
     * their defaults.
     */
    public SenderMessage(int appId, MessageDispatcher sender, String shopId, String userId, String message, String extraData) {
        this.appId = appId;
        this.sender = sender;
        this.shopId = shopId;
        this.userId = userId;
        this.message = message;
        this.extraData = extraData;
    }

    public SenderMessage() {
    }

    public static SenderMessage build() {
        return new SenderMessage();
    }

    public SenderMessage extraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SenderMessage height(int height) {
        this.height = height;
        return this;
    }

    public SenderMessage width(int width) {
        this.width = width;
        return this;
    }


    public SenderMessage appId(int appId) {
        this.appId = appId;
        return this;
    }

    public SenderMessage shopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    /**
     * The parameter is named ownerId but is stored as userId, which getFromId returns.
     */
    public SenderMessage userId(String ownerId) {
        this.userId = ownerId;
        return this;
    }

    public SenderMessage message(String message) {
        this.message = message;
        return this;
    }

    public SenderMessage sender(MessageDispatcher sender) {
        this.sender = sender;
        return this;
    }


    public SenderMessage type(String type) {
        this.type = type;
        return this;
    }

    public SenderMessage source(String source) {
        this.source = source;
        return this;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    public MessageDispatcher getSender() {
        return sender;
    }

    /**
     * The shop id is the recipient id in the ParrotMessage view.
     */
    @Override
    public String getToId() {
        return shopId;
    }

    /**
     * The user id is the sender id in the ParrotMessage view.
     */
    @Override
    public String getFromId() {
        return userId;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Overwrites the text in place and returns this same object, so every holder of this message
     * sees the new text.
     */
    @Override
    public ParrotMessage updateMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Also replaces extraData in place and returns this same object.
     */
    public ParrotMessage updateMessage(String message, String extraData) {
        this.message = message;
        this.extraData = extraData;
        return this;
    }

    /**
     * Calls getSink() on the dispatcher for every send, so whatever sink it returns at that moment
     * receives this message and the callback.
     */
    @Override
    public void sendMessage(MessageCallback callback) {
        getSender().getSink().send(this, callback);
    }
}
