/*
 * Lets a MainActivity receive BaseI18nCore locale changes through a separate listener object that
 * holds only the activity reference.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards each callback from com.rallavik.android.i18n.BaseI18nCore.LocaleChangeListener to MainActivity.onLocaleChanged, passing
 * the argument unchanged.
 */
public final class MainActivityLocaleListener implements com.rallavik.android.i18n.BaseI18nCore.LocaleChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every locale change reported to this listener goes to this activity.
     */
    private final MainActivity activity;

    public MainActivityLocaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocaleChanged(final com.rallavik.android.i18n.BaseI18nCore p0) {
        // The BaseI18nCore argument is boxed so a Robust patch sees the same core that
        // onLocaleChanged would; when a patch handles the call, the activity is not notified.
        Object[] objArr = {p0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7568531294b8a8fb6606b1a21819e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7568531294b8a8fb6606b1a21819e5e");
            return;
        }
        this.activity.onLocaleChanged(p0);
    }
}
