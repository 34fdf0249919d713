/*
 * Remembers, per block, the content views and wrapper views created for it, each paired with the
 * bundle it was made with, so a layout can fetch the view for a block and bundle or find which
 * block and bundle own a given view. Content and wrapper views live in two separate maps whose
 * values are insertion-ordered lists. Lookups scan a list and return the first record whose bundle
 * matches, so a later entry for an equal bundle is never returned. Owner lookup searches only
 * content views and compares by reference.
 */
package com.meituan.android.hplus.ripper.layout.linear;

import android.os.Bundle;
import android.view.View;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BlockViewCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Block to content-view records; a list is created on first add for a block, so a block with
     * no entry makes the getters return null without scanning.
     */
    private Map<Block, List<ViewRecord>> contentViews;
    /**
     * Same shape as contentViews but for wrapper views, whose records may hold a null view when
     * the caller passes one.
     */
    private Map<Block, List<ViewRecord>> wrapperViews;

    public BlockViewCache() {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs it in
        // place of the body, which is then skipped; every method here opens with this guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fb156fa4e9b67ac218009cc58f3ecfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fb156fa4e9b67ac218009cc58f3ecfc");
            return;
        }
        contentViews = new HashMap<>();
        wrapperViews = new HashMap<>();
    }

    public void addContentView(Block block, Bundle bundle, View view) {
        if (PatchProxy.isSupport(new Object[]{block, bundle, view}, this, changeQuickRedirect, false, "7dafd0f07dd37298e57c649311af8db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block, bundle, view}, this, changeQuickRedirect, false, "7dafd0f07dd37298e57c649311af8db0");
            return;
        }
        // Lazily create the per-block list; records are appended, keeping creation order.
        if (contentViews.get(block) == null) {
            contentViews.put(block, new LinkedList<>());
        }
        contentViews.get(block).add(new ViewRecord(view, bundle));
    }

    public View getContentView(Block block, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{block, bundle}, this, changeQuickRedirect, false, "6c96e6d9c677c9ffd8024e88f8383149", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{block, bundle}, this, changeQuickRedirect, false, "6c96e6d9c677c9ffd8024e88f8383149");
        }
        if (contentViews.get(block) == null) {
            return null;
        }
        // Linear scan in insertion order with matching delegated to ViewRecord.matches, so a
        // record stored with recycle_count 1 matches a new query bundle holding recycle_count 1
        // but not one holding 2.
        Iterator<ViewRecord> iterator = contentViews.get(block).iterator();
        while (iterator.hasNext()) {
            ViewRecord viewRecord = iterator.next();
            if (viewRecord.matches(bundle)) {
                return viewRecord.getView();
            }
        }
        return null;
    }

    /**
     * Reverse lookup by reference across every block's content records, visiting all of them in
     * the worst case; returns a fresh ViewOwner with the block and stored bundle, or null when the
     * view is not a cached content view, so wrapper views are never found here.
     */
    public ViewOwner findOwner(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ce10b2469039607307c74c4518846c60", 4611686018427387904L)) {
            return (ViewOwner) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ce10b2469039607307c74c4518846c60");
        }
        for (Map.Entry<Block, List<ViewRecord>> entry : contentViews.entrySet()) {
            for (ViewRecord record : entry.getValue()) {
                if (record.getView() == view) {
                    ViewOwner owner = new ViewOwner();
                    owner.block = entry.getKey();
                    owner.bundle = record.getBundle();
                    return owner;
                }
            }
        }
        return null;
    }

    public void addWrapperView(Block block, Bundle bundle, View view) {
        if (PatchProxy.isSupport(new Object[]{block, bundle, view}, this, changeQuickRedirect, false, "ce1a5901804f29a1d1daf2230d556d33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block, bundle, view}, this, changeQuickRedirect, false, "ce1a5901804f29a1d1daf2230d556d33");
            return;
        }
        if (wrapperViews.get(block) == null) {
            wrapperViews.put(block, new LinkedList<>());
        }
        wrapperViews.get(block).add(new ViewRecord(view, bundle));
    }

    /**
     * Same first-match scan as getContentView; null means no records for the block, no matching
     * bundle, or a matching record whose view is itself null.
     */
    public View getWrapperView(Block block, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{block, bundle}, this, changeQuickRedirect, false, "026d9793c5e2c8732e8b75655edad8a8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{block, bundle}, this, changeQuickRedirect, false, "026d9793c5e2c8732e8b75655edad8a8");
        }
        if (wrapperViews.get(block) == null) {
            return null;
        }
        Iterator<ViewRecord> iterator = wrapperViews.get(block).iterator();
        while (iterator.hasNext()) {
            ViewRecord viewRecord = iterator.next();
            if (viewRecord.matches(bundle)) {
                return viewRecord.getView();
            }
        }
        return null;
    }

    /**
     * Result holder filled by findOwner; bundle is null when the view was stored with a null
     * bundle.
     */
    public static class ViewOwner {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Block block;
        public Bundle bundle;
    }
}
