package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.DailyVefiryIntroduceFailedFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 验券数据说明（daily/introduce）：没有预付门店表的商家看到说明失败页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class DailyVerifyIntroduceTest {

    private static String base;

    @BeforeClass
    public static void server() {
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
    public void withoutPrepayHotelsTheIntroductionFails() {
        Phone phone = new Phone(new File("target/daily-introduce-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "daily", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        // 预付门店表（MerchantStore.getPrepayPoiListInfo）为空时是说明失败页，否则是网页说明
        String screen = phone.open("imhotel://partner-portal.example/daily/introduce");
        assertTrue(screen, phone.topName().endsWith("DailyVerifyIntroduceActivity"));
        Fragment shown = ((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(screen, shown instanceof DailyVefiryIntroduceFailedFragment);
        assertTrue(screen, screen.contains("暂未开通预付业务"));

        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "daily", null);
        phone.await(300);
    }
}
