/*
 * Shows how a competitor hotel's room goods prices changed on one date. onCreate reads the ids,
 * hotel name and date from either a route URI or intent extras and fills the header. It then shows
 * a loading dialog and requests the record list for peerPoiId and dateKey on an IO thread, with
 * results delivered on the main thread. On success each record becomes a room block showing at
 * most two goods rows plus an expand arrow. Tapping the arrow logs a click and rebuilds that
 * room's full goods list, while a failed request only dismisses the dialog and shows a network
 * toast.
 */
package com.sankuai.mhotel.biz.competing.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingGoodsStatusModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceChangeModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceRecordModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.competing.StatisticsParams;

public class CompetingPriceRecordActivity extends BaseToolbarActivity {
    private long poiId;
    private long partnerId;
    private long peerPoiId;
    private String poiName;
    /**
     * Date key sent with the request and shown, formatted, in the header; read from the URI under
     * "date" but from the extras under "dateKey".
     */
    private int dateKey;

    private TextView titleText;
    private TextView dateTimeText;
    private LinearLayout priceRecordLayout;
    /**
     * Replaced on each call to getPriceRecordList and dismissed on both the success and error
     * paths.
     */
    private Dialog progressDialog;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_competing_price_record;
    }

    @Override
    public void customizeStatistics() {
        EventTracker.track(new StatisticsParams().put("poi_id", Long.valueOf(poiId)).putCommon("partner_id", Long.valueOf(partnerId)).putCommon("biz_id", Long.valueOf(getBizId())).putCommon("function_id", "hotel_app_6").build());
    }

    @Override
    public String getCid() {
        return "c_d3otcbd8";
    }

    /**
     * Id of the logged-in user as text, "0" when no account service is available.
     */
    public String getUserIdString() {
        UserCenter2 accountService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        return accountService == null ? "0" : String.valueOf(accountService.getUserId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_competing_price_record_title);
        // With no intent every field keeps its default, so ids and dateKey are 0 and the title
        // text is null.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                UriRoutes.UriReader params = new UriRoutes.UriReader(getIntent().getData());
                poiId = params.getLong("poiId");
                partnerId = params.getLong("partnerId");
                peerPoiId = params.getLong("peerPoiId");
                poiName = params.getParam("poiName");
                // The URI value is read as a long and narrowed to int, so only its low 32 bits are
                // kept.
                dateKey = (int) params.getLong("date");
            } else {
                poiId = getIntent().getLongExtra("poiId", 0);
                partnerId = getIntent().getLongExtra("partnerId", 0);
                peerPoiId = getIntent().getLongExtra("peerPoiId", 0);
                poiName = getIntent().getStringExtra("poiName");
                dateKey = getIntent().getIntExtra("dateKey", 0);
            }
        }
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(poiName);
        dateTimeText = (TextView) findViewById(R.id.date_time);
        dateTimeText.setText(ResourceUtils.getString(R.string.mh_str_competing_time, DateFormatUtils.format(dateKey)));
        priceRecordLayout = (LinearLayout) findViewById(R.id.price_record_layout);
        // The request starts on every onCreate, including a recreation after a configuration
        // change.
        getPriceRecordList();
    }

    private void getPriceRecordList() {
        progressDialog = DialogUtils2.createDialog(this, ResourceUtils.getString(R.string.mh_str_loading_more_tips));
        DialogUtils2.showDialog(progressDialog);
        fetchPriceRecordListData();
    }

    /**
     * 请求竞品价格变化
     */
    private void fetchPriceRecordListData() {
        // avoidStateLoss is composed in before the thread switches; observing on the main thread
        // is required because both callbacks touch views and dialogs.
        ApiClientHub.getInstance(this).getCompetingPriceRecordList(peerPoiId, dateKey)
                .compose(this.<List<CompetingPriceRecordModel>>avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecordListLoaded, this::onRecordListError);
    }

    /**
     * The record layout is left as it was, so any rows from an earlier load stay visible.
     */
    final void onRecordListError(Throwable throwable) {
        DialogUtils2.dismissDialog(progressDialog);
        ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_net_error));
    }

    final void onRecordListLoaded(List<CompetingPriceRecordModel> priceRecordModels) {
        onLoadFinished(priceRecordModels);
    }

    public void onLoadFinished(List<CompetingPriceRecordModel> data) {
        // If dismissing throws IllegalArgumentException, the method returns before touching any
        // views.
        try {
            DialogUtils2.dismissDialog(progressDialog);
        } catch (IllegalArgumentException e) {
            return;
        }
        // A null or empty list leaves the layout unchanged, and no empty-state view is added.
        if (!CollectionUtils.isEmpty(data)) {
            priceRecordLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                // The index travels with each room block so that its arrow click can report which
                // room was expanded.
                priceRecordLayout.addView(genRoomRecordLayout(data.get(i), i));
            }
        }
    }


    private LinearLayout genRoomRecordLayout(CompetingPriceRecordModel data, int position) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.mh_layout_competing_price_record_item, null);
        TextView textView = (TextView) layout.findViewById(R.id.room_name);
        textView.setText(ResourceUtils.getString(R.string.mh_str_competing_price_room_type_name, data.getRoomTypeName()));
        TextView statusView = (TextView) layout.findViewById(R.id.room_status);
        // A room status of 0 shows the full-room text, and any other value shows the has-room
        // text.
        statusView.setText(data.getRoomStatus() == 0 ? getString(R.string.mh_str_competing_full_room) : getString(R.string.mh_str_competing_has_room));
        LinearLayout goodsListLayout = (LinearLayout) layout.findViewById(R.id.goods_list_layout);
        // Each room starts collapsed (limited is true).
        goodsRecordListLayout(goodsListLayout, data.getGoodsList(), true, position);
        return layout;
    }

    private void goodsRecordListLayout(LinearLayout listLayout, List<CompetingGoodsStatusModel> goodsList, boolean limited, int position) {
        listLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(goodsList)) {
            for (int i = 0; i < goodsList.size(); i++) {
                // In collapsed mode, indices 0 and 1 are added, and at index 2 the arrow replaces
                // the rest and the loop stops. For example, 5 goods give 2 rows plus an arrow, and
                // 2 goods give both rows with no arrow.
                if (i == 2 && limited) {
                    LinearLayout arrowLayout = (LinearLayout) layoutInflater.inflate(R.layout.mh_layout_arrow_down_bold, null);
                    arrowLayout.setOnClickListener(view -> onArrowClick(position, listLayout, goodsList, view));
                    listLayout.addView(arrowLayout);
                    break;
                } else {
                    // The divider shows on every row except the list's last, so in collapsed mode
                    // row 1 still shows a divider above the arrow when more goods follow.
                    listLayout.addView(genGoodsRecordLayout(goodsList.get(i), i != goodsList.size() - 1));
                }
            }
        }

    }

    /**
     * Reports ad_id as position + 1, so the third room block sends 3. In this event biz_id is the
     * user id string rather than getBizId, and the event is written only when the "hotel_pms"
     * channel exists.
     */
    final void onArrowClick(int position, LinearLayout listLayout, List<CompetingGoodsStatusModel> goodsList, View v) {
        StatisticsParams params = new StatisticsParams().put("poi_id", Long.valueOf(poiId))
                .put("ad_id", Integer.valueOf(position + 1))
                .putCommon("biz_id", getUserIdString())
                .putCommon("partner_id", partnerId)
                .putCommon("function_id", "hotel_app_6");
        Channel channel = Statistics.getChannel("hotel_pms");
        if (channel != null) {
            channel.writeModelClick(AppUtil.generatePageInfoKey(this), "b_ndz5bgrc", params.build(), "c_d3otcbd8");
        }
        listLayout.removeAllViews();
        // Rebuilding with limited false adds every goods row and no arrow, so the block stays
        // expanded.
        goodsRecordListLayout(listLayout, goodsList, false, position);
    }

    private LinearLayout genGoodsRecordLayout(CompetingGoodsStatusModel data, boolean showDivider) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.mh_layout_competing_goods_status_item, null);
        TextView textView = (TextView) layout.findViewById(R.id.goods_name);
        textView.setText(data.getGoodsName());
        layout.findViewById(R.id.divider_line).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // Without change info the row shows only the current price, with the arrow icon hidden and
        // the change views left as inflated.
        CompetingPriceChangeModel priceChange = data.getPriceChangeInfo();
        if (priceChange != null) {
            TextView originalPrice = (TextView) layout.findViewById(R.id.origin_price);
            originalPrice.setText(ResourceUtils.getString(R.string.mh_str_competing_price, priceChange.getOriginalPrice()));
            layout.findViewById(R.id.arrow_icon).setVisibility(View.VISIBLE);
            TextView newPrice = (TextView) layout.findViewById(R.id.new_price);
            // The new price is the original price plus the change. For example, original 300 and
            // change -50 show 250.
            newPrice.setText(ResourceUtils.getString(R.string.mh_str_competing_price, priceChange.getOriginalPrice() + priceChange.getPriceChange()));
            TextView changeTime = (TextView) layout.findViewById(R.id.change_time);
            changeTime.setText(priceChange.getPriceChangeTimeStr());
            int price = priceChange.getPriceChange();
            TextView changePrice = (TextView) layout.findViewById(R.id.change_price);
            // A negative change uses the down text with its absolute value, so -50 shows as down
            // 50. Zero or positive changes use the up text, so 0 shows as up 0.
            changePrice.setText(price < 0 ? ResourceUtils.getString(R.string.mh_str_competing_price_down, Math.abs(price)) : ResourceUtils.getString(R.string.mh_str_competing_price_up, Math.abs(price)));
            // Drops use color 3FD9B7 and every other change uses FF6556, following the same sign
            // test as the text above.
            changePrice.setTextColor(price < 0 ? ContextCompat.getColor(this, R.color.mh_color_3FD9B7) : ContextCompat.getColor(this, R.color.mh_color_FF6556));
        } else {
            TextView originalPrice = (TextView) layout.findViewById(R.id.origin_price);
            originalPrice.setText(ResourceUtils.getString(R.string.mh_str_competing_price, data.getPrice()));
            layout.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
        }
        return layout;
    }
}
