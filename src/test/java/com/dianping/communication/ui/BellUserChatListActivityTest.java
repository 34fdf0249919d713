package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dianping.communication.ui.fragment.BellUserChatListFragment;
import com.dianping.communication.ui.fragment.UserChatListFragment;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.DefaultImageLoader;
import com.sankuai.mhotel.standin.ImRoutes;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 顾客会话列表(BellUserChatListActivity):有消息的会话按最近消息排在前面,带未读数;点一个会话打开与该顾客的聊天。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BellUserChatListActivityTest {

    @Before
    public void setUp() {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        Application app = RuntimeEnvironment.getApplication();
        BellKit.init("22", "3", app, new DefaultMApiService(app), "DPMerchantChat", "ImChatUpdate", "ImMsgReadUpdate", "DzimStateSync",
                "https://mapi.example", new ArrayList<>()).setImageLoader(new DefaultImageLoader()).setScheme("imhotel://app.example/parrot/");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static List<ShopChatGroupItemDo> waitForList(BellUserChatListActivity activity, int size) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            BellUserChatListFragment host = (BellUserChatListFragment) activity.getSupportFragmentManager().findFragmentByTag("bell_user_chat_list_fragment");
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page instanceof UserChatListFragment && ((UserChatListFragment) page).adapter != null
                        && ((UserChatListFragment) page).adapter.getItems().size() >= size) {
                    return ((UserChatListFragment) page).adapter.getItems();
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void conversationsListNewestFirstAndOpenTheChat() throws Exception {
        ImRoutes.guestSays("s1", "u1", "有停车位吗");
        ImRoutes.guestSays("s1", "u2", "可以开发票吗");
        ImRoutes.guestSays("s1", "u2", "抬头写公司");

        BellUserChatListActivity activity = Robolectric.buildActivity(BellUserChatListActivity.class).setup().get();
        List<ShopChatGroupItemDo> items = waitForList(activity, 2);
        assertNotNull(items);
        assertEquals("u2", items.get(0).userId);
        assertEquals("抬头写公司", items.get(0).lastMessage);
        assertEquals(2, items.get(0).unReadNum);
        assertEquals("u1", items.get(1).userId);

        BellUserChatListFragment host = (BellUserChatListFragment) activity.getSupportFragmentManager().findFragmentByTag("bell_user_chat_list_fragment");
        UserChatListFragment page = null;
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof UserChatListFragment) {
                page = (UserChatListFragment) fragment;
            }
        }
        page.chatListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("/parrot/chatdetaillist", opened.getData().getPath());
        assertEquals("u2", opened.getData().getQueryParameter("userId"));
    }
}
