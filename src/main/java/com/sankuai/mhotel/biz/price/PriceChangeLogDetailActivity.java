/*
 * Shows the details of one price change for a goods item. runActivity packs the partner, POI,
 * goods and old and new detail ids into an Intent, onCreate reads them back, and fetchHistory
 * requests the matching change logs on an IO thread. On the main thread the first list element
 * becomes the current log and the second the old one. initData then fills the header rows and
 * appends an "after" and a "before" section of period rows to the container. mContainer and
 * mDateFormatString are set in onCreate before the request starts, and every method first offers
 * its call to PatchProxy, which may run it instead of the body.
 */
package com.sankuai.mhotel.biz.price;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.PriceChangeDetail;
import com.sankuai.mhotel.biz.price.model.PriceChangeLog;
import com.sankuai.mhotel.biz.price.view.PriceHistoryItemView;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 价格变动——变动详情
 */
public class PriceChangeLogDetailActivity extends BaseToolbarActivity {

    /**
     * Intent extra keys shared by runActivity and onCreate; poiId and partnerId use literal keys
     * instead, which must be spelled the same in both methods.
     */
    public static final String KEY_OLD_ID = "oldDetailId";
    public static final String KEY_NEW_ID = "newDetailId";
    public static final String KEY_GOODS_ID = "goodsId";

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class, including the
     * static runActivity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Vertical list that receives the section labels and period rows built by initData; the shown
     * code only adds views to it, so a second initData call would append a second copy.
     */
    private LinearLayout mContainer;
    /**
     * Two-argument period template (start date, end date), read once in onCreate and used by
     * createItem when a detail's end differs from its start.
     */
    private String mDateFormatString;

    /**
     * Starts the detail screen; all five ids travel as long extras under the keys onCreate reads.
     */
    public static void runActivity(Context context, long partnerId, long poiId,
                                   long goodsId, long oldDetailId, long newDetailId) {
        // When PatchProxy reports support, the call goes to accessDispatch and no Intent is built
        // here.
        if (PatchProxy.isSupport(new Object[]{context, partnerId, poiId, goodsId, oldDetailId, newDetailId}, null, changeQuickRedirect, true, "03b0606bfb36a35e3df5223677c5d72a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, partnerId, poiId, goodsId, oldDetailId, newDetailId}, null, changeQuickRedirect, true, "03b0606bfb36a35e3df5223677c5d72a");
        } else {
            Intent intent = new Intent(context, PriceChangeLogDetailActivity.class);
            intent.putExtra(KEY_OLD_ID, oldDetailId);
            intent.putExtra(KEY_NEW_ID, newDetailId);
            intent.putExtra(KEY_GOODS_ID, goodsId);
            intent.putExtra("poiId", poiId);
            intent.putExtra("partnerId", partnerId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f3b13c6d6cf8f2bc59146b06aaab260f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f3b13c6d6cf8f2bc59146b06aaab260f");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_price_history_detail);
        // Loaded before the request so createItem can format multi-day periods when the response
        // arrives.
        mDateFormatString = ResourceUtils.getString(R.string.mh_str_price_history_period);
        // Must be assigned before fetchHistory, because its success callback ends in initData,
        // which adds rows to this container.
        mContainer = (LinearLayout) findViewById(R.id.container);
        // A missing extra reads as 0, and all five values are forwarded unchanged to the request.
        long oldDetailId = getIntent().getLongExtra(KEY_OLD_ID,0);
        long newDetailId = getIntent().getLongExtra(KEY_NEW_ID,0);
        long goodsId = getIntent().getLongExtra(KEY_GOODS_ID,0);
        long partnerId = getIntent().getLongExtra("partnerId",0);
        long poiId = getIntent().getLongExtra("poiId",0);
        fetchHistory(partnerId, poiId, goodsId, oldDetailId, newDetailId);
    }

    /**
     * Requests the change logs for the given ids and hands them to initData; a progress dialog
     * covers the request and is dismissed on both the success and the failure path.
     */
    private void fetchHistory(long partnerId, long poiId, long goodsId, long oldDetailId, long newDetailId) {
        if (PatchProxy.isSupport(new Object[]{partnerId, poiId, goodsId, oldDetailId, newDetailId}, this, changeQuickRedirect, false, "2bca05ffe120e9f17e6cd5ce8a27e4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partnerId, poiId, goodsId, oldDetailId, newDetailId}, this, changeQuickRedirect, false, "2bca05ffe120e9f17e6cd5ce8a27e4e6");
            return;
        }
        // Declared final so both anonymous callbacks can dismiss it.
        final Dialog dialog = DialogUtils.createProgressDialog(this, "请稍后...");
        dialog.show();
        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread, where the callbacks touch views.
        ApiClientHub.getInstance(this).getPriceChangeDetail(partnerId,poiId,goodsId, oldDetailId, newDetailId).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PriceChangeLog>>() {
                    @Override
                    public void call(List<PriceChangeLog> logs) {
                        if (PatchProxy.isSupport(new Object[]{dialog, logs}, PriceChangeLogDetailActivity.this, changeQuickRedirect, false, "bb7e99dced613708a08f50e22c9725b6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, logs}, PriceChangeLogDetailActivity.this, changeQuickRedirect, false, "bb7e99dced613708a08f50e22c9725b6");
                            return;
                        }
                        DialogUtils.dismissDialog(dialog);
                        // An empty response shows a data-error toast and leaves the screen
                        // unfilled.
                        if (CollectionUtils.isEmpty(logs)) {
                            ToastUtils.showToast(R.string.mh_str_data_error);
                        } else {
                            // Elements beyond the second are ignored; e.g. a one-element list
                            // gives log = logs[0] and oldLog = null, so only the after section is
                            // drawn.
                            PriceChangeLog log = logs.size() > 0 ? logs.get(0) : null;
                            PriceChangeLog oldLog = logs.size() > 1 ? logs.get(1) : null;
                            initData(oldLog, log);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{dialog, throwable}, null, changeQuickRedirect, true, "673a472e90e28d19920ca0416b6c35d9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, throwable}, null, changeQuickRedirect, true, "673a472e90e28d19920ca0416b6c35d9");
                            return;
                        }
                        DialogUtils.dismissDialog(dialog);
                        // The toast text is the root cause's message of the failure.
                        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(throwable));
                    }
                });
    }

    /**
     * Fills the header from one log and appends the sections; either argument may be null.
     */
    private void initData(PriceChangeLog oldLog, PriceChangeLog log) {
        if (PatchProxy.isSupport(new Object[]{oldLog, log}, this, changeQuickRedirect, false, "21b3b2f10f3a892b2a4d8febb055eecc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldLog, log}, this, changeQuickRedirect, false, "21b3b2f10f3a892b2a4d8febb055eecc");
            return;
        }
        // Header rows prefer the current log and fall back to the old one; if both are null, only
        // a data-error toast appears and nothing is drawn.
        PriceChangeLog priceChangeLog = log != null ? log : oldLog;
        if (priceChangeLog == null) {
            ToastUtils.showToast(R.string.mh_str_data_error);
            return;
        }
        //Header
        //goods Name
        PriceHistoryItemView goodsNameItem = (PriceHistoryItemView) findViewById(R.id.price_goods_name);
        goodsNameItem.setContent(priceChangeLog.getGoodsName());
        goodsNameItem.setVisibility(View.VISIBLE);
        //effectiveTime
        PriceHistoryItemView effectiveTimeItem = (PriceHistoryItemView) findViewById(R.id.price_effective_time);
        // The effective time is formatted with date and time, unlike the period rows, which use
        // formatDate.
        effectiveTimeItem.setContent(DateUtils2.formatDateTime(priceChangeLog.getDate()));
        effectiveTimeItem.setVisibility(View.VISIBLE);
        //submitter
        PriceHistoryItemView submitterItem = (PriceHistoryItemView) findViewById(R.id.price_submitter);
        submitterItem.setContent(priceChangeLog.getChangeUserString());
        submitterItem.setVisibility(View.VISIBLE);
        //approve
        PriceHistoryItemView approveItem = (PriceHistoryItemView) findViewById(R.id.price_approve);
        approveItem.setContent(priceChangeLog.getCheckUserString());
        approveItem.setVisibility(View.VISIBLE);
        //submit after
        if (log != null && !CollectionUtils.isEmpty(log.getPriceChangeLogDetail())) {
            mContainer.addView(createLabelView(R.string.mh_str_price_history_after));
            // index counts only drawn rows, so skipped nulls leave no gap; e.g. details [a, null,
            // b] give a index 0 and b index 1, and only b gets the extra top margin.
            int index = 0;
            for (PriceChangeDetail priceChangeDetail : log.getPriceChangeLogDetail()) {
                if(priceChangeDetail == null) {
                    continue;
                }
                mContainer.addView(createItem(index++, priceChangeDetail));
            }
        }
        //submit before
        if (oldLog != null && !CollectionUtils.isEmpty(oldLog.getPriceChangeLogDetail())) {
            mContainer.addView(createLabelView(R.string.mh_str_price_history_before));
            int index = 0;
            for (PriceChangeDetail priceChangeDetail : oldLog.getPriceChangeLogDetail()) {
                if(priceChangeDetail == null) {
                    continue;
                }
                mContainer.addView(createItem(index++, priceChangeDetail));
            }
        }
    }

    /**
     * Builds one period row with the date range, price, commission ratio, commission and final
     * price; inflate is called unattached with mContainer as parent, and the caller adds the row.
     */
    private View createItem(int index, PriceChangeDetail priceChangeDetail) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), priceChangeDetail}, this, changeQuickRedirect, false, "6cac0293d944114f8af627a7b8559409", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index), priceChangeDetail}, this, changeQuickRedirect, false, "6cac0293d944114f8af627a7b8559409");
        }
        View root = layoutInflater.inflate(R.layout.mh_price_change_period, mContainer, false);
        //date
        PriceHistoryItemView dateItem = (PriceHistoryItemView) root.findViewById(R.id.price_date);
        // A single-day detail shows one formatted date; otherwise the template receives the
        // formatted start and end dates in that order.
        if (priceChangeDetail.getEndDate() == priceChangeDetail.getStartDate()) {
            dateItem.setContent(DateUtils2.formatDate(priceChangeDetail.getStartDate()));
        } else {
            dateItem.setContent(ResourceUtils.format(mDateFormatString, new Object[]{DateUtils2.formatDate(priceChangeDetail.getStartDate()), DateUtils2.formatDate(priceChangeDetail.getEndDate())}));
        }
        //price
        PriceHistoryItemView priceItem = (PriceHistoryItemView) root.findViewById(R.id.price_price);
        priceItem.setContent(priceChangeDetail.getPriceString());
        //ratio
        PriceHistoryItemView ratioItem = (PriceHistoryItemView) root.findViewById(R.id.price_commission_ratio);
        ratioItem.setContent(priceChangeDetail.getCommissionRatioString());
        //commission
        PriceHistoryItemView commissionItem = (PriceHistoryItemView) root.findViewById(R.id.price_commission);
        commissionItem.setContent(priceChangeDetail.getCommissionString());
        //final price
        PriceHistoryItemView finalPriceItem = (PriceHistoryItemView) root.findViewById(R.id.price_final);
        finalPriceItem.setContent(priceChangeDetail.getFinalPriceString());
        // Rows after the first in a section have their top margin set to 10dp, converted to
        // pixels, to separate them from the row above.
        if (index > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.setMargins(0, MiscUtils.dpToPx(10.0F), 0, 0);
        }
        return root;
    }


    /**
     * Inflates the section heading TextView unattached, with mContainer as parent; initData adds
     * it before that section's rows.
     */
    private View createLabelView(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9c2acbb454dee265b6f8cd389069bcb0", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9c2acbb454dee265b6f8cd389069bcb0");
        }
        TextView textView = (TextView) layoutInflater.inflate(R.layout.mh_price_change_history_label, mContainer, false);
        textView.setText(resId);
        return textView;
    }

    /**
     * Layout id returned to BaseToolbarActivity; it must contain container and the four header
     * PriceHistoryItemView ids that initData looks up.
     */
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_history;
    }
}
