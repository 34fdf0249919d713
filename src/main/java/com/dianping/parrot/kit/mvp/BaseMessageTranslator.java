/*
 * Base for translators that turn a chat message into an outgoing SenderMessage, and incoming
 * ImMessageData into a MESSAGE object. translateToSend and translateToReceive fill the fields
 * every message type shares. They then call the abstract hooks in a fixed order, so a subclass
 * supplies only its type-specific content, type and extras. The Context is held weakly and set
 * through setContext before translation. Each public entry lets a PatchProxy redirect take the
 * call first.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class BaseMessageTranslator<MESSAGE extends BaseMessage> extends Thread implements MessageTranslator<MESSAGE, ImMessageData, SenderMessage, MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A WeakReference lets the Context be collected while the translator still holds it, so
     * subclasses must handle get() returning null.
     */
    protected WeakReference<Context> mContext;

    /**
     * translateToReceive calls this before its null check and uses the result directly, so it must
     * return a fresh, non-null instance.
     */
    public abstract MESSAGE getMessageInstance();

    public abstract void setContentToReceive(MESSAGE message, ImMessageData imMessageData);

    public abstract void setContentToSend(MESSAGE message, SenderMessage senderMessage);

    public abstract void setExtraToReceive(MESSAGE message, ImMessageData imMessageData);

    public abstract void setExtraToSend(MESSAGE message, SenderMessage senderMessage);

    public abstract void setSenderToSend(MESSAGE message, SenderMessage senderMessage);

    public abstract void setTypeToReceive(MESSAGE message, ImMessageData imMessageData);

    @Override
    public void setContext(WeakReference<Context> weakReference) {
        this.mContext = weakReference;
    }

    @Override
    public SenderMessage translateToSend(MESSAGE message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe6b4b7baaa9925be19711729f555728", 4611686018427387904L)) {
            return (SenderMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe6b4b7baaa9925be19711729f555728");
        }
        SenderMessage build = SenderMessage.build();
        // The peer goes out as userId and self as shopId, mirroring translateToReceive, which
        // reads userId into peerId and shopId into selfId.
        build.userId(message.getPeerId()).shopId(message.getSelfId()).type(message.getType()).source(message.getSource());
        // If BellKit.appId is null or not an integer (for example "abc"), parseInt throws and
        // appId falls back to 2.
        try {
            build.appId(Integer.parseInt(BellKit.appId));
        } catch (Exception e) {
            build.appId(2);
        }
        // The hooks run after the common fields are set, in the order sender, content, extra, so a
        // subclass can overwrite any common field.
        setSenderToSend(message, build);
        setContentToSend(message, build);
        setExtraToSend(message, build);
        return build;
    }

    @Override
    public MESSAGE translateToReceive(ImMessageData imMessageData) {
        Object[] objArr = {imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99ba7ec58907d1276e9c73269c60cb7e", 4611686018427387904L)) {
            return (MESSAGE) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99ba7ec58907d1276e9c73269c60cb7e");
        }
        boolean read = true;
        MESSAGE messageInstance = getMessageInstance();
        // A null input returns a blank instance with no common fields set and no hooks run.
        if (imMessageData == null) {
            return messageInstance;
        }
        // A missing send unit gives an empty bizId rather than null.
        if (imMessageData.imSendUnit != null) {
            messageInstance.setBizId(imMessageData.imSendUnit.bizId);
        } else {
            messageInstance.setBizId("");
        }
        messageInstance.setShopAccountType(imMessageData.shopAccountType);
        messageInstance.setShopAccountName(imMessageData.shopAccountName);
        messageInstance.peerId(imMessageData.userId);
        messageInstance.selfId(imMessageData.shopId);
        // The string concatenation turns a null messageIdStr into the text "null" instead of a
        // null id.
        messageInstance.dateTime(imMessageData.msgFormatTime).messageId("" + imMessageData.messageIdStr);
        // Status 1 marks a message sent by this side: it is shown as SEND_SUCCEED with the shop's
        // logo and name. read stays true only when messageRead is 0; for example, messageRead 1
        // gives read false. Any other status is treated as received and takes the user's face and
        // name.
        if (imMessageData.messageStatus == 1) {
            BaseMessage isSender = messageInstance.sendStatus(BaseMessage.SendStatus.SEND_SUCCEED).isSender(true);
            if (imMessageData.messageRead != 0) {
                read = false;
            }
            isSender.setRead(read).selfAvatar(imMessageData.shopLogo).selfName(imMessageData.shopName);
        } else {
            messageInstance.isSender(false).peerAvatar(imMessageData.userFace).peerName(imMessageData.userName);
        }
        // The tip status overrides the send status set above. Status 1 (SEND_ILLEGAL) and status 2
        // (SEND_SENSITIVE) also carry the tip icon URL, 5 gives SEND_BLACKBLOCK, and any other
        // value leaves the status unchanged.
        if (imMessageData.imMessageTip != null) {
            if (imMessageData.imMessageTip.tipStatus == 1) {
                messageInstance.sendStatus(BaseMessage.SendStatus.SEND_ILLEGAL);
                messageInstance.illicitUrl(imMessageData.imMessageTip.tipIconUrl);
            } else if (imMessageData.imMessageTip.tipStatus == 2) {
                messageInstance.sendStatus(BaseMessage.SendStatus.SEND_SENSITIVE);
                messageInstance.illicitUrl(imMessageData.imMessageTip.tipIconUrl);
            } else if (imMessageData.imMessageTip.tipStatus == 5) {
                messageInstance.sendStatus(BaseMessage.SendStatus.SEND_BLACKBLOCK);
            }
        }
        // extra is set only when present, so a null extra keeps whatever the new instance already
        // had.
        if (!(imMessageData == null || imMessageData.extra == null)) {
            messageInstance.extra(imMessageData.extra);
        }
        // These hooks run last, in the order content, type, extra, so each one sees all the common
        // fields already filled.
        setContentToReceive(messageInstance, imMessageData);
        setTypeToReceive(messageInstance, imMessageData);
        setExtraToReceive(messageInstance, imMessageData);
        return messageInstance;
    }
}
