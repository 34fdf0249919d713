package com.meituan.android.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.android.pay.utils.CardNumberFormatter;

/**
 * 银行卡号输入框：按四位一组显示，卡号（去掉空格）变了就告诉 OnCardNumChangeListener
 */
public class BankCardNumEditText extends EditTextWithClearAndHelpButton implements TextWatcher {

    private OnCardNumChangeListener listener;

    private boolean formatting;

    public BankCardNumEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public BankCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public void setOnCardNumChangeListener(OnCardNumChangeListener listener) {
        this.listener = listener;
    }

    /** 去掉空格的卡号 */
    public String getCardNumber() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        CardNumberFormatter.formatCardInput(this, -1);
        formatting = false;
        if (listener != null) {
            listener.onCardNumberChanged(getCardNumber());
        }
    }

    public interface OnCardNumChangeListener {
        void onCardNumberChanged(String cardNumber);
    }
}
