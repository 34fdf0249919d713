package com.sankuai.mhotel.biz.promotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistory;

/**
 * 促销记录的行：商品名、促销金额、入住时间；进行中的促销可取消。
 * 取消按钮以行位置为 tag，点击交给 setOnClickListener 设置的监听。
 */
public class PromotionHistoryAdapter extends BaseListAdapter<PromotionHistory> {

    private Context context;
    /**
     * 所在筛选页（mh_array_promotion_history_filters 的下标），0 为全部，只有全部页的行标出状态。
     */
    private int pos;
    private View.OnClickListener onClickListener;

    public PromotionHistoryAdapter(Context context, int pos) {
        this.context = context;
        this.pos = pos;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_promotion_history_item_view, parent, false);
        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionHistory data = getItem(position);
        if (data == null || !(holder instanceof PromotionViewHolder)) {
            return;
        }
        PromotionViewHolder h = (PromotionViewHolder) holder;
        h.goodsName.setText(data.getGoodsName());
        h.amount.setText(context.getString(R.string.mh_str_price_desc, data.getAmountString()));
        h.inRoomTime.setText(context.getString(R.string.mh_str_promotion_history_in_room,
                data.getInRoomStartTimeString(), data.getInRoomEndTimeString()));
        h.status.setText(pos == 0 && data.isRunning() ? context.getString(R.string.mh_str_promotion_history_ongoing) : "");
        h.cancelBtn.setVisibility(data.isRunning() ? View.VISIBLE : View.GONE);
        h.cancelBtn.setTag(position);
        h.cancelBtn.setOnClickListener(onClickListener);
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {

        final TextView goodsName;
        final TextView status;
        final TextView amount;
        final TextView inRoomTime;
        final View cancelBtn;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.promotion_history_goods_name);
            status = (TextView) itemView.findViewById(R.id.promotion_history_status);
            amount = (TextView) itemView.findViewById(R.id.promotion_history_amount);
            inRoomTime = (TextView) itemView.findViewById(R.id.promotion_history_in_room_time);
            cancelBtn = itemView.findViewById(R.id.promotion_history_cancel_btn);
        }
    }
}
