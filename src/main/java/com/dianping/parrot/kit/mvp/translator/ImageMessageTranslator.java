package com.dianping.parrot.kit.mvp.translator;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

/**
 * 图片消息的翻译器。发送时消息内容是本地图片路径,由媒体发送器上传后以 "url;宽*高" 发出;
 * 收到的消息优先用服务端给的大小图地址,没有时取消息内容中的地址。
 */
public class ImageMessageTranslator extends BaseMessageTranslator<ImageMessage> {

    public static class Holder {
        public static final ImageMessageTranslator INSTANCE = new ImageMessageTranslator();
    }

    public static ImageMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public ImageMessage getMessageInstance() {
        return ImageMessage.build();
    }

    @Override
    public void setContentToReceive(ImageMessage message, ImMessageData imMessageData) {
        String url = imMessageData.message;
        if (!TextUtils.isEmpty(url)) {
            int split = url.lastIndexOf(';');
            if (split > 0) {
                String[] size = url.substring(split + 1).split("\\*");
                url = url.substring(0, split);
                if (size.length == 2) {
                    try {
                        message.width(Float.parseFloat(size[0])).height(Float.parseFloat(size[1]));
                    } catch (NumberFormatException e) {
                        // 没有尺寸时按0处理
                    }
                }
            }
        }
        message.remoteSmallURL(TextUtils.isEmpty(imMessageData.smallImage) ? url : imMessageData.smallImage);
        message.remoteLargeURL(TextUtils.isEmpty(imMessageData.largeImage) ? url : imMessageData.largeImage);
    }

    @Override
    public void setTypeToReceive(ImageMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_IMAGE);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_IMAGE);
        }
    }

    @Override
    public void setExtraToReceive(ImageMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(ImageMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.MEDIA);
    }

    @Override
    public void setContentToSend(ImageMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getLocalPath()).width((int) message.getWidth()).height((int) message.getHeight());
    }

    @Override
    public void setExtraToSend(ImageMessage message, SenderMessage senderMessage) {
    }
}
