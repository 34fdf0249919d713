package com.meituan.android.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框，右侧可以放一个帮助按钮（如扫卡的相机图标），点它交给 HelpClickListener
 */
public class EditTextWithClearAndHelpButton extends EditText {

    private Drawable helpButton;

    private HelpClickListener helpClickListener;

    /** 用哪种支付安全键盘（1 为数字） */
    private int securityKeyBoardType;

    public EditTextWithClearAndHelpButton(Context context) {
        super(context);
    }

    public EditTextWithClearAndHelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHelpButton(Drawable drawable, HelpClickListener listener) {
        this.helpButton = drawable;
        this.helpClickListener = listener;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, null, drawable, null);
    }

    public void setSecurityKeyBoardType(int type) {
        this.securityKeyBoardType = type;
    }

    public int getSecurityKeyBoardType() {
        return securityKeyBoardType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬手落在右侧按钮上：交给帮助按钮，不再弹输入
        if (helpButton != null && helpClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - helpButton.getBounds().width()) {
            return helpClickListener.isCardNumberValid();
        }
        return super.onTouchEvent(event);
    }

    /** 输入内容是否够提交 */
    public interface EditTextListener {
        void onCodeStateChanged(boolean available);
    }

    public interface HelpClickListener {
        /**
         * @return 是否已处理这次点击
         */
        boolean isCardNumberValid();
    }
}
