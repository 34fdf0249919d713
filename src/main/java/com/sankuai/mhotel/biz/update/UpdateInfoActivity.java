/*
 * Shows update details as a full page with a toolbar and one confirm button, as an alternative to
 * the dialog form. The static buildIntent packs the update values and a UI id into a custom-scheme
 * URI, onCreate decodes them with parseIntent and fills the views in initViews, and the button
 * hands the confirm to UpdateHelper. Unlike the dialog, it carries no dialog name, does not report
 * to the dialog manager and offers no cancel button.
 */
package com.sankuai.mhotel.biz.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;

public class UpdateInfoActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base URI for launch Intents; parseIntent must read the same query keys that buildIntent
     * writes.
     */
    private static final String INTENT_URI = "imhotel://app.example/update_info";

    public String title;

    public String versionName;

    public String changeLog;

    public String appUrl;

    public boolean isForceUpdate;

    public boolean hasValidApk;

    public int updateInfoUiId;

    public TextView textViewTitle;

    public TextView textViewContent;

    public TextView textViewHasApkHint;

    public TextView btnSubmit;

    public static Intent buildIntent(String title, String versionName, String changeLog, String appUrl, boolean isForceUpdate, boolean hasValidApk) {
        if (PatchProxy.isSupport(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e57cef0e37d8a212348bc5be0944c455", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e57cef0e37d8a212348bc5be0944c455");
        }
        // Unlike the dialog builder, no FLAG_ACTIVITY_NEW_TASK is set, so starting this Intent
        // from a non-activity Context needs the caller to add it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(INTENT_URI).buildUpon()
                .appendQueryParameter("title", title)
                .appendQueryParameter("versionName", versionName)
                .appendQueryParameter("changeLog", changeLog)
                .appendQueryParameter("appUrl", appUrl)
                .appendQueryParameter("isForceUpdate", String.valueOf(isForceUpdate))
                .appendQueryParameter("hasValidApk", String.valueOf(hasValidApk))
                .appendQueryParameter("updateInfoUiId", String.valueOf(intent.hashCode()))
                .build();
        intent.setData(uri);
        return intent;
    }

    public void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "aeec49a78044b808142269ef367bc63f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "aeec49a78044b808142269ef367bc63f");
            return;
        }
        // A missing Intent or data URI leaves the fields at null, false and 0.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                title = uri.getQueryParameter("title");
                versionName = uri.getQueryParameter("versionName");
                changeLog = uri.getQueryParameter("changeLog");
                appUrl = uri.getQueryParameter("appUrl");
                // Only "true" in any letter case parses as true; a missing flag reads as false.
                isForceUpdate = Boolean.parseBoolean(uri.getQueryParameter("isForceUpdate"));
                hasValidApk = Boolean.parseBoolean(uri.getQueryParameter("hasValidApk"));
                // Throws NumberFormatException when the id is missing or not an integer, so the
                // URI must come from buildIntent or carry an integer id.
                updateInfoUiId = Integer.parseInt(uri.getQueryParameter("updateInfoUiId"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "de0c637c39ec1f34bc02397b64524425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "de0c637c39ec1f34bc02397b64524425");
            return;
        }
        super.onCreate(savedInstanceState);
        // Fields must be parsed before initViews reads them; the view lookups below must also come
        // before initViews, which dereferences each of them.
        parseIntent(getIntent());
        setToolbarTitle(R.string.mh_str_title_update_info);
        textViewTitle = (TextView) findViewById(R.id.update_title);
        textViewContent = (TextView) findViewById(R.id.update_content);
        textViewHasApkHint = (TextView) findViewById(R.id.update_has_apk_hint);
        btnSubmit = (TextView) findViewById(R.id.submit);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "455bc856848ca3b2bcdf99ee23a0ce6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "455bc856848ca3b2bcdf99ee23a0ce6f");
            return;
        }
        // a null title arrives as the literal string "null" in the URI
        textViewTitle.setText(!TextUtils.isEmpty(title) && !TextUtils.equals(title, "null")
                ? title
                : StringUtils2.getString(R.string.mh_str_update_new_version) + versionName);
        // The change log is rendered as HTML; a null or empty log leaves the content blank.
        textViewContent.setText(TextUtils.isEmpty(changeLog) ? "" : Html.fromHtml(changeLog));
        textViewHasApkHint.setVisibility(hasValidApk ? View.VISIBLE : View.GONE);
        // The label depends on hasValidApk: with a valid package on hand the button offers
        // install, otherwise update.
        btnSubmit.setText(hasValidApk ? R.string.mh_str_update_info_submit_install : R.string.mh_str_update_info_submit_update);
        btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4b84245e250e8631f32eec3b63d26fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4b84245e250e8631f32eec3b63d26fc4");
            return;
        }
        // Reports a separate click event for the install and update cases, against the page id
        // from getCid.
        if (hasValidApk) {
            StatisticsReporter.reportClickWithPage("b_rfpjvsc7", getCid());
        } else {
            StatisticsReporter.reportClickWithPage("b_782w11py", getCid());
        }
        // Only hands the confirm to UpdateHelper; this activity neither hides nor finishes itself
        // here.
        UpdateHelper.onUpdateInfoUIConfirm(updateInfoUiId, this, isForceUpdate);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_update_info;
    }

    @Override
    public String getCid() {
        // Page id used in the click reports from this screen.
        return "c_cm0j2za9";
    }

}
