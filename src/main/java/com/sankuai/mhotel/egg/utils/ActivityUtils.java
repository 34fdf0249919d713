package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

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

    public static Activity findActivity(View view) {
        Context context = null;
        // A view's context may not be the Activity itself, so the walk goes up the parents. It
        // stops at the root, whose parent is not a View.
        while (view != null) {
            context = view.getContext();
            if(context != null && context instanceof Activity) {
                return ((Activity)context);
            }
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof  View) {
                view = (View)parent;
            } else {
                view = null;
            }
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17; older versions can only check isFinishing. A null
        // activity counts as destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity == null || activity.isFinishing();
        }
    }
}
