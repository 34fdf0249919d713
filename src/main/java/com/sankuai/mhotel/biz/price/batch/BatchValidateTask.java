package com.sankuai.mhotel.biz.price.batch;

import android.app.Dialog;
import android.text.TextUtils;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.PriceBatchApplyResult;
import com.sankuai.mhotel.biz.price.model.PriceBatchChangeModel;
import com.sankuai.mhotel.biz.price.model.PriceBatchValidateApplyParam;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.egg.bean.price.prepay.BatchNeedCheckResultModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 批量改价的提交：先问服务端这批新价是否需要审核（batchNeedCheckV2），经商家确认后提交（batchApply）。
 * 提交成功后 validate 回调 onValidated，submit 回调 onResult；问询或提交失败只提示，不回调。
 */
public class BatchValidateTask {

    private final BaseToolbarActivity activity;
    private final long partnerId;
    private final long poiId;
    /** 页面的统计 key（本任务不上报统计） */
    private final String pageInfoKey;
    private Dialog dialog;

    public BatchValidateTask(BaseToolbarActivity activity, long partnerId, long poiId, String pageInfoKey) {
        this.activity = activity;
        this.partnerId = partnerId;
        this.poiId = poiId;
        this.pageInfoKey = pageInfoKey;
    }

    /**
     * 整体改价的说明，如“每间加价20元”
     */
    public static CharSequence create(PriceCalendarParams params) {
        if (params == null) {
            return null;
        }
        int format = PriceCalendarParams.OPERATE_TYPE_MINUS.equals(params.getOperateType())
                ? R.string.mh_str_price_batch_operation_hint_minus : R.string.mh_str_price_batch_operation_hint_add;
        return ResourceUtils.getString(format, params.getPrice() / 100);
    }

    /**
     * 整体改价的条件，随提交一起带上
     */
    public static Map<String, Object> toRequestParams(PriceCalendarParams params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.put("startDate", params.getStartDate());
            map.put("endDate", params.getEndDate());
            map.put("operateType", params.getOperateType());
            map.put("price", params.getPrice());
            map.put("goodsIds", params.getGoodsIds());
        }
        return map;
    }

    /**
     * 提交成功。needCheck 为 true 时新价审核通过后生效；message 为给商家的提示
     */
    public void onValidated(boolean needCheck, String message) {
    }

    /**
     * 提交成功（submit 发起）。第一个参数为 true 时新价需审核；toastMsg 为给商家的提示
     */
    public void onResult(boolean needCheck, String toastMsg) {
    }

    /**
     * saleMode 为 true 时新价取各段的 input*（服务端按整体改价算好的价格），否则取各段现有的价格（已填入输入）
     */
    public void validate(List<PriceCalendarInfo> calendarInfos, boolean saleMode, CharSequence summary, Map<String, Object> extraParams, long launchTime) {
        start(calendarInfos, saleMode, summary, extraParams, launchTime, false);
    }

    public void submit(List<PriceCalendarInfo> calendarInfos, boolean saleMode, Map<String, Object> requestParams, Map<String, Object> extraParams, long launchTime) {
        Map<String, Object> all = new HashMap<>();
        if (requestParams != null) {
            all.putAll(requestParams);
        }
        if (extraParams != null) {
            all.putAll(extraParams);
        }
        start(calendarInfos, saleMode, null, all, launchTime, true);
    }

    private void start(List<PriceCalendarInfo> calendarInfos, boolean saleMode, CharSequence summary, Map<String, Object> extraParams, long launchTime, boolean fromSubmit) {
        PriceBatchValidateApplyParam param = toApplyParam(calendarInfos, saleMode);
        if (param.getPriceModels().isEmpty()) {
            ToastUtils.showToast(R.string.mh_str_price_batch_no_goods);
            return;
        }
        ApiClientHub.getInstance(activity).batchNeedCheckPrepayPrice(param)
                .compose(activity.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onNeedCheck(param, result, summary, fromSubmit), BatchValidateTask::onError);
    }

    private void onNeedCheck(PriceBatchValidateApplyParam param, BatchNeedCheckResultModel result, CharSequence summary, boolean fromSubmit) {
        if (result == null || result.getStatus() != 0 || result.getData() == null) {
            ToastUtils.showToast(result == null || TextUtils.isEmpty(result.getDescription()) ? ResourceUtils.getString(R.string.mh_str_net_error) : result.getDescription());
            return;
        }
        boolean needCheck = result.getData().getNeedCheck() != 0;
        String message = ResourceUtils.getString(needCheck ? R.string.mh_str_price_batch_confirm_need_check : R.string.mh_str_price_batch_confirm_no_check);
        if (!TextUtils.isEmpty(summary)) {
            message = summary + "\n" + message;
        }
        dialog = DialogUtils.createConfirmDialog(activity, ResourceUtils.getString(R.string.mh_str_price_batch_confirm_title), message,
                ResourceUtils.getString(R.string.mh_str_price_batch_confirm_submit), ResourceUtils.getString(R.string.mh_str_price_batch_confirm_cancel),
                v -> apply(param, needCheck, fromSubmit), v -> DialogUtils.dismissDialog(dialog));
        DialogUtils.showDialog(dialog);
    }

    private void apply(PriceBatchValidateApplyParam param, boolean needCheck, boolean fromSubmit) {
        DialogUtils.dismissDialog(dialog);
        ApiClientHub.getInstance(activity).batchApplyPrepayPrice(param)
                .compose(activity.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((PriceBatchApplyResult result) -> onApplied(needCheck, fromSubmit), BatchValidateTask::onError);
    }

    private void onApplied(boolean needCheck, boolean fromSubmit) {
        String message = ResourceUtils.getString(needCheck ? R.string.mh_str_change_price_need_check_desc : R.string.mh_str_change_price_no_check_desc);
        if (fromSubmit) {
            onResult(needCheck, message);
        } else {
            onValidated(needCheck, message);
        }
    }

    private static void onError(Throwable e) {
        ToastUtils.showToast(e == null || TextUtils.isEmpty(e.getMessage()) ? ResourceUtils.getString(R.string.mh_str_net_error) : e.getMessage());
    }

    /**
     * 每个商品的每一段日期一条；售价不大于 0 的段不提交
     */
    private PriceBatchValidateApplyParam toApplyParam(List<PriceCalendarInfo> calendarInfos, boolean saleMode) {
        List<PriceBatchChangeModel> models = new ArrayList<>();
        if (calendarInfos != null) {
            for (PriceCalendarInfo info : calendarInfos) {
                if (info.getCalendarDetails() == null) {
                    continue;
                }
                for (PriceCalendarDetail detail : info.getCalendarDetails()) {
                    int normal = saleMode ? detail.getInputNormalSalePrice() : detail.getNormalSalePrice();
                    int week = saleMode ? detail.getInputWeekSalePrice() : detail.getWeekSalePrice();
                    if (normal <= 0) {
                        continue;
                    }
                    PriceBatchChangeModel model = new PriceBatchChangeModel();
                    model.setGoodsId(info.getGoodsId());
                    model.setGoodsName(info.getGoodsName());
                    model.setStartDate(detail.getStartDateMillis());
                    model.setEndDate(detail.getEndDateMillis());
                    model.setPrepayChangePriceMode(info.getPriceInfoMode());
                    model.setNormalSalePrice(normal);
                    model.setWeekSalePrice(detail.isWeekDiff() && week > 0 ? week : normal);
                    model.setWeekDiff(detail.isWeekDiff() ? 1 : 0);
                    model.setNormalBasePrice(saleMode ? detail.getInputNormalBasePrice() : detail.getNormalBasePrice());
                    model.setWeekBasePrice(saleMode ? detail.getInputWeekBasePrice() : detail.getWeekBasePrice());
                    model.setSubRatio(saleMode ? detail.getInputNormalSubRatio() : detail.getNormalSubRatio());
                    model.setWeekEnd(detail.getWeekEnd());
                    models.add(model);
                }
            }
        }
        PriceBatchValidateApplyParam param = new PriceBatchValidateApplyParam();
        param.setPartnerId(partnerId);
        param.setPoiId(poiId);
        param.setPriceModels(models);
        return param;
    }
}
