/*
 * Fragment base that holds an injected AppSettings tracker and builds a tracking path. It walks up
 * through nested BaseFragment parents to the page name of the hosting BaseActivity.
 * getActionBarActivity simply casts the host activity, so it works only when the fragment sits in
 * an ActionBarActivity.
 */
package com.sankuai.mhotel.egg.basic;

import android.support.v7.app.ActionBarActivity;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.AppSettings;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final String tag = getClass().getSimpleName();
    @Inject
    protected AppSettings tracker;

    @Inject
    public BaseFragment() {
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17434)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17434);
            return;
        }
        super.onResume();
        // The returned path is discarded, so only the computation itself runs on resume.
        getTrackPath();
    }

    /**
     * A child of a BaseFragment appends "/" plus its own simple name to its parent's path. A
     * fragment placed directly in a BaseActivity returns only that activity's page name and drops
     * its own name. In any other host it returns just "/" plus its own name. For example, Inner
     * nested in Outer inside HostActivity gives "/HostActivity/InnerFragment".
     */
    public final String getTrackPath() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17435)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17435);
        }
        String name = "/" + getClass().getSimpleName();
        if (getParentFragment() instanceof BaseFragment) {
            return ((BaseFragment) getParentFragment()).getTrackPath() + name;
        }
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getPageTrackName();
        }
        return name;
    }

    /**
     * A plain cast: it throws ClassCastException when the host is not an ActionBarActivity and
     * returns null when the fragment is detached.
     */
    public final ActionBarActivity getActionBarActivity() {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17436)
                ? (ActionBarActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17436)
                : (ActionBarActivity) this.getActivity();
    }


}
