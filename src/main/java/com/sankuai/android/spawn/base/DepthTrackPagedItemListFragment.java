/*
 * Paged list fragment that records a named depth per list item and reports the deepest depth per
 * name when the fragment leaves view. Hiding, losing the user-visible hint, stopping and resetting
 * all call reportDepths while depthTrackingActive is true. reportDepths walks the adapter's first
 * itemLimit items, looks each one up in itemDepths, and keeps the largest depth for each name.
 * submitDepths then passes that map to DepthStatsReporter together with the tracking host, page
 * name and track parameters. The flag is cleared when the fragment becomes hidden or invisible and
 * set again when it becomes shown or visible.
 */
package com.sankuai.android.spawn.base;

import android.widget.ListAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.DepthStatsReporter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DepthTrackPagedItemListFragment<D, I> extends PagedItemListFragment<D, I> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairs a grouping name with a depth value; reportDepths aggregates records that share a name.
     */
    public static class DepthRecord {
        public String name;
        public int depth;
    }

    /**
     * Keyed by the adapter item object itself, so lookups depend on the item type's equals and
     * hashCode.
     */
    private HashMap<I, DepthRecord> itemDepths;
    /**
     * Starts true; cleared when the fragment is hidden or made invisible, so that leaving view
     * reports once and not again until it becomes visible.
     */
    private boolean depthTrackingActive;
    private ArrayList<I> trackedItems;

    public DepthTrackPagedItemListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5856541ac094d4313c5cbbfe743cd4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5856541ac094d4313c5cbbfe743cd4e");
            return;
        }
        itemDepths = new HashMap<>();
        depthTrackingActive = true;
        trackedItems = new ArrayList<>();
    }

    /**
     * Reports before clearing, so the depths gathered for the current items are sent rather than
     * discarded, then lets the superclass reset.
     */
    @Override
    public void resetTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae9b9f9e33865b4544127b8e13dad526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae9b9f9e33865b4544127b8e13dad526");
            return;
        }
        if (depthTrackingActive) {
            reportDepths();
        }
        itemDepths.clear();
        super.resetTracking();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef99250368d1cc8d9373ceadb21cdc9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef99250368d1cc8d9373ceadb21cdc9e");
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Going invisible reports once and then disables tracking; becoming visible only
        // re-enables it and reports nothing.
        if (!isVisibleToUser) {
            if (depthTrackingActive) {
                reportDepths();
            }
            depthTrackingActive = false;
        } else {
            depthTrackingActive = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478f4ffa2f0e9636c8a632af40111bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478f4ffa2f0e9636c8a632af40111bb3");
            return;
        }
        super.onHiddenChanged(isHidden);
        // Mirrors setUserVisibleHint: hiding reports and disables, showing re-enables.
        if (isHidden) {
            if (depthTrackingActive) {
                reportDepths();
            }
            depthTrackingActive = false;
        } else {
            depthTrackingActive = true;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "354d2c2fa346600a9c04f2410b5e9676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "354d2c2fa346600a9c04f2410b5e9676");
            return;
        }
        // Reports on stop without clearing the flag, so a later hide or reset while still active
        // reports again.
        super.onStop();
        if (depthTrackingActive) {
            reportDepths();
        }
    }

    public void reportDepths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bf1c5dfe5be4f0e447e4d08f7fb8334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bf1c5dfe5be4f0e447e4d08f7fb8334");
            return;
        }
        ListAdapter adapter = getItemListAdapter();
        // With no adapter, nothing is reported, not even an empty map.
        if (adapter != null) {
            // Caps the scan at itemLimit; with 30 adapter items and a limit of 20, only positions
            // 0 to 19 are examined.
            int count = Math.min(adapter.getCount(), itemLimit);
            // keeps the deepest recorded depth per name
            HashMap<String, Integer> stats = new HashMap<String, Integer>();
            for (int i = 0; i < count; i++) {
                Object item = adapter.getItem(i);
                DepthRecord depth = itemDepths.get(item);
                // Items without a record are skipped. For example, records ("a",2), ("b",1),
                // ("a",5) yield {a=5, b=1}.
                if (depth != null) {
                    String area = depth.name;
                    Integer maxDepth = stats.get(area);
                    if (maxDepth == null) {
                        stats.put(area, depth.depth);
                    } else if (maxDepth < depth.depth) {
                        stats.put(area, depth.depth);
                    }
                }
            }
            // Submitted even when empty, which happens when no scanned item has a record.
            submitDepths(stats);
        }
    }

    public void submitDepths(HashMap<String, Integer> stats) {
        if (PatchProxy.isSupport(new Object[]{stats}, this, changeQuickRedirect, false, "94fa6fdb4a99ec1b94b105b4d44ad7d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stats}, this, changeQuickRedirect, false, "94fa6fdb4a99ec1b94b105b4d44ad7d8");
            return;
        }
        // Host, page name and parameters are read at report time, so subclass overrides take
        // effect on every report.
        DepthStatsReporter.report(getTrackingHost(), getPageName(), getTrackParams(), stats);
    }

    /**
     * Returns null unless a subclass overrides it, and that null is passed straight to
     * DepthStatsReporter.
     */
    public HashMap<String, String> getTrackParams() {
        return null;
    }

    /**
     * Returns null by default; subclasses override it to name the page in reports.
     */
    public String getPageName() {
        return null;
    }
}
