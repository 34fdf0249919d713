package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.sankuai.mhotel.R;

/**
 * 短信验证码一行：输入框 + "重新发送"按钮（按钮的 tag 是重新发送的地址）。
 * 倒计时中按钮不可点，显示剩余秒数；输入变化告诉 EditTextListener，点重新发送交给 SMSCodeListener。
 */
public class SMSCodeInfoItem extends LinearLayout implements View.OnClickListener, TextWatcher {

    protected final BankCardBean bankInfo;

    protected final KeyboardProvider keyboard;

    protected EditTextWithClearAndHelpButton smsCodeEditText;

    protected Button resendButton;

    /** 倒计时进行中 */
    protected boolean countdownFlag;

    private EditTextWithClearAndHelpButton.EditTextListener editTextListener;

    private SMSCodeListener smsCodeListener;

    public SMSCodeInfoItem(Context context, BankCardBean bankInfo, KeyboardProvider keyboard) {
        super(context);
        this.bankInfo = bankInfo;
        this.keyboard = keyboard;
        setOrientation(VERTICAL);
        createView(context);
        if (smsCodeEditText != null) {
            smsCodeEditText.addTextChangedListener(this);
        }
    }

    public View createView(Context context) {
        View view = inflateLayout(context);
        smsCodeEditText = (EditTextWithClearAndHelpButton) view.findViewById(R.id.sms_edittext);
        resendButton = (Button) view.findViewById(R.id.resend_code_btn);
        resendButton.setOnClickListener(this);
        setupEditText();
        return view;
    }

    public View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.cashier__verify_smscode_info_item, this);
    }

    public void setupEditText() {
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getHint())) {
            setContentEditTextHint(bankInfo.getHint());
        }
    }

    public void setEditTextListener(EditTextWithClearAndHelpButton.EditTextListener listener) {
        this.editTextListener = listener;
    }

    public void setSMSCodeListener(SMSCodeListener listener) {
        this.smsCodeListener = listener;
    }

    /** 重新发送的地址 */
    public void setResendButtonTag(String tag) {
        resendButton.setTag(tag);
    }

    public void setContentEditTextHint(String hint) {
        smsCodeEditText.setHint(hint);
    }

    /** 填了验证码才能提交 */
    public boolean isContentValid() {
        return smsCodeEditText != null && !TextUtils.isEmpty(smsCodeEditText.getText());
    }

    public void resetInput() {
        smsCodeEditText.setText("");
    }

    public void setCodeText(String text) {
        smsCodeEditText.setText(text);
        if (text != null) {
            smsCodeEditText.setSelection(text.length());
        }
    }

    /** 清空输入，停掉倒计时 */
    public void resetView() {
        resetInput();
        updateCountDown(-1);
    }

    /**
     * 剩余秒数；小于 0 表示倒计时结束，可以重新发送
     */
    public void updateCountDown(long seconds) {
        if (seconds >= 0) {
            countdownFlag = true;
            onCountdownTick(seconds * 1000);
        } else {
            countdownFlag = false;
            resendButton.setText(R.string.cashier__sms_resend_code);
            resendButton.setEnabled(true);
            onResendEnabledChanged(true);
            onCountdownCancel();
        }
    }

    public void onCountdownTick(long millisUntilFinished) {
        resendButton.setText(getContext().getString(R.string.cashier__sms_resend_code_remaining, millisUntilFinished / 1000));
        resendButton.setEnabled(false);
        onResendEnabledChanged(false);
    }

    /** 重新发送按钮可点与否变了 */
    public void onResendEnabledChanged(boolean enabled) {
    }

    /** 倒计时结束 */
    public void onCountdownCancel() {
        if (smsCodeListener != null) {
            smsCodeListener.onSmsTaskStop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == resendButton && smsCodeListener != null && !countdownFlag) {
            smsCodeListener.submitSmsCode((String) resendButton.getTag());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editTextListener != null) {
            editTextListener.onCodeStateChanged(isContentValid());
        }
    }

    public interface SMSCodeListener {
        /** 点了重新发送；url 是重新发送的地址 */
        void submitSmsCode(String url);

        /** 收到的验证码 */
        void onSmsCodeInput(String code);

        void onSmsCodeReset();

        /** 倒计时结束 */
        void onSmsTaskStop();
    }
}
