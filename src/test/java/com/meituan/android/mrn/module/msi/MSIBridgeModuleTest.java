package com.meituan.android.mrn.module.msi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.msi.MsiApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MSIBridgeModuleTest {

    /** 页面的文件路径：msifile://temp/… 在 MSI 根目录的 temp 下；跳出目录的路径不给 */
    @Test
    public void pagePathsResolveInsideTheMsiDirectories() throws InterruptedException {
        MsiApp.init(RuntimeEnvironment.getApplication(), null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.onHostResume(activity);
        MSIBridgeModule bridge = new MSIBridgeModule(context);

        String converted = invoke(bridge, "pathConvert", "{\"path\":\"msifile://temp/room.jpg\"}");
        assertTrue(converted, converted.startsWith("success ") && converted.contains(
                new File(MsiApp.getRootDir(), "temp" + File.separator + "room.jpg").getPath()));
        String outside = invoke(bridge, "pathConvert", "{\"path\":\"msifile://usr/../../shared_prefs/a.xml\"}");
        assertTrue(outside, outside.startsWith("fail ") && outside.contains("20001"));
    }

    private static String invoke(MSIBridgeModule bridge, String name, String args) throws InterruptedException {
        final String[] answer = new String[1];
        bridge.invoke("{\"name\":\"" + name + "\",\"callbackId\":\"1\",\"args\":" + args + "}",
                result -> answer[0] = "success " + result[0], result -> answer[0] = "fail " + result[0]);
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return String.valueOf(answer[0]);
    }

    /** 页面经 MSI 打开系统日历添加日程：日历页关闭后，MRN 容器按请求码把结果转回 addPhoneCalendar，页面收到成功 */
    @Test
    public void calendarScreenResultComesBackToTheApiThatOpenedIt() throws InterruptedException {
        MsiApp.init(RuntimeEnvironment.getApplication(), null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.onHostResume(activity);
        MSIBridgeModule bridge = new MSIBridgeModule(context);
        final String[] answer = new String[1];

        bridge.invoke("{\"name\":\"addPhoneCalendar\",\"callbackId\":\"1\",\"args\":{\"title\":\"退房提醒\","
                        + "\"startTime\":1765800000,\"endTime\":1765803600,\"switchToCalendar\":true}}",
                args -> answer[0] = "success " + args[0], args -> answer[0] = "fail " + args[0]);
        ShadowActivity.IntentForResult calendar = null;
        for (int i = 0; i < 500 && calendar == null && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            calendar = shadowOf(activity).getNextStartedActivityForResult();
            Thread.sleep(10);
        }
        assertNotNull("calendar not opened: " + answer[0], calendar);
        assertTrue("a negative request code gets no result back: " + calendar.requestCode, calendar.requestCode >= 0);
        assertNull(answer[0]);

        context.onActivityResult(activity, calendar.requestCode, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(answer[0]), answer[0] != null && answer[0].startsWith("success "));
    }
}
