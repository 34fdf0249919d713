/*
 * Shows the order-management pager with one page for each RentOrderManagerType constant. Each page
 * is an order-list fragment for the poi passed to the constructor, and its tab is titled with that
 * type's tab name. FragmentPagerAdapter gets pages through instantiateItem, which calls getItem
 * only when the FragmentManager has no fragment for that position yet, and it calls destroyItem
 * when a page leaves. Both overrides keep the fragments list aligned with positions, so index i
 * holds the page last attached at position i, or null after it is destroyed. Each method first
 * asks PatchProxy whether a replacement is available; if so, it returns that result and skips its
 * own body.
 */
package com.sankuai.mhotel.biz.rent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderListFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderManagerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理列表的PagerAdapter
 */
public class RentOrderManagerPagerAdapter extends FragmentPagerAdapter {
    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * poiModel
     */
    private RentPoiItemModel poiModel;
    /**
     * 当前加载的fragment
     */
    private List<Fragment> fragments;

    /**
     * 构造方法
     *
     * @param fm    fragment manager
     * @param model 当前selected的poi
     */
    public RentOrderManagerPagerAdapter(FragmentManager fm, RentPoiItemModel model) {
        super(fm);
        // The list and the poi are assigned only in the else branch, which runs when no
        // replacement constructor body is dispatched.
        if (PatchProxy.isSupport(new Object[]{fm, model}, this, quickRedirect, false, "3701d30360d1549a71c828a2432c4f2e",
                4611686018427387904L, new Class[]{FragmentManager.class, RentPoiItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, model}, this, quickRedirect, false, "3701d30360d1549a71c828a2432c4f2e",
                    new Class[]{FragmentManager.class, RentPoiItemModel.class}, Void.TYPE);
        } else {
            // Starts empty and is padded with nulls up to a position when that position is first
            // instantiated or destroyed.
            fragments = new ArrayList<Fragment>();
            poiModel = model;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, quickRedirect, false, "a8e058c8e0ea3e0412dcce1d742f1cc4",
                4611686018427387904L, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, quickRedirect, false, "a8e058c8e0ea3e0412dcce1d742f1cc4",
                    new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
            return;
        }
        // The base class detaches the fragment first. The list is then padded, as in
        // instantiateItem, so set() stays in range and cannot throw IndexOutOfBoundsException. For
        // example, destroying position 2 on an empty list adds three nulls before index 2 is
        // cleared.
        super.destroyItem(container, position, object);
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        this.fragments.set(position, null);
    }

    /**
     * 获得页面数量
     *
     * @return 页面数量
     */
    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4f7f84e128a20818080e57947b5328c6",
                4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4f7f84e128a20818080e57947b5328c6",
                    new Class[0], Integer.TYPE);
        }
        // The page count equals the number of enum constants, so adding a constant adds a tab;
        // getItem and getPageTitle map positions back to types through typeOf.
        return RentOrderManagerType.values().length;
    }

    /**
     * 获取某个位置的fragment
     *
     * @param position position
     * @return fragment
     */
    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, "0d30aaae7466771127c1e53fe0f288f8",
                4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, "0d30aaae7466771127c1e53fe0f288f8",
                    new Class[]{Integer.TYPE}, Fragment.class);
        }
        // A position that typeOf cannot map gives a null fragment. Otherwise an ORDER_MANAGER list
        // fragment is built for this type and the adapter's poi, with true passed as the last
        // argument of newInstanceFull.
        RentOrderManagerType type = RentOrderManagerType.typeOf(position);
        if (type == null) {
            return null;
        } else {
            return RentOrderListFragment.newInstanceFull(RentOrderListType.ORDER_MANAGER, type, poiModel, true);
        }
    }

    /**
     * 获取位置的页面title
     *
     * @param position position
     * @return title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, "ae546a297782224e0c4c9854a9db3436",
                4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, "ae546a297782224e0c4c9854a9db3436",
                    new Class[]{Integer.TYPE}, CharSequence.class);
        }
        // An unmapped position gets an empty title instead of null.
        RentOrderManagerType type = RentOrderManagerType.typeOf(position);
        if (type == null) {
            return "";
        }
        return type.getTabName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, quickRedirect, false, "4f1ff376d45466ffcac30ea61e30b104",
                4611686018427387904L, new Class[]{ViewGroup.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, quickRedirect, false, "4f1ff376d45466ffcac30ea61e30b104",
                    new Class[]{ViewGroup.class, int.class}, Object.class);
        }
        // The padding comes before the super call so that set(position) below is in range. For
        // example, with two entries and position 3, two nulls are added and the size becomes 4.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // The base class may return a fragment it re-attached from the FragmentManager instead of
        // a new one from getItem; either way it is recorded at this position. Only Fragment
        // results are stored, and the object is returned unchanged.
        Object fragment = super.instantiateItem(container, position);
        if (fragment != null && fragment instanceof Fragment) {
            this.fragments.set(position, (Fragment) fragment);
        }
        return fragment;
    }
}
