/*
 * Provides the account-and-password login screen as a fragment that acts as the view side of
 * AccountLoginContract. It hands complete login input either to an AccountLoginContract.Presenter
 * or to a listener supplied by the host. onViewCreated wires everything in a fixed order:
 * presenter, history popup, view-state overrides, widget lookup, reactive bindings, prefilled
 * history data and finally the password eye state. The tenant, username and password text streams
 * are combined twice: once into an enabled flag for the login button, and once into an
 * AccountLoginInfo that each button click samples. The inner ViewStateHolder keeps theme-derived
 * flags that decide which optional rows show, and it reads and writes saved passwords through
 * BizPersistUtil. mBehavior, read from the fragment arguments, limits the history arrow and the
 * Waimai hint to the value 0, and the value 1 also turns off the tenant and remember-password
 * rows.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.view.business.PassportCheckBox;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * 账号密码登录
 */

public class AccountLoginFragment extends BaseLoginFragment implements AccountLoginContract.View {

    /**
     * Patch redirect consulted at the top of most methods here: when PatchProxy.isSupport reports
     * a match, the call goes through PatchProxy.accessDispatch, the dispatched result is returned
     * where the method has one, and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of inputs when the tenant field is shown (tenant, username, password); buildLoginInfo
     * compares the combined argument count against it to tell whether the first value is the
     * tenant.
     */
    private static final int TEXT_INPUT_NUMBER = 3;
    /**
     * Username row container; initEvent anchors the history popup window to it.
     */
    private ViewGroup mVGUsername;
    private ViewGroup mVGPassword;
    // 账号登录视图状态持有者
    private ViewStateHolder mViewStateHolder;

    /**
     * Saved login names, read once in initView; the entry at index 0 is treated as the latest name
     * for prefilling, and a non-empty list is what enables the history popup in initEvent.
     */
    private List<String> mAccountHistoryList;
    // 行为标记，即在什么页面手动进行登录
    private int mBehavior;
    /**
     * Custom login button text from the "loginBtnTxt" argument; initView falls back to the
     * biz_account_login string when it is null.
     */
    private String mLoginBtnTxt;

    /**
     * The holder is built first so its theme defaults exist before any hook or lifecycle callback
     * adjusts them; mBehavior starts at 0 and onCreate may overwrite it from the arguments.
     */
    public AccountLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0");
            return;
        }
        // 实例化登录界面视图状态
        mViewStateHolder = new ViewStateHolder();
        // 默认行为标记
        mBehavior = 0;
    }

    /**
     * Stores only the button text, so onCreate reads the absent "Behavior" key as 0 and no click
     * listener is set, which leaves login to the presenter.
     */
    public static AccountLoginFragment newInstance(String loginBtnTxt) {
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "1397fe7d3cd2ed3c724e8eb7f6a585d4", 4611686018427387904L)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt}, null, changeQuickRedirect, true, "1397fe7d3cd2ed3c724e8eb7f6a585d4");
        }
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 支持自定义登录按钮文字，设置行为标记
     *
     * @param buttonText  登录按钮文字
     * @param loginClick 自定义事件回调处理
     * @param behavior   界面行为标记
     */
    public static AccountLoginFragment newInstance(String buttonText, EPassportSDK.LoginBtnClickListener loginClick, int behavior) {
        if (PatchProxy.isSupport(new Object[]{buttonText, loginClick, new Integer(behavior)}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3", 4611686018427387904L)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{buttonText, loginClick, new Integer(behavior)}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3");
        }
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", buttonText);
        args.putInt("Behavior", behavior);
        fragment.setArguments(args);
        // The listener goes straight into the field rather than the Bundle; when it is non-null,
        // onLoginClick hands the login info to it and skips the presenter.
        fragment.mLoginBtnClickListener = loginClick;
        return fragment;
    }

    /**
     * Applies fixed view-state overrides only for behavior 1: the tenant input and
     * remember-password rows are turned off, and the whole built state, including its warning and
     * Waimai flags, replaces the holder's flags through onCreateViewStateHook. Any other behavior
     * keeps the theme defaults.
     */
    private static void initViewState(int behavior, AccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(behavior), fragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(behavior), fragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6");
            return;
        }
        if (behavior == 1) {
            fragment.onCreateViewStateHook(new AccountLoginViewState.Builder()
                    .keepTenantInput(false)
                    .keepPassword(false)
                    .keepTenantInput(false)
                    .build());
        }
    }

    /**
     * 宿主可在此实现的钩子里对输入框进行一些处理
     * @param editTexts 登录页面的所有输入框
     */
    private void initEditCreatedHook(EditText... editTexts) {
        if (PatchProxy.isSupport(new Object[]{editTexts}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editTexts}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116");
            return;
        }
        // Called at the end of initView once the three fields are found, and passes them in the
        // order tenant, username, password.
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextCreatedHook(getActivity(), editTexts);
    }

    /**
     * Routes clicks on the three fields to the plugin hook. It is called at the end of initEvent,
     * and initEditTextEvent, which runs later in onViewCreated, sets new click listeners on the
     * same fields; because a view holds one click listener, those later ones take the place of
     * these.
     */
    private void initEditEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b");
            return;
        }

        mTvTenant.setOnClickListener(this::onTenantEditClick);
        mTvUsername.setOnClickListener(this::onUsernameEditClick);
        mTvPassword.setOnClickListener(this::onPasswordEditClick);
    }

    /**
     * Forwards a tenant field click, with the host activity, to the login hook; the cast holds
     * because this listener is only set on AutoCompleteTextView fields, which extend EditText.
     */
    @SuppressWarnings("WeakerAccess")
    final void onTenantEditClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "66e4ad795a958fbc4e76015de40563a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "66e4ad795a958fbc4e76015de40563a7");
            return;
        }
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
    }

    /**
     * Same forwarding as onTenantEditClick, for the username field.
     */
    @SuppressWarnings("WeakerAccess")
    final void onUsernameEditClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7e254f7a42116485bef0b38c784d891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7e254f7a42116485bef0b38c784d891");
            return;
        }
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
    }

    /**
     * Same forwarding as onTenantEditClick, for the password field.
     */
    @SuppressWarnings("WeakerAccess")
    final void onPasswordEditClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "531eaec5f66c864af280b3161ea9f554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "531eaec5f66c864af280b3161ea9f554");
            return;
        }
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
    }

    @Override
    public boolean isChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b");
        }
        // Reports false when the checkbox was not found, so onLoginClick then sends rememberPwd 0.
        return mBizCheckBox != null && mBizCheckBox.isChecked();
    }

    @Override
    public void savePwdInfo(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958");
            return;
        }
        // The holder writes to history only when its keep-password flag is on; otherwise the info
        // is not stored.
        mViewStateHolder.savePasswordInfo(accountLoginInfo);
    }

    @Override
    public int getBehaviorMark() {
        // Exposed through the view contract; 0 is the constructor default and is also used when no
        // "Behavior" argument exists.
        return mBehavior;
    }

    @Override
    public void setBehaviorMark(int behaviorMark) {
        // Only later reads see the new mark, such as the finish decision in the six-argument
        // startSmsVerifyActivity; choices already made during view setup stay as they were.
        this.mBehavior = behaviorMark;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3");
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated, so initViewState, initView and
        // initBottomWarning see the requested behavior; without arguments the constructor values
        // stay.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
            mBehavior = getArguments().getInt("Behavior", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592");
        }
        // 用户自定义的登录界面
        int accountLoginLayoutId = EPassportSDK.getInstance().getAccountLoginLayoutId();
        // The SDK's custom layout is used only when its id is non-zero and the screen is in
        // landscape. For example, a custom id in portrait still gives biz_account_login, and an id
        // of 0 gives biz_account_login in any orientation.
        if (accountLoginLayoutId == 0 || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(R.layout.biz_account_login, container, false);
        }
        return inflater.inflate(accountLoginLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The presenter must exist before a click can reach it. The popup
        // manager must exist before initEvent uses it. initViewState must run before initView and
        // initEvent read the keep flags. initView must find the widgets before initEvent binds
        // them. initEyeCheckState runs last so it sees any password prefilled by
        // initUserPasswordData.
        mPresenter = createPresenter();
        initPopupListWindowManager();
        AccountLoginFragment.initViewState(mBehavior, this);
        initView(view);
        initEvent();
        initEditTextEvent();
        initUserPasswordData();
        initEyeCheckState();
    }

    /**
     * 设置账号密码登录的视图状态
     *
     * @param loginViewState 视图状态
     * @return AccountLoginFragment
     */
    public AccountLoginFragment onCreateViewStateHook(AccountLoginViewState loginViewState) {
        if (PatchProxy.isSupport(new Object[]{loginViewState}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494", 4611686018427387904L)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{loginViewState}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494");
        }
        // A null state keeps the current flags. The flags only affect setup that runs after this
        // call, because row visibility is applied in onCreateViewStateHolder during initView; the
        // method returns this so calls can be chained.
        if (loginViewState == null) return this;
        mViewStateHolder.setKeepPassword(loginViewState.isKeepPassword());
        mViewStateHolder.setKeepTenantInput(loginViewState.isKeepTenantInput());
        mViewStateHolder.setKeepWarnHint(loginViewState.isKeepWarnHint());
        mViewStateHolder.setKeepWaimaiHint(loginViewState.isKeepWaimaiHint());

        return this;
    }

    /**
     * Lets a host supply its own presenter before view creation; createPresenter then keeps that
     * non-null presenter instead of building an AccountLoginPresenter, but still injects it.
     */
    public AccountLoginFragment onCreatePresenterHook(AccountLoginContract.Presenter presenter) {
        this.mPresenter = presenter;
        return this;
    }

    public AccountLoginContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e", 4611686018427387904L)) {
            return (AccountLoginContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e");
        }
        // Reuses a presenter set through onCreatePresenterHook. Injection runs on every call, for
        // a new or a supplied presenter alike, and needs an attached activity for the application
        // context.
        if (mPresenter == null) {
            mPresenter = new AccountLoginPresenter(this, SchedulerProvider.getInstance());
        }
        InjectManager.getInstance(getActivity().getApplicationContext())
                .inject(mPresenter);
        return mPresenter;
    }

    /**
     * Sets up every reactive binding and must run after initView, because each widget it
     * subscribes to is looked up there, including mVGKeepPwd, which the holder finds.
     */
    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4");
            return;
        }
        Observable<CharSequence> userNameObservable = RxTextView.textChanges(mTvUsername);
        Observable<CharSequence> pwdObservable = RxTextView.textChanges(mTvPassword);

        Observable<Boolean> username = RxView.focusChanges(mTvUsername);
        Observable<Boolean> password = RxView.focusChanges(mTvPassword);

        // Each clear icon's visibility follows its field's text and focus, and a click on the icon
        // clears that field.
        ObservableUtil.handleClearBtn(mIvClearUsername, userNameObservable, username);
        ObservableUtil.handleClearBtn(mIvClearPassword, pwdObservable, password);
        ObservableUtil.handleClearBtnClick(mIvClearUsername, mTvUsername);
        ObservableUtil.handleClearBtnClick(mIvClearPassword, mTvPassword);

        // ENTER on key down acts like tapping the login button, so the same click stream,
        // latest-info sampling and completeness filter apply. Returning false leaves the key event
        // to the field's default handling.
        mTvPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override  //修改回车键功能
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f");
                }
                // 如果是回车按钮
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAccountLoginBtn.performClick();
                }
                return false;
            }
        });

        // Stays null when the tenant row is off. Later code uses it only under the same
        // keepTenantInput check, so the combined values then hold just username and password.
        Observable<CharSequence> tenantIdObservable = null;
        if (mViewStateHolder.isKeepTenantInput()) {
            tenantIdObservable = RxTextView.textChanges(mTvTenant);
            Observable<Boolean> tenantId = RxView.focusChanges(mTvTenant);
            ObservableUtil.handleClearBtnClick(mIvClearTenant, mTvTenant);
            ObservableUtil.handleClearBtn(mIvClearTenant, tenantIdObservable, tenantId);
        }

        // The popup is built only when history existed at initView time; if the list was empty
        // then, the arrow gets no click handler here even if history is saved later.
        if (mAccountHistoryList != null && mAccountHistoryList.size() > 0) {
            // 用户选择账号历史信息
            mPopupListWindowManager.initDefaultPopListWindow(mVGUsername,
                    PopupListAdapter.transform(mAccountHistoryList, false));
            RxView.clicks(mIvLoginHistoryArrow)
                    .subscribe(new Action1<Void>() {

                        @Override
                        public void call(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89");
                                return;
                            }
                            // Each arrow click reloads history from storage, so names saved since
                            // view creation appear in the list.
                            mPopupListWindowManager.updatePopListData(
                                    PopupListAdapter.transform(BizPersistUtil.getHistoryList(getActivity()), false));
                            mPopupListWindowManager.showListPopupWindow();
                        }
                    });
        }

        // Order matters: tenant first, then username, then password, because buildLoginInfo reads
        // the combined values by position.
        List<Observable<CharSequence>> observableList = new ArrayList<>();

        if (tenantIdObservable != null) observableList.add(tenantIdObservable);
        observableList.add(userNameObservable);
        observableList.add(pwdObservable);

        // combineLatest emits only after every field stream has emitted once;
        // RxTextView.textChanges emits the current text on subscribe, so a value is available from
        // the start.
        Observable<AccountLoginInfo> combinedValid = Observable.combineLatest(observableList, AccountLoginFragment::buildLoginInfo);

        // Reads the toggle's checked state after the click has flipped it: true shows the password
        // as visible text, false masks it again.
        RxView.clicks(mTBPwdEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb");
                }
                return mTBPwdEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b");
                    return;
                }
                // The hook is told of every eye click before the input type changes.
                EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordEyeClick(getActivity());
                //切换密码可见性，并将光标移到末尾
                if (result) {
                    mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of any
                // existing text; an empty field is skipped.
                Editable etable = mTvPassword.getText();
                if (!TextUtils.isEmpty(etable)) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        // Each field maps to true when it is non-empty, and the login button is enabled only when
        // every mapped value is true. For example, with the tenant row shown, the inputs ("",
        // "u1", "p1") give [false, true, true] and the button is disabled.
        List<Observable<Boolean>> validationList = new ArrayList<>();

        if (mViewStateHolder.isKeepTenantInput()) {
            // tenantIdObservable is non-null here because it was created under the same
            // keepTenantInput check.
            validationList.add(tenantIdObservable.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence charSequence) {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f");
                    }
                    return !TextUtils.isEmpty(charSequence);
                }
            }));
        }
        validationList.add(userNameObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b");
                }
                return !TextUtils.isEmpty(charSequence);
            }
        }));
        validationList.add(pwdObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb");
                }
                return !TextUtils.isEmpty(charSequence);
            }
        }));

        Observable.combineLatest(validationList, new FuncN<Boolean>() {
                    @Override
                    public Boolean call(Object... args) {
                        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e");
                        }
                        // Stops at the first false value; the list always holds at least the
                        // username and password streams, so args is never empty.
                        for (Object arg : args) {
                            if (!(Boolean) arg) return false;
                        }
                        return true;
                    }
                }
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a");
                    return;
                }
                mAccountLoginBtn.setEnabled(aBoolean);
            }
        });

        // Each click takes the most recent combined AccountLoginInfo; clicks that come before
        // combinedValid has emitted once are dropped by withLatestFrom. isLoginInfoComplete then
        // drops incomplete info, which also covers clicks started by performClick from the ENTER
        // key.
        RxView.clicks(mAccountLoginBtn)
                .share()
                .withLatestFrom(combinedValid, new Func2<Void, AccountLoginInfo, AccountLoginInfo>() {
                    @Override
                    public AccountLoginInfo call(Void aVoid, AccountLoginInfo s) {
                        return s;
                    }
                })
                .filter(this::isLoginInfoComplete)
                .subscribe(this::onLoginClick);

        // A tap on the warning text goes to forgetAccOrPwd from the base fragment.
        RxView.clicks(mAccountLoginWarningTv)
                .subscribe(this::onForgetClick);

        // The remember-password row becomes a click target for the checkbox only when the theme
        // shows it and the layout contains the row.
        if (BizThemeManager.THEME.isShowKeepPwd() && mVGKeepPwd != null) {
            RxView.clicks(mVGKeepPwd).subscribe(this::onKeepPwdClick);
        }
        // Field clicks go to the plugin hook here; initEditTextEvent later sets the listeners that
        // stay in place.
        initEditEvent();
        // The hook receives the login button only after all bindings on it are in place.
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPerformClick(mAccountLoginBtn);
    }

    @SuppressWarnings("WeakerAccess")
    static AccountLoginInfo buildLoginInfo(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "0ac71a2498d8c97239c40f4bd02a3109", 4611686018427387904L)) {
            return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "0ac71a2498d8c97239c40f4bd02a3109");
        }
        AccountLoginInfo result = new AccountLoginInfo();
        if (args.length == TEXT_INPUT_NUMBER) {
            result.setPartKey((CharSequence) args[0]);
            result.setLogin((CharSequence) args[1]);
            result.setPassword((CharSequence) args[2]);
            result.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        } else if (AccountGlobal.INSTANCE.isERP()) {
            result.setPartKey(BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext()));
            result.setLogin((CharSequence) args[0]);
            result.setPassword((CharSequence) args[1]);
            result.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        } else {
            result.setLogin((CharSequence) args[0]);
            result.setPassword((CharSequence) args[1]);
            result.setPartType(0);
            result.setPartKey("0");
        }
        return result;
    }

    @SuppressWarnings("WeakerAccess")
    final Boolean isLoginInfoComplete(AccountLoginInfo it) {
        if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, "6c1871aed01909b3b4b77e47efd4b872", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, "6c1871aed01909b3b4b77e47efd4b872");
        }
        if (mViewStateHolder.isKeepTenantInput())
            return !(TextUtils.isEmpty(it.getPartKey()) || TextUtils.isEmpty(it.getLogin()) || TextUtils.isEmpty(it.getPassword()));
        else
            return !(TextUtils.isEmpty(it.getLogin()) || TextUtils.isEmpty(it.getPassword()));
    }

    @SuppressWarnings("WeakerAccess")
    final void onLoginClick(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "2b5a814c42a3cfc6d9e3e4f5c435937f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "2b5a814c42a3cfc6d9e3e4f5c435937f");
            return;
        }
        AccountUtils.hideSoftInput(getActivity(), mTvPassword);
        accountLoginInfo.setRememberPwd(isChecked() ? 1 : 0);
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
        if (mLoginBtnClickListener != null) {
            mLoginBtnClickListener.onAccountLoginClick(accountLoginInfo);
            return;
        }
        mPresenter.doLoginWithAccount(accountLoginInfo);
    }

    @SuppressWarnings("WeakerAccess")
    final void onForgetClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3451a45780ee17a76a76a4b951531455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3451a45780ee17a76a76a4b951531455");
            return;
        }
        forgetAccOrPwd();
    }

    @SuppressWarnings("WeakerAccess")
    final void onKeepPwdClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d73410e6865e26b4ae51a15e71c2292e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d73410e6865e26b4ae51a15e71c2292e");
            return;
        }
        mBizCheckBox.toggle();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297");
            return;
        }

        super.onPause();

        // The presenter's subscriptions are released every time the fragment pauses.
        mPresenter.unSubscribe();
    }

    /**
     * Creates the popup manager and its listener. The listener points the history arrow up while
     * the list is showing and back down on dismiss, and fills the username when an entry is
     * chosen.
     */
    private void initPopupListWindowManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e");
            return;
        }

        mPopupListWindowManager = new PopupListWindowManager(getActivity());
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215");
                    return;
                }

                mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e");
                    return;
                }
                mTvUsername.setText(item.getText());
                // Puts the cursor after the chosen name.
                mTvUsername.setSelection(item.getText().length());
                // displayPassword itself does nothing unless keep-password is on, so this only
                // fills a password for names saved with one.
                if (!TextUtils.isEmpty(item.getText())) {
                    // 选择历史记录项目时，展示密码
                    mViewStateHolder.displayPassword(item.getText());
                }
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877");
                    return;
                }

                mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
    }

    /**
     * Finds the widgets, prefills the tenant and sets texts and colours. It must run after
     * initViewState, because it reads keepTenantInput for the header divider and the holder
     * applies its flags to row visibility.
     */
    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3");
            return;
        }
        // The header divider follows keepTenantInput, read straight from the holder's field.
        view.findViewById(R.id.biz_account_header_driver).setVisibility(mViewStateHolder.keepTenantInput ? View.VISIBLE : View.GONE);
        mVGUsername = view.findViewById(R.id.biz_container_username);
        mVGPassword = view.findViewById(R.id.biz_container_pwd);
        mIvLoginHistoryArrow = view.findViewById(R.id.biz_iv_login_history_arrow);

        // 账号历史记录
        mAccountHistoryList = BizPersistUtil.getHistoryList(getActivity());

        // 显示历史记录的小箭头
        if (mAccountHistoryList != null && !mAccountHistoryList.isEmpty() && mBehavior == 0) {
            mIvLoginHistoryArrow.setVisibility(View.VISIBLE);
        } else {
            mIvLoginHistoryArrow.setVisibility(View.GONE);
        }

        mTvTenantLeft = view.findViewById(R.id.biz_tv_tenant_left);
        mTvUsernameLeft = view.findViewById(R.id.biz_tv_username_left);
        mTvPasswordLeft = view.findViewById(R.id.biz_tv_password_left);
        mTvTenant = view.findViewById(R.id.biz_tv_tenant);

        String tenantId = BizPersistUtil.getLastTenantId(getContext());

        // The last used tenant id prefills the tenant field; when none is stored, the field keeps
        // its layout text.
        if (!TextUtils.isEmpty(tenantId)) {
            mTvTenant.setText(tenantId);
        }

        mTvUsername = view.findViewById(R.id.biz_tv_username);
        mTvPassword = view.findViewById(R.id.biz_tv_password);
        mIvClearTenant = view.findViewById(R.id.biz_iv_clear_tenant);
        mIvClearUsername = view.findViewById(R.id.biz_iv_clear_username);
        mIvClearPassword = view.findViewById(R.id.biz_iv_clear_password);

        mTvTenant.setContentDescription(getString(R.string.biz_tenant_content_description));
        mTvUsername.setContentDescription(getString(R.string.biz_user_content_description));
        mTvPassword.setContentDescription(getString(R.string.biz_password_content_description));

        mTBPwdEye = view.findViewById(R.id.biz_tb_password_eye);
        mAccountLoginBtn = view.findViewById(R.id.biz_login_btn_account);
        // Uses the custom text from the arguments when given, otherwise the default login string.
        mAccountLoginBtn.setText(mLoginBtnTxt != null ? mLoginBtnTxt : getString(R.string.biz_account_login));
        mAccountLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mAccountLoginWarningTv = view.findViewById(R.id.biz_account_login_warning_tv);
        mWaimaiSignUpTv = view.findViewById(R.id.biz_waimai_sign_up_tv);
        mWaimaiSignUpIcon = view.findViewById(R.id.biz_waimai_icon);
        mWaimaiSignUpTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        // initBottomWarning uses the Waimai views found just above, so those lookups must stay
        // before it.
        initBottomWarning(mAccountLoginWarningTv);
        mAccountLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        // The holder finds the tenant and keep-password rows and sets visibility on them and on
        // the warning text, so mAccountLoginWarningTv must already be assigned here.
        mViewStateHolder.onCreateViewStateHolder(view);
        // Hands the three fields to the plugin hook after all of them are found.
        initEditCreatedHook(mTvTenant, mTvUsername, mTvPassword);
    }

    /**
     * Shows the Waimai sign-up text and icon only when the holder flag is on and the behavior is
     * 0. In that case the warning text gets copied layout params with a right margin of 16dp and
     * is aligned to its parent's right. Otherwise the text and icon are hidden and the warning
     * keeps its layout.
     */
    private void initBottomWarning(TextView accountLoginWarningTv) {
        if (PatchProxy.isSupport(new Object[]{accountLoginWarningTv}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginWarningTv}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac");
            return;
        }
        if (mViewStateHolder.isKeepWaimaiHint() && mBehavior == 0) {
            mWaimaiSignUpTv.setVisibility(View.VISIBLE);
            mWaimaiSignUpIcon.setVisibility(View.VISIBLE);
            mWaimaiSignUpTv.setOnClickListener(this::onWaimaiSignUpClick);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(accountLoginWarningTv.getLayoutParams());
            layoutParams.rightMargin = dip2Px(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            accountLoginWarningTv.setLayoutParams(layoutParams);
        } else {
            mWaimaiSignUpTv.setVisibility(View.GONE);
            mWaimaiSignUpIcon.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("WeakerAccess")
    final void onWaimaiSignUpClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dd8d4d89c2064b79830f1e8f54307543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dd8d4d89c2064b79830f1e8f54307543");
        } else {
            // 用户自定义逻辑操作
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onWaimaiSignUpClickHook(getActivity());
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel by adding 0.5 before the cast.
     * For example, 16 × 3.0 = 48, +0.5 gives 48.5 and casts to 48; 16 × 1.33 = 21.28, +0.5 gives
     * 21.78 and casts to 21.
     */
    private int dip2Px(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6");
        }

        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 对用户名和密码进行填充
     */
    private void initUserPasswordData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5");
            return;
        }

        // Runs after initEvent, so setting the text here pushes new values through the text
        // streams and recomputes the button state. The password is filled only when keep-password
        // is on, and displayPassword also needs a remember flag saved for that name.
        if (mAccountHistoryList != null && !mAccountHistoryList.isEmpty()) {
            String latestName = mAccountHistoryList.get(0);
            mTvUsername.setText(latestName);
            if (mViewStateHolder.isKeepPassword()) {
                mViewStateHolder.displayPassword(latestName);
            }
        }
    }

    /**
     * 如果用户规则输入密码则默认选中输入密码的眼睛
     */
    private void initEyeCheckState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331");
            return;
        }

        // Acts only when the hook asks for it and the password field is still empty, so a
        // prefilled password is not switched to visible text here.
        if (EpassportPlugins.getInstance().getEpassportAccountLoginHook().onShowInputingPassword()
                && TextUtils.isEmpty(mTvPassword.getText().toString())) {
            mTBPwdEye.setChecked(true);
            mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Runs after initEvent in onViewCreated; these listeners replace those set by initEditEvent,
     * and they call the same hook.
     */
    private void initEditTextEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da");
            return;
        }
        mTvTenant.setOnClickListener(this::onTenantTextClick);
        mTvUsername.setOnClickListener(this::onUsernameTextClick);
        mTvPassword.setOnClickListener(this::onPasswordTextClick);
    }

    @SuppressWarnings("WeakerAccess")
    final void onTenantTextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ae45ce2cccf91d78b57434ab18492169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ae45ce2cccf91d78b57434ab18492169");
            return;
        }

        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
    }

    @SuppressWarnings("WeakerAccess")
    final void onUsernameTextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3619382ec5b02edacc25ec1ba2873656", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3619382ec5b02edacc25ec1ba2873656");
            return;
        }

        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
    }

    @SuppressWarnings("WeakerAccess")
    final void onPasswordTextClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "277b8c347b2fb6b558412786fc6e9aed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "277b8c347b2fb6b558412786fc6e9aed");
        } else {
            EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view);
        }
    }

    @Override
    public void saveAccountInfo(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb");
            return;
        }
        // Persists the user, then adds its login to the history list that initView and the popup
        // read.
        BizPersistUtil.saveAccountInfo(getContext(), user);

        BizPersistUtil.saveAccountToHistory(getContext(), user.getLogin());
    }

    @Override
    public void startSmsVerifyActivity(String userName, String password, String maskMobile, String partKey) {
        if (PatchProxy.isSupport(new Object[]{userName, password, maskMobile, partKey}, this, changeQuickRedirect, false, "7feb6fccfb620af613f47449092099dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userName, password, maskMobile, partKey}, this, changeQuickRedirect, false, "7feb6fccfb620af613f47449092099dc");
            return;
        }
        // Passes the credentials, masked mobile and part key to SmsVerifyActivity as extras, then
        // always finishes the host activity.
        Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
        intent.putExtra("login", userName);
        intent.putExtra("password", password);
        intent.putExtra("maskmobile", maskMobile);
        intent.putExtra("partKey", partKey);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void startSmsVerifyActivity(String userName, String password, String maskMobile, String partKey, String source, String partType) {
        if (PatchProxy.isSupport(new Object[]{userName, password, maskMobile, partKey, source, partType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userName, password, maskMobile, partKey, source, partType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8");
            return;
        }
        // Adds the part type, the source under "mBgSource" and the behavior to the extras; the
        // host activity is finished only for behavior 0 and stays open otherwise.
        Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
        intent.putExtra("login", userName);
        intent.putExtra("password", password);
        intent.putExtra("maskmobile", maskMobile);
        intent.putExtra("partKey", partKey);
        intent.putExtra("partType", partType);
        intent.putExtra("mBgSource", source);
        intent.putExtra("behavior", mBehavior);
        startActivity(intent);
        // 默认行为标记下，跳转后销毁登录界面
        if (mBehavior == 0) getActivity().finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4");
            return;
        }

        super.onDestroy();
    }

    @Override
    public void uploadErrorEnvelope(ErrorEnvelope errorEnvelope) {
    }

    private ToggleButton mTBPwdEye;
    private Button mAccountLoginBtn;
    private ImageView mIvLoginHistoryArrow;
    private TextView mTvTenantLeft;
    private TextView mTvUsernameLeft;
    private TextView mTvPasswordLeft;
    /**
     * The three inputs are AutoCompleteTextView fields; the click handlers cast them to EditText,
     * which AutoCompleteTextView extends.
     */
    private AutoCompleteTextView mTvTenant;
    private AutoCompleteTextView mTvUsername;
    private AutoCompleteTextView mTvPassword;
    private ImageView mIvClearTenant;
    private ImageView mIvClearUsername;
    private ImageView mIvClearPassword;
    /**
     * Created in initPopupListWindowManager before initEvent uses it.
     */
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Set by onCreatePresenterHook or createPresenter; it receives logins and is unsubscribed in
     * onPause.
     */
    private AccountLoginContract.Presenter mPresenter;

    /**
     * This field, the keep-password row, the checkbox and the hint below are assigned by
     * ViewStateHolder.initView, not by the outer initView.
     */
    private ViewGroup mVGTenant;
    private PassportCheckBox mBizCheckBox;
    private TextView mKeepPwdHint;
    private ViewGroup mVGKeepPwd;
    private TextView mAccountLoginWarningTv;
    private TextView mWaimaiSignUpTv;
    private ImageView mWaimaiSignUpIcon;

    /**
     * 账号密码登录界面视图状态保持工具类
     */
    public final class ViewStateHolder {
        /**
         * The inner class has its own patch redirect field, separate from the outer static one.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        public boolean isKeepWaimaiHint() {
            return keepWaimaiHint;
        }

        public void setKeepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
        }

        /**
         * Start from the theme in the constructor; onCreateViewStateHook may overwrite them before
         * the view is set up.
         */
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        public boolean isKeepWarnHint() {
            return keepWarnHint;
        }

        public void setKeepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
        }


        public boolean isKeepPassword() {
            return keepPassword;
        }

        public void setKeepPassword(boolean keep) {
            this.keepPassword = keep;
        }

        public boolean isKeepTenantInput() {
            return keepTenantInput;
        }

        public void setKeepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
        }

        private ViewStateHolder() {
            if (PatchProxy.isSupport(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e");
                return;
            }
            // Theme show flags give the defaults: keep-password row, tenant row, warning text and
            // Waimai sign-up text.
            keepPassword = BizThemeManager.THEME.isShowKeepPwd();
            keepTenantInput = BizThemeManager.THEME.isShowTenant();
            keepWarnHint = BizThemeManager.THEME.isShowLoginWarningTxt();
            keepWaimaiHint = BizThemeManager.THEME.isShowWaimaiSignUpTxt();
        }

        /**
         * 账号密码登录界面视图状态
         *
         * @param view AccountLoginFragment 视图布局
         */
        public void onCreateViewStateHolder(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c");
                return;
            }
            // The rows must be found before their visibility is set; the warning text's visibility
            // depends on the outer initView having found it already.
            initView(view);
            mVGKeepPwd.setVisibility(keepPassword ? View.VISIBLE : View.GONE);
            mVGTenant.setVisibility(keepTenantInput ? View.VISIBLE : View.GONE);
            mAccountLoginWarningTv.setVisibility(keepWarnHint ? View.VISIBLE : View.GONE);
        }

        /**
         * Assigns fields of the outer fragment; the hint view is looked up and coloured only when
         * keep-password is on.
         */
        private void initView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae");
                return;
            }
            mVGTenant = view.findViewById(R.id.biz_container_tenant);
            mVGKeepPwd = view.findViewById(R.id.biz_container_keep_pwd);
            mBizCheckBox = view.findViewById(R.id.biz_checkbox);
            if (keepPassword) {
                mKeepPwdHint = view.findViewById(R.id.biz_tv_keep_pwd_hint);
                mKeepPwdHint.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getKeepPwdHintColor()));
            }
        }

        /**
         * 设置密码
         *
         * @param s 接收一个用户名
         */
        private void displayPassword(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f");
                return;
            }
            // Does nothing when keep-password is off. Otherwise the field gets the saved password
            // only when the stored remember flag is non-zero and the password is non-empty, else
            // an empty string, which also clears any typed password. The checkbox is checked
            // exactly when that result is non-empty; for example, a record with remember flag 0
            // gives "" and an unchecked box.
            if (!keepPassword) return;
            AccountSavingInfo accountSavingInfo = BizPersistUtil.getPasswordOfUser(getContext(), s);
            String res = "";
            if (accountSavingInfo != null && accountSavingInfo.getRememberPwd() != 0) {
                res = TextUtils.isEmpty(accountSavingInfo.getPassword()) ? "" : accountSavingInfo.getPassword();
            }
            mTvPassword.setText(res);
            mBizCheckBox.setChecked(!TextUtils.isEmpty(res));
        }

        /**
         * 保存输入的登录信息
         *
         * @param accountLoginInfo 登录信息
         */
        public void savePasswordInfo(AccountLoginInfo accountLoginInfo) {
            if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635");
                return;
            }
            // Writes to history only when keep-password is on; otherwise the call has no effect.
            if (keepPassword) {
                // 保存账号密码信息
                BizPersistUtil.saveAccountAndPwdToHistory(getContext(), accountLoginInfo);
            }
        }
    }
}
