/*
 * Shows plain Views in a ViewPager and reuses them. destroyItem detaches a page's view and gives
 * it to a ViewRecycler as scrap under its position and view type, and instantiateItem asks the
 * recycler for scrap before calling the subclass's getView. The View itself serves as the page
 * object, so isViewFromObject is an identity check. A view type of -1 keeps a page out of
 * recycling.
 */
package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A PagerAdapter that recycles its item views through a {@link ViewRecycler}
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and used for every scrap hand-off and lookup.
     */
    private ViewRecycler recycler;

    /**
     * Builds its own ViewRecycler through the other constructor; the patch check here runs only
     * after that constructor has finished.
     */
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "68c64ba9aee18d29b8152af81ff8f549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "68c64ba9aee18d29b8152af81ff8f549");
        }

    }

    public RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        Object[] args = new Object[]{viewRecycler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0b388823469613be87a59034f963acb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0b388823469613be87a59034f963acb6");
        } else {
            recycler = viewRecycler;
            // The recycler learns the type count only here, during construction.
            recycler.setViewTypeCount(this.getViewTypeCount());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1889d8f6f379c68df602814321b650f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a1889d8f6f379c68df602814321b650f");
        } else {
            // The recycler is updated before super notifies the ViewPager, which then re-queries
            // item positions.
            recycler.scrapActiveViews();
            super.notifyDataSetChanged();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object[] args = new Object[]{container, new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "13887da5b40a03e6307b2474dc4924bf", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, this, redirect, false, "13887da5b40a03e6307b2474dc4924bf");
        } else {
            int currentItemType = getItemViewType(position);
            View scrapView = null;
            // With type -1 no scrap is looked up, and getView receives null.
            if (currentItemType != -1) {
                scrapView = this.recycler.getScrapView(position, currentItemType);
            }
            // Whatever getView returns, whether a reused scrap or a new view, is added to the
            // pager and returned as the page object.
            View view = getView(position, scrapView, container);
            container.addView(view);
            return view;
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Object[] args = new Object[]{container, new Integer(position), object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7ab9c87194b431e16ad01b6c95d92015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7ab9c87194b431e16ad01b6c95d92015");
        } else {
            View view = (View) object;
            // The view is detached before it is offered as scrap, so it has no parent when a later
            // instantiateItem adds it again.
            container.removeView(view);
            int currentItemType = getItemViewType(position);
            // Views of type -1 are simply dropped.
            if (currentItemType != -1) {
                this.recycler.addScrapView(view, position, currentItemType);
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the amount of view types
     *
     * @return the number of view types
     */
    public int getViewTypeCount() {
        // One type by default; this value is read only once, in the constructor.
        return 1;
    }

    /**
     * Returns the view type for the item in {@code position}. Returning -1 to have the view not participate in recycling
     *
     * @param position item position
     * @return the view type
     */
    public int getItemViewType(int position) {
        // Every position gets type 0 by default, so every page takes part in recycling.
        return 0;
    }

    /**
     * Creates or recycles the view for the item in {@code position}
     *
     * @param position item position
     * @param scrapView a recycled view, or null
     * @param container the parent container
     * @return the item view
     */
    public abstract View getView(int position, View scrapView,
                                 ViewGroup container);
}
