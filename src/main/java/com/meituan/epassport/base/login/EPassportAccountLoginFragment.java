/*
 * A fragment that shows an account-and-password login form and passes validated input to an
 * OnAccountLoginListener. onCreate reads the remember-password flag, the area-code flag and a hook
 * key from the arguments, and initView uses them once the layout is inflated. Saved history
 * accounts fill a drop-down on the account field; picking one also fills its stored password and
 * ticks the remember box. The optional area-code drop-down updates interCode, which doLogin sends
 * along. The forgot link opens a bottom dialog whose actions go to the login hook found by
 * hookKey.
 */
package com.meituan.epassport.base.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.widgets.BottomDialog;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 账号密码登陆页面
 */
public class EPassportAccountLoginFragment extends BaseFragment {

    /**
     * 是否显示记住密码布局
     */
    private static final String REMEMBER_PW = "remember_pw";
    /**
     * 是否显示区号
     */
    private static final String SHOW_INTERCODE = "show_intercode";


    private EPassportFormEditText nameForm;
    private EPassportFormEditText passwordForm;
    private CheckBox pwCheckBox;
    private LinearLayout checkBoxLayout;
    private Button loginBtn;
    private TextView forgetPw;
    private PrivacyView privacyView;
    /**
     * Stays 0 unless the area-code drop-down is shown, so doLogin passes 0 when that flag is off.
     */
    private int interCode;
    private boolean isShowInterCode;

    private boolean isShowRememberLayout;
    private EPassportDropDown interCodedropDown;
    private String hookKey;

    /**
     * Must be set before the login button is tapped, because doLogin calls the listener directly.
     */
    public void setLoginListener(OnAccountLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private OnAccountLoginListener loginListener;


    /**
     * The flags travel in the arguments Bundle. The literal "epassport_hook" key must match the
     * one read in onCreate.
     */
    public static EPassportAccountLoginFragment instance(boolean isShowInterCode, boolean isRememberPW, String hookKey) {
        EPassportAccountLoginFragment fragment = new EPassportAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(REMEMBER_PW, isRememberPW);
        bundle.putBoolean(SHOW_INTERCODE, isShowInterCode);
        bundle.putString("epassport_hook", hookKey);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, both flags stay false and hookKey stays null, so neither optional
        // view is shown.
        if (bundle == null) {
            return;
        }
        isShowRememberLayout = bundle.getBoolean(REMEMBER_PW);
        isShowInterCode = bundle.getBoolean(SHOW_INTERCODE);
        hookKey = bundle.getString("epassport_hook");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.epassport_fragment_account_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads the flags set in onCreate, so it must run after it.
        initView(view);
    }


    public void initView(View v) {
        nameForm = (EPassportFormEditText) v.findViewById(R.id.pfet_input_account);
        passwordForm = (EPassportFormEditText) v.findViewById(R.id.pfet_input_password);
        pwCheckBox = (CheckBox) v.findViewById(R.id.remember_pw);
        checkBoxLayout = (LinearLayout) v.findViewById(R.id.remember_pw_layout);
        loginBtn = (Button) v.findViewById(R.id.account_login_btn);
        forgetPw = (TextView) v.findViewById(R.id.forget_act_and_pwd);
        loginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        privacyView = (PrivacyView) v.findViewById(R.id.privacy_view);

        // The visibility toggle sits on the right, and the field starts masked to match the
        // toggle's unchecked state.
        passwordForm.addRightView(generatePWDDisplaySwitchView());
        passwordForm.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());


        accountRightView();

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap sends one login, not two.
        RxView.clicks(loginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(v1 -> doLogin());
        RxView.clicks(forgetPw).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> toForgotAccountOrPassword());

        if (isShowInterCode) {
            showAccountLeftView();
        }
        if (isShowRememberLayout) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            pwCheckBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxDrawableResId());
            // Tapping anywhere in the row clicks the checkbox, which toggles it and fires its
            // listeners.
            checkBoxLayout.setOnClickListener(v1 -> pwCheckBox.performClick());
            TextView keepPasswordTv = (TextView) v.findViewById(R.id.keep_password_tv);
            keepPasswordTv.setTextColor(BizThemeManager.THEME.getKeepPwdHintColor());
            keepPasswordTv.setText(EpassportTextUtils.getI18nText("ep_sdk_remember_password", "\u8bb0\u4f4f\u5bc6\u7801"));
        } else checkBoxLayout.setVisibility(View.GONE);

        // The privacy view and both edit texts are chained as sources, and loginBtn subscribes to
        // them, so the button's state follows these three inputs.
        StateObservable
                .assemble()
                .appendObservable(privacyView)
                .appendObservable(nameForm.getEditText())
                .appendObservable(passwordForm.getEditText())
                .subscribe(loginBtn);


        // Each getI18nText call takes a key and a fallback text.
        nameForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_input_rule_characters",
                "\u53ef\u7531\u6570\u5b57\u3001\u5b57\u6bcd\u3001\u4e0b\u5212\u7ebf\u7ec4\u6210"));
        nameForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_account_number", "\u8d26\u53f7"));

        passwordForm.setContentViewHint(EpassportTextUtils.getI18nText("ep_sdk_password_requirements_login",
                getString(R.string.epassport_password_requirements_login)));
        passwordForm.setLabelViewText(EpassportTextUtils.getI18nText("ep_sdk_password", "\u5bc6\u7801"));
        loginBtn.setText(EpassportTextUtils.getI18nText("ep_sdk_sign_in", "\u767b\u5f55"));
        forgetPw.setText(EpassportTextUtils.getI18nText("ep_sdk_forget_account_and_password",
                "\u5fd8\u8bb0\u8d26\u53f7\u548c\u5bc6\u7801"));
    }

    /**
     * 展示账户右侧View
     */
    private void accountRightView() {
        List<String> accounts = EPassportPersistUtil.getAllHistoryAccounts();
        // With no saved accounts, the account field gets no drop-down at all.
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        List models = ViewUtils.createDropViewData(accounts);
        // No preselected text is given. A picked item fills the account field and then loads that
        // account's stored password.
        nameForm.addRightView(ViewUtils.interCodeDropDown(getActivity(), models, null, item -> {
            // Items of any other type are ignored.
            if (item instanceof BaseDropModel) {
                String accountName = ((BaseDropModel) item).getShowName();
                nameForm.setText(accountName);
                displayPassword(accountName);
            }
        }));
    }

    /**
     * 展示用户输入框左侧View 带有区号
     */
    private void showAccountLeftView() {
        // Guards against a call made before initView has assigned nameForm.
        if (nameForm == null) {
            return;
        }
        // Seeding from the SDK default means a login without touching the drop-down still carries
        // a code.
        interCode = EPassportSdkManager.getInterCode();
        interCodedropDown = ViewUtils.interCodeDropDown(
                getActivity(), EPassportConstants.INTER_CODE_ARRAY,
                EPassportSdkManager.getInterCodeShowName(), item -> {
                    if (item instanceof MobileDropModel) {
                        MobileDropModel model = (MobileDropModel) item;
                        // This runs on a later user selection, when the interCodedropDown field is
                        // already assigned. It updates both the label and the code that is sent.
                        interCodedropDown.setText(model.getNickName());
                        interCode = model.getValue();
                    }
                }
        );
        // If no drop-down is built, no left view is added, and interCode keeps the SDK value.
        if (interCodedropDown != null)
            nameForm.addLeftView(interCodedropDown);
    }

    private View generatePWDDisplaySwitchView() {
        CheckBox cb = new CheckBox(getContext());
        // Converts 24dp to pixels for a square toggle of that size.
        int wh = DensityUtil.dip2px(getContext(), 24);
        cb.setLayoutParams(new ViewGroup.LayoutParams(wh, wh));
        // The transparent button drawable hides the default check mark, so only the background
        // drawable shows the state.
        cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        cb.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        cb.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            if (passwordForm != null) {
                EditText editText = passwordForm.getEditText();
                if (editText == null) return;
                // Checked shows the password as plain text; unchecked masks it again.
                if (isCheck) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the switch.
                editText.setSelection(editText.length());
            }
        });
        // Starts unchecked, matching the masking set up in initView.
        cb.setChecked(false);
        return cb;
    }


    public void doLogin() {
        String name = nameForm.getText();
        String password = passwordForm.getText();
        // This is the remember-password box, not the visibility toggle.
        boolean pwDisplay = pwCheckBox.isChecked();

        // The listener is called only when both fields are non-empty.
        if (checkAccountLoginParams(name, password)) {
            loginListener.onLoginClick(name, password, pwDisplay, interCode);
        }
    }

    private void displayPassword(String accountName) {
        String password = "";
        // Example: a saved password "abc" fills the field and ticks the box. With no record, or an
        // empty password, the field is cleared and the box unticked.
        HistoryAccountInfo account = EPassportPersistUtil.getHistoryAccount(accountName);
        if (account != null) {
            password = TextUtils.isEmpty(account.getPassword()) ? "" : account.getPassword();
        }
        passwordForm.setText(password);
        pwCheckBox.setChecked(!TextUtils.isEmpty(password));
    }

    private boolean checkAccountLoginParams(String name, String password) {
        // The account is checked first, so if both fields are empty only the account prompt is
        // shown. isEmpty is true for null or "".
        if (TextUtils.isEmpty(name)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_please_enter_account",
                    getString(R.string.epassport_login_username_hint)));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast(EpassportTextUtils.getI18nText("ep_sdk_please_enter_password",
                    getString(R.string.epassport_login_password_hint)));
            return false;
        }
        return true;
    }

    /**
     * 账号密码无法登陆时，弹出底部菜单选择找回方式
     */
    private void toForgotAccountOrPassword() {
        // Each tap builds a new dialog.
        BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            @Override
            public boolean onForgotPassword() {
                // The hook's boolean result is passed back to the dialog. The hook is looked up on
                // each tap with hookKey, which is null if the fragment had no arguments.
                return EPassportSdkPlugins.getEPassportLoginHook(hookKey).onPasswordForgetClick(getActivity());
            }

            @Override
            public boolean onForgotAccountAndPassword() {
                return EPassportSdkPlugins.getEPassportLoginHook(hookKey).onAccountAndPasswordForgetClick(getActivity());
            }
        });
        dialog.showExternal();
    }

    public void setLoginBtnText(String txt) {
        // Before the view exists, the call is ignored and the text is not kept for later.
        if (loginBtn == null) return;
        loginBtn.setText(txt);
    }
}
