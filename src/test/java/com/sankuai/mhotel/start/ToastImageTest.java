package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
 * 房价管理“新增产品”：添加产品的 MRN 页带结果成功返回后，弹出成功图片页；返回键不关它，2 秒后自己关闭。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ToastImageTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.price.PriceManagerActivity",
            "com.sankuai.mhotel.biz.price.ToastImageActivity",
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
    public void addedProductShowsTheSuccessImageForTwoSeconds() {
        Phone phone = new Phone(new File("target/toast-image-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "price", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        String screen = phone.open("imhotel://partner-portal.example/manager/deal");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceManagerActivity"));
        if (screen.contains("\"暂不开通\"")) {
            phone.tap("\"暂不开通\"");
        }
        Activity manager = phone.top();
        screen = phone.tap("btn_add_product");
        assertFalse(screen, phone.top() == manager);

        // 添加产品页是 MRN 页（JS 引擎是替身）：由测试替它把“已添加”的结果交回
        Activity addPage = phone.top();
        addPage.setResult(Activity.RESULT_OK, new Intent().putExtra("goodsId", "60006"));
        addPage.finish();
        phone.settle(300);
        assertTrue(phone.topName(), phone.topName().endsWith("ToastImageActivity"));
        Activity toast = phone.top();
        toast.onBackPressed();
        assertFalse(toast.isFinishing());
        screen = phone.await(2000);
        assertTrue(screen, toast.isFinishing() && phone.top() == manager);

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "price", null);
        phone.await(300);
    }
}
