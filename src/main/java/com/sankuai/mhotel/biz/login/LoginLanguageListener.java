/*
 * Passes locale-change events from BaseI18nCore to MHotelLoginActivity.onLanguageChanged, handing
 * over the event object unchanged.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语言变更监听器
 */
public final class LoginLanguageListener implements com.rallavik.android.i18n.BaseI18nCore.LocaleChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that reacts to the locale change; it is held strongly by this listener.
     */
    private final MHotelLoginActivity activity;

    public LoginLanguageListener(MHotelLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocaleChanged(com.rallavik.android.i18n.BaseI18nCore localeChangeEvent) {
        Object[] objArr = {localeChangeEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aac88cdb6fc2f87f175fd20e7a9a1976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aac88cdb6fc2f87f175fd20e7a9a1976");
            return;
        }
        this.activity.onLanguageChanged(localeChangeEvent);
    }
}
