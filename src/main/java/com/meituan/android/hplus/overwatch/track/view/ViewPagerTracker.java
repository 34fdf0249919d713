/*
 * Page-change listener shared by every registered ViewPager. Whenever a page is selected or
 * scrolling comes to rest, it rewalks every pager still registered, so views on newly shown pages
 * get tracked.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;

import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * 记录 ViewPager 的 OnPageSelectedListener事件
 */
public final class ViewPagerTracker implements ViewPager.OnPageChangeListener {

    private static ViewPagerTracker instance;

    /**
     * Used as a weak set: the keys are pagers and the values are placeholders, and a pager no
     * longer referenced elsewhere drops out.
     */
    private WeakHashMap<ViewPager, Object> pagers;

    public ViewPagerTracker() {
        this.pagers = new WeakHashMap<>();
    }

    public static ViewPagerTracker getInstance() {
        if (instance == null) {
            synchronized (ViewPagerTracker.class) {
                if (null == instance) {
                    instance = new ViewPagerTracker();
                }
            }
        }

        return instance;
    }

    /**
     * 注册OnPageChangeListener
     *
     * @param pager
     */
    public void register(ViewPager pager) {
        pagers.put(pager, new Object());
        // Removing before adding keeps a single listener per pager, even when register is called
        // again for the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // The callback carries no pager, so every registered pager is walked.
        for (ViewPager pager : pagers.keySet()) {
            ViewTreeWalker.getInstance().traverse(pager);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Iterates a copy of the keys, so pagers registered during the walk cannot change
                // the set being iterated.
                for (ViewPager pager : new HashSet<>(pagers.keySet())) {
                    ViewTreeWalker.getInstance().traverse(pager);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
