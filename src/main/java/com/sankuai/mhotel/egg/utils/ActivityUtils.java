package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class ActivityUtils {
    /**
     * 软键盘是否弹出：窗口可见区域比根视图矮出四分之一以上即视为弹出。
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getRootView().getHeight();
        return rootHeight > 0 && rootHeight - visible.height() > rootHeight / 4;
    }
}
