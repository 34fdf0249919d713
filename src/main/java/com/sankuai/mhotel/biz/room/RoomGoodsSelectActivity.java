/*
 * Lets the user pick one prepaid goods item from a list passed in by the caller, and hands the
 * picked item back as the activity result. runActivityForResult packs the list, the current
 * selection and a source tag into the Intent. onCreate reads them back and builds a RecyclerView
 * whose GoodsAdapter binds each item through GoodsViewHolder, marking the item that matches the
 * current selection. Tapping a row puts that item in the result Intent and closes the screen, so
 * the caller reads it in onActivityResult under RC_SELECT_GOODS.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGoodsSelectActivity extends BaseToolbarActivity {
    public static final String KEY_EXTRA_DATA = "extra_data";//列表数据
    public static final String KEY_EXTRA_SELECTED = "extra_selected";//已经选了的商品
    public static final String KEY_RESULT_INFO = "result_info";//选择了某个商品
    public static final int RC_SELECT_GOODS = 201;
    private RecyclerView mRecyclerView;
    private PricePrepayListInfo mSelected;
    private ArrayList<PricePrepayListInfo> mGoods;
    /**
     * data must be non-null, since it is copied into a new ArrayList. The copy is needed because
     * putExtra takes a Serializable, which a plain List is not guaranteed to be.
     */
    public static void runActivityForResult(Activity activity, List<PricePrepayListInfo> data, PricePrepayListInfo selected,String fromWhere) {
        Intent intent = new Intent(activity, RoomGoodsSelectActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, new ArrayList<>(data));
        intent.putExtra(KEY_EXTRA_SELECTED, selected);
        intent.putExtra("fromWhere",fromWhere);
        activity.startActivityForResult(intent, RC_SELECT_GOODS);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_layout_recycler_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(R.id.list);
        mSelected = (PricePrepayListInfo) getIntent().getSerializableExtra(KEY_EXTRA_SELECTED);
        mGoods = ((ArrayList<PricePrepayListInfo>) getIntent().getSerializableExtra(KEY_EXTRA_DATA));
        // With a missing or empty list, onCreate returns before setting the title or an adapter,
        // so the screen shows an empty list.
        if (mGoods == null || mGoods.isEmpty()) {
            return;
        }

        // If the caller passed no selection, a placeholder "全部产品" item with only its title set
        // becomes the selection used for highlighting.
        if (mSelected == null) {//默认是全部
            mSelected = buildAllGoods();
        }

        setToolbarTitle(R.string.mh_str_room_select_goods);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));

        // Only when the source tag is "priceLog" is the adapter wrapped to add an explanatory text
        // row above and below the items. Any other tag, or none, gives the bare list.
        if(getIntent() != null && "priceLog".equals(getIntent().getStringExtra("fromWhere"))) {
            HeaderFooterAdapter adapter = new HeaderFooterAdapter(new GoodsAdapter());
            adapter.addHeaderView(createHeader(R.string.mh_str_room_prepay_goods));
            adapter.addFooterView(createHeader(R.string.mh_str_room_select_goods_tail));
            mRecyclerView.setAdapter(adapter);
        }else{
            mRecyclerView.setAdapter(new GoodsAdapter());
        }

    }

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.mh_common_store_item_view, parent, false);
            return new GoodsViewHolder(RoomGoodsSelectActivity.this, itemView);
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PricePrepayListInfo current = mGoods.get(position);
            // A row is highlighted when its goods id equals the selection's id. mSelected is never
            // null here, because onCreate fills it before any adapter is set.
            holder.bind(current, current.getGoodsId() == mSelected.getGoodsId());
        }



        @Override
        public int getItemCount() {
            return mGoods != null ? mGoods.size() : 0;
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        public int selectedColor;
        public int normalColor;
        public TextView nameView;

        public GoodsViewHolder(Context context, View itemView) {
            super(itemView);
            selectedColor = ContextCompat.getColor(context, R.color.mh_color_purple_text);
            normalColor = ContextCompat.getColor(context, R.color.mh_color_dark1_text);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * Returns this item to the caller under KEY_RESULT_INFO with RESULT_OK, then finishes the
         * activity.
         */
        public void bind(final PricePrepayListInfo info, boolean seleted) {
            nameView.setText(info.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //返回该商品
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(KEY_RESULT_INFO, info);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
            // Both branches reset the drawable and the colour because view holders are recycled.
            // Without the else branch, a reused row would keep the previous row's check mark and
            // purple text.
            if (seleted) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
                nameView.setTextColor(selectedColor);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameView.setTextColor(normalColor);
            }
        }

    }

    /**
     * The method is public and static, so other code can build the same "all products"
     * placeholder.
     */
    public static PricePrepayListInfo buildAllGoods() {
        PricePrepayListInfo goods = new PricePrepayListInfo();
        goods.setTitle("全部产品");
        return goods;
    }

    /**
     * The same method builds both the header and the footer text rows, with 15dp horizontal and
     * 10dp vertical padding converted to pixels.
     */
    private View createHeader(@StringRes int res) {
        TextView textView = new TextView(this);
        textView.setText(res);
        int paddingStart = MiscUtils.dpToPx(15);
        int paddingVertial = MiscUtils.dpToPx(10);
        textView.setPadding(paddingStart, paddingVertial, paddingStart, paddingVertial);
        textView.setTextColor(ContextCompat.getColor(this, R.color.mh_color_dark3_text));
        return textView;
    }
}
