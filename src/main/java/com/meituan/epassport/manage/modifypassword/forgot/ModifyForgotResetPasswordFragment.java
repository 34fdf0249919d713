/*
 * Runs the second step of a two-step forgot-password flow, in which the user types a new password
 * twice and submits it. onAttach reads two tip texts from the host activity's intent. onCreate
 * builds the presenter. onViewCreated wires the inputs and ties the commit button's state to them.
 * A tap checks the input locally and then passes country code, phone and password to the
 * presenter. The view interface's success and failure callbacks handle the outcome, and on success
 * the account may be logged out and the host step finished. Most methods first offer the call to
 * PatchProxy and return early when it handles it.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

/**
 * Implements IModifyForgotResetPasswordView so the presenter can get the activity, toggle the
 * progress indicator and deliver the reset result.
 */
public class ModifyForgotResetPasswordFragment extends BaseFragment
        implements IModifyForgotResetPasswordView {
/**
 * Passed to each PatchProxy.isSupport and accessDispatch call in this class so a registered
 * replacement can take over a method.
 */
public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate with this fragment as its view and released in onDestroy, so it is null
     * before onCreate runs.
     */
    private IModifyForgotResetPasswordPresenter iResetPasswordPresenter;

    private PrettyPasswordInputText passwordInputText;
    private PrettyPasswordInputText confirmInputText;
    private Button commitBtn;
    /**
     * Both tips are read from intent extras in parseIntent and stay null when the extras are
     * absent.
     */
    private String firstTip;
    private String secondTip;

    /**
     * Set only when the host context implements OnStepCallBack; while it is null, a successful
     * reset skips logout and never finishes the step.
     */
    private OnStepCallBack iStepCallback;

    @Override
    public void onAttach(Context context) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18f3433d4a10ea7273b6616d57bc0a61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18f3433d4a10ea7273b6616d57bc0a61");
            return;
        }
        super.onAttach(context);
        // Any host that does not implement the callback leaves iStepCallback null rather than
        // failing the cast.
        if (context instanceof OnStepCallBack) {
            iStepCallback = (OnStepCallBack) context;
        }
        // Runs during attach so both tip fields are filled before onViewCreated reads them.
        parseIntent();
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01d615066df0b76be5c230c43ea4cca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01d615066df0b76be5c230c43ea4cca8");
            return;
        }
        // The tips come from the hosting activity's intent, not from fragment arguments, so every
        // fragment in that activity sees the same extras.
        Intent intent = getActivity().getIntent();
        firstTip = intent.getStringExtra("first_tips");
        secondTip = intent.getStringExtra("second_tips");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d1e6c73e6f2bbde243285dbd531b8ede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d1e6c73e6f2bbde243285dbd531b8ede");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter holds this fragment as its view, which is why it is released in onDestroy.
        iResetPasswordPresenter = new ModifyForgotResetPasswordPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "29d69d5a1ea4f406eb073be3ffd87b1c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "29d69d5a1ea4f406eb073be3ffd87b1c");
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.epassport_forgot_reset_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf084564b33fd2c60a85d3d997a48ff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "cf084564b33fd2c60a85d3d997a48ff0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        StepView stepView = (StepView) view.findViewById(R.id.step_view);
        initStepView(stepView);
        passwordInputText = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        confirmInputText = (PrettyPasswordInputText) view.findViewById(R.id.confirm_password_ict);
        commitBtn = (Button) view.findViewById(R.id.commit_btn);
        // The button look comes from the current biz theme rather than from the layout.
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        commitBtn.setOnClickListener(v -> onCommitClicked(v));
        // Starts disabled; the StateObservable subscription at the end of this method governs it
        // from then on, based on the two inputs.
        commitBtn.setEnabled(false);

        final SimpleActionBar simpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        simpleActionBar.showLeftImage();

        // A tip view is overwritten only when its extra is non-empty; otherwise whatever the
        // layout defines is kept.
        if (!TextUtils.isEmpty(firstTip)) {
            TextView tipView = (TextView) view.findViewById(R.id.first_tips);
            tipView.setText(firstTip);
        }
        if (!TextUtils.isEmpty(secondTip)) {
            TextView tipView = (TextView) view.findViewById(R.id.second_tips);
            tipView.setText(secondTip);
        }
        // Joins both password fields into one observable state and subscribes the commit button,
        // so the button follows the combined state of the inputs.
        StateObservable.assemble()
                .appendObservable(passwordInputText)
                .appendObservable(confirmInputText)
                .subscribe(commitBtn);
    }

    public final void onCommitClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "504a2ea5da736a9aa537511068994b26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "504a2ea5da736a9aa537511068994b26");
            return;
        }
        // The checks run in a fixed order: match, then length, then allowed characters, then
        // complexity. The first failure shows one toast and stops. For example, "abc" against
        // "abd" shows the mismatch toast without any length check.
        if (!TextUtils.equals(passwordInputText.getText().toString(), confirmInputText.getText().toString())) {
            showToast("确认密码与密码不一致");
            return;
        }
        if (!RegularUtils.isPasswordLengthValid(passwordInputText.getText().toString())) {
            showToast(R.string.epassport_password_length_error);
            return;
        }
        if (!RegularUtils.isPasswordCharsValid(passwordInputText.getText().toString())) {
            showToast(R.string.epassport_password_chars_error);
            return;
        }
        if (!RegularUtils.isPasswordComplexityValid(passwordInputText.getText().toString())) {
            showToast(R.string.epassport_password_complexity_error);
            return;
        }
        // Only reached when all four checks pass. The click is reported after sendRequest returns,
        // with the account's biz account id nested under a "custom" map.
        sendRequest();
        //上报点击事件
        HashMap<String, Object> labMc = new HashMap<String, Object>();
        HashMap<String, Object> custom = new HashMap<String, Object>();
        custom.put("accountId", EPassportSdkManager.getAccount().getBizAcctId());
        labMc.put("custom", custom);
        StatUtil.onClick("42229325", "c_merchant_6opqtz8l",
                "b_merchant_yhgozvjx_mc", labMc);
    }

    private void initStepView(StepView stepView) {
        if (PatchProxy.isSupport(new Object[]{stepView}, this, changeQuickRedirect, false, "86257617ac967216621bbaa1fc969def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stepView}, this, changeQuickRedirect, false, "86257617ac967216621bbaa1fc969def");
            return;
        }
        // Two titles are shown. getTitle returns null for any position at or beyond titles.length,
        // and getCount reports 2.
        stepView.setAdapter(new StepView.StepAdapter() {
public com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
            public String[] titles = new String[]{"验证手机号",
                    "修改密码"};

            @Override
            public String getTitle(int position) {
                if (position < titles.length) {
                    return titles[position];
                }
                return null;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        // getTitle indexes titles from zero, so position 1 marks the second title, the password
        // step, as current.
        stepView.setStepPosition(1);
    }

    private void sendRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474993898ac3adcda162f6e17789be04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474993898ac3adcda162f6e17789be04");
            return;
        }
        // Country code and phone are read from the host activity through static helpers. Only the
        // first field's text is sent, since onCommitClicked has already ensured it equals the
        // confirmation.
        iResetPasswordPresenter.resetPassword(EPassportModifyForgotPasswordActivity.getInterCode(getActivity()), EPassportModifyForgotPasswordActivity.getPhone(getActivity()), passwordInputText.getText().toString());
    }

    @Override
    public void onResetPasswordSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b14be76925c21343458516ac9ac1eb76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b14be76925c21343458516ac9ac1eb76");
            return;
        }
        // If the activity is finishing, the result is dropped so no toast or logout starts on a
        // closing screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A plugin hook that returns true consumes the success, and the default logout-and-finish
        // path is skipped.
        if (EPassportManagerPlugins.getEPassportForgotOldPasswordHook().onForgotOldPasswordSuccess(getActivity())) {
            return;
        }
        // Logout starts only when the host supplied a step callback. The toast and onFinish wait
        // for onLogoutSuccess, and a logout failure leaves the fragment as it is.
        if (iStepCallback != null) {
            EPassportSdkManager.logout(getContext(), new ILogoutCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLogoutSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dc90eabdd4922058f131e18a0feb154", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dc90eabdd4922058f131e18a0feb154");
                        return;
                    }
                    // The user is told the password changed and the account was logged out, and
                    // then the host is asked to finish the flow.
                    showToast("修改成功，该账号已强制登出");
                    iStepCallback.onFinish();
                }

                @Override
                public void onLogoutFailure(String message) {
                    // ignore
                }
            });

        }
    }

    @Override
    public void onResetPasswordFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a963aafca879ddc54a2e8c725683df83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a963aafca879ddc54a2e8c725683df83");
            return;
        }
        // Same finishing-activity guard as the success path, so a late error shows nothing.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The plugin hook gets the throwable first and may consume it. Otherwise only a
        // ServerException shows its server message, and any other throwable shows nothing.
        if (EPassportManagerPlugins.getEPassportForgotOldPasswordHook().onForgotOldPasswordFailed(getActivity(), throwable)) {
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b11de2a64d27f9756fb79b610fe6f48", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b11de2a64d27f9756fb79b610fe6f48");
        }
        // Lets the presenter reach the hosting activity through the view interface. It may be null
        // once the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57fe1e1fe38a50673fe1277217b34bd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57fe1e1fe38a50673fe1277217b34bd2");
            return;
        }
        // Delegates to BaseFragment's progress display; hideLoading calls it with false.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "807e5b9b30b8adf207e0ff1056a3bd84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "807e5b9b30b8adf207e0ff1056a3bd84");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4fb9ca51f2ae46d92f464457d62b669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4fb9ca51f2ae46d92f464457d62b669");
            return;
        }
        super.onDestroy();
        // Called after super.onDestroy so the presenter is released whenever the fragment is
        // destroyed.
        iResetPasswordPresenter.onDestroy();
    }
}
