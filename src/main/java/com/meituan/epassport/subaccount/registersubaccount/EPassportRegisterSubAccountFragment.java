/*
 * Collects the fields for a new sub-account (login, password and its confirmation, mobile with an
 * international dial code, nickname), checks them locally and passes them to the presenter, which
 * reports back through the success and failure callbacks. The five text fields feed one combined
 * stream that enables the register button only while every field is non-empty. Throttled clicks on
 * that button run the checks in a fixed order before calling the presenter. The dial code is kept
 * in mInterCode, seeded from the popup's default and replaced on each popup selection. For both
 * results a plugin hook gets the first chance to handle it before the default toast or finish.
 */
package com.meituan.epassport.subaccount.registersubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;
import com.meituan.epassport.base.widgets.PopupListWindowManager;
import com.meituan.epassport.subaccount.plugins.EPassportSubAccPluginManager;
import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class EPassportRegisterSubAccountFragment extends BaseFragment
        implements IEPassportRegisterSubAccountView {

    private EPassportRegisterSubAccountPresenter mRegisterSubAccountPresenter;
    private EditText mLoginTv;
    private EditText mPasswordTv;
    private EditText mConfirmPasswordTv;
    private EditText mMobileTv;
    private EditText mNickNameTv;
    private Button mRegisterBtn;
    private SimpleActionBar mActionBar;
    private TextView mInterCodeTv;
    private ImageView mInterCodeArrowIv;
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Numeric dial code sent with the mobile number; it is seeded in the constructor, then
     * overwritten by initInterCodePop and by each popup item click.
     */
    private int mInterCode;

    public EPassportRegisterSubAccountFragment() {
        // Seeding here means getInterCode still has a value when initInterCodePop returns early
        // because the activity is finishing.
        mInterCode = BizConstants.getDefaultInterCode();
    }


    public static EPassportRegisterSubAccountFragment instance() {
        return new EPassportRegisterSubAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; onPause, onHiddenChanged and onDestroy call it without a
        // null check, so it must exist before they run.
        mRegisterSubAccountPresenter = new EPassportRegisterSubAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_register_sub_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginTv = view.findViewById(R.id.login_et);
        mPasswordTv = view.findViewById(R.id.password_et);
        mConfirmPasswordTv = view.findViewById(R.id.confirm_password_et);
        mMobileTv = (EditText) view.findViewById(R.id.mobile_et);
        mNickNameTv = (EditText) view.findViewById(R.id.nickname_et);
        mRegisterBtn = (Button) view.findViewById(R.id.register_btn);
        mInterCodeArrowIv = view.findViewById(R.id.international_code_arrow);
        mInterCodeTv = view.findViewById(R.id.international_code_tv);
        // The popup is anchored to the whole mobile row, while clicks come from the smaller
        // dial-code container.
        final View interCodePopAnchorView = view.findViewById(R.id.mobile_container);
        // Must run after mInterCodeTv and mInterCodeArrowIv are found, because the init and the
        // popup listener write to both.
        initInterCodePop(interCodePopAnchorView);

        final View interCodeContainer = view.findViewById(R.id.international_code_container);

        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double tap opens the popup or sends the registration request once.
        RxView.clicks(interCodeContainer)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> onInterCodeClick(v));

        RxView.clicks(mRegisterBtn)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(aVoid -> onRegisterClick(aVoid));

        mActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        mActionBar.showLeftImage();

        // Runs last so that all five fields are already bound when their text streams are created.
        this.initEditPattern();
    }

    private void onInterCodeClick(Void v) {
        showInterCodePop();
    }

    private void onRegisterClick(Void aVoid) {
        doRegister();
    }

    private void initEditPattern() {
        List<Observable<CharSequence>> lt = new ArrayList<>();
        lt.add(RxTextView.textChanges(mLoginTv));
        lt.add(RxTextView.textChanges(mPasswordTv));
        lt.add(RxTextView.textChanges(mConfirmPasswordTv));
        lt.add(RxTextView.textChanges(mMobileTv));
        lt.add(RxTextView.textChanges(mNickNameTv));
        // combineLatest emits only once all five streams have emitted; textChanges emits the
        // current text on subscribe, so the button state is set at once and re-evaluated on every
        // later edit.
        Observable.combineLatest(lt, EPassportRegisterSubAccountFragment::allFilled)
                .subscribe(EPassportRegisterSubAccountFragment.this::updateRegisterButton);
    }

    // True only when every input field holds non-empty text.
    private static Boolean allFilled(Object[] arr) {
        for (Object obj : arr) {
            // combineLatest hands the latest values over as Object[], so each entry is
            // type-checked before the cast; any other type counts as unfilled.
            if (!(obj instanceof CharSequence)) return false;
            if (TextUtils.isEmpty((CharSequence) obj)) return false;
        }
        return true;
    }

    private void updateRegisterButton(Boolean t) {
        EpassportPrint.d("enable", "is enable:" + t);
        mRegisterBtn.setEnabled(t);
    }

    private void doRegister() {

        // The presenter is called only when every local check passes; the last argument is passed
        // as null.
        if (checkParams()) {
            mRegisterSubAccountPresenter.signUpSubAccount(this.getLogin(), this.getPassword(), this.getInterCode(), this.getMobile(), this.getNickName(), null);
        }
    }

    /**
     * Checks run in this order and stop at the first failure, so the user sees a single toast. For
     * example, a password that is too short and also differs from its confirmation reports only
     * the length error. The nickname is checked only through the non-empty gate on the button.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(this.getLogin())) {
            showToast(R.string.epassport_login_can_not_be_null);
            return false;
        }

        if (!RegularUtils.isUsername(this.getLogin())) {
            showToast(R.string.epassport_username_rule);
            return false;
        }

        if (!RegularUtils.isPasswordLengthValid(this.getPassword())) {
            showToast(R.string.epassport_password_length_error);
            return false;
        }

        if (!RegularUtils.isPasswordCharsValid(this.getPassword())) {
            showToast(R.string.epassport_password_chars_error);
            return false;
        }

        if (!RegularUtils.isPasswordComplexityValid(this.getPassword())) {
            showToast(R.string.epassport_password_complexity_error);
            return false;
        }

        // TextUtils.equals compares content and treats two nulls as equal.
        if (!TextUtils.equals(this.getPassword(), this.getConfirmPassword())) {
            showToast(R.string.epassport_confirm_password_not_same);
            return false;
        }

        if (!RegularUtils.isMobileSimple(this.getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }

        return true;
    }


    private void showInterCodePop() {
        // The manager stays null when initInterCodePop returned early, and then the click does
        // nothing.
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    private void initInterCodePop(View anchorView) {
        // If the activity is finishing, no popup is built and the dial-code label keeps whatever
        // the layout holds.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // When the view is rebuilt for the same fragment instance, the existing manager is reused
        // and only its listener and anchor are set again.
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                mInterCodeArrowIv.setImageResource(R.drawable.epassport_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> item) {
                // Empty selections are ignored, so the label and mInterCode keep their previous
                // values.
                if (item == null || item.getValue() == null) {
                    return;
                }

                // A selected value of 44 is shown as "+44" and stored as the int 44, so the label
                // and the value sent on register stay in step.
                mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", item.getValue()));
                mInterCode = item.getValue();
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.epassport_ic_arrow_down);
            }
        });

        mPopupListWindowManager.initSelf(anchorView, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.epassport_poplist_item);

        // The label and mInterCode both come from getSelectedOrDefault, so they agree before any
        // user selection.
        mInterCodeTv.setText(BizConstants.toNumberStr(mPopupListWindowManager.getSelectedOrDefault()));
        mInterCode = BizConstants.toNumberInt(mPopupListWindowManager.getSelectedOrDefault());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once the fragment itself is destroyed.
        mRegisterSubAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRegisterSubAccountPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRegisterSubAccountPresenter.onPause();
    }

    private String getLogin() {
        return ViewUtils.getText(mLoginTv);
    }

    private String getPassword() {
        return ViewUtils.getText(mPasswordTv);
    }

    private String getConfirmPassword() {
        return ViewUtils.getText(mConfirmPasswordTv);
    }

    private String getMobile() {
        return ViewUtils.getText(mMobileTv);
    }

    private String getNickName() {
        return ViewUtils.getText(mNickNameTv);
    }

    private int getInterCode() {
        return mInterCode;
    }

    @Override
    public void onRegisterSubAccSuccess(SubAccountModel subAccountModel) {
        // Skips the result when the activity is finishing, so no toast or finish is sent to it.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // A false return means the hook did not take over, so the default path runs: a success
        // toast, then the hosting activity is closed.
        if (!EPassportSubAccPluginManager.getEPassportSubAccRegisterHook().onRegisterSubAccSuccess(getFragmentActivity(), subAccountModel)) {
            showToast(StringUtils.getString(R.string.epassport_sub_account_register_success));
            getActivity().finish();
        }
    }

    @Override
    public void onRegisterSubAccFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // Turns the raw throwable into an EpassportException through the shared handler; the
        // result is null-checked before use below.
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);

        if (!EPassportSubAccPluginManager.getEPassportSubAccRegisterHook().onRegisterSubAccFailed(getActivity(), epassportException)) {
            // The message is toasted only when an exception exists and is flagged to be shown;
            // other failures stay silent.
            if (epassportException != null && epassportException.isShow()) {
                showToast(epassportException.getShowMessage());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // getActivity returns null while the fragment is detached, so callers of this method can
        // receive null.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Both loading methods use the base fragment's progress display, turning it on here and
        // off in hideLoading.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
