/*
 * Drives a phone-number sign-up screen: the user types a mobile number, asks for an SMS code, then
 * submits the number and the code. initView binds the views, and initEvent wires RxBinding streams
 * so that the captcha button enables only for a number that passes RegularUtils.isMobileSimple.
 * The commit button additionally needs both fields non-empty. Clicks go to a
 * SignUpContract.Presenter built in onViewCreated, which reports back through countdownMsgCode,
 * signUpSuccess, signUpFailure and handleThrowable. Most methods first ask PatchProxy whether to
 * dispatch elsewhere; if so, they return without running their own body.
 */
package com.meituan.epassport.modules.signup.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Mobile signup fragment.
 */
public class MobileSignUpFragment extends BaseFragment implements SignUpContract.View {
    /**
     * Static handle shared by every PatchProxy check in this class, including the ones inside the
     * anonymous listeners, which resolve this name to the outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;
    private Button mCaptchaBtn;
    private Button mCommitBtn;
    private ImageView mClearOne;
    private ImageView mClearTwo;
    /**
     * Both protocol buttons get the theme color in initView, and their clicks go to the
     * overridable onPrivacyClick and onPolicyClick hooks.
     */
    private Button privacyConfirm;
    private Button policyConfirm;
    /**
     * Optional text for the commit button, read from the arguments; when null or empty, the
     * layout's own text is kept.
     */
    private String mLoginBtnTxt;

    /**
     * Assigned in onViewCreated; the captcha and commit click handlers dereference it, so it has
     * to exist before any click can be delivered.
     */
    private SignUpContract.Presenter mPresenter;

    /**
     * Stores the text under the key "loginBtnTxt", which onCreate reads back. Passing it through
     * arguments rather than a setter lets the value survive the system re-creating the fragment.
     */
    public static MobileSignUpFragment newInstance(String loginBtnTxt) {
        // When PatchProxy reports support, the fragment comes from accessDispatch and the bundle
        // below is never built.
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "e41cab4e0ba70c4c31a350c140110b1f", 4611686018427387904L)) {
            return (MobileSignUpFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "e41cab4e0ba70c4c31a350c140110b1f");
        }
        final Bundle bundle = new Bundle();
        bundle.putString("loginBtnTxt", loginBtnTxt);
        final MobileSignUpFragment fragment = new MobileSignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "318c35f538831151cb7ca845335a7ff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "318c35f538831151cb7ca845335a7ff5");
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are null only for a fragment not made through newInstance; mLoginBtnTxt then
        // stays null and onViewCreated leaves the button text alone.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6d712120591b20eecd5d85cc964141c2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6d712120591b20eecd5d85cc964141c2");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.biz_sign_up_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "563fe379a509c2c8a8a386a90f4f10c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "563fe379a509c2c8a8a386a90f4f10c9");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Order matters here: initView fills the view fields that initEvent subscribes to, so
        // running initEvent first would dereference a null mPhoneEdit.
        mPresenter = createPresenter();
        initView(view);
        initEvent();
        if (!TextUtils.isEmpty(mLoginBtnTxt)) {
            mCommitBtn.setText(mLoginBtnTxt);
        }
        // This runs after initEvent, so the commit button starts disabled whatever the
        // subscriptions emitted when they subscribed. It turns on again only when a later text
        // change re-evaluates the combine rule as true.
        mCommitBtn.setEnabled(false);
    }


    /**
     * Public so it can be overridden. The presenter receives this fragment as its view and the
     * SchedulerProvider singleton, and InjectManager.inject runs on it, keyed by the host
     * activity, before it is returned.
     */
    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "544b209bcc9b58b8b5fb74a2ed525401", 4611686018427387904L)) {
            return (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "544b209bcc9b58b8b5fb74a2ed525401");
        }
        SignUpPresenter presenter = new SignUpPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(getActivity()).inject(presenter);
        return presenter;
    }

    private void initView(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c62033599c977a59753656677d00c7e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c62033599c977a59753656677d00c7e6");
            return;
        }
        // The inter_code_layout view is hidden unconditionally on this screen.
        view.findViewById(R.id.inter_code_layout).setVisibility(View.GONE);
        mPhoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) view.findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) view.findViewById(R.id.captcha_btn);
        mClearOne = (ImageView) view.findViewById(R.id.clear_one);
        mClearTwo = (ImageView) view.findViewById(R.id.clear_two);
        mCommitBtn = (Button) view.findViewById(R.id.commit_btn);
        // BizThemeManager.THEME is read only here, at view creation, so a theme change afterwards
        // does not restyle these buttons.
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        privacyConfirm = (Button) view.findViewById(R.id.privacy_confirm);
        policyConfirm = (Button) view.findViewById(R.id.policy_confirm);
        privacyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        policyConfirm.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        // The base isVisibleProtocol returns false, so protocol_confirm is hidden unless a
        // subclass overrides it to return true.
        if (!isVisibleProtocol()) {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.protocol_confirm).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Override hook, checked once each time the view is created.
     */
    public boolean isVisibleProtocol() {
        return false;
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06217a66783b4a101776b4ff21dee1a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06217a66783b4a101776b4ff21dee1a6");
            return;
        }

        // share() lets the several subscribers below reuse one text-change source on mPhoneEdit.
        // msgCodeObs is not shared, so each subscription to it registers its own watcher on
        // mMsgEdit.
        final Observable<CharSequence> phoneObs = RxTextView.textChanges(mPhoneEdit).share();
        final Observable<CharSequence> msgCodeObs = RxTextView.textChanges(mMsgEdit);

        // These focus streams only feed the clear-button visibility handling below.
        final Observable<Boolean> phoneEditObservable = RxView.focusChanges(mPhoneEdit);
        final Observable<Boolean> msgEditObservable = RxView.focusChanges(mMsgEdit);

        // 清除按钮的显示事件
        ObservableUtil.handleClearBtn(mClearOne, phoneObs, phoneEditObservable);
        ObservableUtil.handleClearBtn(mClearTwo, msgCodeObs, msgEditObservable);

        // 添加清除按钮的点击事件，将edittext的内容进行清除
        ObservableUtil.handleClearBtnClick(mClearOne, mPhoneEdit);
        ObservableUtil.handleClearBtnClick(mClearTwo, mMsgEdit);

        // Re-evaluated on every change to the phone text, through isCaptchaAvailable and
        // enableCaptchaBtn.
        phoneObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return isCaptchaAvailable(s);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean canEnable) {
                enableCaptchaBtn(canEnable);
            }
        });

        // combineLatest emits only after both fields have emitted, then again on each edit of
        // either one. For example, a valid number with an empty code gives false; typing "1" into
        // the code re-emits true.
        Observable.combineLatest(phoneObs, msgCodeObs, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence phoneObs, final CharSequence msgCodeObs) {
                if (PatchProxy.isSupport(new Object[]{phoneObs, msgCodeObs}, this, changeQuickRedirect, false, "b797ee94d5799cad0171cd10ee804a0b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneObs, msgCodeObs}, this, changeQuickRedirect, false, "b797ee94d5799cad0171cd10ee804a0b");
                }
                // Evaluated left to right, so isMobileSimple runs only when both texts are
                // non-empty.
                return !TextUtils.isEmpty(phoneObs)
                        && !TextUtils.isEmpty(msgCodeObs)
                        && RegularUtils.isMobileSimple(phoneObs.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "bdb9786dd5e247ef87b9c1d16b2d089d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "bdb9786dd5e247ef87b9c1d16b2d089d");
                    return;
                }
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        // The number is read from the EditText at click time, not taken from the stream.
        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "33d7fa86712fac3043d0bae248119cd5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "33d7fa86712fac3043d0bae248119cd5");
                    return;
                }
                // The second argument is the fixed string "86"; no input on this screen changes
                // it.
                mPresenter.sendSmsCode(mPhoneEdit.getText().toString(), "86");
            }
        });

        // Applies the same rule as isCaptchaAvailable, written inline. Both subscriptions compute
        // the same value from the same phone text and write it to mCaptchaBtn.
        phoneObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "6277ebad65b884a42d4832f7922608b7", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "6277ebad65b884a42d4832f7922608b7");
                }

                // While the captcha button shows any text other than the biz_retrieve_code string,
                // editing the number cannot re-enable it, even for a valid number.
                return RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean canEnable) {
                if (PatchProxy.isSupport(new Object[]{canEnable}, this, changeQuickRedirect, false, "cc60fad825d5d2df880a182853e1eea9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{canEnable}, this, changeQuickRedirect, false, "cc60fad825d5d2df880a182853e1eea9");
                    return;
                }
                mCaptchaBtn.setEnabled(canEnable);
            }
        });

        // Applies the same condition as the combine above and writes the same value to mCommitBtn
        // on each change.
        Observable.combineLatest(phoneObs, msgCodeObs, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence phoneObs, final CharSequence msgCodeObs) {
                if (PatchProxy.isSupport(new Object[]{phoneObs, msgCodeObs}, this, changeQuickRedirect, false, "4469cab880506bf8e0aa6e85e76764f7", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneObs, msgCodeObs}, this, changeQuickRedirect, false, "4469cab880506bf8e0aa6e85e76764f7");
                }
                return !TextUtils.isEmpty(phoneObs)
                        && !TextUtils.isEmpty(msgCodeObs)
                        && RegularUtils.isMobileSimple(phoneObs.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "ea13675228d2ae10350321bbf4efcb9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "ea13675228d2ae10350321bbf4efcb9f");
                    return;
                }
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d49a3b1efa1c9f10c207b97cf4ab03f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2d49a3b1efa1c9f10c207b97cf4ab03f");
                    return;
                }

                // The keyboard is hidden through mMsgEdit before the request starts.
                SignUpUtils.hideSoftInput(getContext(), mMsgEdit);
                // Both texts are read at click time. The button is clickable only under the
                // combine rule, so normally the phone field is non-empty and passes
                // isMobileSimple, and the code field is non-empty.
                mPresenter.mobilesignUp(mPhoneEdit.getText().toString(), "86", mMsgEdit.getText().toString());
            }
        });

        // Forwards to onPrivacyClick, which does nothing in this class.
        privacyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "559a1fedc04a8201ad185f3b2085d680", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "559a1fedc04a8201ad185f3b2085d680");
                    return;
                }
                onPrivacyClick();
            }
        });
        // Forwards to onPolicyClick, which does nothing in this class.
        policyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d9ad24e4623a06987bcec745b4a42e35", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d9ad24e4623a06987bcec745b4a42e35");
                    return;
                }
                onPolicyClick();
            }
        });

    }

    /**
     * charSequence must be non-null because toString is called on it. For example, a number that
     * passes isMobileSimple while the button shows other text yields false, so the button stays
     * disabled.
     */
    Boolean isCaptchaAvailable(final CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "1b821a514d6a339ec0c9f68bcb76cf5c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "1b821a514d6a339ec0c9f68bcb76cf5c");
        }

        return RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
    }

    /**
     * setEnabled unboxes the Boolean, so a null canEnable would throw a NullPointerException.
     */
    void enableCaptchaBtn(final Boolean canEnable) {
        if (PatchProxy.isSupport(new Object[]{canEnable}, this, changeQuickRedirect, false, "d3f898c615c43c0e6a213502bdee7b04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canEnable}, this, changeQuickRedirect, false, "d3f898c615c43c0e6a213502bdee7b04");
            return;
        }
        mCaptchaBtn.setEnabled(canEnable);
    }

    /**
     * The presenter calls this after an SMS request. SignUpUtils.countdownMsgCode works on
     * mCaptchaBtn, the same button whose text isCaptchaAvailable compares.
     */
    @Override
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abff189c3d356c2cb54d8ecacdec6b17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abff189c3d356c2cb54d8ecacdec6b17");
            return;
        }
        SignUpUtils.countdownMsgCode(mCaptchaBtn);
    }

    @Override
    public void signUpSuccess(final User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "890332ab4598d2e3ecf77cb8cff869ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "890332ab4598d2e3ecf77cb8cff869ab");
            return;
        }
        // Uses the application context so the save is not tied to the activity. It runs before the
        // hook, so the hook is called only after saveAccountInfo has returned.
        BizPersistUtil.saveAccountInfo(getContext().getApplicationContext(), user);
        // The host activity is passed to the hook; getActivity() returns null if the fragment has
        // been detached by then.
        EpassportPlugins.getInstance().getEpassportMobileSignUpHook().onSuccess(getActivity(), user);
    }

    @Override
    public void signUpFailure(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "68ae7ef28b8d3c0add58eb63ed6f547b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "68ae7ef28b8d3c0add58eb63ed6f547b");
            return;
        }
        // Failures go to the same hook object as successes, through onFailure.
        EpassportPlugins.getInstance().getEpassportMobileSignUpHook().onFailure(getActivity(), throwable);
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void showNextPager() {

    }

    @Override
    public void handleThrowable(final Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "fa811def49421d28d0a02cec89a60342", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "fa811def49421d28d0a02cec89a60342");
            return;
        }
        // Passes this fragment together with the error, so BizErrorHelper can act on this view.
        BizErrorHelper.handleThrowable(this, e);
    }

    /**
     * Empty hooks for subclasses, called from the privacy and policy button listeners set up in
     * initEvent.
     */
    public void onPrivacyClick() {

    }

    public void onPolicyClick() {

    }

    @Override
    public void onDestroy() {
        // When PatchProxy dispatches, super.onDestroy below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f415d38b33ef0d789c6ff8e5d223bf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f415d38b33ef0d789c6ff8e5d223bf5");
            return;
        }
        super.onDestroy();
    }
}
