/*
 * Shows a dialog with the app's package name and version name, plus fields from a BaseInfo and an
 * activity name. The caller supplies the BaseInfo and activity name through chained setters before
 * the dialog is created.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.bean.BaseInfo;

public class DebugBaseInfoDialog extends TitansDebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set before onCreate runs, because onCreate reads its KNBAppId and scheme without a
     * null check.
     */
    private BaseInfo mBaseInfo;
    private String mActivityName;

    public DebugBaseInfoDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0f21a942e002d534b34e17231cc0ce06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0f21a942e002d534b34e17231cc0ce06");
        }
    }

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public DebugBaseInfoDialog setBaseInfo(BaseInfo baseInfo) {
        mBaseInfo = baseInfo;
        return this;
    }

    public DebugBaseInfoDialog setActivityName(String activityName) {
        mActivityName = activityName;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "81c4dd48150a251f857924f01ed0b49d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "81c4dd48150a251f857924f01ed0b49d");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_debug_base_info_dialog);
        // Both start as empty strings, so the text views still get a value if the package lookup
        // below fails.
        String appChannel = "";
        String appVersion = "";
        try {
            // Flags 0 requests only the basic package fields. packageName goes to the name row and
            // versionName to the edition row, and any exception leaves both rows empty.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            appChannel = packageInfo.packageName;
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.tv_name_content)).setText(appChannel);
        ((TextView) findViewById(R.id.tv_edition_content)).setText(appVersion);
        ((TextView) findViewById(R.id.tv_KNBAppId_content)).setText(mBaseInfo.KNBAppId);
        ((TextView) findViewById(R.id.tv_activity_content)).setText(mActivityName);
        ((TextView) findViewById(R.id.tv_scheme_content)).setText(mBaseInfo.scheme);
    }
}
