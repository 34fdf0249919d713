/*
 * Runs one screen that takes an account and a phone number and hands them to VerifyPresenter
 * before an SMS code is sent. The same screen serves SMS login, forgot password, modify password,
 * second-step checks and device-trust checks, chosen by the mode extra. onCreate reads the intent,
 * binds the views and wires the listeners, then reshapes the layout for the mode. The presenter
 * answers through the CodeView methods, which open the SMS code screen, an image-code fragment, a
 * web page or a warning dialog. A successful login, from onCodeSuccess or from a result carried by
 * a new intent, goes through processLoginSuccess. That method stores the ticket, sets a WebView
 * cookie and hands a JSON result either to the caller or to the onLoginResult hook.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.ssologin.SsoConfig;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.VerifyPresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.ItemClickListener;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.utils.StatisticsUtils;
import com.meituan.ssologin.view.api.CodeView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.EntranceView;
import com.meituan.ssologin.view.widget.LoginEditText;
import com.meituan.ssologin.view.widget.TintedClickableSpan;
import com.sankuai.mhotel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CodeView for its own VerifyPresenter, so every presenter callback lands on this
 * instance. The views that the callbacks touch must therefore be bound before any request is
 * started.
 */
public class VerifyAccountAndPhoneActivity extends BaseActivity implements CodeView {

    /**
     * Screen mode from the "intent_key_to" extra, defaulting to 0: 0 is SMS login, 1 forgot
     * password, 2 second-step verification, 3 modify password and 4 device-trust verification. It
     * picks the layout, the statistics page and the branches in checkCredentials and checkCode.
     */
    private int mode;
    private ConstraintLayout rootLayout;
    private TextView titleText;
    private LoginEditText accountEdit;
    private LoginEditText phoneEdit;
    private Button getCodeBtn;
    private TextView backBtn, unableAuthBtn, feedbackBtn, authAccountText,accountAndPassLoginBtn;
    private VerifyPresenter presenter;
    private DialogHelper dialogHelper;
    /**
     * Read from "intent_key_from" with a default of 2; only the launch helpers for modify and
     * forgot password set it.
     */
    private int from;
    private String account;
    /**
     * When not empty, this replaces whatever title setupViewsForMode chose.
     */
    private String fromTitle;
    /**
     * Set only in mode 0 when the agreement map has entries. While it is true, the get-code button
     * refuses to act until agreementCheck is selected.
     */
    private boolean hasAgreement;
    private TextView agreementTv;
    private View agreementContainer;
    private ImageView agreementCheck;
    private View agreementWrap;

    /**
     * Holds the account passed to processLoginSuccess, so the result JSON can carry it as an empty
     * string when absent.
     */
    private String loginSource;
    /**
     * phone and countryCode come from the intent together. When both are present, the phone field
     * is filled and locked, and the get-code button starts enabled.
     */
    private String phone;
    private String countryCode;
    /**
     * Remembers whether the keyboard was judged visible at the last layout pass, so each show or
     * hide animates only once even though global layout fires many times.
     */
    private boolean keyboardVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account_and_phone);

        // initialize
        presenter = new VerifyPresenter(this);
        dialogHelper = new DialogHelper(this);
        // Runs before the views are bound. processLoginSuccess touches no views, so an intent that
        // carries a login result can be handled here and may finish the activity at once.
        handleBackFromIntent(getIntent());
        readArguments(getIntent());

        // bind views
        bindViews();

        // setup listeners
        setupListeners();

        // prefill value
        accountEdit.setText(account);
        setupViewsForMode();

    }


    @Override
    public void onResume() {
        //页面pv
        Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        super.onResume();

        if (this.mode == 0) {
            StatisticsUtils.writePageView2(VerifyAccountAndPhoneActivity.this, "c_oa_e82mgbkk", StatisticsUtils.newParamMap());
        } else if (1 == this.mode) {
            StatisticsUtils.writePageView2(VerifyAccountAndPhoneActivity.this, "c_oa_2bhop9hs", StatisticsUtils.newParamMap());
        }
    }

    @Override
    public void onPause() {
        // 关闭自动统计pagedisappear
        Statistics.disableAutoPD(AppUtil.generatePageInfoKey(this));
        super.onPause();

        if (this.mode == 0) {
            StatisticsUtils.writePageDisappear2(VerifyAccountAndPhoneActivity.this, "c_oa_e82mgbkk", StatisticsUtils.newParamMap());
        } else if (1 == this.mode) {
            StatisticsUtils.writePageDisappear2(VerifyAccountAndPhoneActivity.this, "c_oa_2bhop9hs", StatisticsUtils.newParamMap());
        }
    }

    private void readArguments(Intent intent) {
        mode = intent.getIntExtra("intent_key_to", 0);
        from = intent.getIntExtra("intent_key_from", 2);
        account = intent.getStringExtra("intent_key_account");
        fromTitle = intent.getStringExtra("intent_key_from_title");
        phone = intent.getStringExtra("intent_key_phone");
        countryCode = intent.getStringExtra("intent_key_inter_code");
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.mRootLayout);
        titleText = findViewById(R.id.mTitleText);
        accountEdit = findViewById(R.id.mAccountEdit);
        phoneEdit = findViewById(R.id.mPhoneEdit);
        getCodeBtn = findViewById(R.id.mGetCodeBtn);
        backBtn = findViewById(R.id.mBackBtn);
        unableAuthBtn = findViewById(R.id.mUnableAuthBtn);
        feedbackBtn = findViewById(R.id.mFeedbackBtn);
        // With no SDK config, the feedback and back buttons keep whatever visibility the layout
        // gives them.
        if (SsoSdk.INSTANCE.getConfig() != null) {

            if (!SsoSdk.INSTANCE.getConfig().isFeedbackEnabled()) {
                feedbackBtn.setVisibility(View.GONE);
            }

            // The back button shows when the retry count is 1, or when it is 2 and the config asks
            // for a back button; any other value hides it.
            if ((LoginConfig.getRetryCount() == 2 && SsoSdk.INSTANCE.getConfig().isShowBackButton())
                    || LoginConfig.getRetryCount() == 1) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }

        authAccountText = findViewById(R.id.mAuthAccountText);
        agreementTv = findViewById(R.id.agreement_tv);
        agreementContainer = findViewById(R.id.agreenment_container);
        agreementWrap = findViewById(R.id.agreement_wrap);
        agreementCheck = findViewById(R.id.agreement_rb);
        // The whole wrap area toggles the checkbox's selected state, and that selected state is
        // the only agreement flag the get-code button reads.
        agreementWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCheck.setSelected(!agreementCheck.isSelected());
            }
        });


        accountAndPassLoginBtn = (TextView) findViewById(R.id.mAccountAndPassLoginBtn1);
        accountAndPassLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever is typed in the account field to the password login screen, with
                // request code 100.
                String account = accountEdit.getText().toString();
                JTLoginActivity.startLogin(VerifyAccountAndPhoneActivity.this, 1, account, "", 100);
            }
        });
    }

    private void setupViewsForMode() {

        switch (mode) {
            // Modes 2 and 4 build the same layout: the account is shown read-only in
            // authAccountText instead of being editable, the unable-to-verify button appears and
            // feedback is hidden. Only the title differs.
            case 2:
                // 二次认证
                titleText.setText(R.string.phone_sms_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + account);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;
            case 1:
                // forget password
                titleText.setText(R.string.forget_password);
                // With a phone and country code already supplied the phone field is locked, so
                // focus goes to the title and no keyboard opens; otherwise the phone field takes
                // focus with the keyboard.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
                    titleText.requestFocus();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }

                // When the user moves into the account field after filling in both the phone and
                // the country code, the presenter is asked which login channel that number uses.
                // Its answer comes back through checkCredentials, which may fill in the account.
                accountEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode())
                                && !TextUtils.isEmpty(phoneEdit.getText())) {
                            presenter.queryLoginChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), LogUtils2.buildRiskContext(VerifyAccountAndPhoneActivity.this));
                        }
                    }
                });

                // Rechains the constraints so the phone field sits under authAccountText, the
                // account field under the phone, and the code button container under the account.
                // This puts the phone field first in modes 0 and 1.
                ConstraintSet layout1 = new ConstraintSet();
                layout1.clone(rootLayout);
                layout1.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                layout1.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                layout1.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                layout1.applyTo(rootLayout);
                break;
            case 3:
                // 修改密码
                titleText.setText(R.string.sso_modify_password);
                // The account was prefilled in onCreate, so an empty account field gets focus
                // first; otherwise the user goes straight to the phone field.
                if (TextUtils.isEmpty(accountEdit.getText())) {
                    accountEdit.focusAndShowKeyboard();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }
                break;
            case 0:
                // sms code login
                if (1 == LoginConfig.getRetryCount()) {
                    titleText.setText(R.string.sms_auth_code_login);
                    accountAndPassLoginBtn.setVisibility(View.INVISIBLE);
                } else if (2 == LoginConfig.getRetryCount()){
                    if (SsoSdk.INSTANCE.getConfig() != null) {
                        if (SsoSdk.INSTANCE.getConfig().isShowLogo()) {
                            // 有logo
                            Drawable loginLogo = getResources().getDrawable(R.drawable.ic_logo);
                            // A compound drawable needs bounds before setCompoundDrawables, or it
                            // draws with empty bounds. Here the bounds are the drawable's minimum
                            // size.
                            loginLogo.setBounds(0, 0, loginLogo.getMinimumWidth(), loginLogo.getMinimumHeight());
                            titleText.setCompoundDrawables(loginLogo, null, null, null);
                        } else {
                            // 无logo
                            titleText.setCompoundDrawables(null, null, null, null);
                        }
                        titleText.setText(SsoSdk.INSTANCE.getConfig().getTitle());
                        titleText.setTextColor(Color.parseColor("#222222"));
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    accountAndPassLoginBtn.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
                    titleText.requestFocus();
                } else {
                    phoneEdit.focusAndShowKeyboard();
                }
                // Same channel lookup as in mode 1: it fires when the account field gains focus
                // with a phone and a country code filled in.
                accountEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(phoneEdit.getCountryCode())
                                && !TextUtils.isEmpty(phoneEdit.getText())) {
                            presenter.queryLoginChannel(phoneEdit.getCountryCode(), phoneEdit.getText(), LogUtils2.buildRiskContext(VerifyAccountAndPhoneActivity.this));
                        }
                    }
                });
                ConstraintSet layout = new ConstraintSet();
                layout.clone(rootLayout);
                layout.connect(R.id.mPhoneEdit, ConstraintSet.TOP, R.id.mAuthAccountText, ConstraintSet.BOTTOM);
                layout.connect(R.id.mAccountEdit, ConstraintSet.TOP, R.id.mPhoneEdit, ConstraintSet.BOTTOM);
                layout.connect(R.id.get_code_container, ConstraintSet.TOP, R.id.mAccountEdit, ConstraintSet.BOTTOM);
                layout.applyTo(rootLayout);

                //设置协议
                Map<String, String> agreementMap = SsoSdk.INSTANCE.getConfig() != null ? SsoSdk.INSTANCE.getConfig().getAgreements() : null;
                if (agreementMap != null && agreementMap.size() > 0){
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    int i = 0;
                    Set<Map.Entry<String, String>> entrySet = agreementMap.entrySet();
                    // Builds one line of clickable agreement names. With entries A and B in that
                    // order the text is "我已阅读并同意 A、B". Each span starts at its name and ends at
                    // the builder's length after the separator, so the first span covers "A、" and
                    // the last covers only "B".
                    for (Map.Entry<String, String> entry : entrySet){
                        // The counter i advances for every entry, skipped or not, and both the
                        // header check and the separator check compare against it.
                        i++;
                        String agreementName = entry.getKey();
                        final String agreementUrl = entry.getValue();
                        if (!TextUtils.isEmpty(agreementName) && !TextUtils.isEmpty(agreementUrl)){
                            // 设置首部
                            if (i == 1){
                                String agreementHeaderStr = "我已阅读并同意 ";
                                builder.append(agreementHeaderStr);
                            }
                            // 设置点击事件
                            final int start = builder.length();
                            builder.append(agreementName);
                            if (i != agreementMap.size()){
                                builder.append("、");
                            }
                            // Each span captures its own final URL, so a click opens the web view
                            // for that agreement only.
                            builder.setSpan(new TintedClickableSpan(this, Color.parseColor("#0A70F5"), false) {
                                @Override
                                public void onClick(View widget) {
                                    CommonWebViewActivity.start(VerifyAccountAndPhoneActivity.this, agreementUrl);
                                }
                            }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                    // A non-empty map never prints as an empty string, so this block runs whenever
                    // the map had entries, even if every entry was skipped for an empty name or
                    // URL.
                    if (agreementMap.toString().length() > 0){
                        hasAgreement = true;

                        // The get-code button gets a 15dp top margin to make room for the
                        // agreement line that becomes visible here.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getCodeBtn.getLayoutParams();
                        params.topMargin = (int)LogUtils2.dpToPxWithContext(this, 15f);
                        getCodeBtn.setLayoutParams(params);

                        // LinkMovementMethod is what lets the clickable spans in agreementTv
                        // receive taps. The white highlight colour keeps the pressed link from
                        // showing a coloured background.
                        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
                        agreementTv.setText(builder);
                        agreementTv.setHighlightColor(Color.parseColor("#ffffff"));
                        agreementContainer.setVisibility(View.VISIBLE);
                    }
                }
                // 设置入口tab和点击事件
                 String title = SsoSdk.INSTANCE.getConfig() != null ? SsoSdk.INSTANCE.getConfig().getEntranceTitle() : null;
                // The config's module map and entrance title go into an EntranceView pinned to the
                // bottom of entrance_relative_layout1; an absent or empty map adds nothing.
                Map<String, ItemClickListener> map = SsoSdk.INSTANCE.getConfig() != null ? SsoSdk.INSTANCE.getConfig().getModules() : null;
                if (map != null && map.size() > 0){
                    /**
                     * 输出入口
                     */
                    RelativeLayout listLayout = findViewById(R.id.entrance_relative_layout1);

                    EntranceView branchParamListView = new EntranceView(this, map, title);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                    listLayout.addView(branchParamListView, lp);
                }
                break;
            case 4:
                // 设备信任验证
                titleText.setText(R.string.phone_device_trust_verify);
                accountEdit.setVisibility(View.GONE);
                authAccountText.setText("认证帐号:" + account);
                authAccountText.setVisibility(View.VISIBLE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility(View.GONE);
                break;
        }
        // 根据 fromTitle 显示页面标题
        if (!TextUtils.isEmpty(fromTitle)) {
            titleText.setText(fromTitle);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupListeners() {
        // setText on the phone field runs before the text watchers below are attached. That is why
        // the get-code button is enabled explicitly here rather than by the watcher.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
            phoneEdit.setEditEnabled(false);
            phoneEdit.setText(phone);
            phoneEdit.setCountryCode(countryCode);
            getCodeBtn.setEnabled(true);
        } else {
            // The country-code picker is wired only when the phone is editable. Its answer returns
            // through onActivityResult with request code 10.
            phoneEdit.setOnCountryCodeClickListener(new LoginEditText.CountryCodeClickListener() {
                @Override
                public void onCountryCodeClick() {
                    Intent intent = new Intent(VerifyAccountAndPhoneActivity.this, CountryCodeActivity.class);
                    startActivityForResult(intent, 10);
                }
            });
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 监听 textchanges 监听用户输入
        accountEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeBtn.setEnabled(false);
                } else {
                    getCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(accountEdit.getText())) {
                    getCodeBtn.setEnabled(false);
                } else {
                    getCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 获取验证码按钮
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The agreement check is applied before anything is logged or sent; an unchecked
                // box only shows a toast.
                if (hasAgreement && !agreementCheck.isSelected()){
                    Toast.makeText(VerifyAccountAndPhoneActivity.this, "请勾选同意后再进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                StatisticsUtils.writeModelClickWithCategory(VerifyAccountAndPhoneActivity.this, "b_oa_ndvvzak7_mc", "c_oa_e82mgbkk", null);
                // Starts the channel check with the account, country code, phone and a risk
                // context. The presenter answers through checkCredentials, onCodeStart,
                // onCodeMessage, onCodeFinish, showWarning or onCodeSuccess.
                presenter.loginByChannel(accountEdit.getText(), phoneEdit.getCountryCode(),
                        phoneEdit.getText(), LogUtils2.buildRiskContext(VerifyAccountAndPhoneActivity.this));
            }
        });

        // 点击无法认证，弹出联系方式选择
        unableAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactOptions();
            }
        });

        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.showContactDialog(VerifyAccountAndPhoneActivity.this, dialogHelper);
            }
        });

        // Detects the soft keyboard by comparing the visible window frame with the full root
        // height, and slides the layout up just enough to keep the get-code button in view.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        final Rect rect = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(rect);
                        // Despite its name, heightDiff holds the root view's full height, and a
                        // third of that is the threshold. For example, height 2400 gives a
                        // threshold of 800, so a frame bottom of 1400 leaves 1000 hidden and
                        // counts as a keyboard.
                        final int heightDiff = rootLayout.getRootView().getHeight();
                        int keyboardHeight = heightDiff / 3;
                        // The button's bottom edge plus 16dp of padding. With a bottom of 1500 and
                        // 16dp equal to 48px, that is 1548.
                        int confirmBottom = (int) (getCodeBtn.getBottom()
                                + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                        if ((heightDiff - rect.bottom) > keyboardHeight) {
                            // if more than 1/3 of the screen's height, we assume a keyboard
                            // showed
                            if (!keyboardVisible) {
                                int moved = 0;
                                // The layout moves only when the keyboard covers the button.
                                // Continuing the example, a frame bottom of 1400 is below 1548, so
                                // moved = -(1548 - 1400 + 48) = -196 and the layout slides up
                                // 196px.
                                if (rect.bottom < confirmBottom) {
                                    moved = (int) -(confirmBottom - rect.bottom
                                            + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                                }
                                // The flag is set even when moved is 0, so the hide branch later
                                // runs once and animates back to zero, which is harmless when
                                // nothing moved.
                                keyboardVisible = true;
                                animateContentTo(moved);
                            }
                        } else {
                            if (keyboardVisible) {
                                keyboardVisible = false;
                                animateContentToOrigin();
                            }
                        }
                    }
                }
        );

    }

    private void animateContentToOrigin() {
        rootLayout.animate().translationY(0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void animateContentTo(int moved) {
        // A zero move skips the animation entirely, leaving the current translation as it is.
        if (moved == 0) {
            return;
        }
        rootLayout.animate().translationY(moved).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void showContactOptions() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.send_mail_to_6000));
        items.add(getString(R.string.tel_to_6000));
        // The item order decides the action: index 0 sends an email and index 1 opens the dialer.
        // The sheet is dismissed before either one starts.
        dialogHelper.showBottomSheet(items, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                dialogHelper.dismissDialogs();
                if (index == 0) {
                    LogUtils2.sendEmail(VerifyAccountAndPhoneActivity.this);
                } else if (index == 1) {
                    LogUtils2.openDialer(VerifyAccountAndPhoneActivity.this);
                }
            }
        });
    }

    public static void launchModifyPassword(Activity activity, String account, int from) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        // Opens the screen in modify-password mode (3) with the account prefilled.
        intent.putExtra("intent_key_to", 3);
        activity.startActivity(intent);
    }

    public static void launchForgetPassword(Activity activity, String account, int from) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        intent.putExtra("intent_key_from", from);
        // Opens the screen in forgot-password mode (1) with the account prefilled.
        intent.putExtra("intent_key_to", 1);
        activity.startActivity(intent);
    }


    public static void launchSmsLogin(Activity activity, String account) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        // Opens SMS login (mode 0) and sets no "intent_key_from", so from falls back to 2.
        intent.putExtra("intent_key_to", 0);
        activity.startActivity(intent);
    }

    /**
     * 从外部跳转回来的登录成功界面
     */
    public static void launchWithLoginResult(Activity activity, String data) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        // CLEAR_TOP together with SINGLE_TOP hands the result to an existing instance's
        // onNewIntent instead of stacking a new one. A freshly created instance sets no mode, so
        // it falls back to mode 0 and handles the result in onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", data);
        activity.startActivity(intent);
    }

    /**
     * 从外部跳转回来的登录成功界面
     *
     * @param requestCode 大于0代表用startActivityForResult
     */
    public static void launchWithLoginResultForResult(Activity activity, String data, int requestCode) {
        Intent intent = new Intent(activity, VerifyAccountAndPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", data);
        // Only a positive request code starts for a result; 0 or a negative value starts the
        // activity without expecting a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

    }

    @Override
    public void showProgress() {
        // Paired with hideProgress, which the presenter calls around its requests.
        dialogHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        dialogHelper.dismissProgress();
    }

    @Override
    public void showInfo(@NonNull String message) {

    }

    @Override
    public void needDegraded() {
        // Tells the user that the service is degraded, then hands over to the password login
        // screen's degraded entry.
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public boolean checkCredentials(String type, String content, String forgetPasswordAccount, String accountValue) {
        // In forgot-password mode, a non-empty account value is copied into the account field;
        // every other path in that mode also returns true.
        if (1 == mode) {
            // 忘记密码第一步：输入帐号
            if (!TextUtils.isEmpty(accountValue)) {
                accountEdit.setText(accountValue);
                return true;
            }
        } else {
            // A channel of type "sso", or one with no content, keeps the user on this screen and
            // fills in the account if one came back. Any other channel opens its content in a web
            // view with request code 102, hides the keyboard and returns false, the only false in
            // this method.
            if ("sso".equals(type) || TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(accountValue)) {
                    accountEdit.setText(accountValue);
                    return true;
                }
            } else {
                LogUtils2.hideSoftKeyboard(this);
                CommonWebViewActivity.startForResult102(this, content);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean checkCode(String answer) {

        // Only forgot-password mode acts here. The account field is set to the answer at once,
        // before the dialog is answered, and the method returns true; every other mode returns
        // false and does nothing.
        if (1 == mode) {
            dialogHelper.showAlertDialog(getString(R.string.sso_forget_password_account_message), new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    SsoConfig.ServerConfig currentServer = SsoConfig.getCurrent();
                    String forgetPasswordUrl = "https://portal.example/home/pwdFind?redirect_url=https%3A%2F%2Fportal.example%2Fhome%2Flogin%3Fredirect_url%3Dhttps%253A%252F%252Fportal.example";
                    // The dev and test server configs get the test address; every other server
                    // config keeps the production address.
                    if (currentServer instanceof SsoConfig.DevConfig || currentServer instanceof SsoConfig.TestConfig2 || currentServer instanceof SsoConfig.ItTestConfig) {
                        forgetPasswordUrl = "http://account.test.example/pwdFind?redirect_url=http%3A%2F%2Faccount.test.example%2Flogin%3Fredirect_url%3Dhttp%253A%252F%252Fim.test.example";
                    }

                    CommonWebViewActivity.start(VerifyAccountAndPhoneActivity.this, forgetPasswordUrl);
                }

                @Override
                public void onCancel() {

                }
            }, getString(R.string.sso_cancel), getString(R.string.sso_next_step));
            accountEdit.setText(answer);
            return true;
        }
        return false;

    }

    @Override
    public void onCodeStart() {
        LogUtils2.logWithTag(this, "检查手机号和mis是否匹配成功");
        // The SMS code screen gets the phone, country code and account exactly as typed, plus this
        // screen's mode as its "from" value.
        Intent intent = new Intent(this, SmsCaptchaCodeActivity.class);
        intent.putExtra(SmsCaptchaCodeActivity.extraPhoneNumberKey, phoneEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity.extraCountryCodeKey, phoneEdit.getCountryCode());
        intent.putExtra(SmsCaptchaCodeActivity.extraAccountKey, accountEdit.getText());
        intent.putExtra(SmsCaptchaCodeActivity.extraFromKey, mode);
        startActivity(intent);
    }

    @Override
    public void onCodeMessage(String message) {
        // The presenter's failure message is shown as a short toast and the screen stays as it is.
        LogUtils2.logWithTag(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCodeFinish() {
        LogUtils2.logWithTag(this,"检查手机号和mis是否匹配 需要图形验证码");
        // 需要图形验证码
        ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstanceForAccount(accountEdit.getText());
        fragment.setCallback(new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // 认证通过
                presenter.checkPhoneAndMis(phoneEdit.getCountryCode() + "-" + phoneEdit.getText(),
                        accountEdit.getText(), LogUtils2.buildRiskContext(VerifyAccountAndPhoneActivity.this), null);
            }

            @Override
            public void onCancel() {
            }
        });
        // commitAllowingStateLoss lets the fragment be added even after the state has been saved,
        // which a plain commit would reject with an exception, at the price that the fragment may
        // not come back after a restore.
        getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }


    @Override
    public void showWarning(@NonNull String warning) {
        LogUtils2.logWithTag(this, "检查手机号和mis是否匹配 错误次数过多，得到一个警告" + warning);
        // A foreground colour span over the whole message sets the dialog text colour without a
        // custom dialog layout.
        SpannableString warningString = new SpannableString(warning);
        warningString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0, warning.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage(warningString);
        build.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    @Override
    public void onCodeSuccess(@NotNull LoginResponse response) {
        // The retry count selects how a success is finished. Value 1 hands the ticket fields as
        // JSON to the password login screen and finishes; value 2 goes through
        // processLoginSuccess; any other value does nothing.
        if (1 == LoginConfig.getRetryCount()) {
            //三方passport
            LogUtils2.logWithTag(this, "三方passport登录成功");
            // Any exception in this block, including one from a null getData(), is only printed,
            // and the activity stays open.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ssoid", response.getData().getSsoid());
                jsonObject.put("tgc", response.getData().getTgc());
                jsonObject.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
                jsonObject.put("tgcCookieName", response.getData().getTgcCookieName());
                jsonObject.put("account", response.getData().getAccount());
                jsonObject.put("firstLoginType", response.getData().getFirstLoginType());
                JTLoginActivity.startLoginResult(this, jsonObject.toString());

                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (2 == LoginConfig.getRetryCount()){
            // sso登录
            if (response != null && response.getData()!= null) {
                processLoginSuccess(response.getData().getSsoid(), response.getData().getTgc(),
                        response.getData().getTgcCookieExpireTime(), response.getData().getTgcCookieName(), response.getData().getAccount(),
                        response.getData().getFirstLoginType());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed and the presenter clears its disposables after super.onDestroy, so
        // no dialog is left attached to this destroyed window.
        dialogHelper.dismissDialogs();
        presenter.clearDisposables();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the country-code picker started from setupListeners; a cancelled pick or
        // missing data leaves the code unchanged.
        if (requestCode == 10) { // get country code
            if (resultCode == RESULT_OK && data != null) {
                String countryCode = data.getStringExtra("country_code");
                phoneEdit.setCountryCode(countryCode);
            }
        } else if (requestCode == 102) {
            if (data != null && resultCode == RESULT_OK) {
                String redirectUrl = data.getStringExtra("token");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    presenter.login(redirectUrl, LogUtils2.buildRiskContext(VerifyAccountAndPhoneActivity.this));
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the back-from extras are handled. readArguments and setupViewsForMode do not run
        // again, so the mode, account and layout stay as they were.
        handleBackFromIntent(intent);
    }

    /**
     * 新intent中处理跳转到其他activity返回的情况
     */
    private void handleBackFromIntent(Intent intent) {
        if (intent != null) {
            String backFrom = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(backFrom)) {
                return;
            }
            // "other_login_success" is the only back-from value handled; any other non-empty value
            // is ignored.
            if ("other_login_success".equals(backFrom)) {
                // 处理从外部登录返回的情况
                String loginResult = intent.getStringExtra("login_result");
                LogUtils2.logWithTag(this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(loginResult)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(loginResult);
                    // tgcCookieName uses getString, so if it is absent a JSONException skips the
                    // whole login. Missing ssoid, tgc and account become empty strings and a
                    // missing expiry becomes 0.
                    processLoginSuccess(jsonObject.optString("ssoid"),
                            jsonObject.optString("tgc"),
                            jsonObject.optInt("tgcCookieExpireTime"),
                            jsonObject.getString("tgcCookieName"),
                            jsonObject.optString("account"),
                            jsonObject.optString("firstLoginType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * login success
     */
    private void processLoginSuccess(String ssoid, String tgc, int tgcExpireTimeCookie, String tgcCookieName,
                                     String account, String fistLoginType) {
        LogUtils2.logWithTag(this, "VerifyAccountAndPhoneActivity   processLoginSuccess 走了processLoginSuccess");
        // Kept in a field so the Gson result below can swap a null or empty account for "".
        this.loginSource = account;
        LoginInfo.getInstance().setTgc(tgc);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // The ticket is stored encrypted, and only when encryption yields a non-empty string. The
        // cookie name is always stored, even when it is null or empty.
        String tgcToken = cryptoUtils.encrypt(tgc);
        if (!TextUtils.isEmpty(tgcToken)) {
            SpUtils.getInstance().put("key_tgc", tgcToken);
        }
        SpUtils.getInstance().put("key_tgc_cookie", tgcCookieName);

        try {
            CookieManager mgr = CookieManager.getInstance();
            mgr.setAcceptCookie(true);
            // The cookie string is "name=value;Expires=number", with both parts URL-encoded. For
            // example, name "t", ticket "a b" and expiry 3600 give "t=a+b;Expires=3600". A null
            // ticket makes encode throw, and that is caught below.
            mgr.setCookie(SsoConfig.current.getCookieUrl(), tgcCookieName + "=" + URLEncoder.encode(tgc, "UTF-8") + ";Expires=" + URLEncoder.encode(tgcExpireTimeCookie + "", "UTF-8"));
            // From API 21, flush writes the cookie to persistent storage right away rather than
            // waiting for the WebView to sync it.
            if (Build.VERSION.SDK_INT >= 21) {
                mgr.flush();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        try {
            Intent intent = new Intent();

            // Gson skips null fields by default, so an empty firstLoginType is left out of the
            // JSON, while an empty account appears as "".
            String result = new Gson().toJson(new LoginResult(
                    ssoid,
                    SsoConfig.current.getClientId(),
                    TextUtils.isEmpty(this.loginSource) ? "" : this.loginSource,
                    TextUtils.isEmpty(fistLoginType) ? null : fistLoginType
            ));

            // When isDxClient holds, the result goes to the onLoginResult hook and the activity
            // stays open; otherwise it is returned with RESULT_OK and the activity finishes. The
            // fade transition is applied in both cases.
            if (isDxClient()) {
                onLoginResult(result);
            } else {
                intent.putExtra("login_result", result);
                setResult(RESULT_OK, intent);
                finish();
            }

            overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDxClient() {
        // True only when an SDK config exists and its client id equals the one held by AppInfo.
        return SsoSdk.INSTANCE.getConfig() != null && AppInfo.getInstance().getDxClientId().equals(SsoSdk.INSTANCE.getConfig().getClientId());
    }

    /**
     * Does nothing here; a subclass overrides it to receive the JSON result when isDxClient is
     * true. This screen does not finish itself on that path.
     */
    public void onLoginResult(String result) {
        // override it
    }

}
