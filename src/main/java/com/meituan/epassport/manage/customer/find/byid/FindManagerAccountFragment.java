/*
 * Runs one step of a customer flow in which the user identifies a customer and then picks one of
 * its main accounts. The customer is either a person, given by name and ID number, or an
 * enterprise, given by a number and a qualification type chosen from a bottom dialog. Leaving a
 * filled field starts a lookup through the presenter, and the results fill a list whose item
 * clicks set accountId and customerId. The next button starts a chain of presenter calls: request
 * code, then response code, then submit, each started from the previous success callback.
 * checkType (1 personal, 2 enterprise) decides which fields are read and marked, and onPause saves
 * the typed text so that onResume can put it back.
 */
package com.meituan.epassport.manage.customer.find.byid;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.CustomerBottomDialog;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.AccountListAdapter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view side for the presenter created in onCreate: the presenter runs each request
 * and reports back through the On...Success and On...Failed methods, plus showLoading and
 * hideLoading around them.
 */
public class FindManagerAccountFragment extends BaseFragment implements IFindCustomerAcctByIdView {
    /**
     * Whenever PatchProxy.isSupport accepts a call against this field, each method hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body, returning
     * the dispatched value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RadioGroup radioGroup;
    private CustomerFormEditText personalName;
    private CustomerFormEditText personalNumber;
    private CustomerFormEditText enterpriseNumber;
    private LinearLayout personalLayout;
    private LinearLayout accountLayout;
    private RecyclerView accountListView;
    private ConstraintLayout enterpriseCardLayout;
    private TextView enterpriseCradType;
    private TextView nextBtn;

    /**
     * Holds 1 for the personal form and 2 for the enterprise form; it is passed to the presenter,
     * stored in the view model and sent with the click statistic.
     */
    private int checkType;
    /**
     * For a person this holds the name; for an enterprise it holds the enterprise number, and
     * customerCode is set to the empty string.
     */
    private String customerName;
    private String customerCode;
    /**
     * Stays empty until a list item is clicked, and clearRequestData empties it again; both the
     * next button and onGetResponseCodeSuccess refuse to go on while it is empty.
     */
    private String accountId;
    /**
     * Both codes are filled in only by the presenter callbacks, request code first, and both must
     * be non-empty before submit runs.
     */
    private String requestCode;
    private String responseCode;
    private String customerId;

    /**
     * Cleared and refilled in place rather than replaced, because this same list instance is
     * handed to the adapter when it is first built.
     */
    private List<CustomerAccountInfo.AccountInfo> accountInfoList;
    private AccountListAdapter accountAdapter;
    private OnCustomerStepCallBack stepListener;
    private IFindCustomerAcctByIdPresenter iPresenter;
    /**
     * Stays null until a type is picked in the bottom dialog, and requestCustomerAccount will not
     * run an enterprise lookup without it. Switching forms does not reset it.
     */
    private String qualificationType;
    /**
     * Set together with accountId in the item click listener; updateViewModel reads its login.
     */
    private CustomerAccountInfo.AccountInfo selectedAccountInfo;

    private String phone;

    /**
     * The list is created here rather than with the views, so clearRequestData can clear it even
     * before any lookup has returned.
     */
    public FindManagerAccountFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8bf7835d3344f3aaab582b88a0939218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8bf7835d3344f3aaab582b88a0939218");
            return;
        }
        accountInfoList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb1b6e5dcffbd5506f07e9b45044f1be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb1b6e5dcffbd5506f07e9b45044f1be");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is built with this fragment as its view and is released in onDestroy.
        iPresenter = new FindCustomerAcctByIdPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58e67b6b999a5702e5af419aa7507877", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58e67b6b999a5702e5af419aa7507877");
        }
        return inflater.inflate(R.layout.customer_find_manager_account_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e8d295d09df7cfcd607a5b956afc6e04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e8d295d09df7cfcd607a5b956afc6e04");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Sets the title on first display; onHiddenChanged sets it again whenever the fragment is
        // shown after being hidden.
        getActivity().setTitle("选择主账号");
        // initView must run first, because initListener attaches listeners to the views it finds.
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "128aec372e1a8b4a4b83b972a970ec23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "128aec372e1a8b4a4b83b972a970ec23");
            return;
        }
        super.onAttach(context);
        // The host context must implement OnCustomerStepCallBack or this cast throws
        // ClassCastException; onSubmitSuccess and onSubmitFailed report through it.
        stepListener = (OnCustomerStepCallBack) context;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "db4afa76271db2d16140ae985c14af44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "db4afa76271db2d16140ae985c14af44");
            return;
        }
        super.onStart();
        StatUtil.onPageStart("42229656", "c_merchant_j97e6vks");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc37980d78de63ccbad2238fa4a2ba53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bc37980d78de63ccbad2238fa4a2ba53");
            return;
        }
        super.onResume();
        // Puts back the text saved in onPause. It runs after onViewCreated, so the edit fields
        // already exist.
        setEditText();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a2b3b3590419dce60ff9e4b345e6081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a2b3b3590419dce60ff9e4b345e6081");
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle("选择主账号");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4f2ea11475a1def4a3971e64444f01da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4f2ea11475a1def4a3971e64444f01da");
            return;
        }
        super.onPause();

        // Saves the visible form's text so setEditText can restore it on the next resume. The
        // enterprise number goes into customerName, matching how the enterprise lookup uses that
        // field.
        if (checkType == 1) {
            if (personalName != null) {
                customerName = personalName.getText();
            }
            if (personalNumber != null) {
                customerCode = personalNumber.getText();

            }
        } else {
            if (enterpriseNumber != null) {
                customerName = enterpriseNumber.getText();
            }
            customerCode = "";
        }
    }

    private void setEditText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b231720b6fb8ba8d898ce94118ec3869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b231720b6fb8ba8d898ce94118ec3869");
            return;
        }
        // Writes to the same fields onPause read from, chosen by the same checkType.
        if (checkType == 1) {
            personalName.setText(customerName);
            personalNumber.setText(customerCode);
        } else {
            enterpriseNumber.setText(customerName);
        }

    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7e719beb51cd6593331a26fb6434f52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7e719beb51cd6593331a26fb6434f52");
            return;
        }
        radioGroup = (RadioGroup) view.findViewById(R.id.type_radio_group);
        RadioButton personalType = (RadioButton) view.findViewById(R.id.personal_type);
        // The personal form is selected before the change listener is attached in initListener, so
        // this first check does not run clearRequestData. checkType is set to 1 by hand to match.
        radioGroup.check(personalType.getId());
        setRadioBackground(personalType);
        checkType = 1;
        RadioButton enterpriseType = (RadioButton) view.findViewById(R.id.enterprise_type);
        // Only the button drawable is tinted here; the personal button was tinted just above.
        setRadioBackground(enterpriseType);
        personalLayout = (LinearLayout) view.findViewById(R.id.personal_layout);
        personalName = (CustomerFormEditText) view.findViewById(R.id.person_name_edit);
        personalNumber = (CustomerFormEditText) view.findViewById(R.id.person_id_card_edit);
        enterpriseNumber = (CustomerFormEditText) view.findViewById(R.id.enterprise_num_edit);
        // Enterprise inputs and the account list stay hidden until the enterprise option is chosen
        // or a lookup succeeds.
        enterpriseNumber.setVisibility(View.GONE);
        enterpriseCardLayout = (ConstraintLayout) view.findViewById(R.id.enterprise_crad_type_cl);
        enterpriseCardLayout.setVisibility(View.GONE);
        enterpriseCradType = (TextView) view.findViewById(R.id.enterprise_crad_type_tv);
        accountLayout = (LinearLayout) view.findViewById(R.id.account_list_layout);
        accountLayout.setVisibility(View.GONE);
        accountListView = (RecyclerView) view.findViewById(R.id.account_list);
        nextBtn = (TextView) view.findViewById(R.id.next_btn);
        // Tints the button background with the theme color; SRC_IN keeps the drawable's shape and
        // replaces its color.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e03ee18d9fc525530609fa6a3feecafc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e03ee18d9fc525530609fa6a3feecafc");
            return;
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (PatchProxy.isSupport(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "aaa77778d41032acf99e2b5ae7573829", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{group, checkedId}, this, changeQuickRedirect, false, "aaa77778d41032acf99e2b5ae7573829");
                return;
            }
            // Switching forms drops the previous list and selection first, so an account found for
            // one customer type cannot be submitted under the other. checkType is updated only
            // after that.
            clearRequestData();
            if (checkedId == R.id.personal_type) {
                personalLayout.setVisibility(View.VISIBLE);
                enterpriseNumber.setVisibility(View.GONE);
                enterpriseCardLayout.setVisibility(View.GONE);
                checkType = 1;
            } else {
                personalLayout.setVisibility(View.GONE);
                enterpriseNumber.setVisibility(View.VISIBLE);
                enterpriseCardLayout.setVisibility(View.VISIBLE);
                checkType = 2;
            }
        });

        personalName.setOnEditTextFocusChangeListener(hasFocus -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "23e068225d12c68c72ab4c410e869a5d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "23e068225d12c68c72ab4c410e869a5d");
                return;
            }
            // Lookups fire only when a field loses focus, not while the user types.
            if (hasFocus) {
                return;
            }
            // Both personal listeners read both fields, so leaving either one starts the lookup
            // once both are filled. Spaces are stripped, so "12 34" becomes "1234" before it is
            // sent.
            customerName = personalName.getText().replaceAll(" ", "");
            customerCode = personalNumber.getText().replace(" ", "");
            // A missing name or ID number shows a prompt to complete the personal information and
            // sends no request.
            if (TextUtils.isEmpty(customerName)
                    || TextUtils.isEmpty(customerCode)) {
                ToastUtil.showCenterToast(getContext(), "请完善个人信息");
                return;
            }

            requestCustomerAccount();
        });
        personalNumber.setOnEditTextFocusChangeListener(hasFocus -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7dba4177303bdc67570c2afaeb1b7f3c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7dba4177303bdc67570c2afaeb1b7f3c");
                return;
            }
            if (hasFocus) {
                return;
            }
            customerName = personalName.getText().replaceAll(" ", "");
            customerCode = personalNumber.getText().replace(" ", "");
            if (TextUtils.isEmpty(customerName)
                    || TextUtils.isEmpty(customerCode)) {
                ToastUtil.showCenterToast(getContext(), "请完善个人信息");
                return;
            }

            requestCustomerAccount();
        });
        enterpriseNumber.setOnEditTextFocusChangeListener(hasFocus -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b4d00e71f1bb349b5085863e68b8f6c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b4d00e71f1bb349b5085863e68b8f6c");
                return;
            }
            if (hasFocus) {
                return;
            }
            customerName = enterpriseNumber.getText().replaceAll(" ", "");
            customerCode = "";
            // Unlike the personal form, an empty enterprise number returns without any prompt.
            if (TextUtils.isEmpty(customerName)) {
                return;
            }
            requestCustomerAccount();
        });

        enterpriseCardLayout.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2e82108581854e0af05c2c99bd5d28c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2e82108581854e0af05c2c99bd5d28c0");
                return;
            }
            // Only asks for the types; the picker dialog opens in onGetQualificationTypesSuccess
            // once they arrive.
            iPresenter.getQualificationTypes();
        });
        nextBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a382b7bbf853b968df53f58cb82d8ca2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a382b7bbf853b968df53f58cb82d8ca2");
                return;
            }
            // Starts the request code, response code and submit chain, guarded by getRequestCode.
            // The click statistic below is still sent when that guard stops the chain.
            getRequestCode(accountId);
            HashMap<String, Object> extraInfo = new HashMap<>();
            HashMap<String, String> customInfo = new HashMap<>();
            customInfo.put("customer_ID", customerId);
            extraInfo.put("type", checkType);
            extraInfo.put("custom", customInfo);
            StatUtil.onClick("42229656", "c_merchant_j97e6vks", "b_merchant_ak1tkx7y_mc", extraInfo);
        });
    }

    private void setRadioBackground(RadioButton radioButton) {
        if (PatchProxy.isSupport(new Object[]{radioButton}, this, changeQuickRedirect, false, "a795ddeeeafcbf13836144eca5ebda99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radioButton}, this, changeQuickRedirect, false, "a795ddeeeafcbf13836144eca5ebda99");
            return;
        }
        // RadioButton.getButtonDrawable exists only from API level 23, so on older devices the
        // buttons keep their default color.
        if (Build.VERSION.SDK_INT >= 23) {
            if (radioButton.getButtonDrawable() != null) {
                radioButton.getButtonDrawable().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void requestCustomerAccount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "35d17216426fd83df0d1925aaae98b28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "35d17216426fd83df0d1925aaae98b28");
            return;
        }
        // Clearing comes before the qualification check, so even a refused enterprise lookup drops
        // the old list and selection.
        clearRequestData();
        if (checkType == 2 && TextUtils.isEmpty(qualificationType)) {
            ToastUtil.showCenterToast(getContext(), "请先选择证件类型");
            return;
        }

        // The personal form sends the ID number as customerCode and the name as customerName; the
        // enterprise form sends an empty code, the enterprise number as the name, and the chosen
        // type.
        iPresenter.findCustomerAcctInfoById(checkType, customerCode, customerName, qualificationType);
    }


    private void clearRequestData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4b61e56fcda60c109a6e99289c88336d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4b61e56fcda60c109a6e99289c88336d");
            return;
        }
        // Clears the list contents in place and resets the adapter if one exists, then empties
        // both ids so the next button stays blocked until a new item is picked.
        accountInfoList.clear();
        if (accountAdapter != null) {
            accountAdapter.reset();
        }
        // selectedAccountInfo is left as it was; accountId being empty is what blocks moving on.
        accountId = "";
        customerId = "";
    }

    private void setAccountListData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7c03e52181734f83651bbacab5abd1e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7c03e52181734f83651bbacab5abd1e1");
            return;
        }
        // After the first lookup the adapter only gets reset, because it already holds
        // accountInfoList, which the caller has just refilled. The click listener and layout
        // manager are therefore set up only once.
        if (accountAdapter != null) {
            accountAdapter.reset();
            return;
        }
        // Assumes the fragment's context is an Activity, which it is while the fragment is
        // attached to its host.
        accountAdapter = new AccountListAdapter((Activity) getContext(), accountInfoList);
        accountAdapter.setItemOnClickListener(selectedAccountInfo1 -> {
            if (PatchProxy.isSupport(new Object[]{selectedAccountInfo1}, this, changeQuickRedirect, false, "3152cff25e28a9c7e6d7a42062b59ef7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{selectedAccountInfo1}, this, changeQuickRedirect, false, "3152cff25e28a9c7e6d7a42062b59ef7");
                return;
            }
            // A null pick is ignored, so the previous selection, if any, stays in effect.
            if (selectedAccountInfo1 == null) {
                return;
            }
            selectedAccountInfo = selectedAccountInfo1;
            accountId = selectedAccountInfo1.getAcctId();
            customerId = selectedAccountInfo1.getCustomerId();
        });
        accountListView.setLayoutManager(new LinearLayoutManager(getContext()));
        accountListView.setAdapter(accountAdapter);
    }

    private void getRequestCode(String accountId) {
        if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, false, "53938d901f0de26336324cb15c9c812c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, false, "53938d901f0de26336324cb15c9c812c");
            return;
        }
        // Shows a prompt to pick a main account first and stops the chain when nothing is
        // selected.
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.showCenterToast(getContext(), "请先选择主账号");
            return;
        }

        iPresenter.getRequestCode(accountId);

    }

    @Override
    public void onFindCustomerAcctInfoByIdSuccess(List<CustomerAccountInfo.AccountInfo> accountInfoArrayList) {
        if (PatchProxy.isSupport(new Object[]{accountInfoArrayList}, this, changeQuickRedirect, false, "0bd9d96e1109340b2b2e985e0e068740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountInfoArrayList}, this, changeQuickRedirect, false, "0bd9d96e1109340b2b2e985e0e068740");
            return;
        }
        // The list section is first made visible on the first successful lookup and is not hidden
        // again in this class.
        accountLayout.setVisibility(View.VISIBLE);
        accountInfoList.clear();
        accountInfoList.addAll(accountInfoArrayList);
        setAccountListData();
        ToastUtil.showCenterToast(getContext(), "获取账号信息成功");
        // Clears the error marks on the inputs of the form currently chosen, which
        // onFindCustomerAcctInfoByIdFailed may have set.
        switch (checkType) {
            case 1:
                personalName.setErrorViewState(false);
                personalNumber.setErrorViewState(false);
                break;
            case 2:
                enterpriseNumber.setErrorViewState(false);
                break;
        }

    }

    @Override
    public void onFindCustomerAcctInfoByIdFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e76d0ce87db1bcae5201c5f5dfab0c8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e76d0ce87db1bcae5201c5f5dfab0c8c");
            return;
        }
        switch (checkType) {
            case 1:
                personalName.setErrorViewState(true);
                personalNumber.setErrorViewState(true);
                break;
            case 2:
                enterpriseNumber.setErrorViewState(true);
                break;
        }
        // A ServerException supplies the server's own message; any other failure gets the generic
        // "failed to get account info" text.
        ServerException exception = null;
        if (e instanceof ServerException) {
            exception = (ServerException) e;
        }
        ToastUtil.showCenterToast(getContext(), exception == null ? "获取账号信息失败" : exception.getErrorMsg());
    }

    @Override
    public void onGetQualificationTypesSuccess(Map<String, String> qualificationTypesMap) {
        if (PatchProxy.isSupport(new Object[]{qualificationTypesMap}, this, changeQuickRedirect, false, "1b5f94a6c9bc930e240141202be19da4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qualificationTypesMap}, this, changeQuickRedirect, false, "1b5f94a6c9bc930e240141202be19da4");
            return;
        }
        // A new dialog is built for each tap on the type row.
        CustomerBottomDialog bottomDialog = new CustomerBottomDialog(getContext(), R.style.BottomDialogs);
        bottomDialog.setOnActionClickListener(new CustomerBottomDialog.OnActionClickListener() {
            @Override
            public void onItemClick(CustomerBottomInfo customerBottomInfo) {
                if (PatchProxy.isSupport(new Object[]{customerBottomInfo}, this, changeQuickRedirect, false, "6e8c1d05f00d0a5721a00dd80a007018", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{customerBottomInfo}, this, changeQuickRedirect, false, "6e8c1d05f00d0a5721a00dd80a007018");
                    return;
                }
                // Picking a type re-runs the lookup at once with the enterprise number currently
                // typed, so the list always matches the chosen type.
                qualificationType = customerBottomInfo.getId();
                enterpriseCradType.setText(customerBottomInfo.getTitle());
                bottomDialog.dismissExternal();
                // As in the enterprise focus listener, spaces are stripped and customerCode is
                // emptied before the lookup.
                customerName = enterpriseNumber.getText().replaceAll(" ", "");
                customerCode = "";
                if (TextUtils.isEmpty(customerName)) {
                    return;
                }
                requestCustomerAccount();
            }
        });
        // The dialog is filled with the map returned by the presenter.
        bottomDialog.setDate(qualificationTypesMap);
        bottomDialog.showExternal();
    }

    @Override
    public void onGetQualificationTypesFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d0387ea08cf84460ea5fec1d5aa0cc2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d0387ea08cf84460ea5fec1d5aa0cc2b");
            return;
        }
        // Failures other than ServerException show nothing.
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onGetRequestCodeSuccess(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "80223a1965df214f4d5d9675cc49d99b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "80223a1965df214f4d5d9675cc49d99b");
            return;
        }
        // The code is stored before the empty check, so an empty reply still replaces any earlier
        // code, and the chain stops there without a prompt.
        this.requestCode = requestCode;
        if (TextUtils.isEmpty(requestCode)) {
            return;
        }
        iPresenter.getResponseCode(requestCode);
    }

    @Override
    public void onGetRequestCodeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b0f218312f6c62ca361b018770071fb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b0f218312f6c62ca361b018770071fb6");
            return;
        }
        if (e instanceof ServerException) {
            ServerException exception = (ServerException) e;
            // Falls back to a generic "failed to get risk check code" text when the exception
            // carries no message.
            String message = TextUtils.isEmpty(exception.message) ? "获取风控校验码失败" : exception.message;
            ToastUtil.showCenterToast(getContext(), message);
        }
    }

    @Override
    public void onGetResponseCodeSuccess(String responseCode) {
        if (PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "d86fb2674fde195aa6a0c9a9efcf071e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "d86fb2674fde195aa6a0c9a9efcf071e");
            return;
        }
        // Checks all three values again because a new lookup may have run clearRequestData in the
        // meantime. For example, editing the name while the request code call is pending empties
        // accountId, and this check then stops the submit with a prompt to choose an account.
        this.responseCode = responseCode;
        if (TextUtils.isEmpty(accountId)
                || TextUtils.isEmpty(requestCode)
                || TextUtils.isEmpty(responseCode)) {
            ToastUtil.showCenterToast(getContext(), "请先选择账号");
            return;
        }
        // The values are stored before submit so that later steps can read them from
        // FindAccountViewModelManager, keyed by the activity.
        updateViewModel();
        // The final argument is true only when the activity's work type is FORGET_PASSWORD.
        iPresenter.submit(accountId, requestCode, responseCode, checkType, FindAccountViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD);
    }

    @Override
    public void onGetResponseCodeFailed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc0f28fb84dcc6d08e94790d20a1828c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bc0f28fb84dcc6d08e94790d20a1828c");
            return;
        }
        // Clears the code so a failed check leaves no stale value behind.
        responseCode = null;
        ToastUtil.showCenterToast(getContext(), "风控校验失败");
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d31135376706e502a33730642a9cf704", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d31135376706e502a33730642a9cf704");
            return;
        }
        if (stepListener != null) {
            // Moves the host on to the step named "CheckingFragment".
            stepListener.onNext("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b7022e6f3333bc7daf4dbadfb15bfd7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b7022e6f3333bc7daf4dbadfb15bfd7d");
            return;
        }
        // Only server errors reach the host's verifyInformation; other failures show nothing here.
        if (e instanceof ServerException) {
            if (stepListener != null) {
                stepListener.verifyInformation(e);
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8fd942a496182bd0f0b0ec5bac56681d", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8fd942a496182bd0f0b0ec5bac56681d");
        }
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d2cb92f2611b280a184505377346f53f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d2cb92f2611b280a184505377346f53f");
            return;
        }
        // Uses the progress indicator provided by BaseFragment.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1ca3d393baf632d58626dc809d83a12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1ca3d393baf632d58626dc809d83a12e");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cdbc2d7e8d1ebaef4e7e49a2fedaa9a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cdbc2d7e8d1ebaef4e7e49a2fedaa9a1");
            return;
        }
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        iPresenter.onDestroy();
    }

    private void updateViewModel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "68becf307d1bd919f161b491c9620b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "68becf307d1bd919f161b491c9620b62");
            return;
        }
        FindAccountViewModelManager.setAccountId(getActivity(), accountId);
        FindAccountViewModelManager.setRequestCode(getActivity(), requestCode);
        FindAccountViewModelManager.setResponseCode(getActivity(), responseCode);
        FindAccountViewModelManager.setCheckType(getActivity(), checkType);
        // selectedAccountInfo is non-null here: this runs only when accountId is non-empty, and
        // accountId becomes non-empty only in the item click listener, which sets
        // selectedAccountInfo at the same time.
        FindAccountViewModelManager.setLogin(getActivity(), selectedAccountInfo.getLogin());
        FindAccountViewModelManager.setCustomerId(getActivity(), customerId);
        FindAccountViewModelManager.setCustomerName(getActivity(), customerName);
        FindAccountViewModelManager.setPhone(getActivity(), phone);
    }

}
