package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/**
 * 消息 Tab：IM 服务推来一位联系人的消息，会话列表里出现这个会话；点开进入聊天，看到历史消息，
 * 发一条文字，点自己的头像看到商家名片，回到列表时会话显示刚发的这条。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ImChatTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.im.IMSessionFragment",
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
    public void chatWithAContactFromTheMessagesTab() {
        Phone phone = new Phone(new File("target/im-test"));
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
        // 打开消息 Tab 时 app 连上 IM（ElephantService）
        assertTrue(IMClient.getInstance().isConnected());

        // IM 服务推来联系人的一条消息
        TextMessage pushed = new TextMessage();
        pushed.setFromUid(2002);
        pushed.setFromName("张经理");
        pushed.setChatId(2002);
        pushed.setPeerUid(2002);
        pushed.setCategory(1);
        pushed.setPeerAppId((short) 1018);
        pushed.setText("请问明天还有大床房吗");
        pushed.setSts(System.currentTimeMillis());
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(pushed));

        String screen = phone.await(500);
        assertTrue(screen, screen.contains("张经理") && screen.contains("请问明天还有大床房吗"));

        phone.tap("\"张经理\"");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("SessionActivity") && screen.contains("请问明天还有大床房吗"));

        phone.type("xm_imui_input_bar_edit", "有的，给您留一间");
        phone.tap("xm_imui_input_bar_send");
        screen = phone.await(500);
        assertTrue(screen, screen.contains("有的，给您留一间") && screen.contains("请问明天还有大床房吗"));

        // 点自己的头像：商家名片（app/v1/dx/kpinfo）
        phone.tap("xm_imui_msg_avatar_right");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MerchantVCardActivity") && screen.contains("西湖宾馆管理员")
                && screen.contains("13800000001"));
        phone.back();
        phone.await(300);
        assertTrue(phone.topName().endsWith("SessionActivity"));

        phone.back();
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MainActivity") && screen.contains("张经理")
                && screen.contains("有的，给您留一间") && !screen.contains("请问明天还有大床房吗"));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }

    /** 对方发来一张链接卡片，点开是它的网页；这个站点不在 app 的网页白名单里，登录凭证不随链接带过去。 */
    @Test
    public void peerLinkOpensWithoutTheLoginToken() {
        Phone phone = new Phone(new File("target/im-link-test"));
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
        phone.tap("main_tab_dxim");

        LinkMessage card = new LinkMessage();
        card.setFromUid(2003);
        card.setFromName("李经理");
        card.setChatId(2003);
        card.setPeerUid(2003);
        card.setCategory(1);
        card.setPeerAppId((short) 1018);
        card.setTitle("西湖边的早餐推荐");
        card.setLink("https://travel-guide.test/breakfast");
        card.setSts(System.currentTimeMillis());
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(card));
        phone.await(500);
        phone.tap("\"李经理\"");
        phone.await(500);
        phone.tap("\"西湖边的早餐推荐\"");
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("WebViewActivity"));
        String opened = phone.top().getIntent().getStringExtra("url");
        assertTrue(opened, opened.startsWith("https://travel-guide.test/breakfast") && !opened.contains("bizlogintoken"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }
}
