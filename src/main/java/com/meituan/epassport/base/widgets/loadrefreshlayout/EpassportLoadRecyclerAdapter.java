/*
 * Backs a RecyclerView whose item rows come from a subclass and which can end with one footer row
 * showing either a loading state or an end-of-list state. Callers report the item count with
 * setDataSize(), supply the footer view with setFootView(), and switch the footer on, off, or
 * between states with showFootView(). The row count is dataSize plus footerCount. Position
 * dataSize gets view type -1, and onCreateViewHolder turns that type into a FooterViewHolder
 * around the supplied view. When the RecyclerView uses a grid, the footer is made to fill a whole
 * row.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class EpassportLoadRecyclerAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of item rows, which sit at positions 0..dataSize-1. This value is also the footer's
     * position.
     */
    private int dataSize;
    /**
     * Either 0 or 1. It is written only by the task posted in showFootView().
     */
    private int footerCount;
    /**
     * Given unchanged to each FooterViewHolder, which looks up a progress bar, a text view and two
     * line views in it by id.
     */
    private View footView;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * adapter, and that thread must have one.
     */
    private Handler handler;
    /**
     * Picks the footer's look in onBindViewHolder: true gives the progress state, false gives the
     * end-of-list state.
     */
    private boolean isLoading;

    /**
     * Binds item row i, in the range 0..dataSize-1. It is called for every holder that is not a
     * FooterViewHolder.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup);

    public EpassportLoadRecyclerAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62f214b0437b6daa2fa579810ca18296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62f214b0437b6daa2fa579810ca18296");
            return;
        }
        this.isLoading = true;
        this.handler = new Handler();
    }

    public void showFootView(boolean showFooter, boolean isLoading) {
        Object[] objArr = {Byte.valueOf(showFooter ? (byte) 1 : 0), Byte.valueOf(isLoading ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39bb52224e0188d36359c6476829225c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39bb52224e0188d36359c6476829225c");
            return;
        }
        // The refresh is posted rather than called directly. It runs after the current call
        // returns, not inside a layout or scroll pass that may be in progress. The footer state is
        // stored by the posted task together with the refresh, so getItemCount() keeps the old
        // count until then.
        this.handler.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4da5a6cf52c2405eb079e925fdca8318", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4da5a6cf52c2405eb079e925fdca8318");
                } else {
                    // Each posted task applies its own captured flags, so when several calls queue
                    // up before any of them runs, they apply in order and the last one wins.
                    EpassportLoadRecyclerAdapter.this.footerCount = showFooter ? 1 : 0;
                    EpassportLoadRecyclerAdapter.this.isLoading = isLoading;
                    // A full refresh is used because showing or hiding the footer changes the row
                    // count by one, and a state switch has to rebind the footer.
                    EpassportLoadRecyclerAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    public void setDataSize(int dataSize) {
        Object[] objArr = {Integer.valueOf(dataSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e33ae0d99feeaf715f0f26ff5db4ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e33ae0d99feeaf715f0f26ff5db4ae5");
            return;
        }
        // The new size and the refresh take effect together, so getItemCount() always matches
        // the data the caller binds. Callers pass results on the main thread, outside a layout
        // or scroll pass.
        this.dataSize = dataSize;
        notifyDataSetChanged();
    }

    public void setFootView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d4eccb442b45d61aa0d1e7dfeaeb292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d4eccb442b45d61aa0d1e7dfeaeb292");
            return;
        }
        // Unlike showFootView(), this notifies immediately. The view must be set
        // before any footer row is created.
        this.footView = view;
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        public View leftLine;
        public ProgressBar progressBar;
        public View rightLine;
        public TextView tvContent;

        public FooterViewHolder(View view) {
            super(view);
            this.tvContent = (TextView) view.findViewById(R.id.tv_content);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.leftLine = view.findViewById(R.id.line_left);
            this.rightLine = view.findViewById(R.id.line_right);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc424a9b899bb0c08f0ee7a07a03831f", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc424a9b899bb0c08f0ee7a07a03831f");
        } else if (i == 1) {
            return onCreateItemViewHolder(viewGroup);
        } else {
            return new FooterViewHolder(this.footView);
        }
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8cede76397a25b66f53da449b3f87c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8cede76397a25b66f53da449b3f87c6");
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The span rule is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The footer spans the whole row; ordinary items take one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public ChangeQuickRedirect changeQuickRedirect;

                public int getSpanSize(int i) {
                    Object[] objArr = {Integer.valueOf(i)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47e6b460ea93a77c1e6127e288cc7586", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47e6b460ea93a77c1e6127e288cc7586")).intValue();
                    } else if (EpassportLoadRecyclerAdapter.this.getItemViewType(i) != 1) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76ae28b0ba0f432804f36ceb4a5a74a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76ae28b0ba0f432804f36ceb4a5a74a1");
            return;
        }
        // The holder's class, not the position, picks the branch. Item holders reach the subclass
        // with the position unchanged.
        boolean isFooter = viewHolder instanceof FooterViewHolder;
        if (!isFooter) {
            onBindItemViewHolder(viewHolder, i);
        } else if (isFooter) {
            // Loading state: the progress bar is VISIBLE (0), the text shows the loading message,
            // and both side lines are GONE (8).
            if (this.isLoading) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                footerViewHolder.progressBar.setVisibility(0);
                footerViewHolder.tvContent.setText("加载更多...");
                footerViewHolder.leftLine.setVisibility(8);
                footerViewHolder.rightLine.setVisibility(8);
            } else {
                // End state reverses each visibility: the progress bar is GONE, the text shows the
                // end-of-list message, and both side lines are VISIBLE.
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                footerViewHolder.progressBar.setVisibility(8);
                footerViewHolder.tvContent.setText("没有更多数据");
                footerViewHolder.leftLine.setVisibility(0);
                footerViewHolder.rightLine.setVisibility(0);
            }
        }
    }

    public int getItemCount() {
        // Example: dataSize 20 with the footer shown gives 21 rows, and the footer is at position
        // 20.
        return this.dataSize + this.footerCount;
    }

    public int getItemViewType(int i) {
        // Only an exact match with dataSize marks the footer. When footerCount is 0 that position
        // lies outside getItemCount(), so no footer row is created.
        if (i == this.dataSize) {
            return -1;
        }
        return 1;
    }
}
