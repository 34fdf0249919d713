/*
 * Fills a RecyclerView from a list of VerificationAdapterInfo entries and draws each entry as
 * either a title row or a category row showing a name and a hint. getItemViewType reads each
 * entry's item type and maps it to one of two view types. onCreateViewHolder inflates the matching
 * layout into a TitleHolder or a FindCategoryHolder, and onBindViewHolder fills that holder from
 * the same list position. The list given to the constructor is the object read on every count,
 * bind and click. A listener set through setItemOnClickListener receives the tapped entry, but
 * only for rows bound after it was set.
 */
package com.meituan.epassport.manage.customerv2.verification.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

public class VerificationAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing list: its size is the item count, and index i supplies row i for type, text and
     * click.
     */
    private ArrayList<VerificationAdapterInfo> mData;

    /**
     * View-type codes: an entry whose getItemType() is 1 becomes a title row, and every other
     * value becomes a category row (2).
     */
    private static int ITEM_TYPE_TITLE = 1;
    private static int ITEM_TYPE_CATEGORY = 2;


    /**
     * Takes a raw ArrayList whose elements must be VerificationAdapterInfo, since binding and
     * clicks read them as that type; a null list makes getItemCount throw.
     */
    public VerificationAdapter(ArrayList mData) {
        // When changeQuickRedirect holds a replacement for this method, PatchProxy runs it instead
        // and the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{mData}, this, changeQuickRedirect, false, "03bf2abf8afcda16791bc22c20e8848d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mData}, this, changeQuickRedirect, false, "03bf2abf8afcda16791bc22c20e8848d");
            return;
        }
        this.mData = mData;
    }

    public void setItemOnClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Null means bound rows get no click handler.
     */
    public OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "ed28d753c197a3ba14c650ccee526ed2", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "ed28d753c197a3ba14c650ccee526ed2");
        }
        // Mirrors getItemViewType: type 1 gets the title layout, and any other type, including 2,
        // gets the category layout.
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_find_account_verification_title_item, parent, false));
        } else {
            return new FindCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_find_account_verification_context_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "a80588918b5a519f45ff7f5d57636096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "a80588918b5a519f45ff7f5d57636096");
            return;
        }

        // The holder's class, fixed by onCreateViewHolder from the view type, decides which views
        // get text: title rows show only the mode name, while category rows show the name and the
        // hint.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(mData.get(position).getFindCategoryModeName());
        } else {
            ((FindCategoryHolder) holder).category.setText(mData.get(position).getFindCategoryModeName());
            ((FindCategoryHolder) holder).describe.setText(mData.get(position).getFindCategoryHint());
        }

        // The handler is attached only if a listener exists at bind time; on a tap it looks up the
        // entry at the position captured during this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d4a0efbd48d39b17ccdc2a8b04af9da1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d4a0efbd48d39b17ccdc2a8b04af9da1");
                        return;
                    }
                    mOnItemClickListener.onItemClick(mData.get(position));
                }
            });
        }

    }

    /**
     * Callback for row taps, receiving the whole list entry rather than its index.
     */
    public static interface OnItemClickListener {
        void onItemClick(VerificationAdapterInfo verificationAdapterInfo);
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        private TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, false, "d21dd9501da0f0aa149255577a43654b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, false, "d21dd9501da0f0aa149255577a43654b");
                return;
            }
            // Title rows hold a single text view for the mode name.
            title = itemView.findViewById(R.id.title_item_tv);
        }
    }

    public class FindCategoryHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        private TextView category;
        private TextView describe;

        public FindCategoryHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, false, "3ed1a8b7e95bfdb2bd9ea4c7fa75bac5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, false, "3ed1a8b7e95bfdb2bd9ea4c7fa75bac5");
                return;
            }
            // Category rows show the mode name in the first view and its hint in the second.
            category = itemView.findViewById(R.id.verification_mode_tv);
            describe = itemView.findViewById(R.id.describe_tv);


        }
    }


    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "3d5120b343b1e4681a232b63c7fb744c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "3d5120b343b1e4681a232b63c7fb744c");
        }
        // Example: an entry whose item type is 1 returns 1, so it gets the title layout; one with
        // 0, 2 or 5 returns 2, so it gets the category layout.
        final int itemType = mData.get(position).getItemType();
        if (itemType == ITEM_TYPE_TITLE) {
            return ITEM_TYPE_TITLE;
        } else {
            return ITEM_TYPE_CATEGORY;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81d9580fdd908be1c0f58fbf40adce2c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81d9580fdd908be1c0f58fbf40adce2c");
        }
        // Counts every entry, titles included, so title and category rows share one index space.
        return mData.size();
    }


}
