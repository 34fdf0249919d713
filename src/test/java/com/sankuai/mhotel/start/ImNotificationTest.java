package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.standin.ImRoutes;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/**
 * IM 新消息通知：登录后消息 Tab 连上 IM，商家去和顾客聊天（app 的页面不在听 IM），这时联系人发来一条消息，
 * 系统通知栏出现"新的消息"；点通知回到 app 的消息 Tab，会话列表里有这条消息。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ImNotificationTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.im.ElephantService",
            "com.dianping.communication.ui.BellChatActivity",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
        base = StartRunner.startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void aMessageWhileAwayPostsANotificationThatOpensTheMessagesTab() throws Exception {
        Phone phone = new Phone(new File("target/im-notification-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName().endsWith("MainActivity"));
        phone.tap("main_tab_dxim");
        assertTrue(IMClient.getInstance().isConnected());
        phone.tap("main_tab_home");

        // 和顾客聊天（顾客聊天 SDK 的页面）
        phone.open("imhotel://mhotel.example/parrot/chatdetaillist?userId=u7&shopId=s7&userName=王女士&chatType=0");
        assertTrue(phone.topName(), phone.topName().endsWith("BellChatActivity"));

        TextMessage pushed = new TextMessage();
        pushed.setFromUid(2003);
        pushed.setFromName("李主管");
        pushed.setChatId(2003);
        pushed.setPeerUid(2003);
        pushed.setCategory(1);
        pushed.setPeerAppId((short) 1018);
        pushed.setText("今晚的团队房确认了吗");
        pushed.setSts(System.currentTimeMillis());
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(pushed));
        phone.await(500);

        NotificationManager manager = (NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            if ("新的消息".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                posted = n;
            }
        }
        assertNotNull(posted);
        assertEquals("李主管:今晚的团队房确认了吗", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // 点通知
        posted.contentIntent.send();
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MainActivity")
                && ((MainActivity) phone.top()).isCurrentTab(MainActivity.TAB_DXIM));
        assertTrue(screen, screen.contains("李主管") && screen.contains("今晚的团队房确认了吗"));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }

    // 顾客发来一张图片（替身服务上 600x800 的橙色图，即首页广告图）：点它，整屏预览这张图，按宽铺满；返回键回到聊天
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAGuestsPictureInTheChatPreviewsIt() {
        Phone phone = new Phone(new File("target/im-notification-test-picture"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        ImRoutes.guestSays("30001", "80005", "房间的窗外是这样的");
        ImRoutes.guestSends("30001", "80005", 2, base + "/pictures/9800801;600*800");
        phone.open("imhotel://mhotel.example/parrot/chatdetaillist?userId=80005&shopId=30001&userName=孙女士&chatType=0");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("BellChatActivity") && screen.contains("房间的窗外是这样的"));

        screen = phone.tap("parrot_image_content") + phone.await(1000);
        android.graphics.Bitmap shot = phone.screenshot();
        assertTrue(screen, !screen.contains("ERROR:") && phone.colours("crop_image") > 1
                && shot.getPixel(shot.getWidth() - 4, shot.getHeight() / 2) == 0xFFFFB74D);

        screen = phone.back() + phone.await(300);
        assertTrue(screen, phone.topName().endsWith("BellChatActivity") && screen.contains("房间的窗外是这样的")
                && !screen.contains("crop_image"));

        phone.back();
        phone.await(300);
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }
}
