/*
 * Shows a form for editing an existing sub-account and passes its checked values to
 * EPassportModifySubAccountPresenter, which reports back through the
 * IEPassportModifySubAccountView callbacks below. onCreate builds the presenter. onViewCreated
 * then binds the views, reads the account id from the hosting activity's intent and asks the
 * presenter to load that account, and the loaded values fill the form. A combined text watcher
 * turns the modify button on only for a plausibly filled form, and a throttled click then runs
 * checkParams before the presenter's modify call. The chosen dialing code is kept in mInterCode,
 * and the constructor, the popup picker and the loaded account can each set it. Result callbacks
 * first offer the event to a plugin hook and fall back to toasts or finishing the activity only
 * when the hook returns false.
 */
package com.meituan.epassport.subaccount.modifysubaccount;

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
import com.meituan.epassport.subaccount.modifysubaccount.model.SubAccountInfo;
import com.meituan.epassport.subaccount.plugins.EPassportSubAccPluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func4;

public class EPassportModifySubAccountFragment extends BaseFragment implements IEPassportModifySubAccountView {

    /**
     * Read by every PatchProxy.isSupport check in this class. When the check reports support for a
     * method, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleActionBar mActionBar;
    private EditText mLoginTv;
    private EditText mPasswordTv;
    private EditText mConfirmPasswordTv;
    private EditText mMobileTv;
    private EditText mNickNameTv;
    private Button mModifyBtn;
    private EPassportModifySubAccountPresenter mModifySubAccountPresenter;
    private ImageView mInterCodeArrowIv;
    private TextView mInterCodeTv;
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Id of the account being edited, taken from the intent extra "subAcc_Id" and passed to both
     * the query and the modify request. getStringExtra yields null when the extra is absent, and
     * that null is passed on unchanged.
     */
    private String subAccountId;

    /**
     * Dialing code sent with the mobile number. It is held as an int so getInterCode never has to
     * parse the display label.
     */
    private int mInterCode;

    /**
     * Seeds mInterCode with the default code so getInterCode returns a number even if
     * initInterCodePop returns early.
     */
    public EPassportModifySubAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a4fbea8baf1f20a5ed0b88ace1b4415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a4fbea8baf1f20a5ed0b88ace1b4415");
            return;
        }
        mInterCode = BizConstants.getDefaultInterCode();
    }

    /**
     * Takes no arguments because the fragment reads its account id from the host activity's
     * intent, not from fragment arguments.
     */
    public static EPassportModifySubAccountFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "31d149a80d6d99b1eb8a8d2c05e6b240", 4611686018427387904L)) {
            return (EPassportModifySubAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "31d149a80d6d99b1eb8a8d2c05e6b240");
        }
        return new EPassportModifySubAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0e7af08d062848e3e836e0f3f155aa93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0e7af08d062848e3e836e0f3f155aa93");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created here because onViewCreated calls querySubAccountInfo on it; onDestroy releases
        // it.
        mModifySubAccountPresenter = new EPassportModifySubAccountPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79ba48959ab50f7da11b3a28c549d22b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "79ba48959ab50f7da11b3a28c549d22b");
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_modify_sub_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f46d052ff15dac98dfc0d8aa2eb64f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f46d052ff15dac98dfc0d8aa2eb64f4c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mLoginTv = view.findViewById(R.id.login_et);
        mPasswordTv = view.findViewById(R.id.password_et);
        mConfirmPasswordTv = view.findViewById(R.id.confirm_password_et);
        mMobileTv = view.findViewById(R.id.mobile_et);
        mNickNameTv = view.findViewById(R.id.nickname_et);
        mModifyBtn = view.findViewById(R.id.modify_btn);
        mInterCodeArrowIv = view.findViewById(R.id.international_code_arrow);
        mInterCodeTv = view.findViewById(R.id.international_code_tv);
        // Must run after mInterCodeTv and mInterCodeArrowIv are bound, since it writes the initial
        // code label and its listener swaps the arrow image.
        initInterCodePop(view.findViewById(R.id.mobile_container));

        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap opens the popup only once.
        RxView.clicks(view.findViewById(R.id.international_code_container))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "e4a08e8798755062fc02da609e623b8d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "e4a08e8798755062fc02da609e623b8d");
                        return;
                    }
                    showInterCodePop();
                });
        // The same one-second throttle on submit means a fast double tap sends at most one modify
        // request per second.
        RxView.clicks(mModifyBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "963db2e9fc15fe55f15f4af294fc0606", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "963db2e9fc15fe55f15f4af294fc0606");
                        return;
                    }
                    doModify();
                });
        mActionBar = view.findViewById(R.id.action_bar);
        mActionBar.showLeftImage();
        subAccountId = getActivity().getIntent().getStringExtra("subAcc_Id");
        // The query starts only after all fields are bound, because its success callback writes
        // into the login, code, mobile and nickname views.
        mModifySubAccountPresenter.querySubAccountInfo(subAccountId);

        // Runs after binding because the text-change streams subscribe to the EditText fields
        // found above.
        initEditPattern();
    }

    private void initEditPattern() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc6c05d53caf18d81ea33cafb0ba423e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc6c05d53caf18d81ea33cafb0ba423e");
            return;
        }
        // The login is shown but cannot be edited, and it is not part of the modify request; only
        // nickname, password, dialing code and mobile are sent.
        mLoginTv.setEnabled(false);
        mPasswordTv.requestFocus();
        // Enabled when mobile and nickname are filled and both password fields are either empty or filled
        Observable.combineLatest(
                RxTextView.textChanges(mPasswordTv),
                RxTextView.textChanges(mConfirmPasswordTv),
                RxTextView.textChanges(mMobileTv),
                RxTextView.textChanges(mNickNameTv),
                (Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>) (password, confirmPassword, mobile, nickName) -> {
                    if (PatchProxy.isSupport(new Object[]{password, confirmPassword, mobile, nickName}, null, changeQuickRedirect, true, "2a41daacbbd7fdbb484c915e7ac3efd1", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{password, confirmPassword, mobile, nickName}, null, changeQuickRedirect, true, "2a41daacbbd7fdbb484c915e7ac3efd1");
                    }
                    // Example: mobile and nickname filled, password "abc" and confirm empty gives
                    // false because only one password field has text. Clearing "abc" makes both
                    // empty and gives true, so the form can be submitted without a new password.
                    return StringUtils.isAllNotEmpty(mobile, nickName) && (StringUtils.isAllEmpty(password, confirmPassword) || StringUtils.isAllNotEmpty(password, confirmPassword));
                }
        ).subscribe(o -> {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "c477d4d35c2e0a16329983910c7ea105", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "c477d4d35c2e0a16329983910c7ea105");
                return;
            }
            EpassportPrint.d("enable", "is enable:" + o);
            // RxTextView.textChanges emits each field's current text on subscription, so
            // combineLatest yields a value at once and the button starts disabled for the empty
            // form. Later values follow every edit, including the text written by
            // onQuerySubAccInfoSuccess.
            mModifyBtn.setEnabled(o);
        });
    }

    private void doModify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c89e3b01c8090646f2f76dffcde30cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c89e3b01c8090646f2f76dffcde30cc");
            return;
        }
        // The button state only checks for empty fields, so checkParams applies the real rules at
        // click time. The confirm-password text is sent as the password. checkParams has made it
        // equal to the password field whenever either one has text; when both are empty, the empty
        // value is sent.
        if (checkParams()) {
            mModifySubAccountPresenter.modifySubAccount(subAccountId, getNickName(), getConfirmPassword(), getInterCode(), getMobile());
        }
    }

    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb3a47117bfb1b0e3a5d402d90ed0379", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb3a47117bfb1b0e3a5d402d90ed0379");
        }
        // Password rules apply only when at least one password field has text. The checks run in a
        // fixed order (length, allowed characters, complexity, match) and stop at the first
        // failure. For example, a too-short password that also differs from its confirmation shows
        // only the length message.
        if (!TextUtils.isEmpty(getPassword()) || !TextUtils.isEmpty(getConfirmPassword())) {
            if (!RegularUtils.isPasswordLengthValid(getPassword())) {
                showToast(R.string.epassport_password_length_error);
                return false;
            }

            if (!RegularUtils.isPasswordCharsValid(getPassword())) {
                showToast(R.string.epassport_password_chars_error);
                return false;
            }

            if (!RegularUtils.isPasswordComplexityValid(getPassword())) {
                showToast(R.string.epassport_password_complexity_error);
                return false;
            }

            if (!TextUtils.equals(getPassword(), getConfirmPassword())) {
                showToast(R.string.epassport_confirm_password_not_same);
                return false;
            }
        }

        // The mobile number is always checked, even when no password is being changed. The check
        // looks at the number alone and not at mInterCode.
        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
        return true;
    }

    private void showInterCodePop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9670318fc46d491e1ae2bd3001e2f71d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9670318fc46d491e1ae2bd3001e2f71d");
            return;
        }
        // The manager is still null when initInterCodePop returned early for a finishing activity,
        // so the tap does nothing in that case.
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    private void initInterCodePop(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "544b0da852fe886b5944722ad514ad93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "544b0da852fe886b5944722ad514ad93");
            return;
        }
        // Returns before creating the manager while the activity is finishing. The code label then
        // keeps its layout text, and mInterCode keeps the constructor default.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Built once per fragment instance. If onViewCreated runs again, the existing manager is
        // reused and initialised again against the new root view.
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<Integer>(getActivity());
        }

        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a4dc10239ad2b4a8985adc5a876f3af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a4dc10239ad2b4a8985adc5a876f3af");
                    return;
                }
                // The arrow points up while the list is open; onDismiss turns it back down.
                mInterCodeArrowIv.setImageResource(R.drawable.epassport_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "320361ee01f05a600a4219265f84b045", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "320361ee01f05a600a4219265f84b045");
                    return;
                }
                // Skips a null item or value so the int mInterCode is never unboxed from null.
                // Example: picking an item with value 852 sets the label to "+852" and mInterCode
                // to 852. Because %d is formatted with the default locale, the digits may follow
                // that locale.
                if (value != null && value.getValue() != null) {
                    mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", value.getValue()));
                    mInterCode = value.getValue();
                }
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c961aa99b772d7ccd7edfecae37a307d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c961aa99b772d7ccd7edfecae37a307d");
                    return;
                }
                mInterCodeArrowIv.setImageResource(R.drawable.epassport_ic_arrow_down);
            }
        });

        // The country list is loaded before getSelectedOrDefault is read twice, so the label and
        // mInterCode both come from the same entry.
        mPopupListWindowManager.initSelf(root, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.epassport_poplist_item);
        mInterCodeTv.setText(BizConstants.toNumberStr(mPopupListWindowManager.getSelectedOrDefault()));
        mInterCode = BizConstants.toNumberInt(mPopupListWindowManager.getSelectedOrDefault());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ef0d3dbf373bf94bbb2ebb2fcb01063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ef0d3dbf373bf94bbb2ebb2fcb01063");
            return;
        }
        super.onDestroy();
        // Runs after the fragment's own teardown and forwards the destroy to the presenter created
        // in onCreate.
        mModifySubAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is passed to PatchProxy as a Byte: 1 for true, 0 for false.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8111fccc627651b780dd400b1bdfc1da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8111fccc627651b780dd400b1bdfc1da");
            return;
        }
        super.onHiddenChanged(hidden);
        // Lets the presenter react when the fragment is shown or hidden.
        mModifySubAccountPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94e5db6db7bd8fb2e995f1101c3c8849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94e5db6db7bd8fb2e995f1101c3c8849");
            return;
        }
        super.onPause();
        // Forwards the pause to the presenter after the fragment's own onPause.
        mModifySubAccountPresenter.onPause();
    }

    /**
     * Reads the disabled login field through ViewUtils.getText, as the other text getters below do
     * for their fields.
     */
    private String getLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebe9cc131a89fdc80660e1ce4012ecca", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebe9cc131a89fdc80660e1ce4012ecca");
        }
        return ViewUtils.getText(mLoginTv);
    }

    private String getPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90d943a7b4c13098611b5abb50b8d7f7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90d943a7b4c13098611b5abb50b8d7f7");
        }
        return ViewUtils.getText(mPasswordTv);
    }

    private String getConfirmPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2284b31a37ce980e9a8e3f3be58d45a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2284b31a37ce980e9a8e3f3be58d45a");
        }
        return ViewUtils.getText(mConfirmPasswordTv);
    }

    private String getMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c20c3bb01ce5d0289bd01cf4c5cc7a9b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c20c3bb01ce5d0289bd01cf4c5cc7a9b");
        }
        return ViewUtils.getText(mMobileTv);
    }

    private String getNickName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee7e547c1170efacba60cd2ddb568241", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee7e547c1170efacba60cd2ddb568241");
        }
        return ViewUtils.getText(mNickNameTv);
    }

    /**
     * Returns the stored number rather than reading mInterCodeTv, whose text is formatted for
     * display. Unlike the other getters, it has no PatchProxy check.
     */
    private int getInterCode() {
        return mInterCode;
    }

    @Override
    public void onQuerySubAccInfoSuccess(SubAccountInfo subAccountInfo) {
        if (PatchProxy.isSupport(new Object[]{subAccountInfo}, this, changeQuickRedirect, false, "1f53f308c1c3aeb7abb1e16805749516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subAccountInfo}, this, changeQuickRedirect, false, "1f53f308c1c3aeb7abb1e16805749516");
            return;
        }
        // Fills the form with the account's current values. When the account's code matches a
        // list item, both the label and mInterCode take that code.
        SubAccountInfo.BizAcctInfoTOBean bean = subAccountInfo.getBizAcctInfoTO();
        // The loaded login is shown in the disabled field and is only ever displayed.
        mLoginTv.setText(bean.getLogin());

        try {
            // If the parsed code matches no list item, neither the label nor mInterCode changes,
            // so both keep the values set by initInterCodePop.
            int mobileResponseCode = Integer.parseInt(bean.getInterCode());
            for (PopupListAdapter.ItemModel<Integer> model : BizConstants.COUNTRY_INTER_CODE_LIST) {
                // getValue() is an Integer that is unboxed for this comparison. A null item value
                // would throw here and end up in the catch below.
                if (model.getValue() == mobileResponseCode) {
                    mInterCodeTv.setText(model.getText());
                    mInterCode = mobileResponseCode;
                    break;
                }
            }
        } catch (Exception e) {
            // Reached when the code is null or not an int, for example "abc". The raw text is
            // shown, but mInterCode keeps its earlier value, and that earlier value is what a
            // later modify sends.
            mInterCodeTv.setText(bean.getInterCode());
        }

        // Setting these texts fires the streams from initEditPattern, so the button is
        // re-evaluated with the loaded mobile and nickname.
        mMobileTv.setText(bean.getPhone());
        mNickNameTv.setText(bean.getName());
    }

    @Override
    public void onQuerySubAccInfoFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9d6e856f09d85e51b366393f1b10566c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9d6e856f09d85e51b366393f1b10566c");
            return;
        }
        // The callback can arrive after the activity has started finishing; returning early avoids
        // toasts and a second finish() on a closing screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        // The plugin hook handles the error first, and a true result stops the default handling.
        // Otherwise a displayable error shows its message and closes the screen, since there is no
        // account to edit. An error not marked for display leaves the empty form open.
        if (!EPassportSubAccPluginManager.getEPassportSubAccModifyHook().onQuerySubAccInfoFailed(getActivity(), exception)) {
            if (exception != null && exception.isShow()) {
                showToast(exception.getShowMessage());
                getActivity().finish();
            }
        }
    }

    @Override
    public void onModifySubAccSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77c09b3ba0c9a6d1cad887ad9d32c5ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77c09b3ba0c9a6d1cad887ad9d32c5ad");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // If the hook does not take the event, a success toast is shown and the screen closes.
        // getFragmentActivity() returns the same activity that the failure hooks get from
        // getActivity().
        if (!EPassportSubAccPluginManager.getEPassportSubAccModifyHook().onModifySubAccSuccess(getFragmentActivity())) {
            showToast(StringUtils.getString(R.string.epassport_modify_success));
            getActivity().finish();
        }

    }

    @Override
    public void onModifySubAccFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5bebec05a3b01110dbe57838ed9fb2cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5bebec05a3b01110dbe57838ed9fb2cd");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        // Unlike a failed query, a failed modify keeps the screen open so the user can correct the
        // form and submit again. The hook still gets the first chance to handle it.
        if (!EPassportSubAccPluginManager.getEPassportSubAccModifyHook().onModifySubAccFailed(getActivity(), exception)) {
            if (exception != null && exception.isShow()) {
                showToast(exception.getShowMessage());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e3604d0dafc0dcb43c41a48ee7d3fb8", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e3604d0dafc0dcb43c41a48ee7d3fb8");
        }
        // Gives the presenter the host activity through the view interface. Fragment.getActivity()
        // returns null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "646c902ab2eea75f7419a8c15db340b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "646c902ab2eea75f7419a8c15db340b2");
            return;
        }
        // Both loading methods delegate to BaseFragment.showProgress, with true here and false in
        // hideLoading.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34ef5265ff2563584760cdeccdc980e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34ef5265ff2563584760cdeccdc980e3");
            return;
        }
        showProgress(false);
    }
}
