// Stand-in for the in-house CustomToast widget (no build of it is served): a rounded text bar laid over the
// host window's content for the given time, with the gravity and margins the callers set.
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CustomToast {

    private static final int SHORT_MS = 2000;
    private static final int LONG_MS = 3500;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ViewGroup host;
    private final TextView view;
    private int duration;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int left, top, right, bottom;
    private int position;

    public CustomToast(Activity activity, CharSequence text, int duration) {
        this(activity, activity == null ? null : (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content), text, duration);
    }

    public CustomToast(Dialog dialog, CharSequence text, int duration) {
        this(dialog.getContext(), dialog.getWindow() == null ? null : (ViewGroup) dialog.getWindow().getDecorView(), text, duration);
    }

    private CustomToast(Context context, ViewGroup host, CharSequence text, int duration) {
        this.host = host;
        this.duration = duration;
        view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp2px(context, 16), padV = dp2px(context, 10);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp2px(context, 6));
        view.setBackground(background);
    }

    public static CustomToast makeText(Activity activity, CharSequence text, int duration) {
        return new CustomToast(activity, text, duration);
    }

    // 以 view 所在窗口为宿主
    public static CustomToast makeText(View anchor, CharSequence text, int duration) {
        View root = anchor.getRootView();
        ViewGroup host = root instanceof ViewGroup ? (ViewGroup) root : null;
        return new CustomToast(anchor.getContext(), host, text, duration);
    }

    public static CustomToast make(Activity activity, CharSequence text, int duration) {
        return new CustomToast(activity, text, duration);
    }

    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CustomToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    // 位置与上、左、右边距
    public CustomToast setGravity(int gravity, int top, int left, int right) {
        this.gravity = gravity == 0 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : gravity;
        this.top = top;
        this.left = left;
        this.right = right;
        return this;
    }

    public CustomToast setMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public CustomToast setPosition(int position) {
        this.position = position;
        return this;
    }

    public View getView() {
        return view;
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    // -1/0 为短时，1 为长时，其余按毫秒，Integer.MAX_VALUE 不自动消失
    private long showMillis() {
        if (duration <= 0) {
            return SHORT_MS;
        }
        return duration == 1 ? LONG_MS : duration;
    }

    public void show() {
        if (host == null || isShowing()) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(left, top, right, bottom);
        host.addView(view, lp);
        if (duration != Integer.MAX_VALUE) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, showMillis());
        }
    }

    public void dismiss() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
