/*
 * Base fragment for payment screens. It writes a page-view track each time it resumes and forwards
 * loading indicators to its hosting PayBaseActivity. getPageTrack2 builds the track path by
 * chaining the simple class names of nested PayBaseFragments onto the track of the host activity.
 */
package com.meituan.android.paycommon.lib.fragment;

import android.support.v4.app.Fragment;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayBaseFragment  extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResume() {
        // When PatchProxy reports a redirect for this method, the redirected call runs and the
        // body below is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b22c245287ab2aa8841f07073ffc1d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b22c245287ab2aa8841f07073ffc1d9");
            return;
        }
        super.onResume();
        // super.onResume runs first, so the fragment is resumed before its track is written to the
        // "pay" statistics channel.
        Statistics.getChannel("pay").writePageTrack(getPageTrack2(), "");
    }

    public void showLoading(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aa4eb683a5be1527c2ec165a22525a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aa4eb683a5be1527c2ec165a22525a0");
            return;
        }
        // isAdded keeps getActivity from being null here; the cast throws ClassCastException if
        // the host is not a PayBaseActivity.
        if (isAdded()) {
            ((PayBaseActivity) PayBaseFragment.this.getActivity()).showProgress();
        }
    }
    public void hideLoading(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53bed67871f3568ad26b63db950c0e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53bed67871f3568ad26b63db950c0e9c");
            return;
        }
        if (isAdded()) {
            ((PayBaseActivity) PayBaseFragment.this.getActivity()).hideProgress();
        }
    }

    public String getPageTrack2(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a37bffe65b5918df0f695262801c8e2e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a37bffe65b5918df0f695262801c8e2e");
        }
        // Recursion moves up only through PayBaseFragment parents. If the activity's track is
        // "/Main", a DetailFragment nested in a ListFragment gives
        // "/Main/ListFragment/DetailFragment".
        String track = "/" + getClass().getSimpleName();
        if (getParentFragment() instanceof PayBaseFragment) {
            track = ((PayBaseFragment) getParentFragment()).getPageTrack2() + track;
        } else if (getActivity() instanceof PayBaseActivity) {
            // This branch also runs when the parent fragment exists but is not a PayBaseFragment,
            // so that parent's name is left out.
            track = ((PayBaseActivity) getActivity()).getPageTrack() + track;
        }
        return track;
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean interceptsBack() {
        return false;
    }


}
