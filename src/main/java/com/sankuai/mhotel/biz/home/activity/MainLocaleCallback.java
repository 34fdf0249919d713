/*
 * Locale listener that, on each change notification, calls restartToWelcome on the MainActivity it
 * holds and passes along the i18n core that reported the change.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.rallavik.android.i18n.BaseI18nCore;

public final class MainLocaleCallback implements BaseI18nCore.LocaleChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity main;

    public MainLocaleCallback(final MainActivity main) {
        this.main = main;
    }

    @Override
    public void onLocaleChanged(final BaseI18nCore core) {
        // A claiming patch runs in place of this body, and restartToWelcome is then not called
        // here.
        if (PatchProxy.isSupport(new Object[]{core}, this, changeQuickRedirect, false, "c7568531294b8a8fb6606b1a21819e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{core}, this, changeQuickRedirect, false, "c7568531294b8a8fb6606b1a21819e5e");
            return;
        }
        main.restartToWelcome(core);
    }
}
