package com.sankuai.mhotel.egg.component.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base for fragment pagers typed by T. It passes no FragmentManager to the superclass.
 */
public abstract class HoldFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    protected HoldFragmentStatePagerAdapter() {
        super(null);
    }

}
