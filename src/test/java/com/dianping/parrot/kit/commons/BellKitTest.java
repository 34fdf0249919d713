package com.dianping.parrot.kit.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dianping.communication.Interceptor.ImTipInterceptor;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslator;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BellKitTest {

    @Before
    public void setUp() {
        BellKit.appId = "22";
        BellKit.getInstance().register(0, TextMessageTranslator.getInstance()).register(2, ImageMessageTranslator.getInstance()).receiveInterceptor(ImTipInterceptor.getInstance());
    }

    // 收到的消息按类型翻译,再由拦截器补上用户来源(前缀文字、团购)的提示
    @Test
    public void receivedTextFromDealGetsItsTips() {
        ImMessageData data = new ImMessageData();
        data.messageType = 0;
        data.messageIdStr = "m1";
        data.message = "还有房吗";
        data.userFirst = true;
        data.prefixText = "用户从团购进入";
        data.preSendUnit = new ImSendUnitDo();
        data.preSendUnit.imSendUnitType = 6;
        data.preSendUnit.bizId = "77";
        data.preSendUnit.title = "双人套餐";

        BaseMessage message = (BaseMessage) BellKit.getInstance().getTranslate(data.messageType).translateToReceive(data);
        BellKit.getInstance().getInterceptor().interceptorTranslator(message, data);

        assertEquals("还有房吗", message.getMessageBody());
        assertSame(MessageTypeGenerate.RECEIVE_TEXT, message.getRealType());
        List<BaseMessage> tips = message.getTips();
        assertEquals(2, tips.size());
        assertEquals("用户从团购进入", tips.get(0).getMessageBody());
        assertEquals(-2, tips.get(0).getOrder());
        assertSame(MessageTypeGenerate.RECEIVE_TIPTUAN, tips.get(1).getRealType());
        assertEquals("m1_-1", tips.get(1).getMessageId());
    }

    // 图片消息经媒体发送器发出(先上传本地图片)
    @Test
    public void imageGoesOutThroughMediaSender() {
        ImageMessage image = ImageMessage.build().localPath("/sdcard/room.jpg").width(640).height(480);
        image.messageType(MessageTypeGenerate.SEND_IMAGE).peerId("u1").selfId("s1");

        SenderMessage sender = (SenderMessage) image.getTranslate().translateToSend(image);

        assertSame(MessageDispatcher.MEDIA, sender.getSender());
        assertEquals("/sdcard/room.jpg", sender.getMessage());
        assertEquals("2", sender.getType());
        assertEquals(22, sender.getAppId());
        assertEquals(640, sender.getWidth());
    }

    // 收到的图片消息内容为 "url;宽*高",没有单独的大小图地址时取其中的地址
    @Test
    public void receivedImageReadsUrlAndSize() {
        ImMessageData data = new ImMessageData();
        data.messageType = 2;
        data.messageStatus = 1;
        data.message = "https://img.example/a.jpg;640*480";

        ImageMessage image = (ImageMessage) BellKit.getInstance().getTranslate(2).translateToReceive(data);

        assertEquals("https://img.example/a.jpg", image.getRemoteLargeURL());
        assertEquals(480f, image.getHeight(), 0f);
        assertSame(MessageTypeGenerate.SEND_IMAGE, image.getRealType());
    }
}
