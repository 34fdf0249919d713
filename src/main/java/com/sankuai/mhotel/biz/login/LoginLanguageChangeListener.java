package com.sankuai.mhotel.biz.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.rallavik.android.i18n.I18nCore;

/**
 * 语言刷新监听回调
 */
public final class LoginLanguageChangeListener implements I18nCore.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MHotelLoginActivity activity;

    public LoginLanguageChangeListener(MHotelLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands each i18n result to the activity's onLanguageChanged. The listener keeps a strong reference
     * to the activity for its whole lifetime.
     */
    @Override
    public void onResult(I18nCore i18nCore) {
        Object[] os = {i18nCore};
        ChangeQuickRedirect changeQuickRedirect = LoginLanguageChangeListener.changeQuickRedirect;
        // An installed redirect receives the result instead, and the activity is not called.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "aac88cdb6fc2f87f175fd20e7a9a1976",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "aac88cdb6fc2f87f175fd20e7a9a1976");
            return;
        }
        activity.onLanguageChanged(i18nCore);
    }

}
