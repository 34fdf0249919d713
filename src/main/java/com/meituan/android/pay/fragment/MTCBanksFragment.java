package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.BankListInfo;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.sankuai.mhotel.R;

import java.util.Map;

/**
 * 选银行：列出银行列表接口给的银行，选中后按该银行下单（宿主为收银台时，交给它的 ParamsCallback）
 */
public class MTCBanksFragment extends PayListFragment {

    private static final int REQ_BANK_LIST = 1;

    private double payMoney;

    private BankInfo bankInfo;

    private BaseBusinessRequest<BankListInfo> request;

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void loadData() {
        if (request != null) {
            request.executeAsync(this, REQ_BANK_LIST);
        }
    }

    @Override
    public PayListAdapter createAdapter() {
        return new PayListAdapter<BankCardInfo>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                view.setText(getItem(position).getName());
                return view;
            }
        };
    }

    @Override
    public void onResult(int requestCode, Object data) {
        super.onResult(requestCode, data);
        if (requestCode == REQ_BANK_LIST && data instanceof BankListInfo) {
            setListData(((BankListInfo) data).getBankList());
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        super.onError(requestCode, e);
        if (getActivity() != null) {
            DialogUtils.showToast(getActivity(), getString(R.string.paycommon__error_msg_load_later));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        BankCardInfo bank = (BankCardInfo) getAdapter().getItem(position);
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
