package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/**
 * 带理由关房：湖畔客栈在“关房需审核”的实验组里，关掉有可售房的一天要填原因（至少 50 字）、附截图（可点开预览），
 * 截图上传后用商家负责人手机收到的验证码确认，回到房态表这一天显示关房。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RoomSelfCloseTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.room.RoomManagerActivity",
            "com.sankuai.mhotel.biz.room.RoomEditInventoryActivity",
            "com.sankuai.mhotel.biz.room.RoomSelfCloseActivity",
            "com.sankuai.mhotel.egg.component.imagepicker.CommonImagePickActivity",
            "com.sankuai.mhotel.biz.room.RoomSelfCloseImagePreviewActivity",
            "com.sankuai.mhotel.biz.room.PhoneValidCodeActivity",
            StartRunner.SERVER,
    };

    private static final String REASON = "门店二楼整层水管检修，施工队明天进场，客房无法入住，需要关房一天。"
            + "检修期间噪音较大、停水停电，已与工程部确认工期，附上物业下发的施工通知截图作为证明。";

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
    public void closingWithReasonAndScreenshotNeedsTheOwnersCode() throws Exception {
        Phone phone = new Phone(new File("target/room-self-close-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "room", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "lakeside_inn");
        phone.type("pfet_input_password", "Lake@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        if (phone.topName().endsWith("MHotelLoginVerifyActivity")) {
            phone.tap("btn_confirm");
        }
        phone.await(1000);
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        // 手机相册里有一张截图，用户允许读写存储
        File photo = new File(phone.app().getExternalFilesDir(null), "notice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="));
        }
        HotelInfoPhotoUploadTest.Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(HotelInfoPhotoUploadTest.Gallery.class, MediaStore.AUTHORITY);
        Shadows.shadowOf(phone.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String screen = phone.open("imhotel://partner-portal.example/manager/room");
        assertTrue(screen, phone.topName().endsWith("RoomManagerActivity"));
        assertEquals("开房", status(phone, 2));
        cell(phone, 2).performClick();
        phone.await(500);
        assertTrue(phone.topName(), phone.topName().endsWith("RoomEditInventoryActivity"));
        phone.tap("close_room");
        screen = phone.tap("btn_complete");
        assertTrue(screen, phone.topName().endsWith("RoomSelfCloseActivity") && screen.contains("关房原因"));

        // 原因不足 50 字、没有截图都提交不了
        phone.type("reason_edit_text", REASON.substring(0, 20));
        phone.tap("submit_text_view");
        assertTrue(phone.topName(), phone.topName().endsWith("RoomSelfCloseActivity"));
        phone.type("reason_edit_text", REASON);
        phone.tap("screenshot_image_view");
        assertTrue(phone.topName(), phone.topName().endsWith("CommonImagePickActivity"));
        phone.tap("select");
        phone.tap("btn_complete");
        assertTrue(phone.topName(), phone.topName().endsWith("RoomSelfCloseActivity"));
        // 选了图之后点缩略图是大图预览，点图回来
        phone.tap("screenshot_image_view");
        assertTrue(phone.topName(), phone.topName().endsWith("RoomSelfCloseImagePreviewActivity"));
        phone.tap("image_view");
        assertTrue(phone.topName(), phone.topName().endsWith("RoomSelfCloseActivity"));

        // 截图上传后到手机验证：验证码自动发到商家负责人的手机
        screen = phone.tap("submit_text_view");
        assertTrue(screen, phone.topName().endsWith("PhoneValidCodeActivity") && screen.contains("139****0002"));
        String code = StandInServer.state().lastSmsCode("13900000002");
        // 输错验证码：提示后留在验证页，可以改了再提交
        // 答复晚到几秒（整套测试一起跑时见过）也像人一样多看几眼：提示显示 2 秒，每眼相隔不到 1 秒，漏不掉
        phone.type("sms_code_text", code.equals("000000") ? "111111" : "000000");
        screen = phone.tap("submit");
        for (int i = 0; i < 5 && !screen.contains("请输入正确的验证码"); i++) {
            screen = phone.await(1000);
        }
        assertTrue(screen, phone.topName().endsWith("PhoneValidCodeActivity") && screen.contains("#submit \"确定\"") && screen.contains("请输入正确的验证码"));
        phone.type("sms_code_text", code);
        phone.tap("submit");
        screen = phone.await(1500);
        for (int i = 0; i < 5 && !phone.topName().endsWith("RoomManagerActivity"); i++) {
            screen = phone.await(1000);
        }
        assertTrue(screen, phone.topName().endsWith("RoomManagerActivity"));
        assertEquals("关房", status(phone, 2));
        assertEquals("开房", status(phone, 1));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "room", null);
        phone.await(300);
    }

    /** 第一个房型第 column 列（1 为今天）的格子 */
    private static TextView cell(Phone phone, int column) {
        TableLayout table = (TableLayout) phone.top().findViewById(com.sankuai.mhotel.R.id.room_list_table);
        assertTrue("no room rows", table.getChildCount() > 1);
        View view = ((TableRow) table.getChildAt(1)).getChildAt(column);
        return (TextView) view;
    }

    private static String status(Phone phone, int column) {
        return cell(phone, column).getText().toString().split(" ")[0];
    }
}
