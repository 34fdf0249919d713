/*
 * Shows a list of sub-category names, one row per entry of the given list, with the selected row
 * in a highlight colour and the others in gray. Clicks flow from each row's holder, which
 * remembers the position from its last bind, to the adapter's OnItemClickListener.
 * setSelectedPosition changes the shared selectedPosition and refreshes only the old and new rows,
 * whose rebind recolours them. Each method first asks PatchProxy whether to dispatch the call; if
 * so, the call goes through accessDispatch and the body below is skipped.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class MockCategoryAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    /**
     * Holds the caller's list itself, not a copy, so getItemCount and binding see the caller's
     * later edits.
     */
    private List<MockSubCategory.SubCategory> subCategories;
    private Context context;
    /**
     * May stay null; until setListener is called, clicks are ignored.
     */
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives comes from
        // createItemViewHolder.
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MockCategoryAdapter(final Context context, List<MockSubCategory.SubCategory> subCategories) {
        Object[] objArr = {context, subCategories};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the assignments below never run and context and
        // subCategories stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "783acf249d996cd1b472f6509ac6db3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "783acf249d996cd1b472f6509ac6db3f");
            return;
        }
        this.context = context;
        this.subCategories = subCategories;
    }

    public CategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45a5c523beeadddc4739a8e532080550", 4611686018427387904L)) {
            return (CategoryViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45a5c523beeadddc4739a8e532080550");
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets matching layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.pxe_mock_left_list_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindViewHolder(CategoryViewHolder holder, final int position) {
        Object[] objArr = {holder, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c711decc1046c76330ab9f7834a8b46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c711decc1046c76330ab9f7834a8b46");
            return;
        }
        // position must lie within the list; it is handed to the holder so a later click reports
        // the row it now shows.
        holder.bind(subCategories.get(position).subCategoryName, position);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95532922baf174f973d747a46ebd079c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95532922baf174f973d747a46ebd079c")).intValue();
        }
        return subCategories.size();
    }

    public void setListener(OnItemClickListener listener2) {
        listener = listener2;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }

    /**
     * Only the two affected rows are rebound: moving from 0 to 3 notifies rows 0 and 3, and bind
     * recolours each against the new value. Passing the current value does nothing.
     */
    public void setSelectedPosition(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9145d8b54b1ce7b0578f997e7869e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9145d8b54b1ce7b0578f997e7869e28");
        } else if (selectedPosition != position) {
            // Saved before the overwrite so the previously highlighted row can still be refreshed
            // back to gray.
            int lastPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastPosition);
            notifyItemChanged(position);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        private TextView titleView;
        /**
         * Updated on every bind because holders are recycled across rows; the click handler reads
         * it at click time.
         */
        private int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            Object[] objArr = {MockCategoryAdapter.this, itemView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78ff361912dfac628a37c9a9f94f0e4b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78ff361912dfac628a37c9a9f94f0e4b");
                return;
            }
            titleView = itemView.findViewById(R.id.pxe_mock_left_list_item);
            // Registered once per holder, but it reads position and listener only when clicked, so
            // rebinds and later setListener calls take effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95744d817e63963261ff00f0f2a0538b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95744d817e63963261ff00f0f2a0538b");
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }

        public void bind(String catgoryString, int position) {
            Object[] objArr = {catgoryString, Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1730bc1113e801e3f90c75c6fc253de", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1730bc1113e801e3f90c75c6fc253de");
                return;
            }
            titleView.setText(catgoryString);
            this.position = position;
            // Compares with the adapter's current selectedPosition, so a row only changes colour
            // when it is rebound.
            if (position == selectedPosition) {
                titleView.setTextColor(Color.parseColor("#ff7049"));
            } else {
                titleView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
