/*
 * Static helpers that switch the support action bar of an ActionBarActivity between two states:
 * one showing the home-as-up button, home and title, and one showing only the title. Each method
 * reads the activity's support action bar and rewrites only the masked display-option bits. It
 * then sets home-button clickability to match and shows the bar.
 */
package com.meituan.android.paycommon.lib.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionBarUtils {
    /**
     * Hook checked at the start of each method. When PatchProxy.isSupport reports a match, the
     * call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showHomeButton(ActionBarActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "12fd4a127fb292228e058b2d8c07d909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "12fd4a127fb292228e058b2d8c07d909");
            return;
        }
        // The result is used without a null check, so callers need an activity whose theme
        // provides a support action bar.
        ActionBar actionBar = activity.getSupportActionBar();
        int options = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
        // Passing the same value as options and mask turns all three bits on and leaves every
        // other display bit unchanged.
        actionBar.setDisplayOptions(options, options);
        actionBar.setHomeButtonEnabled(true);
        actionBar.show();
    }

    public static void hideHomeButton(ActionBarActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "28a94a47c0a1148d2d11a084896642df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "28a94a47c0a1148d2d11a084896642df");
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        int options = ActionBar.DISPLAY_SHOW_TITLE;
        // The mask covers all three bits but options holds only the title bit, so home-as-up and
        // show-home are cleared while the title stays on.
        int mask = options | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME;
        actionBar.setDisplayOptions(options, mask);
        actionBar.setHomeButtonEnabled(false);
        actionBar.show();
    }

}
