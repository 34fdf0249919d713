package com.meituan.android.yoda.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 验证页取资源、显示提示。init 时记下应用的 Context。
 */
public class ResUtil {

    private static Context context;

    private ResUtil() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context == null ? "" : context.getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return context == null ? null : ContextCompat.getDrawable(context, resId);
    }

    public static float getDimension(int resId) {
        return context == null ? 0 : context.getResources().getDimension(resId);
    }

    public static float dp2px(float dp) {
        return context == null ? dp : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showText(TextView view, int resId) {
        showText(view, getString(resId));
    }

    public static void showText(TextView view, String text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showToast(Context ctx, String text) {
        if (ctx != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        }
    }
}
