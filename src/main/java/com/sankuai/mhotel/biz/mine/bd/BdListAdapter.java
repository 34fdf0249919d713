/*
 * Binds a list of BdInfo records to RecyclerView rows. Each row is inflated from the item layout
 * and wrapped in a BdViewHolder that caches its two text views. Binding copies the item's name and
 * mobile number into those views. Item storage and getItem come from BaseListAdapter.
 */
package com.sankuai.mhotel.biz.mine.bd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;

public class BdListAdapter extends BaseListAdapter<BdInfo> {

    private Context context;

    public BdListAdapter(Context context) {
        this.context = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_mine_bd_list_item_view, parent, false);
        BdViewHolder vh = new BdViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BdInfo bdInfo = getItem(position);
        // A missing item at this position, or a null holder, leaves the row as it was instead of
        // throwing.
        if (bdInfo == null || holder == null) {
            return;
        }
        // Holders of any other type are skipped, so only rows created by onCreateViewHolder get
        // filled.
        if (holder instanceof BdViewHolder) {
            final BdViewHolder bdViewHolder = (BdViewHolder) holder;
            bdViewHolder.name.setText(bdInfo.getName());
            bdViewHolder.phone.setText(bdInfo.getMobile());
        }
    }

    public class BdViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView phone;

        public BdViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per row, so each later bind reuses them without
            // searching the view tree.
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);

        }
    }
}
