package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.widget.BankCardNumEditText;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.utils.DensityUtils;

/**
 * 填卡页的卡号一行：标题 + 卡号输入框（数字键盘，可带扫卡按钮）
 */
public class BankCardInfoItem extends LinearLayout {

    private final BankCardBean bankCard;

    private final BankCardNumEditText editText;

    public BankCardInfoItem(Context context, BankCardBean bankCard, KeyboardProvider keyboard) {
        this(context, bankCard, null, null, keyboard);
    }

    public BankCardInfoItem(Context context, BankCardBean bankCard, Drawable helpButton,
                            EditTextWithClearAndHelpButton.HelpClickListener helpClickListener, KeyboardProvider keyboard) {
        super(context);
        this.bankCard = bankCard;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DensityUtils.dpToPx(context, 50));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setText(bankCard == null ? null : bankCard.getName());
        addView(title, new LayoutParams(DensityUtils.dpToPx(context, 80), LayoutParams.WRAP_CONTENT));

        editText = new BankCardNumEditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (bankCard != null) {
            editText.setHint(bankCard.getHint());
            if (!TextUtils.isEmpty(bankCard.getValue())) {
                editText.setText(bankCard.getValue());
            }
        }
        if (helpButton != null) {
            editText.setHelpButton(helpButton, helpClickListener);
        }
        if (keyboard != null) {
            // 用支付的安全数字键盘，不弹系统键盘
            editText.setShowSoftInputOnFocus(false);
            editText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboard.showKeyboard(editText, KeyboardProvider.TYPE_NUMBER);
                }
                return false;
            });
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setAfterTextChangedListener(BankCardNumEditText.OnCardNumChangeListener listener) {
        editText.setOnCardNumChangeListener(listener);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    /** 提交时的参数名 */
    public String getFactorKey() {
        return bankCard == null ? null : bankCard.getFactorKey();
    }

    /** 输入的卡号（去掉空格） */
    public String getValue() {
        return editText.getCardNumber();
    }
}
