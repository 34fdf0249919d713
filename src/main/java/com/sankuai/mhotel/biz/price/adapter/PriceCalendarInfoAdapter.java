package com.sankuai.mhotel.biz.price.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.batch.BatchGoodsSync;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeCalendarDetailView;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeGoodsLine;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

/**
 * 查看修改详情：每个商品一行（名称、删除），其下每段日期列出现价与改后的价格；改后价格有误的段标红。
 */
public class PriceCalendarInfoAdapter extends BaseListAdapter<PriceCalendarInfo> {

    public interface OnItemDeleteListener {
        void onItemDelete(PriceCalendarInfo calendarInfo);
    }

    private boolean baseMode = true;
    private OnItemDeleteListener onItemDeleteListener;

    public void setBaseMode(boolean baseMode) {
        this.baseMode = baseMode;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_price_calendar_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PriceCalendarInfo info = getItem(position);
        viewHolder.goodsLine.getValueText().setText(info.getGoodsName());
        viewHolder.goodsLine.getRemoveButton().setOnClickListener(v -> {
            if (onItemDeleteListener != null) {
                onItemDeleteListener.onItemDelete(info);
            }
        });
        viewHolder.detailContainer.removeAllViews();
        if (info.getCalendarDetails() == null) {
            return;
        }
        for (PriceCalendarDetail detail : info.getCalendarDetails()) {
            PriceBatchChangeCalendarDetailView detailView = PriceBatchChangeCalendarDetailView.inflate(viewHolder.detailContainer);
            detailView.getDateField().setText(detail.getStartDate().equals(detail.getEndDate()) ? detail.getStartDate()
                    : ResourceUtils.getString(R.string.mh_str_price_batch_date_range, detail.getStartDate(), detail.getEndDate()));
            detailView.getNormalPriceField().setText(change(detail.getNormalSalePrice(), detail.getInputNormalSalePrice()));
            detailView.getWeekPriceLine().setVisibility(detail.isWeekDiff() ? View.VISIBLE : View.GONE);
            detailView.getWeekPriceField().setText(change(detail.getWeekSalePrice(), detail.getInputWeekSalePrice()));
            // 底价模式下给出改后的佣金比例
            ((View) detailView.getSubRatioField().getParent()).setVisibility(baseMode && !info.isSalePriceMode() ? View.VISIBLE : View.GONE);
            detailView.getSubRatioField().setText(ResourceUtils.getString(R.string.mh_str_price_batch_detail_sub_ratio, detail.getInputNormalSubRatio() / 100f));
            if (BatchGoodsSync.isInvalidDetail(detail) || BatchGoodsSync.isAbnormalDetail(detail)) {
                int red = ContextCompat.getColor(detailView.getContext(), R.color.mh_color_red);
                detailView.getNormalPriceField().setTextColor(red);
                detailView.getWeekPriceField().setTextColor(red);
            }
            viewHolder.detailContainer.addView(detailView);
        }
    }

    /** 现价与改后的价格（分），如“¥399 → ¥419” */
    private static String change(int price, int newPrice) {
        return ResourceUtils.getString(R.string.mh_str_price_batch_detail_price_change, price / 100, newPrice / 100);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final PriceBatchChangeGoodsLine goodsLine;
        public final LinearLayout detailContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsLine = (PriceBatchChangeGoodsLine) itemView.findViewById(R.id.goods_line);
            detailContainer = (LinearLayout) itemView.findViewById(R.id.detail_container);
        }
    }
}
