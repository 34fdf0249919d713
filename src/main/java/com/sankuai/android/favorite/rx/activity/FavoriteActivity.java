/*
 * Hosts the favorites pager with its tabs and keeps one menu item and the edit-mode UI in step
 * with whichever list fragment is on screen. Fragments report changes through the
 * FavoriteFragmentListener callbacks, which act only when the reporter is the fragment
 * findCurrentFragment resolves from the pager's current index. A separate page-change listener
 * reaches the private adapter and menu logic through the static accessors to re-apply visibility
 * after a swipe. Each instance method first asks PatchProxy.isSupport and, when it returns true,
 * hands its arguments to PatchProxy.accessDispatch and skips its own body.
 */
package com.sankuai.android.favorite.rx.activity;

import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.R;
import com.sankuai.android.favorite.rx.adapter.FavoritePagerAdapter;
import com.sankuai.android.favorite.rx.listener.FavoriteFragmentListener;
import com.sankuai.android.favorite.rx.listener.RefreshableFragment;
import com.sankuai.android.favorite.view.FavoriteViewPager;
import com.sankuai.android.favorite.view.SlidingTabLayout;

public class FavoriteActivity extends FavoriteActivityBase implements FavoriteFragmentListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MenuItem menuItem;
    private FavoriteViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private FavoritePagerAdapter pagerAdapter;
    private View.OnClickListener tabClickListener;

    public FavoriteActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When construction is redirected, the constructor returns here and tabClickListener is
        // not created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42b6c0222a14c9b3d500cfa95d5fac2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42b6c0222a14c9b3d500cfa95d5fac2e");
            return;
        }
        this.tabClickListener = new View.OnClickListener() {
            // The listener's own instance field, so the onClick guard reads this rather than the
            // activity's static changeQuickRedirect.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59112629992175060f5707b0c2327caf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59112629992175060f5707b0c2327caf");
                    return;
                }
                // Forwards the tab click to the visible page only when that page can handle it; a
                // missing or non-refreshable fragment makes the click do nothing.
                Fragment candidate = FavoriteActivity.this.findCurrentFragment();
                if (candidate != null && (candidate instanceof RefreshableFragment)) {
                    ((RefreshableFragment) candidate).onActionClick();
                }
            }
        };
    }

    // Static accessors used by the page change listener.
    public static FavoritePagerAdapter getPagerAdapter(FavoriteActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Routes to the private setMenuVisible so FavoriteActivity$1 can apply an item count without
     * access to the menu field.
     */
    public static void updateMenuVisible(FavoriteActivity activity, int itemCount) {
        activity.setMenuVisible(itemCount);
    }

    public static Fragment getCurrentFragment(FavoriteActivity activity) {
        return activity.findCurrentFragment();
    }

    /**
     * Shows the menu item only when the list has items: a count of 3 makes it visible, while 0 or
     * any negative count hides it; before menuItem is set the call does nothing.
     */
    private void setMenuVisible(int itemCount) {
        Object[] objArr = {Integer.valueOf(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "917d4eb86e0ec491761b77d3990b1cc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "917d4eb86e0ec491761b77d3990b1cc8");
            return;
        }
        if (this.menuItem != null) {
            boolean visible = true;
            MenuItem menuItem2 = this.menuItem;
            if (itemCount <= 0) {
                visible = false;
            }
            menuItem2.setVisible(visible);
        }
    }

    private void setEditMode(boolean editMode) {
        Object[] objArr = {Byte.valueOf(editMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c13d5632fa1571bb4e819aa3b1a09179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c13d5632fa1571bb4e819aa3b1a09179");
            return;
        }
        // Unlike setMenuVisible there is no null check, so menuItem must already be set and its
        // action view must contain R.id.edit.
        TextView textView = (TextView) this.menuItem.getActionView().findViewById(R.id.edit);
        if (editMode) {
            textView.setText(getString(R.string.favorite_done));
            // While editing, swiping between pages and tapping tabs are both turned off, so the
            // page whose edit mode is shown stays current; leaving edit mode turns both back on.
            this.viewPager.setSlidingEnabled(false);
            this.tabLayout.setTabsEnabled(false);
            return;
        }
        textView.setText(getString(R.string.favorite_edition));
        this.viewPager.setSlidingEnabled(true);
        this.tabLayout.setTabsEnabled(true);
    }

    private Fragment findCurrentFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6e38cf7317643821455912790a6f078", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6e38cf7317643821455912790a6f078");
        }
        // The result is null when the fragment for the current index has not yet been created
        // through the adapter's getItem.
        return this.pagerAdapter.getFragment(this.viewPager.getCurrentItem());
    }

    @Override // com.sankuai.android.favorite.rx.listener.FavoriteFragmentListener
    public void onItemCountChanged(Fragment fragment, int itemCount) {
        Object[] objArr = {fragment, Integer.valueOf(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7d4b88579b29cb4344e2c25585994aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7d4b88579b29cb4344e2c25585994aa");
            return;
        }
        Fragment candidate = findCurrentFragment();
        // Identity check against the visible page, so a count from an off-screen page is ignored:
        // with page 0 shown, page 1 reporting 0 items does not hide the menu, and the page-change
        // listener re-reads the count after a swipe.
        if (candidate != null && candidate == fragment) {
            setMenuVisible(itemCount);
        }
    }

    @Override // com.sankuai.android.favorite.rx.listener.FavoriteFragmentListener
    public void onEditModeChanged(Fragment fragment, boolean editMode) {
        Object[] objArr = {fragment, Byte.valueOf(editMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61825a4dd69ff27da5945d4d61e99c8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61825a4dd69ff27da5945d4d61e99c8f");
            return;
        }
        Fragment candidate = findCurrentFragment();
        // The same on-screen filter keeps a background page from changing the edit button text or
        // locking the pager.
        if (candidate != null && candidate == fragment) {
            setEditMode(editMode);
        }
    }
}
