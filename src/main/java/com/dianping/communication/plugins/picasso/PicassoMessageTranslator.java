package com.dianping.communication.plugins.picasso;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.picassocontroller.vc.PicassoVCInput;

/**
 * Picasso消息的翻译器,既注册给类型32,也翻译其它带Picasso模板(jsVcName + picassoData)的消息。
 * 模板名带参数type:为0时是带头像的卡片(PICASSO),否则是不带头像的(PICASSOEMPTY)。
 * 模板的js由显示时按picassoVcJsName取。
 */
public class PicassoMessageTranslator extends BaseMessageTranslator<PicassoMessage> {

    public static class Holder {
        public static final PicassoMessageTranslator INSTANCE = new PicassoMessageTranslator();
    }

    public static PicassoMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public PicassoMessage getMessageInstance() {
        return PicassoMessage.build();
    }

    @Override
    public void setContentToReceive(PicassoMessage message, ImMessageData imMessageData) {
        message.messageBody(imMessageData.message);
        message.picassoVcJsName(imMessageData.jsVcName);
        if (!TextUtils.isEmpty(imMessageData.picassoData)) {
            PicassoVCInput picassoVCInput = new PicassoVCInput();
            picassoVCInput.jsonData = imMessageData.picassoData;
            message.picassoVCInput(picassoVCInput);
        }
        final String type = String.valueOf(imMessageData.messageType);
        final String name = imMessageData.jsVcName;
        message.setMultiType(new IMsgType() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getType() {
                return type;
            }
        });
    }

    @Override
    public void setTypeToReceive(PicassoMessage message, ImMessageData imMessageData) {
        boolean send = imMessageData.messageStatus == 1;
        String jsVcName = imMessageData.jsVcName;
        String type = TextUtils.isEmpty(jsVcName) ? null : Uri.parse(jsVcName).getQueryParameter("type");
        if ("0".equals(type)) {
            message.messageType(send ? MessageTypeGenerate.SEND_PICASSO : MessageTypeGenerate.RECEIVE_PICASSO);
        } else {
            message.messageType(send ? MessageTypeGenerate.SEND_PICASSOEMPTY : MessageTypeGenerate.RECEIVE_PICASSOEMPTY);
        }
    }

    @Override
    public void setExtraToReceive(PicassoMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(PicassoMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    /**
     * 发送消息内容,模板数据放在extraData中
     */
    @Override
    public void setContentToSend(PicassoMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
        if (message.getPicassoVCInput() != null) {
            senderMessage.extraData(message.getPicassoVCInput().jsonData);
        }
    }

    @Override
    public void setExtraToSend(PicassoMessage message, SenderMessage senderMessage) {
    }
}
