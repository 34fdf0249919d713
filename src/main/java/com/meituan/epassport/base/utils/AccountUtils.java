package com.meituan.epassport.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;

public class AccountUtils {

    /**
     * ERP 账号体系的 partType
     */
    private static final int PART_TYPE_ERP = 5;

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isERP() {
        IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
        return params != null && params.getPartType() == PART_TYPE_ERP;
    }

    /**
     * 软键盘是否弹出：可见区域比根布局矮出屏幕高度的 1/4 以上
     */
    public static boolean isSoftKeyboardShown(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getRootView().getHeight();
        return height - rect.bottom > height / 4;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
