package com.sankuai.mhotel.biz.promotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProduct;

/**
 * 可促销商品列表的行：商品名和价格，点击行由 PromotionProductFragment 打开促销设置。
 */
public class PromotionProductAdapter extends BaseListAdapter<PromotionProduct> {

    private Context context;

    public PromotionProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_promotion_product_item_view, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionProduct product = getItem(position);
        if (product == null || !(holder instanceof ProductViewHolder)) {
            return;
        }
        ProductViewHolder h = (ProductViewHolder) holder;
        h.name.setText(product.getGoodsName());
        h.price.setText(context.getString(R.string.mh_str_price_desc, product.getFormattedPrice()));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView price;

        public ProductViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.promotion_product_name);
            price = (TextView) itemView.findViewById(R.id.promotion_product_price);
        }
    }
}
