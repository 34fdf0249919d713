package com.sankuai.xm.ui.chatlistfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;
import com.sankuai.xm.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListFragmentTest {

    private static final short APP_ID = 1018;

    @Before
    public void setUp() {
        // 与 ImEnvironmentTask 相同的初始化
        ImUiManager.getInstance().login(RuntimeEnvironment.getApplication(), (short) 6, APP_ID, "6.1.10", EnvType.ENV_RELEASE);
        IMClient.getInstance().setAppIds(new HashSet<>(Collections.singletonList(APP_ID)));
    }

    @After
    public void tearDown() {
        ImUiManager.getInstance().logout();
    }

    private static TextMessage text(long fromUid, String fromName, String text, long sts) {
        TextMessage message = new TextMessage();
        message.setFromUid(fromUid);
        message.setFromName(fromName);
        message.setChatId(fromUid);
        message.setPeerUid(fromUid);
        message.setCategory(1);
        message.setPeerAppId(APP_ID);
        message.setText(text);
        message.setSts(sts);
        return message;
    }

    private static ListView showList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatListFragment fragment = new ChatListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) fragment.getView().findViewById(R.id.xm_chatlist_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void aReceivedMessageLandsInTheSessionList() {
        ImUiManager.getInstance().connect("1001", "token");
        ListView list = showList();
        assertEquals(0, list.getAdapter().getCount());

        IMClient.getInstance().onReceiveMessages(Arrays.<ImMessageBody>asList(
                text(2002, "张三", "你好", 1000L),
                text(3003, "李四", "房间还有吗", 2000L),
                text(2002, "张三", "明天入住", 3000L)));
        ShadowLooper.idleMainLooper();

        // 同一会话只占一行，最新的会话在最前
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.xm_chatlist_item_name)).getText().toString());
        assertEquals("明天入住", ((TextView) first.findViewById(R.id.xm_chatlist_item_text)).getText().toString());
    }

    @Test
    public void withoutATokenTheClientStaysOfflineAndReceivesNothing() {
        ImUiManager.getInstance().connect("1001", "");
        assertFalse(ImUiManager.getInstance().isConnected());

        ListView list = showList();
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(text(2002, "张三", "你好", 1000L)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
    }
}
