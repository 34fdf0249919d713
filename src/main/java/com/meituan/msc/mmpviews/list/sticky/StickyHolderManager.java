/*
 * Supplies the view holder that a RecyclerView draws as a floating sticky header, building it
 * through the RecyclerView's adapter with the RecyclerView's parent as the parent view. In the
 * constructor, StickyHeaderManager.isStickyEnabled fixes which of three policies obtainHolder
 * uses: a fresh holder per call, one holder cached per header position, or a single holder reused
 * until the item view type changes. All state belongs to this object and is tied to the
 * RecyclerView given at construction. Each method first asks PatchProxy whether a replacement is
 * registered and, if so, returns that result instead of running its own body.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the RecyclerView.ViewHolder drawn as a sticky header, always built by the RecyclerView's own
 * adapter. Every object returned has its itemView tagged R.id.sticky_tag = true.
 */
public final class StickyHolderManager {
    /**
     * PatchProxy checks this at the start of every method; the method's own body runs only when no
     * replacement is reported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only when sticky is enabled and cacheAll is false: it maps each header position to the
     * holder first built for it, and entries are only ever added.
     */
    private Map<Integer, RecyclerView.ViewHolder> holderCache;
    private RecyclerView recyclerView;
    /**
     * Used only when sticky is disabled: the one reused holder and the view type it was built for,
     * with -1 in lastViewType meaning none has been built yet.
     */
    private RecyclerView.ViewHolder currentHolder;
    private int lastViewType;
    private boolean stickyEnabled;
    private boolean cacheAll;

    public StickyHolderManager(RecyclerView recyclerView, boolean cacheAll) {
        Object[] objArr = {recyclerView, Byte.valueOf(cacheAll ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StickyHolderManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fab5e73f3e821a719d32045cfa29cbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fab5e73f3e821a719d32045cfa29cbe5");
            return;
        }
        this.holderCache = new HashMap<>();
        this.recyclerView = recyclerView;
        this.lastViewType = -1;
        this.stickyEnabled = StickyHeaderManager.isStickyEnabled(recyclerView.getContext());
        // cacheAll takes effect only when sticky is enabled, so with sticky disabled obtainHolder
        // uses the single-holder path whatever the caller passed.
        this.cacheAll = this.stickyEnabled && cacheAll;
    }

    public StickyHolderManager(RecyclerView recyclerView) {
        // The delegated constructor runs in full before the patch check below, so a patch here can
        // add work but cannot skip the setup.
        this(recyclerView, false);
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect = StickyHolderManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d7264a6bab482231cbae51bddf8c377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d7264a6bab482231cbae51bddf8c377");
        }
    }

    /**
     * headerPosition only keys the cache, while holderPosition picks the adapter item whose view
     * type a new holder is built for. Example with sticky disabled and view types A, A, B on three
     * calls: the first builds an A holder, the second returns that same object, and the third
     * builds a B holder that replaces it.
     */
    public RecyclerView.ViewHolder obtainHolder(int headerPosition, int holderPosition) {
        Object[] objArr = {Integer.valueOf(headerPosition), Integer.valueOf(holderPosition)};
        ChangeQuickRedirect changeQuickRedirect = StickyHolderManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0043311c34bd786dd8c397edd60c2d90", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0043311c34bd786dd8c397edd60c2d90");
        } else if (this.stickyEnabled) {
            if (this.cacheAll) {
                // This branch builds a new holder on every call and stores nothing, so each caller
                // gets a distinct holder.
                return createHolder(holderPosition);
            }
            // A cached holder is returned even if the item at holderPosition now has a different
            // view type, because the key ignores it.
            if (this.holderCache.containsKey(Integer.valueOf(headerPosition))) {
                return this.holderCache.get(Integer.valueOf(headerPosition));
            }
            int itemViewType = this.recyclerView.getAdapter().getItemViewType(holderPosition);
            // The RecyclerView's parent is passed as the parent argument to createViewHolder, and
            // the cast throws if that parent is not a ViewGroup.
            RecyclerView.ViewHolder createViewHolder = this.recyclerView.getAdapter().createViewHolder((ViewGroup) this.recyclerView.getParent(), itemViewType);
            createViewHolder.itemView.setTag(R.id.sticky_tag, true);
            this.holderCache.put(Integer.valueOf(headerPosition), createViewHolder);
            return createViewHolder;
        } else if (this.lastViewType != this.recyclerView.getAdapter().getItemViewType(holderPosition)) {
            this.lastViewType = this.recyclerView.getAdapter().getItemViewType(holderPosition);
            this.currentHolder = this.recyclerView.getAdapter().createViewHolder((ViewGroup) this.recyclerView.getParent(), this.lastViewType);
            this.currentHolder.itemView.setTag(R.id.sticky_tag, true);
            return this.currentHolder;
        } else {
            // The tag is set again on every reuse, so it holds even if other code changed it since
            // the last call.
            this.currentHolder.itemView.setTag(R.id.sticky_tag, true);
            return this.currentHolder;
        }
    }

    /**
     * Runs the same build-and-tag steps as the per-header path in obtainHolder, without the cache
     * insert.
     */
    private RecyclerView.ViewHolder createHolder(int holderPosition) {
        Object[] objArr = {Integer.valueOf(holderPosition)};
        ChangeQuickRedirect changeQuickRedirect = StickyHolderManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6124a7630aaacc7d2ecd15a090db359b", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6124a7630aaacc7d2ecd15a090db359b");
        }
        int itemViewType = this.recyclerView.getAdapter().getItemViewType(holderPosition);
        RecyclerView.ViewHolder createViewHolder = this.recyclerView.getAdapter().createViewHolder((ViewGroup) this.recyclerView.getParent(), itemViewType);
        createViewHolder.itemView.setTag(R.id.sticky_tag, true);
        return createViewHolder;
    }
}
