/*
 * Holds the look and feature switches for the login and register screens: colors, drawable
 * resource ids, show or hide flags, the login type, and ordered privacy-link texts paired with
 * click listeners. A Builder resolves defaults from a Context in its constructor, lets callers
 * override them through chained calls, and then build() hands itself to the EPassportTheme
 * constructor, which copies every field. After building, the theme's setters and add methods
 * change values in place. The two privacy maps are the builder's own LinkedHashMap objects, so
 * entries keep insertion order and are shared between builder and theme. Most non-trivial methods
 * first ask PatchProxy whether to route the call elsewhere, and they skip their own body when it
 * does.
 */
package com.meituan.epassport.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class EPassportTheme {
    /**
     * Read by PatchProxy.isSupport at the start of the constructor and both add methods; when
     * support is reported, accessDispatch runs instead and the method returns without touching any
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mThemeColor;
    private ColorStateList mSendSmsThemeColor;
    private boolean mShowVoiceSmsBtn;
    private int mBtnDrawableResId;
    private int keepPwdHintColor;
    private LoginType mLoginType;
    private boolean isShowKeepPwd;
    private boolean mShowInactivePhoneBtn;
    private boolean mShowForgetPasswordBtn;
    private int mToolbarBackgroundColor;
    private int mToolbarTitleColor;
    private int popupMenuSelectedIconResId;
    private int backButtonDrawableResId;
    private int mCheckBoxDrawableResId;
    private boolean showRegisterText;

    /**
     * Maps link text to its click listener, in insertion order, because the builder creates it as
     * a LinkedHashMap. Keys are unique, so adding the same text again replaces the listener but
     * keeps the entry's first position.
     */
    private Map<String, View.OnClickListener> mRegisterPrivacyText;
    private int mRegisterPrivacyTextColor;
    /**
     * Starts as "、" from the builder; the setter accepts any string, null included.
     */
    private String mRegisterPrivacySeparatorText;

    private Map<String, View.OnClickListener> mLoginPrivacyText;
    private int mLoginPrivacyTextColor;
    private String mLoginPrivacySeparatorText;
    /**
     * Null unless Builder.customerTipText or setmCustomerTipText supplies a value.
     */
    private String mCustomerTipText;

    /**
     * Copies each builder field one by one. A new field must be added both here and in Builder, or
     * it silently keeps the Java default of 0, false or null.
     */
    public EPassportTheme(Builder builder) {
        Object[] objArr = new Object[]{builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a redirect, the dispatched code replaces this constructor and none
        // of the fields below are assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a69bf768d45b85640e5c84163615a4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a69bf768d45b85640e5c84163615a4fb");
            return;
        }
        mThemeColor = builder.themeColor;
        mSendSmsThemeColor = builder.sendSmsThemeColor;
        mShowVoiceSmsBtn = builder.showVoiceSmsBtn;
        mBtnDrawableResId = builder.buttonDrawableResId;
        mLoginType = builder.loginType;
        backButtonDrawableResId = builder.backButtonDrawableResId;
        popupMenuSelectedIconResId = builder.popupMenuSelectedIconResId;
        keepPwdHintColor = builder.keepPwdHintColor;
        isShowKeepPwd = builder.showKeepPassword;
        mShowInactivePhoneBtn = builder.showInactivePhoneBtn;
        mShowForgetPasswordBtn = builder.showForgetPasswordBtn;
        mToolbarBackgroundColor = builder.toolbarBackgroundColor;
        mToolbarTitleColor = builder.toolbarTitleColor;
        showRegisterText = builder.showRegisterText;
        mCheckBoxDrawableResId = builder.checkBoxDrawableResId;
        // Only the reference is copied, so this theme and the builder use one map object. A later
        // Builder.addRegisterPrivacyText call also shows up in a theme that was already built.
        mRegisterPrivacyText = builder.registerPrivacyText;
        mRegisterPrivacyTextColor = builder.registerPrivacyTextColor;
        mRegisterPrivacySeparatorText = builder.registerPrivacySeparatorText;
        // Same sharing as the register map: builder and theme hold one LinkedHashMap object for
        // the login entries.
        mLoginPrivacyText = builder.loginPrivacyText;
        mLoginPrivacyTextColor = builder.loginPrivacyTextColor;
        mLoginPrivacySeparatorText = builder.loginPrivacySeparatorText;
        mCustomerTipText = builder.customerTipText;
    }

    public boolean isShowVoiceSmsBtn() {
        return mShowVoiceSmsBtn;
    }

    public int getToolbarTitleColor() {
        return mToolbarTitleColor;
    }

    public int getToolbarBackgroundColor() {
        return mToolbarBackgroundColor;
    }

    public int getKeepPwdHintColor() {
        return keepPwdHintColor;
    }

    public boolean isShowKeepPwd() {
        return isShowKeepPwd;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public ColorStateList getSendSmsThemeColor() {
        return mSendSmsThemeColor;
    }

    public int getPopupMenuSelectedIconResId() {
        return popupMenuSelectedIconResId;
    }

    public int getBtnDrawableResId() {
        return mBtnDrawableResId;
    }

    public LoginType getLoginType() {
        return mLoginType;
    }

    public int getBackButtonDrawableResId() {
        return backButtonDrawableResId;
    }

    public int getCheckBoxDrawableResId() {
        return mCheckBoxDrawableResId;
    }

    public boolean isShowRegisterText() {
        return showRegisterText;
    }

    public boolean isShowInactivePhoneBtn() {
        return mShowInactivePhoneBtn;
    }

    public boolean isShowForgetPasswordBtn() {
        return mShowForgetPasswordBtn;
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it also changes this
     * theme's entries.
     */
    public Map<String, View.OnClickListener> getRegisterPrivacyText() {
        return mRegisterPrivacyText;
    }

    public int getRegisterPrivacyTextColor() {
        return mRegisterPrivacyTextColor;
    }

    public String getRegisterPrivacySeparatorText() {
        return mRegisterPrivacySeparatorText;
    }

    public Map<String, View.OnClickListener> getLoginPrivacyText() {
        return mLoginPrivacyText;
    }

    public int getLoginPrivacyTextColor() {
        return mLoginPrivacyTextColor;
    }

    public String getLoginPrivacySeparatorText() {
        return mLoginPrivacySeparatorText;
    }

    /**
     * Returns null when no tip text was ever set.
     */
    public String getmCustomerTipText() {
        return this.mCustomerTipText;
    }

    /**
     * From here on, the setters change only this built instance; the builder and any other theme
     * built from it keep their own scalar values.
     */
    public void setThemeColor(int color) {
        mThemeColor = color;
    }

    /**
     * Accepts null with no check; whatever is stored is returned unchanged by
     * getSendSmsThemeColor.
     */
    public void setSendSmsThemeColor(ColorStateList color) {
        mSendSmsThemeColor = color;
    }

    public void setBtnDrawableResId(int id) {
        mBtnDrawableResId = id;
    }

    /**
     * Overrides the ACCOUNT_MOBILE default that the builder set; null is stored as given.
     */
    public void setLoginType(LoginType loginType) {
        mLoginType = loginType;
    }

    public void setShowVoiceSmsBtn(boolean showVoiceSmsBtn) {
        mShowVoiceSmsBtn = showVoiceSmsBtn;
    }

    public void setShowKeepPwd(boolean isShowKeepPwd) {
        this.isShowKeepPwd = isShowKeepPwd;
    }

    public void setKeepPwdHintColor(int keepPwdHintColor) {
        this.keepPwdHintColor = keepPwdHintColor;
    }

    public void setShowInactivePhoneBtn(boolean showInactivePhoneBtn) {
        mShowInactivePhoneBtn = showInactivePhoneBtn;
    }

    public void setBackButtonDrawableResId(int backButtonDrawableResId) {
        this.backButtonDrawableResId = backButtonDrawableResId;
    }

    public void setShowForgetPasswordBtn(boolean ShowForgetPasswordBtn) {
        mShowForgetPasswordBtn = ShowForgetPasswordBtn;
    }

    public void setToolbarBackgroundColor(int backgroundColor) {
        mToolbarBackgroundColor = backgroundColor;
    }

    public void setToolbarTitleColor(int titleColor) {
        mToolbarTitleColor = titleColor;
    }

    public void setPopupMenuSelectedIconResId(int popupMenuSelectedIconResId) {
        this.popupMenuSelectedIconResId = popupMenuSelectedIconResId;
    }

    public void setShowRegisterText(boolean showRegisterText) {
        this.showRegisterText = showRegisterText;
    }

    public void setCheckBoxDrawableResId(int mCheckBoxDrawableResId) {
        this.mCheckBoxDrawableResId = mCheckBoxDrawableResId;
    }

    /**
     * 增加注册界面的隐私设置
     */
    public void addRegisterPrivacyText(String text, View.OnClickListener listener) {
        // Builds the argument array that PatchProxy needs to decide whether to redirect this call
        // and, if so, to forward it.
        Object[] objArr = new Object[]{text, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8befedc1d1aa71e1a2b70bda325f6646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8befedc1d1aa71e1a2b70bda325f6646");
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a call with empty text or a null
        // listener is silently ignored. For example, ("", l) adds nothing, while ("Terms", l1) and
        // then ("Terms", l2) leave one entry mapped to l2.
        if (!TextUtils.isEmpty(text) && listener != null) {
            // Writes into the map shared with the builder, so the entry is also visible through
            // the builder this theme came from.
            mRegisterPrivacyText.put(text, listener);
        }
    }

    public void setRegisterPrivacyTextColor(int mRegisterPrivacyTextColor) {
        this.mRegisterPrivacyTextColor = mRegisterPrivacyTextColor;
    }

    public void setRegisterPrivacySeparatorText(String mRegisterPrivacySeparatorText) {
        this.mRegisterPrivacySeparatorText = mRegisterPrivacySeparatorText;
    }

    /**
     * 登录添加自定义隐私协议
     */
    public void addLoginPrivacyText(String text, View.OnClickListener listener) {
        // Same PatchProxy routing as addRegisterPrivacyText, but for the login screen's privacy
        // links.
        Object[] objArr = new Object[]{text, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93623dbca62eac16bc152eed7d4e1215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93623dbca62eac16bc152eed7d4e1215");
            return;
        }
        // Same filter as the register variant: null or "" text, or a null listener, leaves the map
        // unchanged.
        if (!TextUtils.isEmpty(text) && listener != null) {
            mLoginPrivacyText.put(text, listener);
        }
    }

    public void setLoginPrivacyTextColor(int mLoginPrivacyTextColor) {
        this.mLoginPrivacyTextColor = mLoginPrivacyTextColor;
    }

    public void setLoginPrivacySeparatorText(String mLoginPrivacySeparatorText) {
        this.mLoginPrivacySeparatorText = mLoginPrivacySeparatorText;
    }

    public void setmCustomerTipText(String mCustomerTipText) {
        this.mCustomerTipText = mCustomerTipText;
    }

    /**
     * Collects settings before an EPassportTheme exists. Every chained method returns this, so
     * calls can be strung together before build().
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int themeColor;
        private ColorStateList sendSmsThemeColor;
        private boolean showVoiceSmsBtn;
        private int buttonDrawableResId;
        private LoginType loginType;
        private boolean showKeepPassword;
        private int keepPwdHintColor;
        private boolean showInactivePhoneBtn;
        private boolean showForgetPasswordBtn;
        private int toolbarBackgroundColor;
        private int toolbarTitleColor;
        private int popupMenuSelectedIconResId;
        private int backButtonDrawableResId;
        private boolean showRegisterText;
        private int checkBoxDrawableResId;

        private Map<String, View.OnClickListener> registerPrivacyText;
        private int registerPrivacyTextColor;
        private String registerPrivacySeparatorText;

        private Map<String, View.OnClickListener> loginPrivacyText;
        private int loginPrivacyTextColor;
        private String loginPrivacySeparatorText;

        /**
         * Has no default in the constructor, so it stays null unless customerTipText is called.
         */
        private String customerTipText;

        /**
         * Needs a Context only to resolve color resources into color ints. The Context is not kept
         * after this constructor returns.
         */
        public Builder(Context context) {
            Object[] objArr = new Object[]{context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2eb7a5fbfbeef604b3df8f45b4de2093", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2eb7a5fbfbeef604b3df8f45b4de2093");
                return;
            }
            // Both maps are created before any add call can run; the add methods put into them
            // without a null check.
            registerPrivacyText = new LinkedHashMap<>();
            loginPrivacyText = new LinkedHashMap<>();
            // ContextCompat.getColor resolves the resource to a packed ARGB int, the same form
            // that themeColor(int) later stores directly.
            themeColor = ContextCompat.getColor(context, R.color.epassport_theme_color);
            // Unlike the other colors, this is a state list, so the text color can vary by view
            // state such as enabled or disabled.
            sendSmsThemeColor = ContextCompat.getColorStateList(context, R.color.epassport_sign_up_color_get_captcha);
            showVoiceSmsBtn = true;
            buttonDrawableResId = R.drawable.epassport_default_btn_bg;
            loginType = LoginType.ACCOUNT_MOBILE;
            backButtonDrawableResId = R.drawable.epassport_back;
            popupMenuSelectedIconResId = R.drawable.epassport_list_item_selected;
            keepPwdHintColor = ContextCompat.getColor(context, R.color.epassport_login_tab_normal);
            showKeepPassword = true;
            toolbarBackgroundColor = ContextCompat.getColor(context, R.color.epassport_white);
            // A fixed color constant rather than a resource lookup, so it does not vary with the
            // app's resources.
            toolbarTitleColor = Color.BLACK;
            checkBoxDrawableResId = R.drawable.epassport_signup_privacy_btn;
            showRegisterText = true;
            // Fields with no assignment here keep Java defaults: showInactivePhoneBtn is false,
            // both privacy text colors are 0 and customerTipText is null.
            showForgetPasswordBtn = false;
            // Both screens start with the same separator; each can be changed on its own later.
            registerPrivacySeparatorText = "、";
            loginPrivacySeparatorText = "、";
        }

        public Builder toolbarBackgroundColor(int color) {
            toolbarBackgroundColor = color;
            return this;
        }

        public Builder toolbarTitleColor(int color) {
            toolbarTitleColor = color;
            return this;
        }

        public Builder showVoiceSmsBtn(boolean showVoiceSmsBtn) {
            this.showVoiceSmsBtn = showVoiceSmsBtn;
            return this;
        }

        public Builder showKeepPassword(boolean showKeepPassword) {
            this.showKeepPassword = showKeepPassword;
            return this;
        }

        /**
         * Stores the int exactly as passed, with no resource lookup, whereas the default above is
         * resolved through ContextCompat.
         */
        public Builder keepPwdHintColor(int resId) {
            keepPwdHintColor = resId;
            return this;
        }

        /**
         * Stored without a resource lookup. A resource id passed here would be kept as the raw int
         * rather than as its color.
         */
        public Builder themeColor(int res) {
            themeColor = res;
            return this;
        }

        public Builder sendSmsThemeColor(ColorStateList color) {
            sendSmsThemeColor = color;
            return this;
        }

        /**
         * Stored under buttonDrawableResId and exposed on the theme as getBtnDrawableResId.
         */
        public Builder buttonDrawable(int resId) {
            buttonDrawableResId = resId;
            return this;
        }

        public Builder loginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder popupMenuSelectedIcon(int resId) {
            popupMenuSelectedIconResId = resId;
            return this;
        }

        public Builder backButtonDrawable(int resId) {
            backButtonDrawableResId = resId;
            return this;
        }

        /**
         * Sets showRegisterText, which the theme exposes through isShowRegisterText.
         */
        public Builder showRegisterInLogin(boolean show) {
            showRegisterText = show;
            return this;
        }

        /**
         * Replaces the default drawable set in the constructor; the theme returns it from
         * getCheckBoxDrawableResId.
         */
        public Builder checkBoxDrawable(int resId) {
            checkBoxDrawableResId = resId;
            return this;
        }

        public Builder showInactivePhoneBtn(boolean showPhoneBtn) {
            this.showInactivePhoneBtn = showPhoneBtn;
            return this;
        }

        /**
         * The default set in the constructor is false, so the forget-password flag is off unless
         * this is called with true.
         */
        public Builder showForgetPasswordBtn(boolean show) {
            this.showForgetPasswordBtn = show;
            return this;
        }

        /**
         * 自定义注册界面隐私文件的Text文本样式
         */
        public Builder addRegisterPrivacyText(String text, View.OnClickListener listener) {
            Object[] objArr = new Object[]{text, listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8635e18b981c54a21856edfa2afbf8ec", 4611686018427387904L)) {
                // Returns whatever builder the redirected code gives back, so a chained call
                // continues on that object.
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8635e18b981c54a21856edfa2afbf8ec");
            }
            // Null or "" text, or a null listener, is skipped but still returns this, so a chain
            // never breaks on bad input.
            if (!TextUtils.isEmpty(text) && listener != null) {
                registerPrivacyText.put(text, listener);
            }
            return this;
        }

        /**
         * If never called, the theme reads 0 from getRegisterPrivacyTextColor, because the
         * constructor leaves it unset.
         */
        public Builder registerPrivacyTextColor(int color) {
            registerPrivacyTextColor = color;
            return this;
        }

        /**
         * Overrides the "、" default; passing null stores null.
         */
        public Builder registerPrivacySeparatorText(String text) {
            registerPrivacySeparatorText = text;
            return this;
        }

        /**
         * 自定义登录界面隐私文件的Text文本样式
         */
        public Builder addLoginPrivacyText(String text, View.OnClickListener listener) {
            Object[] objArr = new Object[]{text, listener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3764afc0f457147994996ce56145479a", 4611686018427387904L)) {
                // Redirected calls return the dispatched result cast to Builder, just like the
                // register variant.
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3764afc0f457147994996ce56145479a");
            }
            // Inserted entries keep their call order because the map is a LinkedHashMap created in
            // the constructor.
            if (!TextUtils.isEmpty(text) && listener != null) {
                loginPrivacyText.put(text, listener);
            }
            return this;
        }

        /**
         * Stays 0 unless called, since the constructor gives it no default.
         */
        public Builder loginPrivacyTextColor(int color) {
            loginPrivacyTextColor = color;
            return this;
        }

        public Builder loginPrivacySeparatorText(String text) {
            loginPrivacySeparatorText = text;
            return this;
        }

        /**
         * The only way to set the tip before building; otherwise the built theme's value is null.
         */
        public Builder customerTipText(String customerTipText) {
            this.customerTipText = customerTipText;
            return this;
        }

        /**
         * Each call creates a new theme from the builder's current values. Themes built from one
         * builder share its two privacy maps but copy every scalar field.
         */
        public EPassportTheme build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Without a redirect, this returns new EPassportTheme(this), which copies each field
            // at the moment of the call.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d907de8642a465d8fd2634aa21e58af", 4611686018427387904L) ? (EPassportTheme) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d907de8642a465d8fd2634aa21e58af") : new EPassportTheme(this);
        }
    }
}
