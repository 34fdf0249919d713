/*
 * Builds a phone-number input made of a tappable country-code label, a number field and a clear
 * button, and hands the entered code and number on as a Mobile object. Every callback on the
 * number field goes through mobileTextWatcher, which passes it on to a formatting watcher chosen
 * for the current country and to an optional watcher set from outside. setData must run before the
 * field is used with a country: it sets the label text, picks a PhoneController for the code,
 * installs that controller's watcher and length check, and loads the formatted number. getParam
 * reads the values back, removing '+' from the code and spaces from the number.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.passport.PhoneControllerFactory;
import com.meituan.passport.clickaction.ClickAction2;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.module.InputCallback;
import com.meituan.passport.module.InputWidget;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.mhotel.R;

public class PassportMobileInputViewV2 extends RelativeLayout implements ClickAction2<Mobile>, InputWidget {
    /**
     * Static redirect handle passed to every PatchProxy check in this class, including those
     * inside the anonymous watcher and click listener. When PatchProxy reports support, the method
     * hands the call to accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 国家电话区号
     */
    private TextView countryCodeView;
    /**
     * 手机号码输入
     */
    private PassportEditText inputPhoneNumber;
    /**
     * 国家区号选择监听器
     */
    private OnCountryCodeChooseListener listener;
    /**
     * Second click handler for the country-code label, run after listener; both run when both are
     * set.
     */
    private View.OnClickListener chooseCountryCodeClickListener;
    /**
     * Formatting watcher from the current PhoneController; null until setData runs, and replaced
     * on each later setData call.
     */
    private TextWatcher countryPhoneWatcher;
    /**
     * Watcher supplied through setMobileInputTextWatcher; may stay null, in which case forwarding
     * skips it.
     */
    private TextWatcher inputWatcher;
    /**
     * 手机号输入框上的watcher，转发给国家区号的watcher和外部设置的watcher
     */
    public TextWatcher mobileTextWatcher;

    public PassportMobileInputViewV2(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f58fbbbfc60679224b93860e0e6b3ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f58fbbbfc60679224b93860e0e6b3ce7");
            return;
        }
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d87389f754a34c28b3b8581e0455bc4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d87389f754a34c28b3b8581e0455bc4c");
            return;
        }
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0929633ad9e932a7fdf65e422e691e70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0929633ad9e932a7fdf65e422e691e70");
            return;
        }
        // Built before initView because initView registers it on the number field; creating it
        // afterwards would register null. It reads the two watcher fields on every callback, so
        // later setters take effect without registering again.
        mobileTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "c20956cba677a42f3e8c5f15afedcaa8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "c20956cba677a42f3e8c5f15afedcaa8");
                    return;
                }
                // Country watcher runs first and the external watcher second, in all three
                // callbacks.
                if (null != countryPhoneWatcher) {
                    countryPhoneWatcher.beforeTextChanged(s, start, count, after);
                }
                if (null != inputWatcher) {
                    inputWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "7433f1d5095b2e4d52969b3dc1162304", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "7433f1d5095b2e4d52969b3dc1162304");
                    return;
                }
                if (null != countryPhoneWatcher) {
                    countryPhoneWatcher.onTextChanged(s, start, before, count);
                }
                if (null != inputWatcher) {
                    inputWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "05011713c8b42b178eb699aeb3460426", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "05011713c8b42b178eb699aeb3460426");
                    return;
                }
                if (null != countryPhoneWatcher) {
                    countryPhoneWatcher.afterTextChanged(s);
                }
                if (null != inputWatcher) {
                    inputWatcher.afterTextChanged(s);
                }
            }
        };
        initView(context);
    }

    /**
     * Chosen in setData from the parsed country code; isMobileLengthValid reads its minimum
     * length.
     */
    private PhoneController phoneController;

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6dc51185fc32e710223698d2f596cbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6dc51185fc32e710223698d2f596cbe5");
            return;
        }
        // With a root and attachToRoot true, inflate returns the root, so view is this layout and
        // the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.passport_input_mobile_v2, this, true);
        inputPhoneNumber = (PassportEditText) view.findViewById(R.id.passport_mobile_phone);
        countryCodeView = (TextView) view.findViewById(R.id.passport_country_code);
        countryCodeView.setTextColor(getResources().getColor(R.color.textColorPrimary));
        countryCodeView.setCompoundDrawablePadding(Utils.dp2px(context, 12.0F));
        PassportClearTextView inputDelete = (PassportClearTextView) view.findViewById(R.id.passport_mobile_delete);
        // Binds the clear button to the number field so that clearing acts on that field.
        inputDelete.setControlerView(inputPhoneNumber);
        inputDelete.setClearTextBtnContent(Utils.getString(getContext(), R.string.passport_accessibility_clear_textview_clear_phone_no));
        // Resizes the clear button only in login mode 1; other modes keep the layout's size.
        setDeleteButtonSize(inputDelete);
        Utils.setHintWithSize(inputPhoneNumber, context.getString(R.string.passport_please_enter_phone), 16);
        // The only listener this class puts on the number field; both forwarded watchers are
        // reached through it.
        inputPhoneNumber.addTextChangedListener(mobileTextWatcher);
        countryCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "79330e687b6b23a756ad5054df27d851", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "79330e687b6b23a756ad5054df27d851");
                    return;
                }
                // The keyboard is hidden before either listener runs, so a picker opened by them
                // does not sit under it.
                Utils.hideSoftInput(PassportMobileInputViewV2.this.getContext(), inputPhoneNumber);
                if (listener != null) {
                    listener.onCountryCodeChoose(v);
                }
                if (chooseCountryCodeClickListener != null) {
                    chooseCountryCodeClickListener.onClick(v);
                }
            }
        });
    }

    private void setDeleteButtonSize(PassportClearTextView inputDelete) {
        if (PatchProxy.isSupport(new Object[]{inputDelete}, this, changeQuickRedirect, false, "0385a562244ea54eca628b3ecddd9a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputDelete}, this, changeQuickRedirect, false, "0385a562244ea54eca628b3ecddd9a6e");
            return;
        }
        // In mode 1 the button becomes a 23dp by 23dp square, converted to pixels for the current
        // screen density; the existing layout params are changed and set again so the new size is
        // applied.
        if (LoginModeHelper.getLoginMode() == 1) {
            ViewGroup.LayoutParams layoutParams = inputDelete.getLayoutParams();
            layoutParams.width = Utils.dp2px(getContext(), 23.0F);
            layoutParams.height = Utils.dp2px(getContext(), 23.0F);
            inputDelete.setLayoutParams(layoutParams);
        }
    }

    /**
     * Focuses the number field first, then asks for the soft keyboard on it.
     */
    public void requestInputFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa0177a289de6ac60b823dddd8f45baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa0177a289de6ac60b823dddd8f45baf");
            return;
        }
        inputPhoneNumber.requestFocus();
        Utils.showSoftInput(getContext(), inputPhoneNumber);
    }

    /**
     * Callback for a tap on the country-code label; it receives the label view.
     */
    public interface OnCountryCodeChooseListener {
        void onCountryCodeChoose(View v);
    }

    /**
     * 输入框是否有效
     *
     * @return true 有效
     */
    private boolean isMobileLengthValid(final Editable inputPhoneNumbers) {
        // Counts characters with spaces removed, so "123 45" has length 5; if getMinLength()
        // returned 11 the result is false, and any length at or above the minimum gives true. It
        // is only installed in setData after phoneController is set.
        if (PatchProxy.isSupport(new Object[]{inputPhoneNumbers}, this, changeQuickRedirect, false, "52dd54340add7a970fc35c9de74abd90", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{inputPhoneNumbers}, this, changeQuickRedirect, false, "52dd54340add7a970fc35c9de74abd90");
        } else {
            int length = inputPhoneNumbers.toString().replace(" ","").length();
            return !(phoneController.getMinLength() > length);
        }
    }

    /**
     * 国家区号的选择
     *
     * @param l 监听者
     */
    public void setCountryCodeChooseListener(OnCountryCodeChooseListener l) {
        // Stored only; it is read when the label is tapped.
        listener = l;
    }

    /**
     * 设置手机号输入的watcher
     *
     * @param watcher
     */
    public void setMobileInputTextWatcher(TextWatcher watcher) {
        // Replaces any earlier external watcher; it is not registered on the field itself, since
        // mobileTextWatcher passes calls on to it.
        inputWatcher = watcher;
    }

    /**
     * Kept apart from listener; a tap calls listener first, then this one.
     */
    public void setContryCodeClickListener(OnClickListener listener) {
        this.chooseCountryCodeClickListener = listener;
    }

    /**
     * 设置输入区域字体
     *
     * @param sizeSp 字体        Sp
     */
    public void setEditTextSize(int sizeSp) {
        // EditText.setTextSize(float) reads the value as sp; the call is skipped if the field was
        // never inflated.
        if (PatchProxy.isSupport(new Object[]{new Integer(sizeSp)}, this, changeQuickRedirect, false, "40af19d5589e1c201195a95e16126e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sizeSp)}, this, changeQuickRedirect, false, "40af19d5589e1c201195a95e16126e03");
            return;
        }

        if (inputPhoneNumber != null) {
            inputPhoneNumber.setTextSize(sizeSp);
        }
    }

    /**
     * 设置提示文字大小
     *
     * @param sizeSp
     */
    public void setHintTextSize(int sizeSp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sizeSp)}, this, changeQuickRedirect, false, "dd1a5f9498f8a4da6b90ebeaa8509558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sizeSp)}, this, changeQuickRedirect, false, "dd1a5f9498f8a4da6b90ebeaa8509558");
            return;
        }

        // Sets the hint text again with the new size, because the size is applied together with
        // the hint string and not on its own.
        if (getContext() != null) {
            Utils.setHintWithSize(inputPhoneNumber, getContext().getString(R.string.passport_please_enter_phone), sizeSp);
        }
    }

    /**
     * 设置左侧文字大小
     *
     * @param sizeDip
     */
    public void setLeftTextSize(float sizeDip) {
        if (PatchProxy.isSupport(new Object[]{new Float(sizeDip)}, this, changeQuickRedirect, false, "2cc787f3d1344006a1ef29de8e8f49f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(sizeDip)}, this, changeQuickRedirect, false, "2cc787f3d1344006a1ef29de8e8f49f3");
            return;
        }

        // The parameter is named sizeDip, but TextView.setTextSize(float) reads the value in sp
        // units.
        if (countryCodeView != null) {
            countryCodeView.setTextSize(sizeDip);
        }
    }

    /**
     * 设置手机号码输入提示文字的颜色
     *
     * @param resId
     */
    public void setHintTextColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ad5d745d2abcd39c0cb3078086bdd21f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ad5d745d2abcd39c0cb3078086bdd21f");
            return;
        }
        // The argument goes straight to setHintTextColor(int), which takes a color value, not a
        // resource lookup.
        if (inputPhoneNumber != null) {
            inputPhoneNumber.setHintTextColor(resId);
        }
    }

    /**
     * 修改左侧的文字颜色
     *
     * @param resId
     */
    public void setLeftTextColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "470b7c91664f156aabf65cb1821dae6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "470b7c91664f156aabf65cb1821dae6e");
            return;
        }
        // Passed directly to TextView.setTextColor(int), which takes a color value.
        if (countryCodeView != null) {
            countryCodeView.setTextColor(resId);
        }
    }

    /**
     * @param countryCode 国家区号
     * @param phoneNumber 手机号码
     */
    public void setData(String countryCode, String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{countryCode, phoneNumber}, this, changeQuickRedirect, false, "b3cb9a30782f065636d2d7dc21f1e79e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, phoneNumber}, this, changeQuickRedirect, false, "b3cb9a30782f065636d2d7dc21f1e79e");
            return;
        }
        // An empty or null code becomes "86" before both the label text and the controller choice.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = String.valueOf(86);
        }
        if (getContext() != null) {
            Resources resources = getContext().getResources();
            if (resources != null) {
                // The label shows the normalized code inside the passport_plus_sign string, for
                // example "+852 " normalized to "852".
                countryCodeView.setText(resources.getString(R.string.passport_plus_sign, (normalizeCountryCode(countryCode))));
                // Parses countryCode as it was passed in, not the normalized form shown in the
                // label.
                int phoneCode = parseCountryCode(countryCode);
                phoneController = PhoneControllerFactory.getInstance().getController(phoneCode);
                // The watcher is set before setText below, so formatting and the external watcher
                // both see the loaded number through mobileTextWatcher.
                countryPhoneWatcher = phoneController.getTextWatcher(inputPhoneNumber);
                // The incoming number is formatted by the controller before it goes into the
                // field.
                inputPhoneNumber.setText(phoneController.format(phoneNumber));
                inputPhoneNumber.requestFocus();
                // Moves the cursor to the end of the loaded text so typing continues after it.
                inputPhoneNumber.setSelection(inputPhoneNumber.length());
                // The field's enable check is now isMobileLengthValid, measured against this
                // controller's minimum length.
                inputPhoneNumber.setEnableControler(this::isMobileLengthValid);
            }
        }
    }

    private int parseCountryCode(final String countryCodeV) {
        if (PatchProxy.isSupport(new Object[]{countryCodeV}, this, changeQuickRedirect, false, "38d57a20cade167f98562d56e5459c2d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{countryCodeV}, this, changeQuickRedirect, false, "38d57a20cade167f98562d56e5459c2d");
        } else {
            // Passes 86 as the second argument to NumberParser.parseInt, the same code used as the
            // default in setData and normalizeCountryCode.
            return NumberParser.parseInt(countryCodeV, 86);
        }
    }

    /**
     * @return 手机的国家区号 不包含"+" 如 86
     */
    public String getCountryCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86b1f5dbddd3d0769207ced371a420c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86b1f5dbddd3d0769207ced371a420c9");
        } else {
            // Reads the code back from the label text rather than from a stored field, so the
            // result is whatever the label shows, normalized.
            return normalizeCountryCode(countryCodeView.getText().toString());
        }
    }

    private String normalizeCountryCode(final String rawCountryCode) {
        if (PatchProxy.isSupport(new Object[]{rawCountryCode}, this, changeQuickRedirect, false, "a12a11e17e4d5140dc48ee32e6eadbe8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rawCountryCode}, this, changeQuickRedirect, false, "a12a11e17e4d5140dc48ee32e6eadbe8");
        } else {
            // Null, empty or all-blank input gives "86"; otherwise every '+' is removed and the
            // ends trimmed, so " +1 " becomes "1".
            if (TextUtils.isEmpty(rawCountryCode) || TextUtils.isEmpty(rawCountryCode.trim())) {
                return String.valueOf(86);
            }
            return rawCountryCode.replace("+", "").trim();
        }
    }

    /**
     * @return 手机号 不包含国家区号
     */
    public String getPhoneNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b298d19bb660d0e68a526e925700507f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b298d19bb660d0e68a526e925700507f");
        } else {
            // Removes all spaces, for example "123 4567 8901" becomes "12345678901"; other
            // separator characters stay.
            return inputPhoneNumber.getText().toString().replace(" ", "");
        }
    }

    @Override
    public Mobile getParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9652ee0d2291507429fa903b8c5d510c", 4611686018427387904L)) {
            return (Mobile) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9652ee0d2291507429fa903b8c5d510c");
        } else {
            // A new Mobile is built on each call, from the label's normalized code and the field
            // text with spaces removed.
            Mobile mobile = new Mobile();
            mobile.countryCode = getCountryCode();
            mobile.number = getPhoneNumber();
            return mobile;
        }
    }

    @Override
    public void setInputCallback(InputCallback inputCallback) {
        if (PatchProxy.isSupport(new Object[]{inputCallback}, this, changeQuickRedirect, false, "8e82a46eff3ffb88ed746e0eda1cd75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputCallback}, this, changeQuickRedirect, false, "8e82a46eff3ffb88ed746e0eda1cd75e");
            return;
        }
        // The callback is handed to the number field and not kept here.
        inputPhoneNumber.setInputCallback(inputCallback);
    }

    public void setLoginType(String parentContent, String loginContent, String childContent) {
        if (PatchProxy.isSupport(new Object[]{parentContent, loginContent, childContent}, this, changeQuickRedirect, false, "ce3ae1d6c8b67b3c7a74789113a2c773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parentContent, loginContent, childContent}, this, changeQuickRedirect, false, "ce3ae1d6c8b67b3c7a74789113a2c773");
            return;
        }
        // Passes the three strings to the number field; nothing is stored here.
        if (inputPhoneNumber != null) {
            inputPhoneNumber.setLoginType(parentContent, loginContent, childContent);
        }
    }
    /**
     * Implements all three TextWatcher callbacks as no-ops, so a subclass overrides only the ones
     * it needs.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 空的实现的
         */

        /**
         * {@inheritDoc}
         */
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterTextChanged(final Editable s) {

        }

    }
}
