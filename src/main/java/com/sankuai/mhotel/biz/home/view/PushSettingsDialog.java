/*
 * Builds a two-button reminder dialog about notification permission. The left button only
 * dismisses it, and the right button opens PushSettingsActivity and then dismisses it.
 * createDialog returns null for a non-Activity context. The built dialog is kept in a field so
 * both handlers dismiss that same instance.
 */
package com.sankuai.mhotel.biz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sankuai.floatinglayer.DialogFloatingLayer;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mine.PushSettingsActivity;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

/**
 * 通知权限提醒弹窗
 */
public class PushSettingsDialog extends DialogFloatingLayer {

    private Dialog dialog;

    public PushSettingsDialog(Activity activity, boolean b, int i) {
        super(activity, b, i);
    }

    @Override
    public Dialog createDialog(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }

        dialog = DialogUtils.createTwoButtonDialog(
                (Activity) context,
                LanguageUtils.i18nClient.getString("mhotel_app_native_messageDialog_title", StringUtils2.getString(R.string.mh_str_order_push_dialog_title)),
                LanguageUtils.i18nClient.getString("mhotel_app_native_messageDialog_content", StringUtils2.getString(R.string.mh_str_order_push_dialog_content)),
                LanguageUtils.i18nClient.getString("mhotel_app_native_messageDialog_sayLaterBtn",StringUtils2.getString(R.string.mh_str_order_push_dialog_btn_left)),
                LanguageUtils.i18nClient.getString("mhotel_app_native_messageDialog_toOpenBtn",StringUtils2.getString(R.string.mh_str_order_push_dialog_btn_right)),
                v -> dismissDialog(v),
                v -> onOpenSettingsClick(context, v));
        return dialog;
    }

    public final void dismissDialog(final View view) {

        DialogUtils.dismissDialog(dialog);

    }

    public final void onOpenSettingsClick(Context context, View view) {

        openPushSettings(context);
        // The settings screen is started before the dialog is dismissed, using the context
        // captured when the dialog was built.
        DialogUtils.dismissDialog(dialog);
    }

    private void openPushSettings(Context context) {
        // An explicit intent with no extras or flags. The context is an Activity here, since
        // createDialog only builds the dialog for one.
        Intent intent = new Intent(context, PushSettingsActivity.class);
        context.startActivity(intent);

    }


}
