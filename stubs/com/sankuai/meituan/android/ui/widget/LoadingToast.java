// Stand-in for the in-house LoadingToast widget (no build of it is served): an icon and a message in a rounded box,
// laid over the given container until dismissed (duration -2) or for the given time.
package com.sankuai.meituan.android.ui.widget;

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
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ViewGroup container;
    private final LinearLayout view;
    private final GradientDrawable background = new GradientDrawable();
    private final int duration;

    public LoadingToast(ViewGroup container, CharSequence message, int duration) {
        this.container = container;
        this.duration = duration;
        Context context = container.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        background.setColor(0xCC000000);
        view.setBackground(background);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.addView(text);
    }

    public LoadingToast setCornerRadius(float radius) {
        background.setCornerRadius(radius);
        return this;
    }

    /** 图标放在文字上方 */
    public LoadingToast setIcon(View icon) {
        if (icon.getParent() instanceof ViewGroup) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
        view.addView(icon, 0);
        return this;
    }

    public LoadingToast setBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    // -2 不自动消失，-1/0 约 2 秒，1 约 3.5 秒，其余按毫秒
    public void show() {
        if (view.getParent() != null) {
            return;
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (duration != -2) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration <= 0 ? 2000 : duration == 1 ? 3500 : duration);
        }
    }

    public void dismiss() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
