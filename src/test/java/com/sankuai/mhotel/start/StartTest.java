package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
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
 * The app's start: with nobody logged in it reaches the login screen (past the privacy consent of a first
 * start); an account the stand-in server knows logs in and reaches the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class StartTest {

    private static final String[] START_PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.welcome.WelcomeActivity",
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void server() {
        // the Application is made before @Before, so a start path not yet in the build skips here
        for (String c : START_PATH) {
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
    public void startReachesLoginThenMainTabs() {
        Phone phone = new Phone(new File("target/start-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        // the Application's onCreate waits for the privacy consent; the app's own mock switch is set there
        StartRunner.pointApp(base);
        assertEquals("com.sankuai.mhotel.biz.login.MHotelLoginActivity", phone.topName());

        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        // without the tick the login asks for the agreements first; cancelling that stays on the login screen
        phone.tap("account_login_btn");
        String screen = phone.tap("button_cancel");
        assertEquals(screen, "com.sankuai.mhotel.biz.login.MHotelLoginActivity", phone.topName());
        phone.tap("protocol_confirm_checkBox");
        screen = phone.tap("account_login_btn");
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
    }
}
