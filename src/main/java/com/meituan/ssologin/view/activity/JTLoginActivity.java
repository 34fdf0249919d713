/*
 * Runs the account-and-password login screen and routes every way a login can finish. onCreate
 * builds the views and the LoginPresenter, then applyLoginType reads "intent_key_type" from the
 * intent. That type decides whether the screen shows the full password form, a locked account
 * re-auth form, or hands off to another activity. The presenter reports back through the AuthView
 * callbacks, and a success ends in processLoginSuccess. processLoginSuccess stores the ticket,
 * sets WebView cookies, and then returns a result, relaunches this activity, or calls
 * onLoginResult, depending on loginType, LoginConfig.getRetryCount() and isDxClientApp(). The
 * static start methods build the intents that bring callers back here, and onNewIntent and
 * onActivityResult take them apart.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.ssologin.SsoConfig;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.LoginPresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.ItemClickListener;
import com.meituan.ssologin.utils.DensityUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.utils.StatisticsUtils;
import com.meituan.ssologin.view.api.AuthView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.EntranceView;
import com.meituan.ssologin.view.widget.LoginEditText;
import com.meituan.ssologin.view.widget.TintedClickableSpan;
import com.sankuai.mhotel.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class JTLoginActivity extends BaseActivity implements AuthView {

    /**
     * Both fields are protected, so code outside this class can read the typed account and
     * password.
     */
    protected LoginEditText userNameEdit, passwordEdit;

    private TextView smsLoginBtn, moreBtn, unableAuthBtn, authPhoneText;

    private TextView forgetBtn;

    private TextView backBtn;

    private TextView titleView;

    private Button actionBtn;

    private LoginPresenter presenter;

    private DialogHelper dialogManager;

    /**
     * Handles the auth-factor flow when the SDK config enables auth-first and the server returns a
     * non-empty factor list (see onAuthFactorsRequired and case 4 of applyLoginType).
     */
    private AuthFirstController factorPresenter;

    /**
     * Screen mode taken from the "intent_key_type" extra, defaulting to 1. It picks the widgets
     * shown in applyLoginType, the presenter call in submitLogin, and the success routing in
     * processLoginSuccess.
     */
    private int loginType = 1;

    /**
     * Account name from the last successful login. It is sent on as an empty string when null.
     */
    private String account;

    private RelativeLayout rootView;

    private View loginBtns;

    /**
     * Whether the layout is currently shifted for the soft keyboard. onGlobalLayout fires on every
     * layout pass, so this flag makes shift and reset each run once per show or hide.
     */
    private boolean keyboardShown;

    private TextView agreementText;

    private ImageView agreementCheck;

    private View agreementContainer;

    /**
     * Set when agreement links are shown. After that, submitting needs agreementCheck to be
     * selected.
     */
    private boolean hasAgreement;

    private View agreementWrap;

    /**
     * The steps must run in this order. initViews must bind every view before handleIntent and
     * applyLoginType touch them, and the presenter must exist first because fillFields may call
     * checkDegradeSwitch or submitLogin. The click statistic is written after applyLoginType so it
     * records the loginType from the intent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jt_login);
        overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        presenter = new LoginPresenter(this);
        dialogManager = new DialogHelper(this);
        factorPresenter = new AuthFirstController(this);
        initViews();
        handleIntent(getIntent());
        applyLoginType(getIntent());
        setupListeners();
        Map<String, Object> params = StatisticsUtils.newParamMap();
        params.put("type", "" + loginType);
        StatisticsUtils.writeModelClick2(this, "b_oa_14z7281q_mc", params);
    }

    /**
     * Handles only "other_login_success" on first creation; onNewIntent handles the same value and
     * more when the activity is already running. The extra holds the JSON built by
     * processLoginSuccess. tgcCookieName is read with getString, so a missing name throws
     * JSONException and the success handling is skipped with only a stack trace. The other keys
     * fall back to empty string or 0.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String from = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(from)) return;
            if ("other_login_success".equals(from)) {
                String loginResult = intent.getStringExtra("login_result");
                LogUtils2.logWithTag(this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(loginResult)) return;
                try {
                    JSONObject jsonObject = new JSONObject(loginResult);
                    processLoginSuccess(
                            jsonObject.optString("ssoid"),
                            jsonObject.optString("tgc"),
                            jsonObject.optInt("tgcCookieExpireTime"),
                            jsonObject.getString("tgcCookieName"),
                            jsonObject.optString("account"),
                            jsonObject.optString("firstLoginType")
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires all clicks, text watchers and the keyboard layout listener. The click handlers extend
     * ItemClickListener and implement onSingleClick.
     */
    private void setupListeners() {
        moreBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                LogUtils2.showContactDialog(JTLoginActivity.this, dialogManager);
            }
        });
        smsLoginBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An all-digit or empty username is replaced by an empty string before opening the
                // SMS login screen; any other text is passed on as the prefill.
                VerifyAccountAndPhoneActivity.launchSmsLogin(JTLoginActivity.this, checkDigits(userNameEdit.getText()) ? "" : userNameEdit.getText());
            }
        });
        forgetBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                VerifyAccountAndPhoneActivity.launchForgetPassword(JTLoginActivity.this, checkDigits(userNameEdit.getText()) ? "" : userNameEdit.getText(), 2);
            }
        });
        actionBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                final View view = getWindow().getDecorView().findFocus();
                // Input type 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD. The
                // keyboard is hidden early when the password field has focus, even if the
                // agreement check below then stops the submit.
                if (view instanceof EditText && ((EditText) view).getInputType() == 129) {
                    LogUtils2.hideSoftKeyboard(JTLoginActivity.this);
                }
                if (hasAgreement && !agreementCheck.isSelected()) {
                    Toast.makeText(JTLoginActivity.this, "请勾选同意后再进行登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitLogin();
                LogUtils2.hideSoftKeyboard(JTLoginActivity.this);
            }
        });
        unableAuthBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                showContactOptions();
            }
        });
        // Both watchers call updateActionButton on each change, so the login button tracks whether
        // both fields are non-empty.
        userNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateActionButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateActionButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backBtn.setOnClickListener(new ItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Treats the keyboard as shown when more than a third of the root height is hidden under
        // the visible frame. Example: root height 2400 gives a threshold of 800, and rect.bottom
        // 1400 hides 1000, so the keyboard counts as shown. With loginBtns bottom 1500 and 16dp =
        // 48px, bottomOffset is 1548. That is below 1400, so offset = -(1548 - 1400 + 48) = -196
        // and the whole root slides up 196px.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight / 3;
                int bottomOffset = (int) (loginBtns.getBottom() + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                if (screenHeight - rect.bottom > keypadHeight){
                    if (!keyboardShown){
                        int offset = 0;
                        // If the buttons already sit above the visible frame, offset stays 0 and
                        // shiftLayout does nothing. keyboardShown is still set so the later reset
                        // pairs with this show.
                        if (rect.bottom < bottomOffset){
                            offset = (int) -(bottomOffset - rect.bottom + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        keyboardShown = true;
                        shiftLayout(offset);
                    }
                }else if (keyboardShown){
                    keyboardShown = false;
                    resetLayout();
                }
            }
        });
    }

    /**
     * The pattern allows zero digits, so an empty string also returns true. Example: "12345" and
     * "" give true, "ab12" gives false.
     */
    private boolean checkDigits(String str) {
        return str.matches("[0-9]*");
    }

    /**
     * Animates the root back to its resting position over 200ms. It is used when the keyboard is
     * hidden again.
     */
    private void resetLayout(){
        rootView.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * An offset of 0 starts no animation, so the root keeps its current translation.
     */
    private void shiftLayout(int offset){
        if (offset == 0) return;
        rootView.animate().translationY(offset).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed on pause as well as on destroy, so none stays attached to a window
        // that is going away.
        dialogManager.dismissDialogs();
    }

    @Override
    public void onDestroy() {
        dialogManager.dismissDialogs();
        // Clears the presenter's pending work before the activity is destroyed, so no callback
        // reaches the views afterwards.
        presenter.clearDisposables();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String from = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(from)) return;
            // Returning from a password reset refills the username, clears the old password and
            // puts the cursor in the password field.
            if ("back_from_reset_password".equals(from)) {
                String username = intent.getStringExtra("intent_key_username");
                userNameEdit.setText(username);
                passwordEdit.setText("");
                passwordEdit.focusAndShowKeyboard();
                updateActionButton();
            } else if ("back_from_pwd_auth".equals(from)) {
                findViewById(R.id.mBackBtn).setVisibility(View.VISIBLE);
                loginType = intent.getIntExtra("intent_key_type", 1);
                applyLoginType(intent);
            } else if ("back_from_degraded".equals(from)) {
                presenter.checkDegradeSwitch();
            } else if ("other_login_success".equals(from)) {
                String loginResult = intent.getStringExtra("login_result");
                LogUtils2.logWithTag(this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(loginResult)) return;
                try {
                    JSONObject jsonObject = new JSONObject(loginResult);
                    processLoginSuccess(
                            jsonObject.optString("ssoid"),
                            jsonObject.optString("tgc"),
                            jsonObject.optInt("tgcCookieExpireTime"),
                            jsonObject.getString("tgcCookieName"),
                            jsonObject.optString("account"),
                            jsonObject.optString("firstLoginType")
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a LoginResponse from onAuthSuccess; the overload below does the same for JSON passed
     * between instances. The plain ticket always goes to LoginInfo. The encrypted copy is
     * persisted only when encryption returns non-empty text, while the cookie name is always
     * saved.
     */
    private void processLoginSuccess(LoginResponse.Data data) {
        LogUtils2.logWithTag(this, "processLoginSuccess 走了processLoginSuccess");
        account = data.getAccount();
        LoginInfo.getInstance().setTgc(data.getTgc());
        CryptoUtils cryptoUtils = new CryptoUtils();
        String encryptedTgc = cryptoUtils.encrypt(data.getTgc());
        boolean cryptoSuccess = !TextUtils.isEmpty(encryptedTgc);
        if (cryptoSuccess) {
            SpUtils.getInstance().putString("key_tgc", encryptedTgc);
        }
        SpUtils.getInstance().putString("key_tgc_cookie", data.getTgcCookieName());
        try {
            // Sets the ticket cookie for the SSO host under both http and https, with the value
            // and expiry URL-encoded. flush() exists only from API 21, so older devices skip it.
            // Any failure here is caught, so routing still runs.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie("http://" + SsoConfig.current.getHost(), data.getTgcCookieName() + "="+ URLEncoder.encode(data.getTgc(), "UTF-8") + ";Expires=" + URLEncoder.encode(data.getTgcCookieExpireTime() + "", "UTF-8" ));
            cookieManager.setCookie("https://" + SsoConfig.current.getHost(), data.getTgcCookieName() + "="+ URLEncoder.encode(data.getTgc(), "UTF-8") + ";Expires=" + URLEncoder.encode(data.getTgcCookieExpireTime() + "", "UTF-8" ));
            if (Build.VERSION.SDK_INT >= 21) cookieManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Builds two forms of the result. loginResultStr is the Gson-serialised LoginResult
            // for callers and onLoginResult. jsonObject carries the raw ticket fields that
            // handleIntent and onNewIntent can read back.
            Intent intent = new Intent();
            LoginResult loginResult = new LoginResult(
                    data.getSsoid(),
                    SsoConfig.current.getClientId(),
                    account == null ? "" : account,
                    TextUtils.isEmpty(data.getFirstLoginType()) ? null : data.getFirstLoginType());
            String loginResultStr = new Gson().toJson(loginResult);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getSsoid());
            jsonObject.put("tgc", data.getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getTgcCookieName());
            jsonObject.put("account", data.getAccount());
            jsonObject.put("firstLoginType", data.getFirstLoginType());
            // Type 2 is the locked-account flow. With retry count 1 the result goes back through
            // startLoginResult into a JTLoginActivity via "other_login_success"; with 2 it goes to
            // VerifyAccountAndPhoneActivity. Unless isDxClientApp() is true, this screen then
            // closes.
            if (loginType == 2) {
                if (1 == LoginConfig.getRetryCount()) {
                    startLoginResult(this, jsonObject.toString());
                } else if(2 == LoginConfig.getRetryCount()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, jsonObject.toString());
                }
                if (!isDxClientApp()) finish();
            } else {
                // In other modes, isDxClientApp() hands the result to onLoginResult and this
                // screen stays open. Otherwise retry count 1 returns it as RESULT_OK with
                // "login_result", and retry count 2 forwards the JSON to
                // VerifyAccountAndPhoneActivity.
                if (isDxClientApp()){
                    onLoginResult(loginResultStr);
                }else if (1 == LoginConfig.getRetryCount()){
                    intent.putExtra("login_result", loginResultStr);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else if(2 == LoginConfig.getRetryCount()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, jsonObject.toString());
                }
                overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
                Map<String, Object> params = StatisticsUtils.newParamMap();
                StatisticsUtils.writeModelClick2(JTLoginActivity.this, "b_oa_494xqigx_mc", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the LoginResponse overload, fed from fields parsed out of "login_result" JSON.
     * account is set from accountName before the LoginResult is built, so a null name is sent as
     * an empty string.
     */
    private void processLoginSuccess(String ssoid, String tgc, int tgcCookieExpireTime, String tgcCookieName, String accountName, String firstLoginType) {
        LogUtils2.logWithTag(this, "processLoginSuccess 走了processLoginSuccess");
        account = accountName;
        LoginInfo.getInstance().setTgc(tgc);
        CryptoUtils cryptoUtils = new CryptoUtils();
        String encryptedTgc = cryptoUtils.encrypt(tgc);
        boolean cryptoSuccess = !TextUtils.isEmpty(encryptedTgc);
        if (cryptoSuccess) {
            SpUtils.getInstance().putString("key_tgc", encryptedTgc);
        }
        SpUtils.getInstance().putString("key_tgc_cookie", tgcCookieName);
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie("http://" + SsoConfig.current.getHost(), tgcCookieName + "="+ URLEncoder.encode(tgc, "UTF-8") + ";Expires=" + URLEncoder.encode(tgcCookieExpireTime + "", "UTF-8" ));
            cookieManager.setCookie("https://" + SsoConfig.current.getHost(), tgcCookieName + "="+ URLEncoder.encode(tgc, "UTF-8") + ";Expires=" + URLEncoder.encode(tgcCookieExpireTime + "", "UTF-8" ));
            if (Build.VERSION.SDK_INT >= 21) cookieManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent();
            LoginResult loginResult = new LoginResult(
                    ssoid,
                    SsoConfig.current.getClientId(),
                    account == null ? "" : account,
                    TextUtils.isEmpty(firstLoginType) ? null : firstLoginType);
            String loginResultStr = new Gson().toJson(loginResult);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", ssoid);
            jsonObject.put("tgc", tgc);
            jsonObject.put("tgcCookieExpireTime", tgcCookieExpireTime);
            jsonObject.put("tgcCookieName", tgcCookieName);
            jsonObject.put("account", accountName);
            jsonObject.put("firstLoginType", firstLoginType);
            if (loginType == 2) {
                if (1 == LoginConfig.getRetryCount()) {
                    startLoginResult(this, jsonObject.toString());
                } else if(2 == LoginConfig.getRetryCount()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, jsonObject.toString());
                }
                if (!isDxClientApp()) finish();
            } else {
                if (isDxClientApp()){
                    onLoginResult(loginResultStr);
                }else if (1 == LoginConfig.getRetryCount()){
                    intent.putExtra("login_result", loginResultStr);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else if(2 == LoginConfig.getRetryCount()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, jsonObject.toString());
                }
                overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
                Map<String, Object> params = StatisticsUtils.newParamMap();
                StatisticsUtils.writeModelClick2(JTLoginActivity.this, "b_oa_494xqigx_mc", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 10001 is the one onAuthMessage passes to WebViewActivity.start. A null data intent
     * counts as a cancel and closes the screen unless isDxClientApp() is true. A non-OK result
     * with data does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils2.logWithTag(JTLoginActivity.this, "onActivityResult i版登录成功");
                    boolean isDxclientapp = isDxClientApp();
                    if (isDxclientapp){
                        onLoginResult(data.getStringExtra("login_result"));
                    }else{
                        // The web flow's intent is passed on unchanged as this screen's result, so
                        // its "login_result" extra reaches the caller as it is.
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                    Map<String, Object> params = StatisticsUtils.newParamMap();
                    params.put("type", "i");
                    StatisticsUtils.writeModelClick2(JTLoginActivity.this, "b_oa_494xqigx_mc", params);
                }
            } else {
                LogUtils2.logWithTag(JTLoginActivity.this, "i版取消登录");
                if (!isDxClientApp()) finish();
            }
        } else if (requestCode == 102) {
            if (data != null && resultCode == RESULT_OK) {
                String token = data.getStringExtra("token");
                if (!TextUtils.isEmpty(token)) {
                    presenter.login(token, LogUtils2.buildRiskContext((Context) JTLoginActivity.this));
                }
            }
        }
    }

    /**
     * The button is enabled only when both fields are non-empty. Whitespace counts as content
     * here; submitLogin trims and checks again.
     */
    private void updateActionButton() {
        if (!TextUtils.isEmpty(userNameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())) {
            actionBtn.setEnabled(true);
        } else {
            actionBtn.setEnabled(false);
        }
    }

    /**
     * Binds the views and applies the parts of the layout that do not depend on loginType. The
     * logo appears only with retry count 1 and the config's isShowLogo(), and it is removed for
     * retry count 2.
     */
    private void initViews() {
        rootView = findViewById(R.id.mRootView);
        titleView = findViewById(R.id.mLoginTitle);
        if (1 == LoginConfig.getRetryCount()) {
            if (SsoSdk.INSTANCE.getConfig() != null) {
                if (!SsoSdk.INSTANCE.getConfig().isShowLogo()) {
                    titleView.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_logo);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } else if(2 == LoginConfig.getRetryCount()) {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        userNameEdit = findViewById(R.id.mUserNameEdit);
        passwordEdit = findViewById(R.id.mPasswordEdit);
        smsLoginBtn = findViewById(R.id.mSmsLoginBtn);
        if(2 == LoginConfig.getRetryCount()) {
            smsLoginBtn.setVisibility(View.INVISIBLE);
        } else if (1 == LoginConfig.getRetryCount()) {
            smsLoginBtn.setVisibility(View.VISIBLE);
        }
        moreBtn = findViewById(R.id.mMore);
        unableAuthBtn = findViewById(R.id.mUnableAuthBtn);
        authPhoneText = findViewById(R.id.mAuthPhoneText);
        agreementText = findViewById(R.id.agreement_tv);
        agreementContainer = findViewById(R.id.agreenment_container);
        agreementCheck = findViewById(R.id.agreement_rb);
        agreementWrap = findViewById(R.id.agreement_wrap);
        // The whole wrap area toggles the checkbox's selected state. That state is what the login
        // button checks when hasAgreement is set.
        agreementWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCheck.setSelected(!agreementCheck.isSelected());
            }
        });
        forgetBtn = findViewById(R.id.mForgetBtn);
        actionBtn = findViewById(R.id.mActionBtn);
        backBtn = findViewById(R.id.mBackBtn);
        loginBtns = findViewById(R.id.mLoginBtns);
    }

    /**
     * Reads loginType again from the intent, so onNewIntent can switch modes. fillFields runs
     * before the switch, so prefilled credentials may start a login even for the modes that go on
     * to launch another screen.
     */
    private void applyLoginType(Intent intent) {
        loginType = intent.getIntExtra("intent_key_type", 1);
        fillFields(intent);
        final String username = intent.getStringExtra("intent_key_username");
        switch (loginType) {
            // Full password form: forget-password, SMS (hidden with retry count 2) and "more"
            // buttons; the username can be edited. The back button shows with retry count 2, or
            // with retry count 1 when the config asks for it.
            case 1:
                forgetBtn.setVisibility(View.VISIBLE);
                if(2 == LoginConfig.getRetryCount()) {
                    smsLoginBtn.setVisibility(View.INVISIBLE);
                } else if (1 == LoginConfig.getRetryCount()) {
                    smsLoginBtn.setVisibility(View.VISIBLE);
                }
                moreBtn.setVisibility(View.VISIBLE);
                if (SsoSdk.INSTANCE.getConfig() != null) {
                    if (!SsoSdk.INSTANCE.getConfig().isShowMore()) {
                        moreBtn.setVisibility(View.GONE);
                    }
                }
                unableAuthBtn.setVisibility(View.GONE);
                userNameEdit.setEditEnabled(true);
                if (SsoSdk.INSTANCE.getConfig() != null) {
                    if (1 == LoginConfig.getRetryCount() && SsoSdk.INSTANCE.getConfig().isShowBackButton()
                            || LoginConfig.getRetryCount() == 2
                            ) {
                        backBtn.setVisibility(View.VISIBLE);
                    } else {
                        backBtn.setVisibility(View.GONE);
                    }
                    // Builds one clickable string from the config's agreements: the prefix before
                    // the first link, then each non-empty key as a link that opens its value URL,
                    // separated by "、". Example: entries A and B give prefix + "A、B". The first
                    // span covers "A、" and the second covers "B".
                    Map<String, String> userAgreements = SsoSdk.INSTANCE.getConfig().getAgreements();
                    if (userAgreements != null && userAgreements.size() > 0) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        int index = 0;
                        for (Map.Entry<String, String> entry : userAgreements.entrySet()) {
                            ++index;
                            final String key = entry.getKey();
                            final String value = entry.getValue();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                int start;
                                int color = Color.parseColor("#0A70F5");
                                if (index == 1) {
                                    String usAreagreeName = "我已阅读并同意 ";
                                    sb.append(usAreagreeName);
                                }
                                start = sb.length();
                                sb.append(key);
                                TintedClickableSpan clickableSpan = new TintedClickableSpan(this, color, false) {
                                    @Override
                                    public void onClick(View widget) {
                                        CommonWebViewActivity.startWithTitle(JTLoginActivity.this, value, key);
                                    }
                                };
                                if (index != userAgreements.size()) {
                                    String douhao = "、";
                                    sb.append(douhao);
                                }
                                sb.setSpan(clickableSpan, start, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            }
                        }
                        if (userAgreements.toString().length() > 0) {
                            hasAgreement = true;
                            agreementContainer.setVisibility(View.VISIBLE);
                            // The login button's top margin drops to 15dp to make room for the
                            // agreement row. LinkMovementMethod is needed, or the spans would not
                            // receive taps.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBtn.getLayoutParams();
                            layoutParams.topMargin = (int) DensityUtils.dp2px(this, 15);
                            actionBtn.setLayoutParams(layoutParams);
                            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                            agreementText.setText(sb);
                            agreementText.setHighlightColor(Color.parseColor("#ffffff"));
                        }
                    }

                    //展示其他登录方式
                    String entranceTitle = SsoSdk.INSTANCE.getConfig().getEntranceTitle();
                    // The other login entrances from the config are added in an EntranceView at
                    // the bottom of entrance_relative_layout1. The view is added only when the map
                    // is non-empty.
                    Map<String, ItemClickListener> entrances = SsoSdk.INSTANCE.getConfig().getModules();
                    if (entrances != null && entrances.size() > 0) {
                        RelativeLayout relativeLayout = findViewById(R.id.entrance_relative_layout1);
                        EntranceView entranceView = new EntranceView(this, entrances, entranceTitle);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        relativeLayout.addView(entranceView, params);
                    }
                }
                // When the password field gains focus with a username typed, the presenter checks
                // the login channel for that account before the user submits.
                passwordEdit.addOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(userNameEdit.getText())) {
                            presenter.checkLoginChannel(userNameEdit.getText(), LogUtils2.buildRiskContext((Context) JTLoginActivity.this));
                        }
                    }
                });
                break;
            // Locked-account re-auth form: only the password can be edited, and "unable to auth"
            // opens contact options. The auth phone label shows only when "intent_key_phone" is
            // non-empty.
            case 2:
                forgetBtn.setVisibility(View.GONE);
                smsLoginBtn.setVisibility(View.GONE);
                moreBtn.setVisibility(View.GONE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                userNameEdit.setEditEnabled(false);
                authPhoneText.setVisibility(View.INVISIBLE);
                String phone = intent.getStringExtra("intent_key_phone");
                if (TextUtils.isEmpty(phone)) {
                    authPhoneText.setVisibility(View.INVISIBLE);
                } else {
                    authPhoneText.setVisibility(View.VISIBLE);
                    authPhoneText.setText("认证手机号：" + phone);
                }
                break;
            // Factor-based auth: with auth-first enabled and a non-empty factor list, the factor
            // controller runs here under a progress dialog. Otherwise AuthActivity is launched
            // with the ways, phone, area code and factors from the intent.
            case 4:
                ArrayList<String> authWays = intent.getStringArrayListExtra("intent_key_authways");
                String maskPhone = intent.getStringExtra("intent_key_mobile");
                String areaCode = intent.getStringExtra("intent_key_inter_code");
                ArrayList<AuthFactor> authFactors = (ArrayList<AuthFactor>) intent.getSerializableExtra("intent_key_factor_list");
                if (SsoSdk.INSTANCE.getConfig() != null
                        && SsoSdk.INSTANCE.getConfig().isAuthFirstEnabled()
                        && (authFactors != null && authFactors.size() > 0)) {
                    showProgress();
                    factorPresenter.startAuth(areaCode, maskPhone, username, authFactors);
                    break;
                }
                AuthActivity.launch(JTLoginActivity.this, username, authWays, maskPhone, areaCode, authFactors);
                break;
            // Types 3 and 5 only forward the username to the forget-password or modify-password
            // screen of VerifyAccountAndPhoneActivity.
            case 3:
                VerifyAccountAndPhoneActivity.launchForgetPassword(this, username, 2);
                break;
            case 5:
                VerifyAccountAndPhoneActivity.launchModifyPassword(this, username, 2);
                break;
        }
    }

    /**
     * Sets the title, then prefills both fields from the extras, with null turned into empty text.
     * If either field is empty, it focuses the first empty field from the top and checks the
     * degrade switch. If both are filled, it logs in at once without any user action.
     */
    private void fillFields(Intent intent) {
        if (loginType == 2) {
            titleView.setText(R.string.account_auth);
            titleView.setCompoundDrawables(null, null, null, null);
        } else {
            if (SsoSdk.INSTANCE.getConfig() != null) {
                if (1 == LoginConfig.getRetryCount()) {
                    titleView.setText(SsoSdk.INSTANCE.getConfig().getTitle());
                    titleView.setTextColor(Color.parseColor("#222222"));
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else if(2 == LoginConfig.getRetryCount()) {
                    titleView.setText(R.string.login_by_account_pass);
                    titleView.setTextColor(Color.parseColor("#de000000"));
                }
            }
        }
        String username = intent.getStringExtra("intent_key_username");
        if (username == null) username = "";
        userNameEdit.setText(username);
        String pass = intent.getStringExtra("intent_key_pass");
        if (pass == null) pass = "";
        passwordEdit.setText(pass);
        if (TextUtils.isEmpty(userNameEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
            if (!TextUtils.isEmpty(userNameEdit.getText()) && TextUtils.isEmpty(passwordEdit.getText())) {
                passwordEdit.focusAndShowKeyboard();
            } else {
                if (TextUtils.isEmpty(userNameEdit.getText())) {
                    userNameEdit.focusAndShowKeyboard();
                }
            }
            presenter.checkDegradeSwitch();
        } else {
            //用户名和密码都不为空的情况下直接登录
            submitLogin();
        }
    }

    /**
     * Offers two contact options in a bottom sheet. Index 0 starts an email and index 1 opens the
     * dialer; the sheet is dismissed before either action.
     */
    private void showContactOptions() {
        List<String> mailTelList = new ArrayList<String>();
        mailTelList.add(getString(R.string.send_mail_to_6000));
        mailTelList.add(getString(R.string.tel_to_6000));
        dialogManager.showBottomSheet(mailTelList, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(int which) {
                dialogManager.dismissDialogs();
                if (which == 0) {
                    LogUtils2.sendEmail(JTLoginActivity.this);
                } else if (which == 1) {
                    LogUtils2.openDialer(JTLoginActivity.this);
                }
            }
        });
    }

    /**
     * Validates both fields after trimming, then chooses the presenter call by loginType. Type 2
     * calls loginWithPassport without a progress dialog. Types 1, 3, 4 and 5 show progress and
     * call loginWithFallback. Any other type sends no request.
     */
    private void submitLogin() {
        String userName = userNameEdit.getText().trim();
        if (userName == null || TextUtils.isEmpty(userName.trim())) {
            Toast.makeText(JTLoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = passwordEdit.getText();
        if (pass == null || TextUtils.isEmpty(pass.trim())) {
            Toast.makeText(JTLoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (loginType) {
            case 1:
            case 3:
            case 4:
            case 5:
                showProgress();
                presenter.loginWithFallback(userName.trim(), pass.trim(), LogUtils2.buildRiskContext((Context) JTLoginActivity.this));
                break;
            case 2:
                presenter.loginWithPassport(userName.trim(), pass.trim(), LogUtils2.buildRiskContext((Context) JTLoginActivity.this));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAuthStart() {
        LogUtils2.logWithTag(JTLoginActivity.this, "onNeedImgCaptcha 登录需要输入图形验证码");
        String username = userNameEdit.getText();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(username.trim())) {
            ImgAuthCodeFragment fragment = ImgAuthCodeFragment.newInstanceForAccount(username);
            fragment.setCallback(new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    submitLogin();
                }

                @Override
                public void onCancel() {

                }
            });
            // commitAllowingStateLoss lets this run even after the activity state has been saved,
            // where commit() would throw.
            getFragmentManager().beginTransaction().add(fragment, "LoginActivity").commitAllowingStateLoss();
        }
    }

    @Override
    public void onAuthWarning(String url) {
        CommonWebViewActivity.startWithBaseUrl(this, url);
    }

    /**
     * Hides the progress dialog and shows the server's message as a toast; the code is not used.
     */
    @Override
    public void onAuthFailure(int code, String message) {
        hideProgress();
        Toast.makeText(JTLoginActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthFactorsRequired(int code, String message, List<String> authWays, String phone, String areaCode, List<AuthFactor> data) {
        String username = TextUtils.isEmpty(userNameEdit.getText()) ? "" : userNameEdit.getText().trim();
        Map<String, Object> params = StatisticsUtils.newParamMap();
        params.put("code", "" + code);
        StatisticsUtils.writeModelClick2(JTLoginActivity.this, "b_oa_mwwxant7_mc", params);
        if (SsoSdk.INSTANCE.getConfig() != null
                && SsoSdk.INSTANCE.getConfig().isAuthFirstEnabled()
                && (data != null && data.size() > 0)) {
            factorPresenter.startAuth(areaCode, phone, username, data);
            return;
        }
        hideProgress();
        AuthActivity.launch(JTLoginActivity.this, username, (ArrayList<String>) authWays, phone, areaCode, (ArrayList<AuthFactor>) data);
    }

    @Override
    public void onAuthCodeRequired(int errorCode, @NotNull String title, @NotNull String msg) {
        IAMWarningActivity.start(this, errorCode, title, msg);
    }

    @Override
    public void onAuthInfo(String title) {
        dialogManager.showConfirmDialog(title, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                VerifyAccountAndPhoneActivity.launchModifyPassword(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onCancel() {

            }
        }, "取消", "修改密码");
    }

    @Override
    public void onAuthCodeError(int errorCode, String title) {
        IAMWarningActivity.start(this, errorCode, title, "");
    }

    @Override
    public void onAuthMessage(String url, String message) {
        LogUtils2.logWithTag(JTLoginActivity.this, "降级到新版大象登录流程");
        WebViewActivity.start(this, url, 10001, "", "");
    }

    @Override
    public void onAuthFinish() {
        LogUtils2.logWithTag(JTLoginActivity.this, "降级到旧版大象登录流程");
        Intent intent = new Intent();
        intent.putExtra("Degraded", true);
        setResult(Activity.RESULT_OK, intent);
        if (!isDxClientApp()) finish();
    }

    @Override
    public void showProgress() {
        // The dialog is skipped while the activity is finishing, so it is never attached to a
        // window that is closing.
        if (!isFinishing()) {
            dialogManager.showProgress(getString(R.string.sso_login_loading));
        }
    }

    @Override
    public void hideProgress() {
        dialogManager.dismissProgress();
    }

    @Override
    public void needDegraded() {
        LogUtils2.logWithTag(JTLoginActivity.this, "登录被降级了");
        Toast.makeText(JTLoginActivity.this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        presenter.checkDegradeSwitch();
    }

    @Override
    public void showWarning(@NonNull String message) {
        // Confirming opens the forget-password screen for the typed username; cancelling leaves
        // the user to re-enter the password.
        DialogHelper.ConfirmCallback confirmCallback = new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                VerifyAccountAndPhoneActivity.launchForgetPassword(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onCancel() {

            }
        };
        dialogManager.showConfirmDialog(message, confirmCallback, getString(R.string.re_input), getString(R.string.forget_password));
    }

    @Override
    public void showInfo(@NonNull String message) {
        dialogManager.showCallDialog(message);
    }

    /**
     * When isDxClientApp() is true, this targets an ACTION_VIEW intent on a fixed app URI limited
     * to the caller's package instead of this class. CLEAR_TOP with SINGLE_TOP lets a running
     * instance receive it in onNewIntent. A requestCode of 0 or less starts the activity without
     * waiting for a result.
     */
    public static final void startLogin(Activity activity, int type, final String username, final String pass, int requestCode) {
        Intent intent;
        if (isDxClientApp()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("ssoapp://login.example/sso/newlogin");
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_type", type);
        intent.putExtra("intent_key_username", username);
        intent.putExtra("intent_key_pass", pass);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
    }

    /**
     * Opens the given mode with a phone number. It is marked "back_from_pwd_auth", so a running
     * instance re-applies the mode in onNewIntent. No flags are set, unlike the other start
     * methods.
     */
    public static void startPhoneAuth(Activity activity, int type, final String username, final String phone) {
        Intent intent;
        if (isDxClientApp()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("ssoapp://login.example/sso/newlogin");
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.putExtra("intent_key_back_from", "back_from_pwd_auth");
        intent.putExtra("intent_key_type", type);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_username", username);
        activity.startActivity(intent);
    }

    /**
     * Returns to this screen from another flow. The caller's "from" value and username are handled
     * in onNewIntent.
     */
    public static void startBackFrom(Activity activity, String from, String username) {
        Intent intent;
        if (isDxClientApp()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("ssoapp://login.example/sso/newlogin");
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", from);
        intent.putExtra("intent_key_username", username);
        activity.startActivity(intent);
    }

    /**
     * Reopens this screen marked "back_from_degraded", which makes it check the degrade switch
     * again. Unless isDxClientApp() is true, the calling activity is closed.
     */
    public static void startDegraded(Activity activity) {
        Intent intent;
        if (isDxClientApp()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("ssoapp://login.example/sso/newlogin");
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "back_from_degraded");
        activity.startActivity(intent);
        if (!isDxClientApp())activity.finish();
    }

    /**
     * Sends the raw login JSON back as "other_login_success". handleIntent on first creation or
     * onNewIntent on a running instance parses it into processLoginSuccess.
     */
    public static void startLoginResult(Activity activity, String data) {
        Intent intent;
        if (isDxClientApp()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("ssoapp://login.example/sso/newlogin");
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
        } else {
            intent = new Intent(activity, JTLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", data);
        activity.startActivity(intent);
    }

    @Override
    public void onAuthSuccess(@NotNull LoginResponse response) {
        LogUtils2.logWithTag(this, "原生登录页面登录成功");
        if (response == null || response.getData() == null) return;
        processLoginSuccess(response.getData());
    }

    @Override
    public boolean checkCredentials(String account, String challenge, String gt, String courage) {
        CommonWebViewActivity.startForResult102(this, challenge);
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * True only when the SDK config exists and its client id equals AppInfo's Dx client id. When
     * true, the start methods use the app URI intent, screens are not finished after login, and
     * results go to onLoginResult.
     */
    public static boolean isDxClientApp(){
        if (SsoSdk.INSTANCE.getConfig() != null && AppInfo.getInstance().getDxClientId().equals(SsoSdk.INSTANCE.getConfig().getClientId())){
            return true;
        }
        return false;
    }

    /**
     * Receives the serialised login result when isDxClientApp() is true; it does nothing in this
     * class.
     */
    public void onLoginResult(String result){}

}
