/*
 * Gives a support-library Fragment shortcuts to its host activity's action bar.
 * getActionBarActivity casts the host to AppCompatActivity and getActionBar reads that activity's
 * support action bar, and the title, action mode, options menu and progress methods forward to one
 * of those two. Each forwarding method checks for null first and does nothing when the fragment
 * has no activity or the activity has no action bar. In every method, when PatchProxy.isSupport
 * returns true for changeQuickRedirect, the call goes to PatchProxy.accessDispatch and the local
 * body is skipped.
 */
package com.meituan.android.mrn.container;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionbarFragment extends Fragment {
    /**
     * Static hook read by PatchProxy.isSupport in every method below; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppCompatActivity getActionBarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbd3f7f705be4702fdde9f621a4e8bbd", 4611686018427387904L)) {
            return (AppCompatActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbd3f7f705be4702fdde9f621a4e8bbd");
        }
        // Precondition: the host must be an AppCompatActivity, or the cast throws
        // ClassCastException; when getActivity returns null, the null passes through the cast
        // unchanged.
        return (AppCompatActivity) getActivity();
    }

    public ActionBar getActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64dfad2ef65a441a783267cb9f2013cf", 4611686018427387904L)) {
            return (ActionBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64dfad2ef65a441a783267cb9f2013cf");
        }
        AppCompatActivity activity = getActionBarActivity();
        // Null both when the fragment has no activity and when the activity provides no support
        // action bar, so callers must check before using it.
        return activity != null ? activity.getSupportActionBar() : null;
    }

    public void startActionMode(ActionMode.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "dd0b67ef1a39d32676430f1ce550d27a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "dd0b67ef1a39d32676430f1ce550d27a");
        } else if (getActionBarActivity() != null) {
            getActionBarActivity().startSupportActionMode(callback);
        }
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "67a1d92ad8a3eee02712e445cb458a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "67a1d92ad8a3eee02712e445cb458a49");
        } else if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    /**
     * Resource-id overload: i is passed unchanged to ActionBar.setTitle(int), so it must be a
     * string resource id; it is boxed as an Integer only for the dispatch argument array.
     */
    public void setTitle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "9c733a1ca0ab75bc03d3db45b0cdaaf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "9c733a1ca0ab75bc03d3db45b0cdaaf9");
        } else if (getActionBar() != null) {
            getActionBar().setTitle(i);
        }
    }

    public void invalidateOptionsMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd4309a5e23074843879c4ebec4f52d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd4309a5e23074843879c4ebec4f52d5");
        } else if (getActionBarActivity() != null) {
            getActionBarActivity().supportInvalidateOptionsMenu();
        }
    }

    public void setProgressBarIndeterminateVisibility(boolean visible) {
        // The boolean is boxed as a Byte to fit the Object[] argument array: true becomes 1 and
        // false becomes 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f3f88880dc067f185bd36a371cb5bfbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f3f88880dc067f185bd36a371cb5bfbd");
        } else if (getActionBarActivity() != null) {
            getActionBarActivity().setSupportProgressBarIndeterminateVisibility(visible);
        }
    }
}
