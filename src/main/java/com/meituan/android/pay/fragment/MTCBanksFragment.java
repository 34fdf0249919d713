package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.BankListInfo;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.sankuai.mhotel.R;

import java.util.Map;

/**
 * 选银行：银行列表（MTCBankListFragment）的宿主。
 * 收银台里：列表来自银行列表接口（带着订单号和支付令牌），选中后按该银行下单（交给宿主的 ParamsCallback）；
 * 快捷支付绑新卡时（MTBanksActivity）：列表就在支付接口返回的 BankInfo 里，选中由宿主页回传。
 */
public class MTCBanksFragment extends PayBaseFragment implements RequestCallback {

    private static final int REQ_BANK_LIST = 1;

    private double payMoney;

    private BankInfo bankInfo;

    private BaseBusinessRequest<BankListInfo> request;

    private FrameLayout listContainer;

    public static MTCBanksFragment newInstance(double payMoney) {
        MTCBanksFragment fragment = new MTCBanksFragment();
        Bundle args = new Bundle();
        args.putDouble("pay_money", payMoney);
        fragment.setArguments(args);
        return fragment;
    }

    public static MTCBanksFragment newInstance(BankInfo bankInfo) {
        MTCBanksFragment fragment = new MTCBanksFragment();
        Bundle args = new Bundle();
        args.putSerializable("bankInfo", bankInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /** 取银行列表用的请求（带着订单号和支付令牌） */
    public void setRequest(BaseBusinessRequest<BankListInfo> request) {
        this.request = request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payMoney = getArguments().getDouble("pay_money", 0);
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listContainer = new FrameLayout(getActivity());
        listContainer.setId(R.id.mpay__bank_list_container);
        return listContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.mpay__bank_list_container) != null) {
            return;
        }
        if (bankInfo != null && bankInfo.getBankListInfo() != null) {
            showBanks(bankInfo.getBankListInfo());
        } else if (request != null) {
            request.executeAsync(this, REQ_BANK_LIST);
        }
    }

    private void showBanks(BankListInfo banks) {
        if (payMoney > 0) {
            banks.setPayMoney(payMoney);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.mpay__bank_list_container, MTCBankListFragment.newInstance(banks, null))
                .commitAllowingStateLoss();
    }

    /** 请求发出前（PayRequestTask 先回调 onFinish2） */
    @Override
    public void onFinish2(int requestCode) {
        showLoading();
    }

    /** 结果送达后 */
    @Override
    public void onStart2(int requestCode) {
        hideLoading();
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (requestCode == REQ_BANK_LIST && data instanceof BankListInfo && isAdded()) {
            showBanks((BankListInfo) data);
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (getActivity() != null) {
            DialogUtils.showToast(getActivity(), getString(R.string.paycommon__error_msg_load_later));
        }
    }

    /** 收银台里选中了银行：按该银行下单 */
    public void orderWith(BankCardInfo bank) {
        if (bank == null || !(getActivity() instanceof ParamsCallback) || request == null) {
            return;
        }
        Map<String, String> params = request.getParams();
        DirectPayParams payParams = new DirectPayParams();
        payParams.tradeNo = params.get("tradeno");
        payParams.payToken = params.get("pay_token");
        payParams.payType = bank.getPayType();
        payParams.bankType = bank.getBankType();
        payParams.amount = payMoney;
        ((ParamsCallback) getActivity()).onParams(payParams);
    }
}
