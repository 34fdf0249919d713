/*
 * Reacts to two broadcasts by updating the locale held by I18nCore and then refreshing the
 * international calling-code order in EPassportConstants. The app's own language-change action
 * applies the language code it carries. A system locale change takes effect only when the user has
 * no saved language and the current locale differs from the default language.
 */
package com.sankuai.mhotel.egg.service.changlang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.rallavik.android.i18n.I18nCore;

public class SwitchLangReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "cacef12ff2c90ca8e97d417095cdc705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "cacef12ff2c90ca8e97d417095cdc705");
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        //监听切换语言广播
        if ("mhotel_change_app_language".equals(action)) {
            // The code is read from the "data" extra and converted by I18nCore.toLocale before it
            // is applied.
            String languageCode = intent.getStringExtra("data");
            I18nCore.setLocale(I18nCore.toLocale(languageCode));

            //切换国际区号的编码顺序
            EPassportConstants.updateInterCodeArray();
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            //系统语言变化监听
            if (TextUtils.isEmpty(LanguageUtils.getSavedLanguage(context)) && !TextUtils.equals(I18nCore.getLocale().toString() ,LanguageUtils.getDefaultLanguage())) {
                // A language saved by the user takes precedence over the system change, so nothing
                // is applied then; an empty default language falls back to "en-US".
                I18nCore.setLocale(I18nCore.toLocale(TextUtils.isEmpty(LanguageUtils.getDefaultLanguage()) ? "en-US" : LanguageUtils.getDefaultLanguage()));
                //切换国际区号的编码顺序
                EPassportConstants.updateInterCodeArray();
            }
        }
    }
}
