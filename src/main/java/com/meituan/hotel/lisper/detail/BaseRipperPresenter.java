package com.meituan.hotel.lisper.detail;

import android.support.v4.app.FragmentActivity;

/**
 * The presenter side of a BaseRipperView block. getActivity is the activity of the block's host
 * fragment (null before the fragment is set).
 */
public abstract class BaseRipperPresenter<V extends BaseRipperView> extends DetailPresenter<V> {

    public FragmentActivity getActivity() {
        BaseRipperFragment fragment = getFragment();
        return fragment == null ? null : fragment.getActivity();
    }
}
