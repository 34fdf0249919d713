/*
 * Lists CustomerBottomInfo items in a RecyclerView and tracks one chosen row by its index. A tap
 * records the row in mPosition, passes its item to the ItemOnClickListener and rebinds every row.
 * onBindViewHolder then colours and marks a row only when its index equals mPosition and its item
 * reports isSelect(). reset clears the choice, and the list given to the constructor is kept by
 * reference and must not be null.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class CustomerBottomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<CustomerBottomInfo> dataList;
    /**
     * Index of the chosen row, or -1 when none is chosen. Since -1 never matches a bound index, no
     * row is highlighted then.
     */
    private int mPosition;
    private ItemOnClickListener itemOnClickListener;

    public CustomerBottomListAdapter(Context mContext, List<CustomerBottomInfo> dataList) {
        if (PatchProxy.isSupport(new Object[]{mContext, dataList}, this, changeQuickRedirect, false, "7460668f91b6255c565fb2c3ac55ba43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mContext, dataList}, this, changeQuickRedirect, false, "7460668f91b6255c565fb2c3ac55ba43");
            return;
        }
        mPosition = -1;
        this.mContext = mContext;
        this.dataList = dataList;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "662723140db6ed3227c5ff9e7f2abcd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "662723140db6ed3227c5ff9e7f2abcd4");
            return;
        }
        // Returning to -1 and rebinding everything puts every row back to the default colour with
        // its icon hidden.
        mPosition = -1;
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "e5fd19c76aab73535f4e42bfaaa9a209", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "e5fd19c76aab73535f4e42bfaaa9a209");
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.customer_bottom_dialog_item, viewGroup, false);
        CustomerBottomViewHolder holder = new CustomerBottomViewHolder(view);
        // The click listener is attached once per created holder, and the row is resolved from the
        // holder at click time, so recycled holders still report their current row.
        holder.itemView.setOnClickListener(v -> {
            onItemClicked(holder, v);
        });
        return holder;

    }

    public void onItemClicked(CustomerBottomViewHolder holder, View v) {
        if (PatchProxy.isSupport(new Object[]{holder, v}, this, changeQuickRedirect, false, "37758d769aca1d54a2d98f1012881060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, v}, this, changeQuickRedirect, false, "37758d769aca1d54a2d98f1012881060");
            return;
        }
        int position = holder.getAdapterPosition();
        // NO_POSITION comes back when the holder is no longer tied to an adapter row, and the tap
        // is then ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mPosition = position;
        if (itemOnClickListener != null) {
            // The listener runs before the rebind below, so any isSelect change it makes to the
            // item shows when the rows are redrawn.
            itemOnClickListener.onclick(dataList.get(mPosition));
        }
        // This shows the icon at once, but the full rebind that follows decides the final state:
        // if the item's isSelect() is false, onBindViewHolder hides it again.
        holder.icon.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "7315790da3980ad4e5f8cb2183688b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "7315790da3980ad4e5f8cb2183688b45");
            return;
        }
        // Skips binding when the list is null or shorter than the requested index, leaving the
        // holder's previous content in place.
        if (dataList == null || dataList.size() <= i) {
            return;
        }
        CustomerBottomInfo info = dataList.get(i);
        CustomerBottomViewHolder holder = (CustomerBottomViewHolder) viewHolder;
        holder.title.setText(info.getTitle());
        // Both conditions must hold. With mPosition 2, row 2 gets color_1890FF text and a visible
        // icon only if its item's isSelect() is true. Every other row, and row 2 otherwise, gets
        // color_D9000000 and a hidden icon.
        if (i == mPosition && info.isSelect()) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_1890FF));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_D9000000));
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcf83c08838e98ae7b6d82c2a282798c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcf83c08838e98ae7b6d82c2a282798c");
        }
        // The size is read without a null check, so the list passed to the constructor must be
        // non-null.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply row indices, so they follow the position rather than the item at it.
        return position;
    }

    public static class CustomerBottomViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView title;
        public ImageView icon;

        public CustomerBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.customer_title_tv);
            icon = itemView.findViewById(R.id.custom_select_iv);
        }
    }

    /**
     * Receives the tapped item. onItemClicked calls it before the rows are rebound.
     */
    public interface ItemOnClickListener {
        void onclick(CustomerBottomInfo info);
    }
}
