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
 * 同行门店的评价详情（oldcomment/all，同行门店详情页点评分时打开）：登录后列出该门店的全部评价，标签带条数，
 * 头部为平均分；差评页只有差评。oldcomment/bad 打开差评页，加载失败时显示重试。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class DealCommentDetailTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.comment.DealCommentDetailActivity",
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
    public void rivalCommentsListedByLevel() {
        Phone phone = new Phone(new File("target/deal-comment-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "task", null);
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

        // 北山路精品酒店（40001）：5、3、1 分各一条
        phone.open("imhotel://partner-portal.example/oldcomment/all?dealId=40001");
        String screen = phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("DealCommentDetailActivity"));
        assertTrue(screen, screen.contains("全部（3）") && screen.contains("差评（1）") && screen.contains("3.0"));
        assertTrue(screen, screen.contains("位置方便，早餐种类多。") && screen.contains("性价比一般，服务还行。"));

        phone.tap("radio_bad");
        screen = phone.await(800);
        assertTrue(screen, screen.contains("房间有异味，换房等了很久。"));

        phone.back();
        phone.await(300);

        // oldcomment/bad 打开差评页；门店不存在时加载失败，标签不带条数
        phone.open("imhotel://partner-portal.example/oldcomment/bad?dealId=49999");
        screen = phone.await(1500);
        assertTrue(screen, ((CompoundButton) phone.find("radio_bad")).isChecked());
        assertTrue(screen, screen.contains("数据获取失败，点击重试") && !screen.contains("差评（"));
        phone.back();
        phone.await(300);
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "task", null);
        phone.await(300);
    }
}
