/*
 * Turns the accounts found for a login into the next screen. onGetCustomerAcctInfoByAcctSuccess
 * picks one account, directly when there is one or through ChooseAccDialogFragment when there are
 * several, then takes one of two paths chosen by a Horn switch. The v2 path builds a
 * FindAccountViewModel and starts CustomerFindManagerActivity at once. The other path stores the
 * model in the customerViewModel field and chains presenter calls: first the request code, then
 * the response code. Each success writes into that field before CustomerManagerActivity starts
 * with it. Server errors are shown as centered toasts.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.horn.EpassportCommonHorn;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.CustomerManagerActivity;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAccDialogFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;

public class FindCustomerAcctByAcctViewDelegate implements IFindCustomerAcctByAcctView {
    private IFindCustomerAcctByAcctView iView;
    private IFindCustomerAcctByAcctPresenter iPresenter;
    /**
     * Shared across the code flow's callbacks: initCustomerData sets it, and the request and
     * response codes are then added to it. It is null before an account is chosen or after a parse
     * failure.
     */
    private FindAccountViewModel customerViewModel;
    private WorkType workType;
    private FragmentManager fragmentManager;

    public FindCustomerAcctByAcctViewDelegate(IFindCustomerAcctByAcctView iView, IFindCustomerAcctByAcctPresenter iPresenter, WorkType workType, FragmentManager fragmentManager) {
        this.iView = iView;
        this.iPresenter = iPresenter;
        this.workType = workType;
        this.fragmentManager = fragmentManager;
    }

    /**
     * This delegate ignores the loading callbacks.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return iView.getFragmentActivity();
    }

    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo resultData) {
        // A null or empty account list returns quietly, with no toast and no screen change.
        if (resultData.getCustomerAcctInfos() == null || resultData.getCustomerAcctInfos().size() == 0) {
            return;
        } else {
            // The Horn switch chooses between the v2 flow and the request/response code flow
            if(EpassportCommonHorn.verifyIntent(getFragmentActivity(), "ep_customer_find_account")) {
                // With exactly one account no dialog is shown. A list of three, for example, opens
                // the chooser, whose callback receives the picked account.
                if (resultData.getCustomerAcctInfos().size() == 1) {
                    initCustomerDataV2(resultData.getCustomerAcctInfos().get(0));
                } else {
                    ChooseAccDialogFragment fragment = ChooseAccDialogFragment.with(resultData);
                    fragment.setCallback(this::initCustomerDataV2);
                    fragment.show(fragmentManager, "customersV2");
                }
            }else{
                if (resultData.getCustomerAcctInfos().size() == 1) {
                    getRequestCode(resultData.getCustomerAcctInfos().get(0));
                } else {
                    ChooseAccDialogFragment fragment = ChooseAccDialogFragment.with(resultData);
                    fragment.setCallback(this::getRequestCode);
                    fragment.show(fragmentManager, "customers");
                }
            }
        }
    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable e) {
        // Only a ServerException shows its message; any other throwable shows nothing.
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(iView.getFragmentActivity(), ((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onGetRequestCodeSuccess(String requestCode) {
        // Relies on customerViewModel having been set earlier by getRequestCode. The request code
        // is stored before the response code is fetched with it.
        customerViewModel.setRequestCode(requestCode);
        iPresenter.getResponseCode(requestCode);
    }

    @Override
    public void onGetRequestCodeFailed(Throwable e) {
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(iView.getFragmentActivity(), ((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onGetResponseCodeSuccess(String responseCode) {
        customerViewModel.setResponseCode(responseCode);
        // The view model now holds the account fields plus both codes, and it is handed to the
        // next activity.
        Intent intent = CustomerManagerActivity.buildIntent(iView.getFragmentActivity(), customerViewModel);
        iView.getFragmentActivity().startActivity(intent);
    }

    @Override
    public void onGetResponseCodeFailed() {
        ToastUtil.showCenterToast(iView.getFragmentActivity(), "风控校验失败");
    }

    /**
     * Rebuilds the field from scratch on each call, so the codes of a previously chosen account
     * are dropped. For example, customerType "2" gives check type 2.
     */
    private void initCustomerData(CustomerAccountInfo.AccountInfo resultData) {
        if (resultData == null) {
            return;
        }
        customerViewModel = new FindAccountViewModel();
        try {
            customerViewModel.setAccountId(resultData.getAcctId());
            // A non-integer customerType throws here, leaving only the account id set. The
            // view model is then cleared so the code flow does not continue.
            customerViewModel.setCheckType(Integer.parseInt(resultData.getCustomerType()));
            customerViewModel.setCustomerId(resultData.getCustomerId());
            customerViewModel.setCustomerName(resultData.getCustomerName());
            customerViewModel.setLogin(resultData.getLogin());
            customerViewModel.setWorkType(workType);
        } catch (Throwable throwable) {
            customerViewModel = null;
        }
    }

    private void getRequestCode(CustomerAccountInfo.AccountInfo resultData) {
        if (resultData == null) {
            return;
        }
        initCustomerData(resultData);
        // Stops when initCustomerData cleared the model, so no request code is asked for an
        // account whose type did not parse.
        if (customerViewModel == null) {
            return;
        }
        iPresenter.getRequestCode(resultData.getAcctId());
    }

    /**
     * Uses a local model and leaves the customerViewModel field untouched. Any exception in the
     * try, including a non-integer customerType, is swallowed, and no activity starts.
     */
    private void initCustomerDataV2(CustomerAccountInfo.AccountInfo resultData) {
        if (resultData == null) {
            return;
        }
        FindAccountViewModel customerViewModel = new FindAccountViewModel();
        try {
            customerViewModel.setAccountId(resultData.getAcctId());
            customerViewModel.setCheckType(Integer.parseInt(resultData.getCustomerType()));
            customerViewModel.setCustomerId(resultData.getCustomerId());
            customerViewModel.setCustomerName(resultData.getCustomerName());
            customerViewModel.setLogin(resultData.getLogin());
            customerViewModel.setWorkType(workType);
            Intent intent = CustomerFindManagerActivity.buildIntent(iView.getFragmentActivity(), customerViewModel);
            iView.getFragmentActivity().startActivity(intent);
        } catch (Throwable throwable) {
        }

    }
}
