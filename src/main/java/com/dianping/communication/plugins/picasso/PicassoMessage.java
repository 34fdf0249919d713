package com.dianping.communication.plugins.picasso;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.dianping.picassocontroller.vc.PicassoVCInput;

/**
 * 由Picasso模板渲染的消息。messageType是本地的显示类型(SEND_PICASSO等),
 * multiType是发给服务端的类型。
 */
public class PicassoMessage extends BaseMessage {
    private IMsgType multiType;
    private String picassoVcJsName;

    public static PicassoMessage build() {
        return new PicassoMessage();
    }

    public void setMultiType(IMsgType multiType) {
        this.multiType = multiType;
    }

    public PicassoMessage picassoVcJsName(String picassoVcJsName) {
        this.picassoVcJsName = picassoVcJsName;
        return this;
    }

    public PicassoMessage picassoVCInput(PicassoVCInput picassoVCInput) {
        this.picassoVCInput = picassoVCInput;
        return this;
    }

    public String getPicassoVcJsName() {
        return this.picassoVcJsName;
    }

    /**
     * 有multiType时按它发送,否则同显示类型
     */
    @Override
    public String getType() {
        return multiType != null ? multiType.getType() : super.getType();
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getPicassoTranslate();
    }
}
