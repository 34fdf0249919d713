package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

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

/**
 * 评价管理：打开 manager/comment，看到门店评分和各条评价，回复一条未回复的评价后它带上商家回复。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class CommentManagerTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.comment.activity.CommentManagerActivity",
            "com.sankuai.mhotel.biz.comment.fragment.CommentTabItem",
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
    public void readReviewsAndReplyToOne() {
        Phone phone = new Phone(new File("target/comment-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "comment", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        String screen = phone.open("imhotel://partner-portal.example/manager/comment");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("CommentManagerActivity"));
        // 北山店四条评价，平均 2.8 分；两条未回复
        assertTrue(screen, screen.contains("评价管理") && screen.contains("2.8分") && screen.contains("隔音很差，半夜被吵醒"));
        assertTrue(screen, screen.contains("商家回复"));

        // 未回复的评价有“回复”按钮：点开回复框（提示回复谁），写好后发送
        screen = phone.tap("biz_reply_btn");
        assertTrue(screen, screen.contains("回复 旅***人") || screen.contains("回复 小***鱼"));
        phone.type("et_comment_input", "抱歉给您带来不便，已安排检修空调和隔音。");
        phone.tap("tv_comment_send");
        screen = phone.await(1000);
        assertTrue(screen, screen.contains("抱歉给您带来不便，已安排检修空调和隔音。"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "comment", null);
        phone.await(300);
    }
}
