/*
 * Shows the phone-binding step where the user types a mobile number and picks a country code, then
 * opens the dynamic-code verification page with the ticket, number, code, loginType and
 * currentPage in a bundle. onViewCreated wires the input view, the get-code button and the country
 * chooser, so the listeners and onCountryChosen rely on mobileInputView being set there first. A
 * country choice comes back as CountryData and updates the input only when it is tagged with this
 * class name. The country receiver is registered the first time the chooser opens and removed in
 * onDestroy, and firstInput makes the first-input event fire once per instance.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.module.InputWidget;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginModeHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneMobileIndexFragment extends BaseBindPhoneFragment {
    /**
     * Every method first hands its arguments, this and this field to PatchProxy.isSupport; when
     * that returns true, accessDispatch runs instead and the method returns without executing its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PassportMobileInputViewV2 mobileInputView;
    /**
     * Stays null until the country chooser is first opened; the null check there stops a second
     * registration, and onDestroy clears it again.
     */
    private BasePassportFragment.CountryInfoBroadcastReceiver countryInfoReceiver;
    /**
     * Set true in the constructor and cleared by the first non-empty text change, never set back,
     * so first-input tracking fires at most once per fragment instance.
     */
    private boolean firstInput;

    public BindPhoneMobileIndexFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5946227eb550176c03b8fccfef3e4e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5946227eb550176c03b8fccfef3e4e00");
            return;
        }
        this.firstInput = true;
    }

    @Override
    public void readArguments(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8f12c3eace04a5073fe7eb67c92be1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8f12c3eace04a5073fe7eb67c92be1b6");
            return;
        }
        // Adds no argument handling of its own beyond the base class.
        super.readArguments(bundle);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "fc2cca7876ac2ef1b9708221679adce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "fc2cca7876ac2ef1b9708221679adce3");
            return;
        }
        // The receiver can only be unregistered while a Context is available; nulling the field
        // afterwards keeps a second pass from unregistering it again.
        super.onDestroy();
        Context context = getContext();
        if (this.countryInfoReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.countryInfoReceiver);
            this.countryInfoReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "aac6d0aa99f6c5647d11c41853bd36cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "aac6d0aa99f6c5647d11c41853bd36cc");
            return;
        }
        super.onViewCreated(view, bundle);
        // The button is looked up before mobileInputView is assigned, but the input is bound to it
        // only at the end of this method, after the input has its data.
        PassportButton passportButton = (PassportButton) view.findViewById(R.id.bind_phone_get_dynamic_btn);
        passportButton.setClickAction(new ClickAction() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                Object[] objArr = {clickedView};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "9e08de904e8da09e62031a23954f03b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "9e08de904e8da09e62031a23954f03b4");
                    return;
                }
                // Number and country code are read from the input when the button is clicked, so a
                // code picked after onViewCreated is the one sent on; getParam is called once for
                // each value.
                Bundle arguments = new LoginArguments.Builder().setTicket(BindPhoneMobileIndexFragment.this.ticket).setPhoneNumber(BindPhoneMobileIndexFragment.this.mobileInputView.getParam().number).setCountryCode(BindPhoneMobileIndexFragment.this.mobileInputView.getParam().countryCode).build();
                arguments.putString("loginType", BindPhoneMobileIndexFragment.this.loginType);
                arguments.putString("currentPage", BindPhoneMobileIndexFragment.this.currentPage);
                // Navigation comes first and the two tracking calls follow, so the next page opens
                // before the click is recorded.
                Utils.navigateTo(BindPhoneMobileIndexFragment.this.getActivity(), BindPhoneHandler.BindDynamicVerify.getPath(), arguments);
                LoginMonitor.getInstance().trackGetCodeClick(BindPhoneMobileIndexFragment.this.getContext(), BaseBindPhoneFragment.getChannelName(BindPhoneMobileIndexFragment.this.loginType));
                LoginMetricsReporter.reportClick(BindPhoneMobileIndexFragment.this.loginType, "短信绑定输入手机号", "获取验证码");
            }
        });
        this.mobileInputView = (PassportMobileInputViewV2) view.findViewById(R.id.bind_phone_input);
        // pageType is re-read on every view creation; only value 1 raises hint, left label and
        // edit text size to 22, and any other value keeps the view's defaults.
        this.pageType = LoginModeHelper.getPageType();
        if (this.pageType == 1) {
            this.mobileInputView.setHintTextSize(22);
            this.mobileInputView.setLeftTextSize(22.0f);
            this.mobileInputView.setEditTextSize(22);
        }
        // Passes loginType with two fixed labels, the second being the same page label used by the
        // click report below.
        this.mobileInputView.setLoginType(this.loginType, "手机号", "短信绑定输入手机号");
        this.mobileInputView.setMobileInputTextWatcher(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable editable) {
                Object[] objArr = {editable};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "c8bd2ca3ad79fd89c80e882ccf8603a8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "c8bd2ca3ad79fd89c80e882ccf8603a8");
                } else if (BindPhoneMobileIndexFragment.this.firstInput && !TextUtils.isEmpty(editable)) {
                    // Only the first non-empty input is reported.
                    BindPhoneMobileIndexFragment.this.firstInput = false;
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("login_type", BaseBindPhoneFragment.getChannelName(BindPhoneMobileIndexFragment.this.loginType));
                    // The map carries one entry, the channel name derived from loginType.
                    LoginMonitor.getInstance().trackFirstInput(BindPhoneMobileIndexFragment.this.getActivity(), hashMap);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        this.mobileInputView.setContryCodeClickListener(new MobileIndexClickListener(this));
        this.mobileInputView.setCountryCodeChooseListener(new PassportMobileInputViewV2.OnCountryCodeChooseListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCountryCodeChoose(View chosenView) {
                Object[] objArr = {chosenView};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "e57488c2188910f3421e89638ab302a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "e57488c2188910f3421e89638ab302a3");
                    return;
                }
                // Registration needs a Context, and the check keeps repeated chooser opens from
                // adding duplicate receivers for the "country_info" action.
                if (BindPhoneMobileIndexFragment.this.countryInfoReceiver == null && BindPhoneMobileIndexFragment.this.getContext() != null) {
                    IntentFilter intentFilter = new IntentFilter("country_info");
                    BindPhoneMobileIndexFragment.this.countryInfoReceiver = new BasePassportFragment.CountryInfoBroadcastReceiver(BindPhoneMobileIndexFragment.this);
                    LocalBroadcastManager.getInstance(BindPhoneMobileIndexFragment.this.getContext()).registerReceiver(BindPhoneMobileIndexFragment.this.countryInfoReceiver, intentFilter);
                }
                Map<String, String> hashMap = new HashMap<>();
                // The "from" value is this class name; onCountryChosen compares getFrom() against
                // getClass().getName(), so only a choice opened from here changes this input.
                hashMap.put("from", BindPhoneMobileIndexFragment.this.getClass().getName());
                hashMap.put("noTitleBar", "true");
                Utils.openUrl(BindPhoneMobileIndexFragment.this.getContext(), BindPhoneMobileIndexFragment.this.getString(R.string.passport_choose_country_code_url), hashMap);
                // A report value of 0 marks opening the chooser, and onCountryChosen reports 1
                // when a matching choice arrives.
                LoginMetricsReporter.reportCountryCode(BindPhoneMobileIndexFragment.this.loginType, 0);
            }
        });
        // Focus is requested before the data is filled in, and setData then fills the input with
        // the countryCode and phone fields.
        this.mobileInputView.requestInputFocus();
        this.mobileInputView.setData(this.countryCode, this.phone);
        // Binding after setData ties the button to an input that already holds the prefilled
        // country code and number.
        passportButton.bindInput((InputWidget) this.mobileInputView);
    }

    public final void trackCloseClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cec091d94862de3f13e24ce18c8968f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cec091d94862de3f13e24ce18c8968f9");
        } else {
            // Records a click for this fragment under a fixed id through LoginMonitor; nothing
            // else happens.
            LoginMonitor.getInstance().trackClick(this, "c_edycunb");
        }
    }

    @Override
    public void onCountryChosen(CountryData countryData) {
        Object[] objArr = {countryData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8e34f0ffa7fc81b6db94eddbb7ac762c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8e34f0ffa7fc81b6db94eddbb7ac762c");
            return;
        }
        // The base class handles the choice first, even when countryData is null; only the local
        // update is skipped for null.
        super.onCountryChosen(countryData);
        if (countryData == null) {
            return;
        }
        // Choices tagged with another class name, from other pages that use the same chooser, are
        // ignored.
        if (TextUtils.equals(countryData.getFrom(), getClass().getName())) {
            String code = countryData.getCode();
            countryData.getName();
            // Only the country code changes; the number is read back from the view, so digits
            // already typed are kept, for example a typed number stays while the code switches.
            this.mobileInputView.setData(code, this.mobileInputView.getPhoneNumber());
            LoginMetricsReporter.reportCountryCode(this.loginType, 1);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1aff3146abae9a2450b543a0a02997d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1aff3146abae9a2450b543a0a02997d5");
            return;
        }
        super.onResume();
        FragmentActivity activity = getActivity();
        // The title is set through a static call, and only when the host activity is a
        // BindPhoneActivity, so other hosts keep their own title.
        if (activity instanceof BindPhoneActivity) {
            BindPhoneActivity.setPageTitle("输入手机号绑定");
        }
        // A page view is tracked on every resume, including returning from the chooser or the
        // verify page, not just the first display.
        LoginMonitor.getInstance().trackPageView(getChannelName(this.loginType), "c_group_dgqohdu0");
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3baa0667ccaba26461a7cd2c18989833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3baa0667ccaba26461a7cd2c18989833");
            return;
        }
        super.onStop();
        // Hides the soft keyboard when the fragment stops, for example after navigating to the
        // verify page or leaving the app.
        Utils.hideSoftInput(this);
    }

    @Override
    public int getLayoutId() {
        // Provides the layout that must contain bind_phone_get_dynamic_btn and bind_phone_input,
        // which onViewCreated looks up and casts.
        return R.layout.passport_fragment_bindphone_dynamic;
    }
}
