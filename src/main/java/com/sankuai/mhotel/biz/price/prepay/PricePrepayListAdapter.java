package com.sankuai.mhotel.biz.price.prepay;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayRecordList;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 预付商品列表的行：商品名、最近一次改价（日期段、状态、平日价和周末价，价格以分为单位），“改价”打开该商品的价格日历
 * （price/prepay/calendar，可改到今天起 180 天）。门店未上线时不能改价。
 */
public class PricePrepayListAdapter extends BaseListAdapter<PricePrepayListInfo> {

    /**
     * 价格日历页的请求码，返回后列表刷新（PricePrepayListFragment.onActivityResult）
     */
    private static final int REQUEST_CODE_CALENDAR = 112;
    private static final long MODIFY_DAYS = 180;

    private final Context context;
    private final long poiId;
    private final long partnerId;
    private final String fromWhere;
    private final boolean hasAddProduct;
    private final boolean isSignedAddProduct;
    private final boolean isSignLoaded;
    private boolean poiOnSite = true;
    private boolean promiseModify;

    public PricePrepayListAdapter(Context context, long poiId, long partnerId, String fromWhere, boolean hasAddProduct, boolean isSignedAddProduct, boolean isSignLoaded) {
        this.context = context;
        this.poiId = poiId;
        this.partnerId = partnerId;
        this.fromWhere = fromWhere;
        this.hasAddProduct = hasAddProduct;
        this.isSignedAddProduct = isSignedAddProduct;
        this.isSignLoaded = isSignLoaded;
    }

    public void setPoiOnSite(boolean poiOnSite) {
        this.poiOnSite = poiOnSite;
        notifyDataSetChanged();
    }

    /**
     * 改价承诺实验的结果（true 为改价规则有变）；列表页同时写入 GlobalStore 的 prepay.promise.modify
     */
    public void setPromiseModify(boolean promiseModify) {
        this.promiseModify = promiseModify;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_price_prepay_list_item_view, parent, false);
        return new PrepayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PricePrepayListInfo info = getItem(position);
        if (info == null || !(holder instanceof PrepayViewHolder)) {
            return;
        }
        PrepayViewHolder h = (PrepayViewHolder) holder;
        h.title.setText(info.getTitle());
        h.record.setText(recordText(info.getRecordList()));
        h.edit.setEnabled(poiOnSite);
        h.edit.setOnClickListener(v -> openCalendar(info));
    }

    private String recordText(List<PricePrepayRecordList> records) {
        if (records == null || records.isEmpty() || records.get(0) == null) {
            return context.getString(R.string.mh_str_price_prepay_no_record);
        }
        PricePrepayRecordList record = records.get(0);
        String period = record.getStartDate() == record.getEndDate() ? DateUtils2.formatDate(record.getStartDate())
                : DateUtils2.formatDate(record.getStartDate()) + "~" + DateUtils2.formatDate(record.getEndDate());
        int format = record.isPriceChecking() ? R.string.mh_str_price_prepay_record_checking : R.string.mh_str_price_prepay_record_approved;
        return context.getString(format, period, yuan(record.getNormalSalePrice()), yuan(record.getWeekSalePrice()));
    }

    private static long yuan(long cents) {
        return new BigDecimal(cents).divide(new BigDecimal(100), 0, RoundingMode.UP).longValue();
    }

    private void openCalendar(PricePrepayListInfo info) {
        if (!poiOnSite) {
            ToastUtils.showToast(R.string.mh_str_price_prepay_poi_offline);
            return;
        }
        long endDate = DateUtils3.today() + MODIFY_DAYS * 24 * 3600 * 1000L;
        UriRoutes.ImhotelUriBuilder builder = new UriRoutes.ImhotelUriBuilder("price/prepay/calendar")
                .appendParam("goodsId", info.getGoodsId())
                .appendParam("poiId", poiId)
                .appendParam("partnerId", partnerId)
                .appendParam("modify_end_date", endDate)
                .appendParam("show_end_date", endDate)
                .appendParam("fromWhere", fromWhere == null ? "" : fromWhere);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(builder.toIntent(), REQUEST_CODE_CALENDAR);
        } else {
            context.startActivity(builder.toIntent());
        }
    }

    public class PrepayViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView record;
        final TextView edit;

        public PrepayViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.price_prepay_title);
            record = (TextView) itemView.findViewById(R.id.price_prepay_record);
            edit = (TextView) itemView.findViewById(R.id.price_prepay_edit);
        }
    }
}
