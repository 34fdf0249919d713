/*
 * Refreshes whichever task list page the user switches to. TaskFragment registers it through its
 * tab indicator. On each selection it asks the pager adapter for the fragment held at that
 * position and calls its onRefresh. Scroll and scroll-state callbacks are ignored.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TaskFragment fragment;

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    public PageChangeListener(TaskFragment taskTabListFragment) {
        this.fragment = taskTabListFragment;
    }

    @Override
    public void onPageSelected(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "01bd026c8e56c75ea9503ca24a7d2c9b", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "01bd026c8e56c75ea9503ca24a7d2c9b", new Class[]{int.class}, void.class);
        } else if (TaskFragment.getPagerAdapter(this.fragment).getFragment(i) != null) {
            TaskFragment.getPagerAdapter(this.fragment).getFragment(i).onRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
