/*
 * Drives the account lookup step of a customer find-account flow. The user picks a personal or
 * enterprise customer type, fills in the matching fields, and taps next. The presenter then looks
 * up matching accounts and the fragment shows them in a selection dialog. Picking one stores its
 * details in the activity-scoped view model and requests the account's category. When that request
 * succeeds, the hosting activity's step callback moves the flow on.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.CustomerSelectAccountDialog;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view for the presenter: the presenter reports lookup and category results back
 * through the IFindAccountManagerView callbacks below.
 */
public class FindAccountManagerFragment extends BaseFragment implements IFindAccountManagerView {
    private OnCustomerFindStepCallBack stepListener;
    private IFindAccountManagerPresenter iPresenter;

    private int checkType; // 1 -- 个人，2 --企业

    private TextView enterpriseBtn, personageBtn;
    private CustomerFormEditText personalName, personalNumber, enterpriseNumber;
    private TextView nextBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view exists, so it is ready before the
        // listeners set up in onViewCreated can trigger a request.
        iPresenter = new FindAccountManagerPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_manager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before listeners are attached, because initListener subscribes
        // to the buttons and edit fields found here.
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCustomerFindStepCallBack; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        stepListener = (OnCustomerFindStepCallBack) context;

    }

    private void initView(View view) {
        // The screen starts in enterprise mode (type 2): the enterprise tab is selected and the
        // personal name and ID fields are hidden.
        checkType = 2;

        enterpriseBtn = (TextView) view.findViewById(R.id.customer_type_enterprise);
        enterpriseBtn.setSelected(true);

        personageBtn = (TextView) view.findViewById(R.id.customer_type_personage);
        personageBtn.setSelected(false);

        personalName = (CustomerFormEditText) view.findViewById(R.id.find_account_person_name);
        personalNumber = (CustomerFormEditText) view.findViewById(R.id.find_account_person_id_card);
        enterpriseNumber = (CustomerFormEditText) view.findViewById(R.id.find_account_enterprise_num);

        nextBtn = (TextView) view.findViewById(R.id.next_btn);

        personalState(View.GONE);
    }

    private void initListener() {
        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap fires one action or request, not two.
        RxView.clicks(enterpriseBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> customerTypeChange(2));

        RxView.clicks(personageBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> customerTypeChange(1));

        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> requestCustomerAccount());


        // Initial binding of the next button to the enterprise number field, matching the
        // enterprise mode set in initView.
        StateObservable.assemble()
                .appendTextView(enterpriseNumber.getEditText())
                .subscribe(nextBtn);
    }

    /**
     * Switches the selected tab, shows only the fields for the chosen type, and rebinds the next
     * button to those fields. Any value other than 1 is treated as enterprise.
     */
    private void customerTypeChange(int type) {
        this.checkType = type;
        if (checkType == 1) {
            enterpriseBtn.setSelected(false);
            personageBtn.setSelected(true);
            personalState(View.VISIBLE);
            enterpriseState(View.GONE); // 相互覆盖

            StateObservable.assemble()
                    .appendTextView(personalName.getEditText())
                    .appendTextView(personalNumber.getEditText())
                    .subscribe(nextBtn);

        } else {
            enterpriseBtn.setSelected(true);
            personageBtn.setSelected(false);
            personalState(View.GONE);
            enterpriseState(View.VISIBLE);

            StateObservable.assemble()
                    .appendTextView(enterpriseNumber.getEditText())
                    .subscribe(nextBtn);
        }
    }

    private void personalState(int state) {
        personalName.setVisibility(state);
        personalNumber.setVisibility(state);
    }

    private void enterpriseState(int state) {
        enterpriseNumber.setVisibility(state);
    }

    /**
     * Checks the visible fields again before calling the presenter, so empty input only shows a
     * toast and sends no request. For example, a personal lookup with a name but a blank ID number
     * stops at the toast.
     */
    private void requestCustomerAccount() {
        if (checkType == 1) {
            String name = personalName.getText();
            String number = personalNumber.getText();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                ToastUtil.showCenterToast(getContext(), "请完善个人信息");
                return;
            }
            // The personal lookup passes the number before the name, the reverse of the order in
            // which they are read.
            iPresenter.getCustomerAcctByPersonalInfos(checkType, number, name);
        } else if (checkType == 2) {
            String number = enterpriseNumber.getText();
            if (TextUtils.isEmpty(number)) {
                ToastUtil.showCenterToast(getContext(), "请完善身份信息");
                return;
            }
            iPresenter.getCustomerAcctByEnterpriseInfos(checkType, number);
        }
    }

    @Override
    public void onFindCustomerAcctInfoByIdSuccess(List<CustomerAccountInfo.AccountInfo> infos) {
        CustomerSelectAccountDialog dialog = new CustomerSelectAccountDialog(getFragmentActivity(), R.style.BottomDialogs);
        // A single result is preselected at index 0. Larger lists, and an empty one, go through
        // the overload without a default selection.
        if (infos.size() == 1)
            dialog.setDateDefaultSelect(infos, 0);
        else
            dialog.setDateDefaultSelect(infos);

        dialog.setOnActionClickListener(new CustomerSelectAccountDialog.OnActionClickListener() {
            @Override
            public void onSelectAccount(CustomerAccountInfo.AccountInfo accountInfo) {
                // The dialog is dismissed first, then the chosen account is saved before the
                // category request, so later steps can read it from the view model manager.
                dialog.dismissExternal();
                updateViewModel(accountInfo);
                iPresenter.getFindCategory(accountInfo.getAcctId());

                CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(), "42252049", "c_merchant_uxisyvvf", "b_merchant_q69zd2v1_mc", 0);
            }
        });
        dialog.showExternal();
        // Logs the successful lookup with result code 0. The failure paths log the server error
        // code under the same event id.
        onNextPoint("b_merchant_duzyuibv_mc", 0);
    }

    @Override
    public void onFindCustomerAcctInfoByIdFailed(Throwable throwable) {
        // Only a ServerException shows its own message and is tracked. Any other throwable shows
        // a generic toast.
        if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) throwable).getErrorMsg());
            onNextPoint("b_merchant_duzyuibv_mc", ((ServerException) throwable).code);
        } else {
            ToastUtil.showCenterToast(getContext(), "网络异常，请稍后重试");
        }
    }

    @Override
    public void onFindCategorySuccess(CategoryInfo info) {
        // The null check covers a callback that arrives when no step listener is set.
        if (stepListener != null)
            stepListener.onNext();
    }

    @Override
    public void onFindCategoryFailed(Throwable throwable) {
        // Only a ServerException is shown and tracked here.
        if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) throwable).getErrorMsg());
            onNextPoint("b_merchant_duzyuibv_mc", ((ServerException) throwable).code);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    /**
     * Copies the chosen account's fields, and the current checkType, into the activity-scoped
     * store, so later steps know both the account and whether it was found as personal or
     * enterprise.
     */
    private void updateViewModel(CustomerAccountInfo.AccountInfo account) {
        FindAccountViewModelManager.setAccountId(getActivity(), account.getAcctId());
        FindAccountViewModelManager.setCheckType(getActivity(), checkType);
        FindAccountViewModelManager.setLogin(getActivity(), account.getLogin());
        FindAccountViewModelManager.setCustomerId(getActivity(), account.getCustomerId());
        FindAccountViewModelManager.setCustomerName(getActivity(), account.getCustomerName());
        FindAccountViewModelManager.setPhone(getActivity(), account.getPhone());
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart("42252049", "c_merchant_uxisyvvf");
    }

    /**
     * Wraps the code as {"custom": {"result": code}} inside the click event parameters, then logs
     * it with the page's fixed ids.
     */
    private void onNextPoint(String bid, int code) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("result", code);
        params.put("custom", custom);
        StatUtil.onClick("42252049", "c_merchant_uxisyvvf", bid, params);
    }
}
