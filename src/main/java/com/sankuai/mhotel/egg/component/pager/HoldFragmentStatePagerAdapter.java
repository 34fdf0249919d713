package com.sankuai.mhotel.egg.component.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Base for fragment pagers typed by T. It holds the pages currently instantiated, so callers can
 * reach a live page by position (getFragment).
 */
public abstract class HoldFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final SparseArray<T> fragments = new SparseArray<>();

    protected HoldFragmentStatePagerAdapter() {
        super(null);
    }

    protected HoldFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (T) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page at position while it is instantiated, else null. */
    public T getFragment(int position) {
        return fragments.get(position);
    }
}
