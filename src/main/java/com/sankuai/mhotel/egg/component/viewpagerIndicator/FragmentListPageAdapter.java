/*
 * Shows Fragments in a ViewPager by driving a FragmentManager directly. During each update pass,
 * instantiateItem and destroyItem queue adds and removes on one transaction, which is begun lazily
 * and committed in finishUpdate. activeFragments maps each position to its live fragment.
 * savedStates keeps the instance state of pages that left the screen and feeds it back when the
 * same position is built again. saveState and restoreState carry both maps through a Bundle, and
 * setPrimaryItem makes only the current page menu-visible and user-visible. Each overridden method
 * except startUpdate first offers the call to a Robust patch through PatchProxy.
 */
package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

/**
 * 用于在ViewPager中显示Fragment的适配器
 *
 */
@SuppressLint("CommitTransaction")
public abstract class FragmentListPageAdapter extends PagerAdapter {
    /**
     * Static hook that each patched method checks with PatchProxy.isSupport before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentManager fragmentManager;
    /**
     * Shared by one update pass: the first add or remove creates it, and finishUpdate commits it
     * and clears it, so all changes of a pass are committed together.
     */
    private FragmentTransaction currentTransaction;
    /**
     * The fragment last marked visible by setPrimaryItem, or null before any page was chosen.
     */
    private Fragment currentPrimaryItem;

    /**
     * position->fragment。
     */
    private SparseArray<Fragment> activeFragments;
    /**
     * Position to state captured in destroyItem. An entry is read, not removed, on
     * re-instantiation, and it is overwritten the next time that position is destroyed.
     */
    private SparseArray<Fragment.SavedState> savedStates;

    public FragmentListPageAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.activeFragments = new SparseArray<>();
        this.savedStates = new SparseArray<>();
    }

    /**
     * 返回对应列表位置上的{@link Fragment}对象
     *
     * @param position 视图页位置
     */
    public abstract Fragment getItem(int position);

    /**
     * Left empty because instantiateItem and destroyItem begin the transaction only when they need
     * one.
     */
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object[] args = new Object[]{container, new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d552883a1a341a096e48a68e80e2cb55", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, this, redirect, false, "d552883a1a341a096e48a68e80e2cb55");
        } else {
            // A fragment already in the map, including one put back by restoreState, is returned
            // as is, so it is not added to the manager a second time.
            Fragment activeFragment = activeFragments.get(position);

            // 已激活则直接返回
            if (activeFragment != null) {
                return activeFragment;
            }

            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }
            // The fragment from getItem is added in this transaction, so it must not already be in
            // the manager.
            final Fragment fragment = getItem(position);

            // savedStates保存着离开屏幕时的状态,取出进行恢复
            final Fragment.SavedState fragmentSavedState = savedStates.get(position);
            // Example: if page 2 was destroyed earlier, its state stored under key 2 is applied
            // here before the new fragment is added.
            if (fragmentSavedState != null) {
                fragment.setInitialSavedState(fragmentSavedState);
            }

            // New pages start hidden, and setPrimaryItem later turns on only the page being shown.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            activeFragments.put(position, fragment);
            // Only queued into the pager's container; the fragment is attached when finishUpdate
            // commits.
            currentTransaction.add(container.getId(), fragment);
            return fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object[] args = new Object[]{container, new Integer(position), object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c867ed0dd1541cdcb56a40f6aa60190f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c867ed0dd1541cdcb56a40f6aa60190f");
        } else {
            Fragment fragment = (Fragment) object;
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            // 离开屏幕缓存
            savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
            // Dropping the live entry makes the next instantiateItem for this position build a
            // fresh fragment through getItem and restore it.
            activeFragments.remove(position);
            currentTransaction.remove(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Object[] args = new Object[]{container, new Integer(position), object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e4e7fdf5f119a9eb58ec239a74bf4087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e4e7fdf5f119a9eb58ec239a74bf4087");
        } else {
            Fragment fragment = (Fragment) object;
            // Acts only on a change. Example: swiping from page 0 to page 1 clears both flags on
            // fragment 0, sets them on fragment 1, and records fragment 1. A null object just
            // hides the previous page.
            if (fragment != currentPrimaryItem) {
                if (currentPrimaryItem != null) {
                    currentPrimaryItem.setMenuVisibility(false);
                    currentPrimaryItem.setUserVisibleHint(false);
                }

                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentPrimaryItem = fragment;
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        Object[] args = new Object[]{container};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "93b7f0aca8a062e1adc1b8f8ea0bd870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "93b7f0aca8a062e1adc1b8f8ea0bd870");
        } else if (currentTransaction != null) {

            //允许state丢失
            currentTransaction.commitAllowingStateLoss();
            // Cleared so the next update pass begins a new transaction.
            currentTransaction = null;
            // Runs the committed adds and removes now, so the added fragments have their views
            // before this pass returns, which isViewFromObject relies on.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Object[] args = new Object[]{view, object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A page matches when the fragment's root view is the given child; a fragment whose view
        // is not created yet matches no view.
        return PatchProxy.isSupport(args, this, redirect, false, "1a9f9aa5f528f7e927ddb207de65edfe", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1a9f9aa5f528f7e927ddb207de65edfe")).booleanValue() : ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c8e655eb35fd6bb9bc65515758d09f10", 4611686018427387904L)) {
            return (Parcelable) PatchProxy.accessDispatch(args, this, redirect, false, "c8e655eb35fd6bb9bc65515758d09f10");
        } else {
            // Returns null when there is nothing to keep. Example: with pages 0 and 1 added and a
            // saved state for page 3, the Bundle holds "states" with key 3 plus fragment
            // references "f0" and "f1".
            Bundle state = null;
            if (savedStates.size() > 0) {
                state = new Bundle();
                // A clone, so later destroys do not change the array placed in the Bundle.
                state.putSparseParcelableArray("states", savedStates.clone());
            }
            int fragmentCount = activeFragments.size();
            for (int i = 0; i < fragmentCount; i++) {
                int key = activeFragments.keyAt(i);
                Fragment fragment = activeFragments.valueAt(i);
                // Only fragments added to the manager are stored, since putFragment records a
                // reference to a fragment the manager holds.
                if (fragment != null && fragment.isAdded()) {
                    if (state == null) {
                        state = new Bundle();
                    }
                    String keyName = "f" + key;
                    fragmentManager.putFragment(state, keyName, fragment);
                }
            }
            return state;
        }
    }

    /**
     * 状态恢复
     *
     * @param state  状态
     * @param loader 类加载器
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Object[] args = new Object[]{state, loader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b33273bfd200f09a405e1d528d4e23ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b33273bfd200f09a405e1d528d4e23ca");
        } else if (state != null) {
            // Assumes the Parcelable is a Bundle produced by saveState.
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Both maps are emptied so entries from before the restore do not survive.
            savedStates.clear();
            this.activeFragments.clear();
            if (bundle.containsKey("states")) {
                savedStates = bundle.getSparseParcelableArray("states");
            }
            Iterator keys = bundle.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Position comes from the text after "f", so "f3" gives 3. "states" does not match
                // this prefix.
                if (key.startsWith("f")) {
                    try {
                        int position = Integer.parseInt(key.substring(1));
                        // A bad number or a failed lookup is swallowed, and that position is later
                        // rebuilt through getItem.
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            // Menu visibility is reset until setPrimaryItem picks the current
                            // page.
                            f.setMenuVisibility(false);
                            this.activeFragments.put(position, f);
                        }
                    } catch (Exception e) {
                        // 忽略无法恢复的fragment
                    }
                }
            }
        }
    }
}
