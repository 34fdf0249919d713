package com.sankuai.mhotel.biz.price.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.CalculatedPrice;
import com.sankuai.mhotel.biz.price.model.PriceCalendarDetail;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分别修改：每个商品一组，组内每段日期一行，填平日、周末（周末另有价格时）的新售价（元）。
 * 填入的价格记在明细的 input* 里（分）；底价模式下由服务端按佣金比例算出底价与佣金，算的过程中不能提交。
 * 填了但不是大于 0 的价格为无效。
 */
public class PriceCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 最高售价（元） */
    private static final int MAX_PRICE = 99999;

    /**
     * 一处无效的输入：第 position 组的第 childPosition 行
     */
    public static class ItemSelection {
        public final int position;
        public final int childPosition;

        public ItemSelection(int position, int childPosition) {
            this.position = position;
            this.childPosition = childPosition;
        }
    }

    private final Context context;
    private final long partnerId;
    private final long poiId;
    private final List<PriceCalendarInfo> data = new ArrayList<>();
    /** 平日、周末价输入无效的明细 */
    private final Set<PriceCalendarDetail> invalidNormal = new HashSet<>();
    private final Set<PriceCalendarDetail> invalidWeek = new HashSet<>();
    /** 正在计算底价的请求数 */
    private int processing;

    public PriceCalendarAdapter(Context context, long partnerId, long poiId) {
        this.context = context;
        this.partnerId = partnerId;
        this.poiId = poiId;
    }

    public void setData(List<PriceCalendarInfo> list) {
        data.clear();
        invalidNormal.clear();
        invalidWeek.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<PriceCalendarInfo> getData() {
        return new ArrayList<>(data);
    }

    public boolean isProcessing() {
        return processing > 0;
    }

    public ItemSelection findInvalidItem() {
        for (int i = 0; i < data.size(); i++) {
            List<PriceCalendarDetail> details = data.get(i).getCalendarDetails();
            if (details == null) {
                continue;
            }
            for (int j = 0; j < details.size(); j++) {
                if (invalidNormal.contains(details.get(j)) || (details.get(j).isWeekDiff() && invalidWeek.contains(details.get(j)))) {
                    return new ItemSelection(i, j);
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.mh_price_calendar_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder group = (GroupViewHolder) holder;
        PriceCalendarInfo info = data.get(position);
        group.goodsName.setText(info.getGoodsName());
        group.detailContainer.removeAllViews();
        if (info.getCalendarDetails() == null) {
            return;
        }
        for (PriceCalendarDetail detail : info.getCalendarDetails()) {
            View row = LayoutInflater.from(context).inflate(R.layout.mh_price_calendar_detail_input_item, group.detailContainer, false);
            ((TextView) row.findViewById(R.id.field_date)).setText(detail.getStartDate().equals(detail.getEndDate()) ? detail.getStartDate()
                    : ResourceUtils.getString(R.string.mh_str_price_batch_date_range, detail.getStartDate(), detail.getEndDate()));
            ((TextView) row.findViewById(R.id.field_current_price)).setText(detail.isWeekDiff()
                    ? ResourceUtils.getString(R.string.mh_str_price_batch_current_week_price, detail.getNormalSalePrice() / 100, detail.getWeekSalePrice() / 100)
                    : ResourceUtils.getString(R.string.mh_str_price_batch_current_price, detail.getNormalSalePrice() / 100));
            bindInput((EditText) row.findViewById(R.id.input_normal_price), info, detail, false);
            row.findViewById(R.id.line_week_price).setVisibility(detail.isWeekDiff() ? View.VISIBLE : View.GONE);
            bindInput((EditText) row.findViewById(R.id.input_week_price), info, detail, true);
            group.detailContainer.addView(row);
        }
    }

    private void bindInput(EditText input, PriceCalendarInfo info, PriceCalendarDetail detail, boolean weekend) {
        int value = weekend ? detail.getInputWeekSalePrice() : detail.getInputNormalSalePrice();
        input.setText(value > 0 ? String.valueOf(value / 100) : "");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPriceInput(info, detail, weekend, s.toString().trim());
            }
        });
    }

    private void onPriceInput(PriceCalendarInfo info, PriceCalendarDetail detail, boolean weekend, String text) {
        int yuan = parse(text);
        boolean invalid = !TextUtils.isEmpty(text) && (yuan <= 0 || yuan > MAX_PRICE);
        int cents = invalid || TextUtils.isEmpty(text) ? 0 : yuan * 100;
        if (weekend) {
            detail.setInputWeekSalePrice(cents);
        } else {
            detail.setInputNormalSalePrice(cents);
        }
        Set<PriceCalendarDetail> invalidSet = weekend ? invalidWeek : invalidNormal;
        if (invalid) {
            invalidSet.add(detail);
        } else {
            invalidSet.remove(detail);
        }
        if (cents > 0 && info.isBasePriceMode() && info.isBaseMode()) {
            calculate(detail, weekend, cents);
        }
    }

    /**
     * 底价模式：按这一段的佣金比例算出底价与佣金
     */
    private void calculate(PriceCalendarDetail detail, boolean weekend, int salePrice) {
        processing++;
        int subRatio = weekend ? detail.getWeekSubRatio() : detail.getNormalSubRatio();
        ApiClientHub.getInstance(context).calculatePrice(partnerId, poiId, 2, subRatio, salePrice, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    processing--;
                    CalculatedPrice price = result == null ? null : result.getData();
                    if (price == null || (weekend ? detail.getInputWeekSalePrice() : detail.getInputNormalSalePrice()) != salePrice) {
                        return;
                    }
                    if (weekend) {
                        detail.setInputWeekBasePrice(price.getBasePrice());
                        detail.setInputWeekSubPrice(price.getSubPrice());
                        detail.setInputWeekSubRatio(price.getSubRatio());
                    } else {
                        detail.setInputNormalBasePrice(price.getBasePrice());
                        detail.setInputNormalSubPrice(price.getSubPrice());
                        detail.setInputNormalSubRatio(price.getSubRatio());
                    }
                }, e -> processing--);
    }

    private static int parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView goodsName;
        public final LinearLayout detailContainer;

        public GroupViewHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            detailContainer = (LinearLayout) itemView.findViewById(R.id.detail_container);
        }
    }
}
