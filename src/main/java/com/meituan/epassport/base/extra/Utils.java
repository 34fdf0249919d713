package com.meituan.epassport.base.extra;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.epassport.base.ViewControllerOwner;

public class Utils {

    /**
     * 页面还在时（Activity 存在且未 finish）返回 true
     */
    public static boolean isAlive(ViewControllerOwner<?> owner) {
        if (owner == null) {
            return false;
        }
        FragmentActivity activity = owner.getActivity();
        return activity != null && !activity.isFinishing();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
