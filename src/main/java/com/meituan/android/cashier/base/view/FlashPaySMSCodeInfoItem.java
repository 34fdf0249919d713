/*
 * Builds the SMS verification-code input row for the cashier's flash-pay flow, which suppresses
 * the system soft keyboard and exposes insertText and deleteText to edit the code at the cursor
 * from outside. createView inflates the layout into this view, looks up the edit text and resend
 * button, turns off the soft keyboard, then applies the hint taken from the SmsVerifyPageInfo
 * passed to the constructor. The parent's countdown callbacks are partly overridden: each tick
 * clears countdownFlag before delegating, while resend-enable and cancel events are ignored.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.android.cashier.model.bean.SmsVerifyPageInfo;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.reflect.Method;

public class FlashPaySMSCodeInfoItem extends SMSCodeInfoItem {

    /**
     * Static hook checked by every PatchProxy.isSupport call below; when it reports a replacement,
     * PatchProxy.accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page data from the constructor; only its page tip is read, in setupEditText, and a null
     * value or empty tip leaves the default hint in place.
     */
    private SmsVerifyPageInfo smsCodeInfo;

    public FlashPaySMSCodeInfoItem(Context context, SmsVerifyPageInfo smsCodeInfo) {
        // Both extra parent arguments are passed as null; the page info is kept in this class's
        // own field instead.
        super(context, null, null);
        if (PatchProxy.isSupport(new Object[]{context, smsCodeInfo}, this, changeQuickRedirect, false, "071060d4665b9f0c192290848a81c22c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, smsCodeInfo}, this, changeQuickRedirect, false, "071060d4665b9f0c192290848a81c22c");
            return;
        }
        this.smsCodeInfo = smsCodeInfo;
    }

    @Override
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bbf4d3b6bee729c8394c4afe729780ab", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bbf4d3b6bee729c8394c4afe729780ab");
        }
        // The edit text must be found before hideSoftInput and setupEditText run, because both
        // dereference smsCodeEditText without a null check.
        View view = inflateLayout(context);
        smsCodeEditText = (EditTextWithClearAndHelpButton) view.findViewById(R.id.sms_edittext);
        //隐藏系统键盘
        hideSoftInput();
        resendButton = (Button) view.findViewById(R.id.resend_code_btn);
        // Passing this as the listener requires the type to be a View.OnClickListener, which it
        // gets from the parent class, so resend clicks are handled by this item.
        resendButton.setOnClickListener(this);
        setupEditText();
        return view;
    }

    @Override
    public View inflateLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bd2288a70baaf0bc46293618075d5f92", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bd2288a70baaf0bc46293618075d5f92");
        }
        // With this view as root, the layout's views are attached directly under this item, and
        // the returned View is this item itself.
        return LayoutInflater.from(context).inflate(R.layout.cashier__verify_smscode_info_item, this);
    }

    @Override
    public void setupEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8151be9e19022db2b22ce7316e76ba4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8151be9e19022db2b22ce7316e76ba4d");
            return;
        }
        // Selects keyboard type 1 on the custom edit text, then sets the hint only when the page
        // tip is present and non-empty.
        smsCodeEditText.setSecurityKeyBoardType(1);
        if (smsCodeInfo != null && !TextUtils.isEmpty(smsCodeInfo.getPageTip())) {
            setContentEditTextHint(smsCodeInfo.getPageTip());
        }
    }

    public void setContentEditTextContent(String content) {
        if(PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "bbfb6e1495e5f28f0b44ac35762b2246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "bbfb6e1495e5f28f0b44ac35762b2246");
            return;
        }
        // Before createView has run the edit text is null, so the call does nothing.
        if (smsCodeEditText != null) {
            smsCodeEditText.setText(content);
        }
    }

    public String getContentEditTextContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6ed33e749405a55f88fd6b9889af4cc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6ed33e749405a55f88fd6b9889af4cc");
        }
        if (smsCodeEditText != null) {
            return smsCodeEditText.getText().toString();
        }
        // Returns an empty string, not null, when the view was never created.
        return "";
    }

    @Override
    public void onCountdownTick(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be7e811fe58eb36bf5ded2e5a8bbbb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "8be7e811fe58eb36bf5ded2e5a8bbbb1");
            return;
        }
        // Clears the inherited countdownFlag on every tick before the parent handles the remaining
        // time.
        countdownFlag = false;
        super.onCountdownTick(millisUntilFinished);
    }

    /**
     * Left empty without a super call, so the parent's handling of resend-enable changes never
     * runs for this item.
     */
    @Override
    public void onResendEnabledChanged(boolean enabled) {

    }

    /**
     * Also empty without a super call, so cancelling the countdown triggers no parent behaviour
     * here.
     */
    @Override
    public void onCountdownCancel() {

    }

    public void setSelection(int selection) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selection)}, this, changeQuickRedirect, false, "8dcec86d6899ed637b46c4620f6a05ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selection)}, this, changeQuickRedirect, false, "8dcec86d6899ed637b46c4620f6a05ea");
            return;
        }
        // The index must lie within the current text length; EditText throws otherwise.
        smsCodeEditText.setSelection(selection);
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55994f270f314ba88eeed4a5c3ab28c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55994f270f314ba88eeed4a5c3ab28c0");
            return;
        }
        // On platform level 10 and below, TYPE_NULL stops the system keyboard from entering text
        // at all.
        if (Build.VERSION.SDK_INT <= 10) {
            smsCodeEditText.setInputType(InputType.TYPE_NULL);
        } else {
            // Newer levels switch off the keyboard-on-focus setting by reflection under two
            // possible method names; each attempt swallows its own exception, so a missing method
            // under one name does not stop the other.
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(smsCodeEditText, false);
            } catch (Exception ignored) {
            }
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(smsCodeEditText, false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 插入按键
     */
    public void insertText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "38951ec588c2341c7968ebef22e4074b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "38951ec588c2341c7968ebef22e4074b");
            return;
        }

        if (smsCodeEditText != null) {
            Editable et = smsCodeEditText.getEditableText();
            // Example: text "12" with the cursor at 2 gives start = end = 2, so inserting "3"
            // yields "123"; with 0..2 selected the selection is replaced instead, giving "3".
            int start = Selection.getSelectionStart(et);
            int end = Selection.getSelectionEnd(et);
            if (start == end) {
                et.insert(start, text);
            } else {
                et.replace(start, end, text);
            }
        }
    }

    /**
     * 删除光标位置或已选择字符串
     */
    public void deleteText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d29d888abb6187b8086e7b9a02d2160b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d29d888abb6187b8086e7b9a02d2160b");
            return;
        }
        if (smsCodeEditText != null) {
            Editable et = smsCodeEditText.getEditableText();
            int start = Selection.getSelectionStart(et);
            int end = Selection.getSelectionEnd(et);
            // With no selection the character left of the cursor is removed, so "1234" with the
            // cursor at 4 becomes "123". A selection 1..3 takes the else-branch and removes "23",
            // and a cursor at 0 leads to delete(0, 0), which changes nothing.
            if (start == end && start > 0) {
                et.delete(start - 1, start);
            } else {
                et.delete(start, end);
            }
        }
    }
}
