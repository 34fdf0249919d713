package com.sankuai.mhotel.biz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.DialogFloatingLayer;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes.MrnUriBuilder;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

/**
 * The title and content are picked by status.shouldUpload(), so setStatus must be called before
 * the layer creates its dialog.
 */
public class QualificationDialog extends DialogFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Dialog dialog;
    /**
     * Must be non-null before createDialog runs, which dereferences it without a check.
     */
    private PoiQualificationStatus status;

    public QualificationDialog(Activity activity, boolean z, int i) {
        super(activity, z, i);
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, "5985cc4300c62108dba95d33113f4a0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, "5985cc4300c62108dba95d33113f4a0b");
            return;
        }
    }

    public void setStatus(PoiQualificationStatus status) {
        this.status = status;
    }

    @Override
    public Dialog createDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "903a750a20b0e315f8e76b9fb9232f4c", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "903a750a20b0e315f8e76b9fb9232f4c");
        }
        // Each text is looked up in i18nClient by key, with a local string resource as the second
        // argument. shouldUpload true selects the keys ending in 2, for example
        // mhotel_app_native_qualifyDialog_title2. These lookups run even when the context check
        // below then returns null.
        String title = status.shouldUpload() ?
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_title2", StringUtils2.getString(R.string.mh_str_qualification_upload_dialog_title)) :
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_title", StringUtils2.getString(R.string.mh_str_qualification_invalid_dialog_title));
        String content = status.shouldUpload() ?
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_content2", StringUtils2.getString(R.string.mh_str_qualification_upload_dialog_content)) :
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_content", StringUtils2.getString(R.string.mh_str_qualification_invalid_dialog_content));
        // A non-Activity context yields no dialog, because DialogUtils needs an Activity.
        if (!(context instanceof Activity)) {
            return null;
        }
        // The first listener is for the cancel button and the second for the upload button; both
        // receive this layer, and the upload listener also receives the context.
        dialog = DialogUtils.createTwoButtonDialog((Activity) context, title, content,
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_cancelBtn", StringUtils2.getString(R.string.mh_str_cancel)),
                LanguageUtils.i18nClient.lookup("mhotel_app_native_qualifyDialog_uploadBtn", StringUtils2.getString(R.string.mh_str_review_upload_now)),
                new QualificationDismissListener(this), new QualificationUploadListener(this, context));
        return dialog;
    }

    public final void dismissDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2df86afbab70a63beb6adc239eea7d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2df86afbab70a63beb6adc239eea7d9f");
            return;
        }
        DialogUtils.dismissDialog(dialog);
    }

    public final void onUploadClick(Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, this, changeQuickRedirect, false, "05ad2b07a67feb7e411780681f0d19e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, view}, this, changeQuickRedirect, false, "05ad2b07a67feb7e411780681f0d19e4");
            return;
        }
        // The qualification page is started before this dialog is dismissed.
        openQualificationPage(context);
        DialogUtils.dismissDialog(dialog);
    }

    private void openQualificationPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9781243f6ff549c242567a607834a95d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9781243f6ff549c242567a607834a95d");
            return;
        }
        // The intent targets the mhotel-qualification entry and the qualification component built
        // by MrnUriBuilder.
        Intent intent = new MrnUriBuilder().setEntry("mhotel-qualification").setComponent("qualification").toIntent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; an Activity context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
