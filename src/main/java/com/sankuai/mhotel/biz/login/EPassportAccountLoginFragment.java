/*
 * Shows an account-and-password login form, checks the input and the agreement checkbox, and hands
 * the credentials to a listener. newInstance stores two flags in the arguments, onCreate reads
 * them, onCreateView builds the agreement bottom sheet before it inflates the layout, and
 * onViewCreated wires the views through bindViews. A throttled tap on the login button, or
 * agreeing in the bottom sheet, leads to submitLogin. submitLogin opens the sheet while the
 * agreement box is unchecked; otherwise it validates both fields and calls
 * OnAccountLoginListener.onLoginClick with the account, password, remember flag and dialing code.
 * Most methods first offer the call to PatchProxy through changeQuickRedirect and skip their own
 * body when it is taken.
 */
package com.sankuai.mhotel.biz.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.OnAccountLoginListener;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.privacypolicy.PureWebViewActivity;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the view references found in bindViews plus the two option flags and the selected dialing
 * code. submitLogin reads all of them together, so they must be set up before any login is
 * attempted.
 */
public class EPassportAccountLoginFragment extends BaseFragment {
    /**
     * Static hook that most methods pass to PatchProxy.isSupport. When that check accepts the
     * call, the method returns the result of PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportFormEditText accountInput;
    private EPassportFormEditText passwordInput;
    private CheckBox rememberPwCheckBox;
    private CheckBox protocolCheckBox;
    private TextView protocolTextView;
    private LinearLayout rememberPwLayout;
    /**
     * Copied from the "remember_pw" argument in onCreate. bindViews uses it to decide whether the
     * remember-password row is shown at all.
     */
    private boolean rememberPassword;
    private Button loginButton;
    /**
     * Copied from the "show_intercode" argument in onCreate. Only when it is true does bindViews
     * add the dialing-code dropdown to the account field.
     */
    private boolean showInterCode;
    private EPassportDropDown interCodeDropDown;
    /**
     * Built in setupProtocolDialog from onCreateView. submitLogin shows it, and its cancel
     * callback dismisses it, so it must exist before the first login attempt.
     */
    private android.support.design.widget.BottomSheetDialog protocolDialog;
    /**
     * May stay null. In that case submitLogin still validates the input but sends the credentials
     * nowhere.
     */
    private OnAccountLoginListener loginListener;
    /**
     * Dialing code passed to onLoginClick. It starts at Java's default of 0, is set to 86 by
     * showInterCodeDropDown, and is replaced by each selection in onInterCodeSelected.
     */
    private int interCode;

    /**
     * Static entry points let the anonymous listeners below reach the private members of an
     * explicit fragment instance.
     */
    public static void onPrivacyPolicyClick(EPassportAccountLoginFragment fragment) {
        fragment.openPrivacyPolicy();
    }

    public static void onServiceAgreementClick(EPassportAccountLoginFragment fragment) {
        fragment.openServiceAgreement();
    }

    public static CheckBox getProtocolCheckBox(EPassportAccountLoginFragment fragment) {
        return fragment.protocolCheckBox;
    }

    public void setLoginListener(OnAccountLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Creates the fragment with its options stored in the argument bundle, so they come back
     * through getArguments in onCreate rather than through constructor fields.
     */
    public static EPassportAccountLoginFragment newInstance(boolean showInterCode, boolean rememberPw) {
        // Booleans are boxed as bytes, 1 for true and 0 for false, to build the parameter array
        // handed to PatchProxy.
        Object[] params = {Byte.valueOf(showInterCode ? (byte) 1 : (byte) 0), Byte.valueOf(rememberPw ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "ac9e7f2b8dd34b8173816e0a7b47d921", 4611686018427387904L)) {
            return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "ac9e7f2b8dd34b8173816e0a7b47d921");
        }
        EPassportAccountLoginFragment fragment = new EPassportAccountLoginFragment();
        Bundle args = new Bundle();
        // These key strings must match the ones read in onCreate. A mismatch would silently give
        // false for both options.
        args.putBoolean("remember_pw", rememberPw);
        args.putBoolean("show_intercode", showInterCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] params = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "076bbd717525e49d4617bc025198d261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "076bbd717525e49d4617bc025198d261");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, as with a plain constructor call, both flags keep their default of
        // false: no remember row and no dialing-code dropdown.
        if (args != null) {
            this.rememberPassword = args.getBoolean("remember_pw");
            this.showInterCode = args.getBoolean("show_intercode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] params = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "0d3f7915bb629e2cd7d80bae233d79a2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "0d3f7915bb629e2cd7d80bae233d79a2");
        }
        // The dialog is created before the view, so protocolDialog is already set by the time any
        // click can reach submitLogin or onCancel.
        setupProtocolDialog();
        View view = inflater.inflate(R.layout.mh_epassport_fragment_account_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] params = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ab752856218d0022a53531e7f22f3fb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ab752856218d0022a53531e7f22f3fb3");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Looks up every view, applies localized texts and theme resources, and attaches the optional
     * parts. The order matters: the field lookups must come first, because setupHistoryAccounts,
     * showInterCodeDropDown and the spacers all add views to accountInput.
     */
    public void bindViews(View v) {
        Object[] params = {v};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d9d062d5409724a114b276d70474e51d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "d9d062d5409724a114b276d70474e51d");
            return;
        }
        this.accountInput = (EPassportFormEditText) v.findViewById(R.id.pfet_input_account);
        this.passwordInput = (EPassportFormEditText) v.findViewById(R.id.pfet_input_password);
        this.rememberPwCheckBox = (CheckBox) v.findViewById(R.id.remember_pw);
        this.protocolCheckBox = (CheckBox) v.findViewById(R.id.protocol_confirm_checkBox);
        this.rememberPwLayout = (LinearLayout) v.findViewById(R.id.remember_pw_layout);
        this.protocolTextView = (TextView) v.findViewById(R.id.comfirm_protocol);
        // Each text is fetched from the i18n client by key, with the app's own string resource
        // passed as the second argument to getString.
        this.accountInput.setContentViewHint(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_accountInputPlaceholder", getString(R.string.loginPage_accountInputPlaceholder)));
        this.accountInput.setLabelViewText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_accountLabel", getString(R.string.loginPage_accountLabel)));
        this.passwordInput.setContentViewHint(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_passwordInputPlaceholder", getString(R.string.loginPage_passwordInputPlaceholder)));
        this.passwordInput.setLabelViewText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_passwordLabel", getString(R.string.loginPage_passwordLabel)));
        this.loginButton = (Button) v.findViewById(R.id.account_login_btn);
        this.loginButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        this.loginButton.setText(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_loginButton", getString(R.string.loginPage_loginButton)));
        // The visibility toggle goes on the right of the password field. The masking method is set
        // right after it, so the field starts hidden regardless of the toggle's own events.
        this.passwordInput.addRightView(createPasswordToggle());
        this.passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        setupHistoryAccounts();
        // Ignore repeated taps on the login button within one second
        com.jakewharton.rxbinding.view.RxView.clicks(this.loginButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new EPassportLoginCallback(this));
        // The agreement checkbox and its clickable text are set up here, before submitLogin can
        // read protocolCheckBox.
        setupProtocolCheckBox();
        setupAgreementText();
        if (this.showInterCode) {
            showInterCodeDropDown();
        }
        if (this.rememberPassword) {
            this.rememberPwLayout.setVisibility(View.VISIBLE);
            this.rememberPwCheckBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxDrawableResId());
            // Clicks on the whole row, not just the small checkbox, are routed to a listener that
            // holds this fragment. clickRememberPw then forwards them to the checkbox.
            this.rememberPwLayout.setOnClickListener(new AccountLoginClickListener(this));
            TextView rememberTips = (TextView) v.findViewById(R.id.keep_password_tv);
            rememberTips.setTextColor(BizThemeManager.THEME.getKeepPwdHintColor());
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space. The checkbox stays
            // unchecked, which means submitLogin then passes false for the remember flag.
            this.rememberPwLayout.setVisibility(View.GONE);
        }
        View space = new View(getContext());
        // Builds a 14 by 16 dp blank view that pads the left edge of both input fields. At density
        // 3.0, for example, dip2px would give about 42 by 48 pixels.
        ViewGroup.LayoutParams spaceLayoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 14.0f), DensityUtil.dip2px(getContext(), 16.0f));
        space.setLayoutParams(spaceLayoutParams);
        this.accountInput.addLeftView(space);
        View passwordSpace = new View(getContext());
        // The same LayoutParams object is reused for the second spacer, so both spacers always
        // share one size.
        passwordSpace.setLayoutParams(spaceLayoutParams);
        this.passwordInput.addLeftView(passwordSpace);
        // Subscribes the login button to changes in both edit texts through StateObservable, so
        // the button's state follows what has been typed in the two fields.
        StateObservable.assemble().appendObservable(this.accountInput.getEditText()).appendObservable(this.passwordInput.getEditText()).subscribe(this.loginButton);
    }

    /**
     * Its Void parameter matches the item type of the RxView click stream that bindViews
     * subscribes. The event carries no data; the method only starts submitLogin.
     */
    public final void onLoginButtonClick(Void event) {
        Object[] params = {event};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9216e59ceb1421af133cd58d6f7a816c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9216e59ceb1421af133cd58d6f7a816c");
        } else {
            submitLogin();
        }
    }

    /**
     * Turns a tap anywhere on the remember row into a real click on the checkbox. That toggles its
     * checked state and runs any listener the checkbox has, just as a direct tap would.
     */
    public final void clickRememberPw(View v) {
        Object[] params = {v};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "25a4bbccbbad250c2db8e39dcd455d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "25a4bbccbbad250c2db8e39dcd455d4e");
        } else {
            this.rememberPwCheckBox.performClick();
        }
    }

    /**
     * Replaces the agreement checkbox's start drawable with an 18 dp square image. Because
     * setCompoundDrawablesRelative is used, the icon sits on the start side in right-to-left
     * layouts too.
     */
    private void setupProtocolCheckBox() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1a0a5fd0818fb4c65129fe94ab89ec11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1a0a5fd0818fb4c65129fe94ab89ec11");
            return;
        }
        Drawable leftDrawable = getResources().getDrawable(R.drawable.protocol_comfirm_img);
        int imageSize = dpToPx(18.0f, getContext());
        // Explicit bounds are required here: setCompoundDrawablesRelative, unlike its
        // WithIntrinsicBounds variant, draws the drawable at the bounds it already has.
        leftDrawable.setBounds(0, 0, imageSize, imageSize);
        this.protocolCheckBox.setCompoundDrawablesRelative(leftDrawable, null, null, null);
    }

    /**
     * Builds one line of text from four parts in order: the checkbox sentence, the privacy title,
     * a separator character and the service title. The two titles are then made tappable links
     * that open the matching web pages.
     */
    private void setupAgreementText() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1fd386ebbfa78de45a74600862fbbd4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1fd386ebbfa78de45a74600862fbbd4f");
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append((CharSequence) LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_agreementCheckbox", getString(R.string.loginPage_agreementCheckbox)));
        ssb.append((CharSequence) LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_privacyPolicy_fixed", getString(R.string.agreementPopup_privacyPolicy)));
        ssb.append((CharSequence) "\u3001");
        ssb.append((CharSequence) LanguageUtils.i18nClient.getString("mhotel_app_native_agreementPopup_serviceAgreement_fixed", getString(R.string.agreementPopup_serviceAgreement)));
        // Both spans forward to static helpers on the outer fragment and draw their text in a
        // fixed link color without an underline.
        ClickableSpan privacySpan = new ClickableSpan() {
            // This anonymous class has its own changeQuickRedirect instance field, separate from
            // the outer static one. That field is what its two overrides check.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                Object[] innerParams = {widget};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "729926b44488c5e56e02f7e487b4fbc8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "729926b44488c5e56e02f7e487b4fbc8");
                } else {
                    EPassportAccountLoginFragment.onPrivacyPolicyClick(EPassportAccountLoginFragment.this);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                Object[] innerParams = {ds};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "714144ee7c46ae9a614bbf0877eaed32", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "714144ee7c46ae9a614bbf0877eaed32");
                    return;
                }
                // Overrides the default link look: updateDrawState otherwise paints the text in
                // the link color with an underline.
                ds.setColor(Color.parseColor("#004099"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan serviceSpan = new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                Object[] innerParams = {widget};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "5bff46c470303534d608b957dbdc3b97", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "5bff46c470303534d608b957dbdc3b97");
                    return;
                }
                EPassportAccountLoginFragment.onServiceAgreementClick(EPassportAccountLoginFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                Object[] innerParams = {ds};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "97f4fd8a82a8f3da6a3998145e13098f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "97f4fd8a82a8f3da6a3998145e13098f");
                    return;
                }
                ds.setColor(Color.parseColor("#004099"));
                ds.setUnderlineText(false);
            }
        };
        // The first two highlighted ranges are the privacy policy and the service agreement titles
        List<int[]> positions = DialogUtils.findHighlightRanges(ssb);
        // The spans are only attached when at least two ranges were found. With zero or one range,
        // the text is still shown but nothing in it can be tapped.
        if (positions.size() > 1) {
            // Each entry is a start/end pair of offsets into ssb. The first pair gets the privacy
            // link and the second the service link.
            int privacyStart = positions.get(0)[0];
            int privacyEnd = positions.get(0)[1];
            int serviceStart = positions.get(1)[0];
            int serviceEnd = positions.get(1)[1];
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after a title would join
            // its link, while text inserted before it would not.
            ssb.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(serviceSpan, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        this.protocolTextView.setText(ssb);
        // LinkMovementMethod is what routes taps inside the TextView to the ClickableSpan onClick
        // methods. Without it the links would render but not respond.
        this.protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Converts dp to pixels as dp times densityDpi divided by 160, then truncates toward zero. For
     * example, 18 dp at 480 dpi gives 18 × 3.0 = 54 px, and at 240 dpi gives 27 px.
     */
    public static int dpToPx(float dpValue, Context context) {
        Object[] params = {new Float(dpValue), context};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "a4153dab7ac35aa290ee45a5d6d6816c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "a4153dab7ac35aa290ee45a5d6d6816c")).intValue();
        }
        return (int) (dpValue * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    /**
     * Builds the bottom sheet shown when login is attempted without accepting the agreement. Its
     * listener links the sheet back to this fragment: the two title taps open the documents,
     * agreeing ticks the checkbox and retries login, and cancelling closes the sheet.
     */
    private void setupProtocolDialog() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "595f0086ce9604755bb39909c95a3c29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "595f0086ce9604755bb39909c95a3c29");
            return;
        }
        ProtocolDialogs.ProtocolListener listener = new ProtocolDialogs.ProtocolListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrivacyClick() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "c6f17a83e51d71647283c948dd6af8ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "c6f17a83e51d71647283c948dd6af8ab");
                    return;
                }
                EPassportAccountLoginFragment.onPrivacyPolicyClick(EPassportAccountLoginFragment.this);
            }

            @Override
            public void onServiceClick() {
                EPassportAccountLoginFragment.onServiceAgreementClick(EPassportAccountLoginFragment.this);
            }

            @Override
            public void onAgree() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "a523f0aeff29278d9f81044fb112f859", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "a523f0aeff29278d9f81044fb112f859");
                    return;
                }
                // The checkbox is ticked before submitLogin runs. That way the retry passes the
                // agreement check and goes straight on to validating the input, instead of showing
                // the sheet again.
                EPassportAccountLoginFragment.getProtocolCheckBox(EPassportAccountLoginFragment.this).setChecked(true);
                EPassportAccountLoginFragment.this.submitLogin();
            }

            @Override
            public void onCancel() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "689d460dd81ee8e4b3128b3836e0f891", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "689d460dd81ee8e4b3128b3836e0f891");
                    return;
                }
                // Cancelling only closes the sheet; protocolCheckBox stays as it was, so the next
                // login attempt opens the sheet again.
                EPassportAccountLoginFragment.this.protocolDialog.dismiss();
            }
        };
        this.protocolDialog = ProtocolDialogs.createDialog(getContext(), listener);
    }

    /**
     * Opens the privacy page in PureWebViewActivity. The page title is fetched from the i18n
     * client, with a built-in fallback text.
     */
    private void openPrivacyPolicy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "8fedce6914f9115a2878787514a0311d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "8fedce6914f9115a2878787514a0311d");
            return;
        }
        String url = "https://pages.example/awp/hfe/block/b1509813c238/279706/index.html";
        // getContext is used directly, so this must only run while the fragment is attached, as it
        // is when a span or dialog callback fires.
        PureWebViewActivity.start(getContext(), url, LanguageUtils.i18nClient.getString("mhotel_app_native_navi_privacyPolicy", "星途酒店商家系统信息及隐私政策"));
    }

    /**
     * Same as openPrivacyPolicy but with the service-agreement page and its own title key.
     */
    private void openServiceAgreement() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "967923793012031b31f07593b694b5bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "967923793012031b31f07593b694b5bc");
            return;
        }
        String url = "https://pages.example/awp/hfe/block/b9eecf67ae8b/279703/index.html";
        PureWebViewActivity.start(getContext(), url, LanguageUtils.i18nClient.getString("mhotel_app_native_navi_serviceAgreement", "星途酒店商家系统用户服务协议"));
    }

    /**
     * Adds a dropdown of previously used accounts to the right of the account field. When the
     * stored list is null or empty, the method returns and no dropdown appears.
     */
    private void setupHistoryAccounts() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "116c4ef3e9b9c8fee7235b3842072f6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "116c4ef3e9b9c8fee7235b3842072f6d");
            return;
        }
        List<String> accounts = EPassportPersistUtil.getAllHistoryAccounts();
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        List<BaseDropModel> dropViews = ViewUtils.createDropViewData(accounts);
        // Reuses the ViewUtils.interCodeDropDown helper with a null default text. Each selection
        // is reported through AccountDropDownItemListener, which holds this fragment.
        this.accountInput.addRightView(ViewUtils.interCodeDropDown(getActivity(), dropViews, (String) null, new AccountDropDownItemListener(this)));
    }

    /**
     * Copies the chosen account's display name into the account field. Items that are not a
     * BaseDropModel are ignored and leave the field unchanged.
     */
    public final void onHistoryAccountSelected(Object item) {
        Object[] params = {item};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "884412767a232f2fe3205c33b8c64a43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "884412767a232f2fe3205c33b8c64a43");
        } else if (item instanceof BaseDropModel) {
            String accountShowName = ((BaseDropModel) item).getShowName();
            this.accountInput.setText(accountShowName);
        }
    }

    /**
     * Puts a dialing-code picker at the start of the account field, preselected to 86 with the
     * matching "+86" label. It does nothing when accountInput has not been looked up yet.
     */
    private void showInterCodeDropDown() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "07a1d07f5309d5e500efa476915dfbb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "07a1d07f5309d5e500efa476915dfbb7");
        } else if (this.accountInput == null) {
        } else {
            // interCode is set before the dropdown is built. If the helper returns null, no picker
            // is shown but the code is still 86.
            this.interCode = 86;
            this.interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, "+86", new AccountItemSelectListener(this));
            if (this.interCodeDropDown == null) {
                return;
            }
            this.accountInput.addLeftView(this.interCodeDropDown);
        }
    }

    /**
     * Updates both the visible label and the stored code from the chosen MobileDropModel, so the
     * two stay in step. Other item types are ignored and keep the previous code.
     */
    public final void onInterCodeSelected(Object item) {
        Object[] params = {item};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "606636a6ef18f4629789c3914f1510c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "606636a6ef18f4629789c3914f1510c6");
        } else if (item instanceof MobileDropModel) {
            MobileDropModel mobileModel = (MobileDropModel) item;
            this.interCodeDropDown.setText(mobileModel.getNickName());
            this.interCode = mobileModel.getValue();
        }
    }

    /**
     * Builds an 18 dp square checkbox that works as a show/hide password toggle. The state is
     * drawn only by its background drawable, because its button drawable is transparent.
     */
    private View createPasswordToggle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "397c52b05ecd36f27298b04a2f22b5ef", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "397c52b05ecd36f27298b04a2f22b5ef");
        }
        CheckBox checkBox = new CheckBox(getContext());
        int size = DensityUtil.dip2px(getContext(), 18.0f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkBox.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        checkBox.setOnCheckedChangeListener(new AccountCheckedChangeListener(this));
        // The checkbox starts unchecked, so setting false here causes no state change and no
        // listener call. The masking that bindViews applies afterwards stays in effect.
        checkBox.setChecked(false);
        return checkBox;
    }

    /**
     * Checked shows the password in plain text through HideReturnsTransformationMethod; unchecked
     * masks it again with PasswordTransformationMethod. The method returns without changes if the
     * field or its EditText is not available.
     */
    public final void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        Object[] params = {buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3237265cbda8b015cb8483dfa47ddd25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3237265cbda8b015cb8483dfa47ddd25");
            return;
        }
        EPassportFormEditText formEditText = this.passwordInput;
        if (formEditText == null) {
            return;
        }
        EditText editText = formEditText.getEditText();
        if (editText == null) {
            return;
        }
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so the selection is set back to
        // the end of the text, for example to position 8 for an eight-character password.
        editText.setSelection(editText.length());
    }

    /**
     * Reads all four inputs first, then checks the agreement box. If it is unchecked, the
     * agreement sheet is shown and nothing is validated or sent. If it is checked, the input must
     * pass validateInput and a listener must be set before onLoginClick receives the account,
     * password, remember flag and dialing code.
     */
    public void submitLogin() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4656bbe8643e16adbfbb982d4beb67c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4656bbe8643e16adbfbb982d4beb67c3");
            return;
        }
        String account = this.accountInput.getText();
        String password = this.passwordInput.getText();
        boolean rememberPwdChecked = this.rememberPwCheckBox.isChecked();
        boolean protocolConfirmed = this.protocolCheckBox.isChecked();
        if (protocolConfirmed) {
            if (validateInput(account, password) && this.loginListener != null) {
                this.loginListener.onLoginClick(account, password, rememberPwdChecked, this.interCode);
            }
        } else {
            // This is the path that onAgree comes back through: once the user agrees, the box is
            // ticked and this method runs again.
            this.protocolDialog.show();
        }
    }

    /**
     * Returns true only when both fields are non-empty. TextUtils.isEmpty treats null and ""
     * alike. The account is checked first, so when both fields are empty only the account message
     * is shown.
     */
    private boolean validateInput(String account, String password) {
        Object[] params = {account, password};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "332748b75128468abdd44cc50928c5be", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "332748b75128468abdd44cc50928c5be")).booleanValue();
        }
        if (TextUtils.isEmpty(account)) {
            // The toast reuses the placeholder text of the empty field as its message.
            showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_accountInputPlaceholder", getString(R.string.loginPage_accountInputPlaceholder)));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast(LanguageUtils.i18nClient.getString("mhotel_app_native_loginPage_passwordInputPlaceholder", getString(R.string.loginPage_passwordInputPlaceholder)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Can be called from outside at any time. Before bindViews has run, loginButton is null and
     * the call is ignored, and bindViews later sets the default localized text anyway.
     */
    public void setLoginButtonText(String text) {
        Object[] params = {text};
        ChangeQuickRedirect changeQuickRedirect = EPassportAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "c63d8e2f94f904b363fadc726a091bd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "c63d8e2f94f904b363fadc726a091bd6");
        } else if (this.loginButton != null) {
            this.loginButton.setText(text);
        }
    }
}
