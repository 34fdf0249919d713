package com.sankuai.mhotel.biz.contract;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.mhotel.biz.contract.activity.ContractSignActivity;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 进入需要签约的业务前检查协议：已签直接回调 true；未签则取该业务的协议打开签约页，
 * 签约页以 RESULT_OK 关闭时回调 true，其余（取消、失败、没有可签的协议）回调 false。
 */
public class ContractCheckHelper {

    private static final int REQUEST_SIGN = 0x5a1;

    private final Activity activity;
    private final int businessId;
    private final long poiId;
    private final long partnerId;
    private Callback callback;

    public interface Callback {
        void onChecked(boolean signed);
    }

    public ContractCheckHelper(Activity activity, int businessId, long poiId, long partnerId) {
        this.activity = activity;
        this.businessId = businessId;
        this.poiId = poiId;
        this.partnerId = partnerId;
    }

    public void checkContract(Callback callback) {
        this.callback = callback;
        ApiClientHub.getInstance(activity).checkContract(businessId, poiId, partnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChecked, this::onError);
    }

    private void onChecked(Boolean signed) {
        if (signed != null && signed) {
            notifyResult(true);
            return;
        }
        ApiClientHub.getInstance(activity).getBusinessContracts(businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openSign, this::onError);
    }

    private void openSign(List<ContractInfo> contracts) {
        if (activity.isFinishing() || contracts == null || contracts.isEmpty()) {
            notifyResult(false);
            return;
        }
        Intent intent = new Intent(activity, ContractSignActivity.class);
        intent.putExtra("poiId", poiId);
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("businessId", businessId);
        intent.putExtra("detail_bean", contracts.get(0));
        // 签约页是网页容器：协议正文取协议的 webUrl
        intent.putExtra("url", contracts.get(0).getWebUrl());
        activity.startActivityForResult(intent, REQUEST_SIGN);
    }

    private void onError(Throwable throwable) {
        ToastUtils.showToast(throwable.getMessage());
        notifyResult(false);
    }

    /**
     * 由宿主的 onActivityResult 转来；只处理签约页的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN) {
            notifyResult(resultCode == Activity.RESULT_OK);
        }
    }

    private void notifyResult(boolean signed) {
        if (callback != null && !activity.isFinishing()) {
            callback.onChecked(signed);
        }
    }
}
