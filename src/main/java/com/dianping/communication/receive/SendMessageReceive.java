package com.dianping.communication.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;

/**
 * 聊天页注册的广播(com.dianping.mta.parrot.publish.key):别的页面发布一条要发给用户的文字
 * (extra "message"),由当前聊天页发出。
 */
public class SendMessageReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("message");
        if (TextUtils.isEmpty(text) || !(context instanceof IView) || ((IView) context).getPresenter() == null) {
            return;
        }
        ((IView) context).getPresenter().sendMessage(BaseMessage.build().messageBody(text).messageType(MessageTypeGenerate.SEND_TEXT).isSender(true));
    }
}
