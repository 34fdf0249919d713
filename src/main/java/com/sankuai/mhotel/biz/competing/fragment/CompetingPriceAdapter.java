package com.sankuai.mhotel.biz.competing.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceModel;

import java.util.List;

/**
 * 竞店比价 - 列表的行：每个兄弟店一行（店名、房型商品、现价、涨跌），折叠时末尾一行“展开全部”。
 */
public class CompetingPriceAdapter extends BaseListAdapter<CompetingPriceModel> {

    private static final int TYPE_PRICE = 0;
    private static final int TYPE_FOLD = 1;

    private Context context;
    private View.OnClickListener onExpandListener;

    public CompetingPriceAdapter(Context context) {
        this.context = context;
    }

    /**
     * 折叠后的数据：前几家加一个 isEmpty 的占位行，点占位行回调 onExpandListener。
     */
    public void setFoldedData(List<CompetingPriceModel> foldedData) {
        setItems(foldedData);
    }

    public void setOnExpandListener(View.OnClickListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    @Override
    public int getItemViewType(int position) {
        CompetingPriceModel model = getItem(position);
        return model != null && model.isEmpty() ? TYPE_FOLD : TYPE_PRICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOLD) {
            return new FoldViewHolder(inflater.inflate(R.layout.mh_competing_price_fold_item, parent, false));
        }
        return new PriceViewHolder(inflater.inflate(R.layout.mh_competing_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompetingPriceModel model = getItem(position);
        if (model == null || holder == null) {
            return;
        }
        if (holder instanceof FoldViewHolder) {
            holder.itemView.setOnClickListener(onExpandListener);
            return;
        }
        if (holder instanceof PriceViewHolder) {
            PriceViewHolder priceHolder = (PriceViewHolder) holder;
            priceHolder.poiName.setText(model.getPoiName());
            priceHolder.goodsName.setText(context.getString(R.string.mh_str_competing_price_goods,
                    model.getRoomTypeName() == null ? "" : model.getRoomTypeName(),
                    model.getGoodsName() == null ? "" : model.getGoodsName()));
            priceHolder.price.setText(context.getString(R.string.mh_str_competing_price, model.getPrice()));
            int change = model.getPriceChange();
            // 没有变价时不显示涨跌和变价时间
            if (change == 0) {
                priceHolder.priceChange.setVisibility(View.GONE);
            } else {
                priceHolder.priceChange.setVisibility(View.VISIBLE);
                priceHolder.priceChange.setText(change < 0
                        ? context.getString(R.string.mh_str_competing_price_down, Math.abs(change))
                        : context.getString(R.string.mh_str_competing_price_up, Math.abs(change)));
            }
            if (change == 0 || TextUtils.isEmpty(model.getPriceChangeTimeStr())) {
                priceHolder.changeTime.setVisibility(View.GONE);
            } else {
                priceHolder.changeTime.setVisibility(View.VISIBLE);
                priceHolder.changeTime.setText(context.getString(R.string.mh_str_competing_price_change_time, model.getPriceChangeTimeStr()));
            }
        }
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        public final TextView poiName;
        public final TextView goodsName;
        public final TextView price;
        public final TextView priceChange;
        public final TextView changeTime;

        public PriceViewHolder(View itemView) {
            super(itemView);
            poiName = (TextView) itemView.findViewById(R.id.competing_poi_name);
            goodsName = (TextView) itemView.findViewById(R.id.competing_goods_name);
            price = (TextView) itemView.findViewById(R.id.competing_price);
            priceChange = (TextView) itemView.findViewById(R.id.competing_price_change);
            changeTime = (TextView) itemView.findViewById(R.id.competing_change_time);
        }
    }

    public class FoldViewHolder extends RecyclerView.ViewHolder {

        public FoldViewHolder(View itemView) {
            super(itemView);
        }
    }
}
