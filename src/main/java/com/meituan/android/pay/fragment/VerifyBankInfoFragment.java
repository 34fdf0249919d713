package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.CardNumHandler;
import com.meituan.android.pay.utils.KeyboardUtils;
import com.meituan.android.pay.utils.PayCallback;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写银行卡信息（绑卡）：按支付接口给的输入项（BankInfo.bank_card_groups）排出表单，
 * 填全后提交到 submit_url，返回的 BankInfo 交给宿主（PayCallback）决定下一步（通常是验证支付密码）。
 */
public class VerifyBankInfoFragment extends PayBaseFragment implements RequestCallback {

    private BankInfo bankInfo;

    private Map<Object, Object> extraData;

    private PayCallback callbacks;

    public static VerifyBankInfoFragment newInstance(BankInfo bankInfo, Map<Object, Object> extraData) {
        VerifyBankInfoFragment fragment = new VerifyBankInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bankInfo", bankInfo);
        if (extraData != null) {
            args.putSerializable("extraData", new HashMap<>(extraData));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PayCallback) {
            callbacks = (PayCallback) activity;
        } else {
            throw new IllegalStateException("must implements PayCallbacks");
        }
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
            extraData = (Map<Object, Object>) getArguments().getSerializable("extraData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpay__fragment_verify_bank_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (bankInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(bankInfo.getPageTitle())) {
            getActivity().setTitle(bankInfo.getPageTitle());
        }
        TextView tip = (TextView) view.findViewById(R.id.mpay__verify_bank_info_tip);
        tip.setText(bankInfo.getTopMessage());
        tip.setVisibility(TextUtils.isEmpty(bankInfo.getTopMessage()) ? View.GONE : View.VISIBLE);
        // 卡号页设的输入项工厂只造卡号行；本页每项按自己的参数名排
        CardNumHandler.setBankInfoProvider(null);
        CardNumHandler.renderCardGroups(view, getActivity(), bankInfo.getBankCardGroups(), null);
        TextView submit = (TextView) view.findViewById(R.id.mpay__verify_bank_info_submit);
        if (!TextUtils.isEmpty(bankInfo.getButtonText())) {
            submit.setText(bankInfo.getButtonText());
        }
        submit.setOnClickListener(VerifyBankInfoClickListener.create(this));
        view.setOnTouchListener(VerifyBankInfoTouchListener.create(this));
    }

    /** 点"下一步"：每一项都要填，填全了才提交 */
    public static void handleClick(VerifyBankInfoFragment fragment, View view) {
        if (view.getId() == R.id.mpay__verify_bank_info_submit) {
            fragment.submit();
        }
    }

    /** 点表单空白处收起键盘，触摸事件照常往下传 */
    public static boolean handleTouch(VerifyBankInfoFragment fragment, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.getActivity() != null) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
        return false;
    }

    private void submit() {
        if (getView() == null || bankInfo == null || TextUtils.isEmpty(bankInfo.getSubmitUrl())) {
            return;
        }
        Map<String, Object> values = CardNumHandler.collectFormValues(getView());
        String missing = firstMissing(bankInfo.getBankCardGroups(), values);
        if (missing != null) {
            DialogUtils.showToast((Context) getActivity(), (Object) getString(R.string.mpay__bank_info_input_tip, missing));
            return;
        }
        PayActivity.sendRequest(bankInfo.getSubmitUrl(), values, extraData, 0, this);
    }

    /** 第一个没填的输入项的名字，都填了返回 null */
    static String firstMissing(List<List<BankCardBean>> groups, Map<String, Object> values) {
        for (BankCardBean bean : CardNumHandler.buildCardItems(groups)) {
            if (bean.getFactorKey() == null) {
                continue;
            }
            Object value = values.get(bean.getFactorKey());
            if (value == null || TextUtils.isEmpty(String.valueOf(value).trim())) {
                return bean.getName();
            }
        }
        return null;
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
        if (data instanceof BankInfo && callbacks != null) {
            callbacks.onPayFinished((BankInfo) data, extraData);
        }
    }

    /** 卡信息不对等：提示后留在本页改 */
    @Override
    public void onError(int requestCode, Exception e) {
        if (isAdded()) {
            PayErrorDialogUtils.showErrorDialog(getActivity(), e, PayErrorDialogUtils.STAY);
        }
    }
}
