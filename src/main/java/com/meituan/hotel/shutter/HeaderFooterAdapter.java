/*
 * Wraps another RecyclerView adapter and puts fixed header views before its items and fixed footer
 * views after them. Outer positions run headers, then wrapped items, then footers; every
 * position-based call subtracts the header count before reaching the wrapped adapter. Headers and
 * footers are told apart from wrapped items by negative view types, which are the keys of the two
 * SparseArrays, so creation and binding can be routed by type alone. While attached to a
 * RecyclerView, an observer on the wrapped adapter shifts its change notifications by the header
 * count and re-sends them from this adapter.
 */
package com.meituan.hotel.shutter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Footer views keyed by view type, from -2000 upward in insertion order; SparseArray keeps
     * keys sorted, so index order equals insertion order.
     */
    private SparseArray<View> footerViews;
    /**
     * Header views keyed from -999 upward, in the same way as the footers.
     */
    private SparseArray<View> headerViews;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Forwards the wrapped adapter's notifications shifted past the headers; registered only
     * between attach and detach.
     */
    private RecyclerView.AdapterDataObserver wrappedObserver;

    /**
     * Holds a header or footer view as given; onBindViewHolder never binds it.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public FixedViewHolder(View view) {
            super(view);
        }
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        // When PatchProxy.isSupport reports true, accessDispatch takes the call and the
        // constructor body is skipped; the other guarded methods here open with the same check.
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "1b3dedc7c0c26e418763906b78ca6999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "1b3dedc7c0c26e418763906b78ca6999");
            return;
        }
        this.headerViews = new SparseArray<>();
        this.footerViews = new SparseArray<>();
        // Each callback adds the current header count to wrapped positions and keeps counts
        // unchanged. Example: with two headers, a wrapped insert at 3 is reported at 5.
        this.wrappedObserver = new RecyclerView.AdapterDataObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc8124ed44907d9ab648a0610d5cb449", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc8124ed44907d9ab648a0610d5cb449");
                    return;
                }
                super.onChanged();
                // A full change in the wrapped adapter becomes a full change here, headers and
                // footers included.
                HeaderFooterAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "0fb3d28767b9b80aa2ad083f6784f56a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "0fb3d28767b9b80aa2ad083f6784f56a");
                    return;
                }
                super.onItemRangeChanged(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "e923d0a9cf698ae2c0259a89d73ac4e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "e923d0a9cf698ae2c0259a89d73ac4e2");
                    return;
                }
                super.onItemRangeInserted(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "42d0d5841646771f357ef4ff1c4ba3bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, "42d0d5841646771f357ef4ff1c4ba3bc");
                    return;
                }
                super.onItemRangeRemoved(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + HeaderFooterAdapter.this.getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, changeQuickRedirect, false, "ea479c15161961a2097d2b3c38b84343", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(fromPosition), new Integer(toPosition), new Integer(itemCount)}, this, changeQuickRedirect, false, "ea479c15161961a2097d2b3c38b84343");
                    return;
                }
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int headerCount = HeaderFooterAdapter.this.getHeaderCount();
                // Both ends are shifted by the same header count, so the distance of the move is
                // kept.
                HeaderFooterAdapter.this.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
            }
        };
        this.wrappedAdapter = adapter;
    }

    @Override
    public final int getItemViewType(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a2f7c7cbbb7f3fa3b45afad7c2224845", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a2f7c7cbbb7f3fa3b45afad7c2224845")).intValue();
        }
        // Header position i takes the i-th smallest header key, which is the i-th header added.
        if (i < getHeaderCount()) {
            return this.headerViews.keyAt(i);
        }
        // Position relative to the wrapped adapter. Example: two headers, three wrapped items, one
        // footer: outer 0 and 1 give -999 and -998, outer 2 to 4 give the wrapped types of 0 to 2,
        // outer 5 gives footer keyAt(0), -2000.
        int headerCount = i - getHeaderCount();
        return headerCount < this.wrappedAdapter.getItemCount() ? this.wrappedAdapter.getItemViewType(headerCount) : this.footerViews.keyAt(headerCount - this.wrappedAdapter.getItemCount());
    }

    // View types <= -1000 are footers, view types in -999..-1 are headers, the rest belong to the wrapped adapter.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The wrapped adapter's view types must be 0 or above, or they would be routed to the
        // header and footer arrays instead of to it.
        return PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "fcd7275b836ce1a85d233a08239f93da", 4611686018427387904L) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "fcd7275b836ce1a85d233a08239f93da") : i <= -1000 ? new FixedViewHolder(this.footerViews.get(i)) : i <= -1 ? new FixedViewHolder(this.headerViews.get(i)) : this.wrappedAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, "80dfdb4e43572c2d928ce445e3571b80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, "80dfdb4e43572c2d928ce445e3571b80");
            return;
        }
        int headerCount = getHeaderCount();
        // Headers are fixed views and need no binding.
        if (i < headerCount) {
            return;
        }
        int innerPosition = i - headerCount;
        RecyclerView.Adapter adapter = this.wrappedAdapter;
        // Footer positions fall past the wrapped count and are skipped the same way.
        if (adapter != null && innerPosition < adapter.getItemCount()) {
            this.wrappedAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Headers plus footers plus wrapped items; with no wrapped adapter only the fixed views
        // count.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17a70718e92e5f2e1646cc55a376dbca", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17a70718e92e5f2e1646cc55a376dbca")).intValue() : this.wrappedAdapter != null ? getHeaderCount() + getFooterCount() + this.wrappedAdapter.getItemCount() : getHeaderCount() + getFooterCount();
    }

    /**
     * Adds a header below those added before: header keys count up from -999, so the newest has
     * the highest key and shows last.
     */
    public void addHeaderView(View view) {
        this.headerViews.put(-999 + this.headerViews.size(), view);
        // Full refresh, because every wrapped item and footer shifts down by one position.
        notifyDataSetChanged();
    }

    /**
     * Adds a footer below those added before; footer keys count up from -2000.
     */
    public void addFooterView(View view) {
        // Keys stay at or below -1000 for the first thousand footers, which is the test
        // onCreateViewHolder uses to tell a footer from a header.
        this.footerViews.put(-2000 + this.footerViews.size(), view);
        notifyDataSetChanged();
    }

    /**
     * Takes over the headers and footers of the wrapper this one replaces.
     */
    public void addFixedViews(HeaderFooterAdapter other) {
        // valueAt walks the other wrapper's views in key order, which is the order they were
        // added, so that order carries over; each view is re-keyed here and triggers its own full
        // refresh.
        for (int i = 0; i < other.headerViews.size(); i++) {
            addHeaderView(other.headerViews.valueAt(i));
        }
        for (int i = 0; i < other.footerViews.size(); i++) {
            addFooterView(other.footerViews.valueAt(i));
        }
    }

    public int getHeaderCount() {
        // Also the offset between outer positions and wrapped positions used throughout.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa0674c16609ee5779c33e8dd5724515", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa0674c16609ee5779c33e8dd5724515")).intValue() : this.headerViews != null ? this.headerViews.size() : 0;
    }

    public int getFooterCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35da2c9dbee99bbc18c0d58aea3f9ed4", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35da2c9dbee99bbc18c0d58aea3f9ed4")).intValue() : this.footerViews != null ? this.footerViews.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "d472829f862e93ab7d68e2c8c9192a83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "d472829f862e93ab7d68e2c8c9192a83");
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The wrapped adapter sees the same attach, and the observer starts forwarding its changes
        // only from now on.
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            this.wrappedAdapter.registerAdapterDataObserver(this.wrappedObserver);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "26e9097e0f7df2b1eeb3184411777a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "26e9097e0f7df2b1eeb3184411777a39");
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering here pairs with the registration on attach, so the wrapped adapter stops
        // reporting into this wrapper once it leaves the RecyclerView.
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
            this.wrappedAdapter.unregisterAdapterDataObserver(this.wrappedObserver);
        }
    }
}
