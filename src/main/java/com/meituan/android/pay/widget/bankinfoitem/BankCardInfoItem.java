package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
 * 填卡页的一行：标题 + 输入框。输入方式按参数名定：证件号（数字加 X）、姓名（文字）、手机号（数字），
 * 其余是卡号（数字键盘，四位一组，可带扫卡按钮）
 */
public class BankCardInfoItem extends LinearLayout {

    private final BankCardBean bankCard;

    private final EditTextWithClearAndHelpButton editText;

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

        String key = bankCard == null ? null : bankCard.getFactorKey();
        boolean cardNumber = !"truename".equals(key) && !"identity_no".equals(key) && !"mobile".equals(key);
        int keyboardType = "truename".equals(key) ? 0 : "identity_no".equals(key) ? KeyboardProvider.TYPE_ID_CARD : KeyboardProvider.TYPE_NUMBER;
        editText = cardNumber ? new BankCardNumEditText(context) : new EditTextWithClearAndHelpButton(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setInputType(keyboardType == 0 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        if (keyboardType == KeyboardProvider.TYPE_ID_CARD) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        }
        if (bankCard != null) {
            editText.setHint(bankCard.getHint());
            if (!TextUtils.isEmpty(bankCard.getValue())) {
                editText.setText(bankCard.getValue());
            }
        }
        if (helpButton != null) {
            editText.setHelpButton(helpButton, helpClickListener);
        }
        if (keyboard != null && keyboardType != 0) {
            // 用支付的安全数字键盘，不弹系统键盘
            editText.setShowSoftInputOnFocus(false);
            editText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboard.showKeyboard(editText, keyboardType);
                }
                return false;
            });
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setAfterTextChangedListener(BankCardNumEditText.OnCardNumChangeListener listener) {
        if (editText instanceof BankCardNumEditText) {
            ((BankCardNumEditText) editText).setOnCardNumChangeListener(listener);
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    /** 提交时的参数名 */
    public String getFactorKey() {
        return bankCard == null ? null : bankCard.getFactorKey();
    }

    /** 输入的值（卡号去掉空格） */
    public String getValue() {
        return editText instanceof BankCardNumEditText ? ((BankCardNumEditText) editText).getCardNumber() : editText.getText().toString().trim();
    }
}
