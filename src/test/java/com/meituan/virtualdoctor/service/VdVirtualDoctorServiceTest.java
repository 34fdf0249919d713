package com.meituan.virtualdoctor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.display.activity.FloatViewManager;
import com.meituan.virtualdoctor.display.widget.entry.VdFloatEntryView;
import com.sankuai.mhotel.biz.mine.VirtualDoctorLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * 自助诊断：我的页按类名启动诊断服务，应用在前台时显示悬浮入口，点截图把当前页面存成图片，显示为缩略图；拖动入口松手后它停靠在屏幕边上。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VdVirtualDoctorServiceTest {
    private ServiceController<VdVirtualDoctorService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void launchShowsEntryThatTakesScreenshotsAndDocksOnTheTurnedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.singletonList(info));
        Activity minePage = Robolectric.buildActivity(Activity.class).setup().get();

        VirtualDoctorLauncher.launch(minePage, "key", null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VdVirtualDoctorService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(VdVirtualDoctorService.class, started).create().startCommand(0, 1);

        VdFloatEntryView entry = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (entry == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (v instanceof VdFloatEntryView) {
                    entry = (VdFloatEntryView) v;
                }
            }
        }
        assertNotNull("悬浮入口没有显示", entry);

        // 诊断开始后用户打开出问题的页面，点入口上的截图
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        entry.getFloatView().findViewById(R.id.btn_screen_shoot).performClick();
        assertEquals(1, FloatViewManager.getInstance().getScreenshots().size());
        assertTrue(new File(FloatViewManager.getInstance().getScreenshots().get(0)).length() > 0);

        // 转屏后把入口拖到右边松手：停靠在转过来的屏幕的右边
        RuntimeEnvironment.setQualifiers("+land");
        int width = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        long now = SystemClock.uptimeMillis();
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // 手指在入口里 (40, 60) 处，入口左上角拖到 (width - 90, 90)
            MotionEvent event = MotionEvent.obtain(now, now, action, width - 50, 150, 0);
            event.offsetLocation(90 - width, -90);
            entry.dispatchTouchEvent(event);
        }
        assertEquals(width, ((WindowManager.LayoutParams) entry.getLayoutParams()).x);
    }
}
