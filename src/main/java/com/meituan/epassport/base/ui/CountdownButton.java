package com.meituan.epassport.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.sankuai.mhotel.R;

import java.util.Locale;

/**
 * 获取验证码按钮：startTicker 后禁用并倒计时 60 秒（"60s后重试"），结束时回调 OnCompletionListener 并恢复原文字。
 * needThemeColor 为 true 时，可点击时用主题色，倒计时中用灰色。
 */
@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button {

    private static final long TOTAL_SECONDS = 60;
    private static final int UNABLED_COLOR = Color.parseColor("#999999");

    private OnCompletionListener completionListener;
    private String enableText;
    private boolean needThemeColor;
    private CountDownTimer timer;
    private boolean ticking;
    private ColorStateList enableColor;

    public interface OnCompletionListener {
        void onComplete();
    }

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
        setThemeColor();
    }

    /**
     * 按状态取色（可点击/倒计时中），优先于主题色
     */
    public void setTextEnableColor(ColorStateList color) {
        this.enableColor = color;
        setTextColor(color);
    }

    public void setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * 倒计时结束后才会重新启用
     */
    public void setButtonEnabled() {
        if (!ticking && !isEnabled()) {
            setEnabled(true);
        }
    }

    public void startTicker() {
        if (ticking) {
            return;
        }
        if (TextUtils.isEmpty(enableText)) {
            enableText = TextUtils.isEmpty(getText())
                    ? EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code))
                    : getText().toString();
        }
        ticking = true;
        setEnabled(false);
        if (needThemeColor && enableColor == null) {
            setTextColor(UNABLED_COLOR);
        }
        showSeconds(TOTAL_SECONDS);
        timer = new CountDownTimer(TOTAL_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                ticking = false;
                if (completionListener != null) {
                    completionListener.onComplete();
                }
                setText(enableText);
                setThemeColor();
            }
        };
        timer.start();
    }

    private void showSeconds(long seconds) {
        setText(String.format(Locale.getDefault(), "%ds后重试", seconds));
    }

    private void setThemeColor() {
        if (enableColor != null) {
            setTextColor(enableColor);
        } else if (needThemeColor && !ticking && BizThemeManager.THEME != null) {
            setTextColor(BizThemeManager.THEME.getThemeColor());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            ticking = false;
        }
    }
}
