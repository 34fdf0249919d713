package com.sankuai.mhotel.biz.mine.entrance;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 调试悬浮窗：DebugWindowService 据前后台在主线程显示或隐藏一个 DebugWindowSmallView
 */
public class DebugWindowController {

    private static DebugWindowSmallView smallWindow;

    public static boolean isShowing() {
        return smallWindow != null;
    }

    /**
     * 已显示时不再添加第二个
     */
    public static void show(Context context, String jumpUrl) {
        if (smallWindow != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DebugWindowSmallView view = new DebugWindowSmallView(context, jumpUrl);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = DebugWindowSmallView.windowWidth;
        params.height = DebugWindowSmallView.windowHeight;
        // 初始贴在屏幕右侧中间
        params.x = windowManager.getDefaultDisplay().getWidth() - DebugWindowSmallView.windowWidth;
        params.y = windowManager.getDefaultDisplay().getHeight() / 2;
        view.setParams(params);
        windowManager.addView(view, params);
        smallWindow = view;
    }

    public static void hide(Context context) {
        if (smallWindow == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(smallWindow);
        smallWindow = null;
    }
}
