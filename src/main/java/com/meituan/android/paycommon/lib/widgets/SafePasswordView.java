package com.meituan.android.paycommon.lib.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码显示框：每位一个格子，输入的数字显示为圆点。
 */
public class SafePasswordView extends LinearLayout {

    public static final int PASSWORD_LENGTH = 6;

    /**
     * 密码变化回调，complete为true表示6位已输满
     */
    public interface PasswordListener {
        void onPasswordChanged(String data, boolean complete);
    }

    /**
     * 刷新动画结束回调
     */
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private PasswordListener listener;
    private OnAnimationFinishListener animationFinishListener;
    /**
     * 刷新动画进行中时不接受输入
     */
    private boolean inputBlocked;

    public SafePasswordView(Context context) {
        this(context, null);
    }

    public SafePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#FF333333"));
            cell.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#FFCCCCCC"));
            cell.setBackground(border);
            addView(cell, new LayoutParams(0, size, 1));
            cells[i] = cell;
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setOnAnimationFinish(OnAnimationFinishListener listener) {
        this.animationFinishListener = listener;
    }

    public boolean isInputBlocked() {
        return inputBlocked;
    }

    public void append(String data) {
        if (data == null || password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(data);
        if (password.length() > PASSWORD_LENGTH) {
            password.setLength(PASSWORD_LENGTH);
        }
        onChanged();
    }

    public void deleteLast() {
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        onChanged();
    }

    public void clear() {
        password.setLength(0);
        onChanged();
    }

    /**
     * 输错时格子依次闪一下，结束后回调动画结束监听（一次）
     */
    public void refresh() {
        inputBlocked = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
        animator.setDuration(300);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            animator.addUpdateListener(PasswordAnimatorListener.create(this, i));
        }
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                inputBlocked = false;
                OnAnimationFinishListener l = animationFinishListener;
                animationFinishListener = null;
                if (l != null) {
                    l.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    public static void animatePosition(SafePasswordView view, int position, ValueAnimator animation) {
        if (view == null || position < 0 || position >= PASSWORD_LENGTH) {
            return;
        }
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            view.cells[position].setAlpha((Float) value);
        }
    }

    private void onChanged() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cells[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            listener.onPasswordChanged(password.toString(), password.length() == PASSWORD_LENGTH);
        }
    }

}
