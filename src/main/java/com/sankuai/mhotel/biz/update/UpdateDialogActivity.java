/*
 * Shows an in-app update prompt as a dialog-styled activity and tells the dialog manager when that
 * prompt opens and closes. Callers get a launch Intent from the static builders, which pack the
 * title, version, change log, download URL, flags and a UI id into the query of a custom-scheme
 * URI. onCreate reads those values back into fields with parseIntent, reports the open using
 * dialogName, binds the views and then lets initLayout fill them. The buttons and the back key
 * only report click events and hand the decision to UpdateHelper, passing the UI id and the
 * force-update flag.
 */
package com.sankuai.mhotel.biz.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseDialogActivity;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerImpl;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerMsgBody;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManangerInputModel;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;

/**
 * The public fields hold the values decoded from the launch URI; they are only valid after
 * parseIntent has run in onCreate.
 */
public class UpdateDialogActivity extends BaseDialogActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base URI for every launch Intent; parseIntent reads back the same query keys that getUri
     * writes, so a key renamed in one place must be renamed in the other.
     */
    private static final String URL = "imhotel://app.example/update";

    public String title;
    public String versionName;
    public String changeLog;
    public String appUrl;
    public boolean isForceUpdate;
    public boolean hasValidApk;
    /**
     * Id carried through the URI and passed back to UpdateHelper, which lets the helper match a
     * click to the prompt it belongs to.
     */
    public int updateInfoUiId;
    public String dialogName;
    /**
     * Set through setNeedsToFinish; when true, the next onResume closes the activity.
     */
    private boolean needsToFinish = false;
    public LinearLayout dialogLayout;
    public TextView textViewTitle;
    public TextView textViewContent;
    public TextView textViewHasApkHint;
    public TextView btnCancel;
    public TextView btnOk;

    public UpdateDialogActivity() {
        // Each method here starts with a PatchProxy check: when a Robust patch is installed for
        // that method, the call is dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc14a5f887d0814559790e46ffe11516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc14a5f887d0814559790e46ffe11516");
            return;
        }
    }

    public static Uri getUri(String title, String versionName, String changeLog, String appUrl, boolean isForceUpdate, boolean hasValidApk, int updateInfoUiId) {
        if (PatchProxy.isSupport(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0), new Integer(updateInfoUiId)}, null, changeQuickRedirect, true, "7b721e65c0b507a33f1f4655e57d44ce", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0), new Integer(updateInfoUiId)}, null, changeQuickRedirect, true, "7b721e65c0b507a33f1f4655e57d44ce");
        }
        // Passes an empty dialogName, so a URI built this way still carries a dialogName key, but
        // with no value.
        return getUri(title, versionName, changeLog, appUrl, isForceUpdate, hasValidApk, updateInfoUiId, "");
    }

    public static Uri getUri(String title, String versionName, String changeLog, String appUrl, boolean isForceUpdate, boolean hasValidApk, int updateInfoUiId, String dialogName) {
        if (PatchProxy.isSupport(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0), new Integer(updateInfoUiId), dialogName}, null, changeQuickRedirect, true, "2a9019c991efb6cac477dafe883a4783", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0), new Integer(updateInfoUiId), dialogName}, null, changeQuickRedirect, true, "2a9019c991efb6cac477dafe883a4783");
        }
        // Each argument becomes one query parameter; booleans are written as "true" or "false" and
        // the id as a decimal string, which are the forms Boolean.parseBoolean and
        // Integer.parseInt expect in parseIntent.
        return Uri.parse(URL).buildUpon().appendQueryParameter("title", title).appendQueryParameter("versionName", versionName).appendQueryParameter("changeLog", changeLog).appendQueryParameter("appUrl", appUrl).appendQueryParameter("isForceUpdate", String.valueOf(isForceUpdate)).appendQueryParameter("hasValidApk", String.valueOf(hasValidApk)).appendQueryParameter("updateInfoUiId", String.valueOf(updateInfoUiId)).appendQueryParameter("dialogName", dialogName).build();
    }

    public static Intent buildIntent(String title, String versionName, String changeLog, String appUrl, boolean isForceUpdate, boolean hasValidApk) {
        if (PatchProxy.isSupport(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "375a40b92017b49307b6b88b5cb66b4e", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, versionName, changeLog, appUrl, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), new Byte(hasValidApk ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "375a40b92017b49307b6b88b5cb66b4e");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The id is the hash code of this new Intent, so each built Intent carries its own number;
        // for example a hash of 123456 is written as updateInfoUiId=123456 and comes back as
        // 123456 in parseIntent.
        intent.setData(getUri(title, versionName, changeLog, appUrl, isForceUpdate, hasValidApk, intent.hashCode()));
        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-activity Context such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "316ba714c7edc1de9bb473476370f407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "316ba714c7edc1de9bb473476370f407");
            return;
        }
        // With no Intent or no data URI the fields keep their defaults: null strings, false flags
        // and an id of 0.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                title = uri.getQueryParameter("title");
                versionName = uri.getQueryParameter("versionName");
                changeLog = uri.getQueryParameter("changeLog");
                appUrl = uri.getQueryParameter("appUrl");
                // parseBoolean yields true only for "true" in any letter case, so a missing or
                // malformed flag reads as false.
                isForceUpdate = Boolean.parseBoolean(uri.getQueryParameter("isForceUpdate"));
                hasValidApk = Boolean.parseBoolean(uri.getQueryParameter("hasValidApk"));
                // Integer.parseInt throws NumberFormatException when the parameter is missing or
                // not an integer, so the URI must come from getUri or carry an integer id.
                updateInfoUiId = Integer.parseInt(uri.getQueryParameter("updateInfoUiId"));
                dialogName = uri.getQueryParameter("dialogName");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ce1ef3135a6c9a134aed325c57b90188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ce1ef3135a6c9a134aed325c57b90188");
            return;
        }
        super.onCreate(savedInstanceState);
        // Parsing must come first because onOpen needs dialogName from the URI; onDestroy reports
        // onClose with the same name.
        parseIntent(getIntent());
        DialogManagerImpl.getInstance(getApplicationContext()).onOpen(new DialogManagerMsgBody<DialogManangerInputModel>(dialogName));

        // All view fields must be looked up before initLayout, which dereferences each of them.
        dialogLayout = (LinearLayout) findViewById(R.id.activity_update_dialog);

        textViewTitle = (TextView) findViewById(R.id.title);
        textViewContent = (TextView) findViewById(R.id.content);
        textViewHasApkHint = (TextView) findViewById(R.id.update_has_apk_hint);
        btnCancel = (TextView) findViewById(R.id.cancel);
        btnOk = (TextView) findViewById(R.id.submit);
        initLayout();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3efd8af099df712ed101d3c80940ca62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3efd8af099df712ed101d3c80940ca62");
            return;
        }
        super.onDestroy();
        // Pairs with the onOpen call in onCreate, using the same dialogName so the manager can
        // close the matching entry.
        DialogManagerImpl.getInstance(getApplicationContext()).onClose(new DialogManagerMsgBody<DialogManangerInputModel>(dialogName));
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "793f41a8b617de29214eda9352342870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "793f41a8b617de29214eda9352342870");
            return;
        }
        // a null title arrives as the literal string "null" in the URI
        textViewTitle.setText(!TextUtils.isEmpty(title) && !TextUtils.equals(title, "null") ? title : StringUtils2.getString(R.string.mh_str_update_found_new_version) + versionName);
        // The change log is rendered as HTML; a null or empty log leaves the content blank.
        textViewContent.setText(TextUtils.isEmpty(changeLog) ? "" : Html.fromHtml(changeLog));
        // GONE removes the hint from the layout entirely, so the dialog shrinks when no valid
        // package is on hand.
        textViewHasApkHint.setVisibility(hasValidApk ? View.VISIBLE : View.GONE);
        // 设置点击屏幕外是否可以关闭
        setFinishOnTouchOutside(false);

        // In a forced update the cancel button becomes an exit button; both routes call
        // onUpdateInfoUICancel, and the force flag passed along lets the helper treat them
        // differently.
        if (isForceUpdate) {
            btnCancel.setText(StringUtils2.getString(R.string.mh_str_update_dialog_exit));
            btnCancel.setOnClickListener(this::onExitClick);
        } else {
            btnCancel.setText(StringUtils2.getString(R.string.mh_str_cancel));
            btnCancel.setOnClickListener(this::onCancelClick);
        }
        btnOk.setText(StringUtils2.getString(R.string.mh_str_okay));
        btnOk.setOnClickListener(this::onOkClick);
    }

    private void onExitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "beb2e950d102b988f2a84eb7326d6d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "beb2e950d102b988f2a84eb7326d6d85");
            return;
        }
        // Each click reports its own event id against the page id from getCid.
        StatisticsReporter.reportClickWithPage("b_k3pp8jwr", getCid());
        UpdateHelper.onUpdateInfoUICancel(updateInfoUiId, this, isForceUpdate);
    }

    private void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c934eaca3b4d228c9219487d34002d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c934eaca3b4d228c9219487d34002d52");
            return;
        }
        StatisticsReporter.reportClickWithPage("b_ro68r27j", getCid());
        UpdateHelper.onUpdateInfoUICancel(updateInfoUiId, this, isForceUpdate);
    }

    private void onOkClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "61acd85b26bff917eadfc909377bfbc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "61acd85b26bff917eadfc909377bfbc7");
            return;
        }
        if (isForceUpdate) {
            StatisticsReporter.reportClickWithPage("b_ut10r1rl", getCid());
        } else {
            StatisticsReporter.reportClickWithPage("b_onyzntb5", getCid());
        }
        // After confirming, the dialog body is hidden rather than finished; the activity stays
        // alive and can be closed later through setNeedsToFinish and onResume.
        UpdateHelper.onUpdateInfoUIConfirm(updateInfoUiId, this, isForceUpdate);
        dialogLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getCid() {
        // Page id used in every click report from this screen.
        return "c_150dqdiq";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ef496b4c4a8be8783f88d65d94d9188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ef496b4c4a8be8783f88d65d94d9188");
            return;
        }
        // A normal update closes just this dialog on back; a forced update calls finishAffinity,
        // which also finishes the activities below it in the task that share its affinity.
        if (!isForceUpdate) {
            super.onBackPressed();
        } else {
            finishAffinity();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mh_activity_update;
    }

    public void setNeedsToFinish(boolean finishOnResume) {
        // Only records the flag; the close happens on the next onResume.
        this.needsToFinish = finishOnResume;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6df1728426583337465d483ab31fd78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6df1728426583337465d483ab31fd78c");
            return;
        }
        super.onResume();
        // Checked after super.onResume, so a dialog returning to the foreground with the flag set
        // closes at once.
        if (needsToFinish) {
            finish();
        }
    }
}
