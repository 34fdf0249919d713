/*
 * Listens for page changes on the favorites pager and, when a page becomes selected, refreshes the
 * activity's menu item visibility from that page's list size; the scrolling and scroll-state
 * callbacks do nothing.
 */
package com.sankuai.android.favorite.rx.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.fragment.FavoriteListFragment;

public class FavoriteActivity$1 implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning activity whose adapter and menu are read and updated; it must be set before the first
     * page selection, because onPageSelected dereferences it without a check.
     */
    public FavoriteActivity activity;

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float v, int positionPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7322e68dc0be4db0fe4a606963ac5d9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7322e68dc0be4db0fe4a606963ac5d9c");
            return;
        }
        // getFragment returns null for a position whose fragment the adapter has not yet created,
        // and then the menu is left as it was.
        Fragment fragment = FavoriteActivity.getPagerAdapter(this.activity).getFragment(position);
        if (fragment != null && (fragment instanceof FavoriteListFragment)) {
            FavoriteActivity.updateMenuVisible(this.activity, ((FavoriteListFragment) fragment).getItemCount());
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
