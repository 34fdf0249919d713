package com.dianping.communication.plugins.hotelNegotiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.sankuai.mhotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotelOrderNegotiationViewHolderTest {

    // 收到的协商卡片显示其操作按钮,点击可点的按钮交给网络回调(带订单的业务信息),处理完后按钮恢复
    @Test
    public void cardOptionGoesToNetworkCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.item_receive_common_message, null);
        HotelOrderNegotiationViewHolder<BaseMessage> holder = new HotelOrderNegotiationViewHolder<>(item, false);

        ImMessageData data = new ImMessageData();
        data.messageType = 228;
        data.message = "{\"bizContext\":{\"orderId\":\"o1\",\"taskId\":\"t1\"},\"contentBlocks\":[{\"data\":{\"titleText\":\"退款协商\","
                + "\"options\":[{\"optionId\":\"agree_refund\",\"label\":\"同意退款\",\"clickable\":true},"
                + "{\"optionId\":\"reject_refund\",\"label\":\"拒绝\",\"clickable\":false}]}}]}";
        HotelOrderNegotiationMessage message = HotelOrderNegotiationTranslator.getInstance().translateToReceive(data);

        final String[] clicked = new String[2];
        HotelOrderNegotiationViewHolder.setNetworkCallback(new HotelCardNetworkCallback() {
            @Override
            public void onOptionClick(String optionId, HotelOrderNegotiationMessage msg, Runnable onComplete) {
                clicked[0] = optionId;
                clicked[1] = msg.getBizContext().orderId;
                onComplete.run();
            }
        });
        holder.onBind(message);

        LinearLayout options = (LinearLayout) item.findViewById(R.id.hotel_order_negotiation_options_container);
        assertEquals(2, options.getChildCount());
        Button agree = (Button) options.getChildAt(0);
        assertEquals("同意退款", agree.getText().toString());
        assertFalse(options.getChildAt(1).isEnabled());

        agree.performClick();

        assertEquals("agree_refund", clicked[0]);
        assertEquals("o1", clicked[1]);
        assertTrue(agree.isEnabled());
    }
}
