/*
 * Keeps a weak set of registered ViewPagers and serves as one page-change listener attached to all
 * of them. Whenever a page is selected or a scroll settles to idle, each registered pager's view
 * tree is passed to ViewTreeWalker for traversal. Each method first asks PatchProxy whether a
 * replacement is installed. If one is, the call is dispatched to it and the rest of the body is
 * skipped.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class RecordPageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used as a weak set: the keys are the registered pagers and the values are placeholder
     * objects. A pager drops out once nothing else holds it, and registering the same pager again
     * keeps a single entry.
     */
    private WeakHashMap<ViewPager, Object> pagers;

    public RecordPageChangeListener() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecordPageChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b36ee4e541ae8e24e980008d638c0fe0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b36ee4e541ae8e24e980008d638c0fe0");
            return;
        }
        pagers = new WeakHashMap<>();
    }

    private static RecordPageChangeListener instance;

    public static RecordPageChangeListener getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecordPageChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "215195e5b5394e18e193e2368cb62fd4",
                4611686018427387904L)) {
            return (RecordPageChangeListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "215195e5b5394e18e193e2368cb62fd4");
        }
        // The instance is created lazily, and the second check inside the class lock stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (RecordPageChangeListener.class) {
                if (instance == null) {
                    instance = new RecordPageChangeListener();
                }
            }
        }
        return instance;
    }


    public void registerPager(ViewPager pager) {
        Object[] args = {pager};
        ChangeQuickRedirect changeQuickRedirect = RecordPageChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "96edfa03da970bef4eeca71f8454b037",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "96edfa03da970bef4eeca71f8454b037");
            return;
        }
        pagers.put(pager, new Object());
        // Removing before adding keeps this listener attached only once, even if the same pager is
        // registered twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    /**
     * Per-frame scroll offsets are ignored, so traversal happens only on selection and on idle.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Object[] args = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = RecordPageChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "089dac61b5c5a0b5498afe8feb4f076c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "089dac61b5c5a0b5498afe8feb4f076c");
            return;
        }
        // The callback does not say which pager changed, so every registered pager is traversed,
        // not only the one whose page was selected.
        for (ViewPager pager : pagers.keySet()) {
            ViewTreeWalker.getInstance().traverse(pager);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Object[] args = {new Integer(state)};
        ChangeQuickRedirect changeQuickRedirect = RecordPageChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d89bd773922faf37bf9c4f1c910df929",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d89bd773922faf37bf9c4f1c910df929");
            return;
        }
        // Only SCROLL_STATE_IDLE, which is reached once a drag or settle animation ends, triggers
        // a traversal. The dragging and settling states fall to the default case and do nothing.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:{
                // Iterates over a snapshot of the keys, so changes to the map while traverse runs,
                // such as a registerPager call, leave this loop unaffected.
                Set<ViewPager> viewPagers = new HashSet<>(pagers.keySet());
                for (ViewPager pager : viewPagers) {
                    ViewTreeWalker.getInstance().traverse(pager);
                }
            }
            break;
            default:
                break;
        }
    }
}
