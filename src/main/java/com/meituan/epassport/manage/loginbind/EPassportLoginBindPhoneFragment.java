/*
 * Runs a screen that asks an account to bind a phone number, by wiring its input views to a
 * presenter and showing the presenter's results. The fragment builds the presenter in onCreate,
 * then inflates and labels its views in onCreateView, where it also registers its reactive
 * listeners in the presenter's subscription, so onCreate must run before the view is made. User
 * actions go out as presenter calls: verifyPhone to send an SMS code, bindMobile to bind, and
 * skipBind to leave. Results come back through the IEPassportLoginBindPhoneView methods, which
 * show toasts or dialogs and may finish the host activity. The chosen calling code lives in
 * interCode, which the drop-down listener writes and both request paths read.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.TimerTextView;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EPassportLoginBindPhoneFragment extends BaseFragment implements IEPassportLoginBindPhoneView {
    /**
     * Most methods and lambdas here first pass their arguments and this field to
     * PatchProxy.isSupport; when that returns true, the call goes to PatchProxy.accessDispatch,
     * whose result, if any, is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText phoneEt;
    /**
     * Serves as the send-code button and as a countdown; its enabled state follows the format
     * check on the phone field.
     */
    private TimerTextView smsCodeBtn;
    private EditText codeEt;
    private Button bindBut;
    private TextView skipTv;
    private TextView tvAccountTips;
    private SimpleActionBar titleBar;

    /**
     * Created in onCreate; every Rx subscription made in initViewEvent is added to its
     * subscription, and onDestroy passes teardown on to it.
     */
    private EPassportLoginBindPhonePresenter presenter;
    /**
     * Decides what follows a bind or a skip. It starts as a default instance and must stay
     * non-null, because onBindPhoneSuccess and onSkipBind call it without a check.
     */
    private EPassportLoginBindPhoneCallback bindPhoneCallback;

    /**
     * Calling code sent with SMS and bind requests. It is set to 86 in addMobileLeftView and
     * replaced by the value of each MobileDropModel picked from the drop-down. It stays 0 if that
     * method returns early.
     */
    private int interCode;
    private EPassportDropDown interCodeDropDown;
    private FrameLayout interCodeLayout;

    public EPassportLoginBindPhoneFragment() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fabfd5e9d094077d9b4723e97a7e62a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fabfd5e9d094077d9b4723e97a7e62a3");
            return;
        }
        // A default callback lets the fragment work when setBindPhoneCallback is never called.
        bindPhoneCallback = new EPassportLoginBindPhoneCallback();
    }

    public static EPassportLoginBindPhoneFragment instance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "76a15605a0acf8c14f653dcd95271ad3", 4611686018427387904L)) {
            return (EPassportLoginBindPhoneFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "76a15605a0acf8c14f653dcd95271ad3");
        }
        return new EPassportLoginBindPhoneFragment();
    }

    /**
     * Replaces the default callback. The value must not be null, since the result handlers
     * dereference it directly.
     */
    public void setBindPhoneCallback(
            EPassportLoginBindPhoneCallback bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ea9ad69703e8ac697833be35ba2a90b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ea9ad69703e8ac697833be35ba2a90b");
            return;
        }
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because findView and initViewEvent add subscriptions to
        // it while the view is inflated.
        presenter = new EPassportLoginBindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03a0068415ed8c15e6d0b57dd5647914", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03a0068415ed8c15e6d0b57dd5647914");
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.epassport_fragment_login_bind_phone, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{view, savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ff3d87fc441c90d7d38fe5310adb756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ff3d87fc441c90d7d38fe5310adb756");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Hands the host activity's launch intent to the presenter. getFragmentActivity is
        // non-null at this point, because the fragment is attached while its view is created.
        presenter.initBindInfo(getFragmentActivity().getIntent());
    }

    @Override
    public void onInitBindInfo(AccountInfoNew info, String json) {
        Object[] objArr = new Object[]{info, json};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50238105e279dd2f3593b951a2a8b267", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50238105e279dd2f3593b951a2a8b267");
            return;
        }
        // Does nothing when info is null or the view has not been inflated. Otherwise the login
        // goes into the args map under "account" for the localized text and also into the fallback
        // sentence through String.format's %s.
        if (tvAccountTips != null && info != null) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("account", info.getLogin());
            tvAccountTips.setText(EpassportTextUtils.getI18nText("ep_sdk_account_not_bind_phone_number", args, String.format("您的账号 %s 未绑定手机号，存在风险，绑定后可使用手机号登录", info.getLogin())));
        }
    }

    /**
     * Each getI18nText call takes a key and a fallback read from the string resources, so every
     * label has text even when no translation is found for the key.
     */
    private void findView(View view) {
        Object[] objArr = new Object[]{view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "684b892ee76dc2e447839aab9c9b67df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "684b892ee76dc2e447839aab9c9b67df");
            return;
        }
        tvAccountTips = view.findViewById(R.id.account_name_tips);

        titleBar = view.findViewById(R.id.title_bar);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(EpassportTextUtils.getI18nText("ep_sdk_bind_phone_number", StringUtils.getString(R.string.epassport_bind_phone)));

        TextView tvMobile = view.findViewById(R.id.tv_mobile);
        tvMobile.setText(EpassportTextUtils.getI18nText("ep_sdk_phone_number", StringUtils.getString(R.string.epassport_phone_bind_phone)));

        phoneEt = view.findViewById(R.id.phoneEt);
        phoneEt.setHint(EpassportTextUtils.getI18nText("ep_sdk_input_phone_number", StringUtils.getString(R.string.epassport_phone_bind_input_phone_tips)));

        TextView tvCode = view.findViewById(R.id.tv_code);
        tvCode.setText(EpassportTextUtils.getI18nText("ep_sdk_verification_code", StringUtils.getString(R.string.epassport_phone_bind_code)));

        smsCodeBtn = view.findViewById(R.id.smsCodeTtv);
        smsCodeBtn.setText(EpassportTextUtils.getI18nText("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));

        codeEt = view.findViewById(R.id.codeEt);
        codeEt.setHint(EpassportTextUtils.getI18nText("ep_sdk_input_sms_verification_code", StringUtils.getString(R.string.epassport_phone_bind_input_code_tips)));

        bindBut = view.findViewById(R.id.bindBut);
        bindBut.setText(EpassportTextUtils.getI18nText("ep_sdk_bind", StringUtils.getString(R.string.epassport_phone_bind_btn_tips)));

        skipTv = view.findViewById(R.id.skipBtn);
        skipTv.setText(EpassportTextUtils.getI18nText("ep_sdk_not_bind_temporarily", StringUtils.getString(R.string.epassport_phone_bind_skip)));
        interCodeLayout = view.findViewById(R.id.inter_code_layout);
        // Must follow the lookups above: initViewEvent subscribes to phoneEt, codeEt and the
        // buttons, and addMobileLeftView fills interCodeLayout.
        initViewEvent();
        addMobileLeftView();
    }

    private void initViewEvent() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07e50ad3d9b34146ee4ed50e69f85911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07e50ad3d9b34146ee4ed50e69f85911");
            return;
        }
        // The title bar's back arrow acts as a skip, so leaving this way goes through the same
        // onSkipBind path as the skip text.
        titleBar.showLeftImage();
        titleBar.setLeftClickListener(v -> {
            Object[] args = new Object[]{v};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb1730621e5fcddcc4bcd31f0bfce506", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb1730621e5fcddcc4bcd31f0bfce506");
                return;
            }
            if (presenter != null) {
                presenter.skipBind();
            }
        });

        presenter.getSubscription().add(
                RxTextView.textChanges(phoneEt).subscribe(sequence -> {
                    Object[] args = new Object[]{sequence};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b4455d76583a11164a7647bde2543aa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b4455d76583a11164a7647bde2543aa");
                        return;
                    }
                    // Checks the raw, untrimmed text, while getPhoneNum sends the trimmed text.
                    // The button is disabled whenever RegularUtils.isMobileSimple rejects the
                    // current input.
                    smsCodeBtn.setEnabled(RegularUtils.isMobileSimple(sequence.toString()));
                })
        );

        // throttleFirst passes the first tap and drops further taps for one second. For example,
        // taps at 0 ms, 400 ms and 1200 ms give bindMobile calls at 0 ms and 1200 ms only.
        presenter.getSubscription().add(
                RxView.clicks(bindBut).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(view -> {
                    Object[] args = new Object[]{view};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e8d18e0dfdaac07d3b0f5a398a09d6dd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e8d18e0dfdaac07d3b0f5a398a09d6dd");
                        return;
                    }
                    // The token comes from EPassportSdkManager, and the other three values are
                    // read from the views at tap time, not from when the fields last changed.
                    presenter.bindMobile(EPassportSdkManager.getToken(), getInterCode(), getPhoneNum(), getSMSCaptcha());
                })
        );

        presenter.getSubscription().add(
                RxView.clicks(smsCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
                    Object[] args = new Object[]{view};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f8a99f0ca5e7d20879f28f2e7ebbe61e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f8a99f0ca5e7d20879f28f2e7ebbe61e");
                        return;
                    }
                    // Uses the calling code and the trimmed phone number as they stand at tap
                    // time. On success the presenter path ends in onSendSMSSuccess, which starts
                    // the countdown.
                    presenter.verifyPhone(getInterCode(), getPhoneNum());
                })
        );

        // combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
        // the current text on subscribe, so the bind button gets its state at once and is
        // rechecked on every keystroke in either field.
        presenter.getSubscription().add(
                Observable.combineLatest(
                        RxTextView.textChanges(phoneEt), RxTextView.textChanges(codeEt),
                        (CharSequence phoneSequence, CharSequence codeSequence) -> {
                            Object[] args = new Object[]{phoneSequence, codeSequence};
                            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8ab86b6472d91c8e3a72552828964e28", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8ab86b6472d91c8e3a72552828964e28");
                            }
                            // The bind button's enabled state is whatever StringUtils.isNotBlank
                            // returns for the two current texts.
                            return StringUtils.isNotBlank(phoneSequence, codeSequence);
                        }
                ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    Object[] args = new Object[]{aBoolean};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "575c44048cc8838f0f35cd19902ee7a0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "575c44048cc8838f0f35cd19902ee7a0");
                        return;
                    }
                    bindBut.setEnabled(aBoolean);
                }));

        presenter.getSubscription().add(
                RxView.clicks(skipTv).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(view -> {
                    Object[] args = new Object[]{view};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "53702169e7208be60f0ee58d42c7ecc1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "53702169e7208be60f0ee58d42c7ecc1");
                        return;
                    }
                    // Same one-second throttle as the other buttons, so a double tap on skip makes
                    // a single skipBind call.
                    presenter.skipBind();
                })
        );

    }

    private void addMobileLeftView() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96d62ffb2af17027285afbf9b7ab620d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96d62ffb2af17027285afbf9b7ab620d");
            return;
        }
        // Returns without setting interCode when phoneEt was not found, so requests would then
        // carry 0.
        if (phoneEt == null) {
            return;
        }
        interCode = 86;
        // Builds the calling-code drop-down from EPassportConstants.INTER_CODE_ARRAY, with the
        // default label resource as its first text. The listener runs later, on each pick.
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(), EPassportConstants.INTER_CODE_ARRAY, getString(R.string.epassport_phone_inter_code_default), mobileModel -> {
            Object[] args = new Object[]{mobileModel};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "36512a88ca22726c714266be15741bef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "36512a88ca22726c714266be15741bef");
                return;
            }
            // Items that are not MobileDropModel are ignored, which leaves both the label and
            // interCode unchanged.
            if (mobileModel instanceof MobileDropModel) {
                MobileDropModel model = (MobileDropModel) mobileModel;
                // interCodeDropDown is read as a field when a pick happens, so it is already
                // assigned by the time this runs.
                interCodeDropDown.setText(model.getNickName());
                interCode = model.getValue();
            }
        });
        interCodeLayout.addView(interCodeDropDown);
    }

    private void gotoNextPage() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "85d85ed139d7c2ecc3d2857547409ecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "85d85ed139d7c2ecc3d2857547409ecb");
            return;
        }
        // Finishes the whole host activity, not just this fragment, so the user returns to
        // whatever lies below it in the task.
        getFragmentActivity().finish();
    }

    @Override
    public void onSendSMSSuccess() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce5c8ff1c1661659b1009e753bd71fb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce5c8ff1c1661659b1009e753bd71fb6");
            return;
        }
        ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_verification_code_sent_successfully", StringUtils.getString(R.string.epassport_phone_bind_send_sms_success)));
        // The countdown starts only after a confirmed send, so a failed send leaves the button
        // ready for another try.
        smsCodeBtn.startTimer();
    }

    @Override
    public void onSendSMSException(Throwable throwable) {
        Object[] objArr = new Object[]{throwable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbe9bf3dd6b5ce39d61af1d0b3fbfede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbe9bf3dd6b5ce39d61af1d0b3fbfede");
            return;
        }
        // A ServerException with code 1044 gets a dialog that the user must dismiss. Other server
        // errors show the server's own message, and any other throwable shows a generic
        // send-failed text.
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            if (e.code == 1044) {
                TipsDialog.newDialog(getFragmentActivity())
                        .setTitle(EpassportTextUtils.getI18nText("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)))
                        .setTips(EpassportTextUtils.getI18nText("ep_sdk_phone_number_already_bind_account", StringUtils.getString(R.string.epassport_phone_bind_fail_tips)))
                        .setButton(EpassportTextUtils.getI18nText("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)), dialog -> dialog.dismiss())
                        .show();
            } else {
                ToastUtil.show(getFragmentActivity(), e.message);
            }
        } else {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_verification_code_send_failed", StringUtils.getString(R.string.epassport_phone_bind_send_sms_fail)));
        }
    }

    @Override
    public void onBindPhoneSuccess(String token, String mobile) {
        Object[] objArr = new Object[]{token, mobile};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6cd5d3609569a2d91d11c501d44995af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6cd5d3609569a2d91d11c501d44995af");
            return;
        }
        // The callback is asked first. When it returns true it has handled the success, and the
        // fragment does nothing more. When it returns false, the fragment shows a toast and
        // finishes the host activity.
        if (!bindPhoneCallback.onBindPhoneSuccess()) {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_phone_bind_success)));
            gotoNextPage();
        }
    }

    @Override
    public void onBindPhoneException(Throwable throwable) {
        Object[] objArr = new Object[]{throwable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dba65798498cfb09d2359ebc3595529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dba65798498cfb09d2359ebc3595529");
            return;
        }
        // Server errors show the message from the server. Any other throwable, such as a network
        // failure, shows the localized bind-failed text.
        if (throwable instanceof ServerException) {
            ServerException e = (ServerException) throwable;
            ToastUtil.show(getFragmentActivity(), e.message);
        } else {
            ToastUtil.show(getFragmentActivity(), EpassportTextUtils.getI18nText("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)));
        }
    }

    @Override
    public void onSkipBind() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "486bd29edf663393820a916e66431f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "486bd29edf663393820a916e66431f0e");
            return;
        }
        // As with a bind, a callback that returns true takes over navigation; a callback that
        // returns false lets the fragment finish the host activity.
        if (!bindPhoneCallback.onSkipBind()) {
            gotoNextPage();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "717d1232fcfab87d0df52100b26a4cbd", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "717d1232fcfab87d0df52100b26a4cbd");
        }
        // Returns null while the fragment is not attached. The handlers here dereference the
        // result directly, so they assume an attached fragment.
        return getActivity();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc2d3fa9c66d5a256f14fcff92d90a56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc2d3fa9c66d5a256f14fcff92d90a56");
            return;
        }
        // Delegates to BaseFragment's showProgress; hideLoading passes false to the same method.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d285f0fbd49167067df16bc1f1bdc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d285f0fbd49167067df16bc1f1bdc0a");
            return;
        }
        showProgress(false);
    }

    private int getInterCode() {
        // Returns the code currently chosen, or 86 until the user picks another one from the
        // drop-down.
        return interCode;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "caa73a1649dcdc7101da857d733c880b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "caa73a1649dcdc7101da857d733c880b");
            return;
        }
        // The fragment's own teardown runs first; the presenter is then told to clean up the
        // subscriptions it holds.
        super.onDestroy();
        presenter.onDestroy();
    }

    private String getPhoneNum() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c01f0d65c1e9e9415e31b3e941ee4151", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c01f0d65c1e9e9415e31b3e941ee4151");
        }
        // Trimmed so that surrounding spaces typed by the user are not sent. The enable check on
        // the send button still looks at the untrimmed text.
        return phoneEt.getText().toString().trim();
    }

    private String getSMSCaptcha() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b384c8b8f53b9d9ee2563f7f25d6c89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b384c8b8f53b9d9ee2563f7f25d6c89");
        }
        // Trimmed in the same way as the phone number before it is passed to bindMobile.
        return codeEt.getText().toString().trim();
    }
}
