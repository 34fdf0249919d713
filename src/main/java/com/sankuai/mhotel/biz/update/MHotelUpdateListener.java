/*
 * Adapts generic update-check callbacks to this app: failures and results of user-started checks
 * are shown as toasts, while automatic checks (autoCheck true) stay silent for the check-result
 * and signature callbacks. A package signature mismatch is always reported to the monitor and
 * statistics channels. Showing and dismissing the update UI is left to subclasses, which also
 * receive whether UpdateHelper finds a valid apk for the offered version. After the download
 * dialog closes or installation starts, an UpdateDialogActivity is finished or flagged to finish.
 */
package com.sankuai.mhotel.biz.update;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.service.update.UpdateListener;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.xm.monitor.MonitorReporter;

import java.util.HashMap;
import java.util.Map;

public abstract class MHotelUpdateListener extends UpdateListener {
    protected Activity activity;

    public MHotelUpdateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckUpdateFailed(boolean autoCheck) {
        // Automatic background checks fail silently; only a user-started check gets a toast.
        if (!autoCheck) {
            ToastUtils.showToast(R.string.mh_str_update_checkout_failed);
        }
    }

    @Override
    public void onAlreadyNewestVersion(boolean autoCheck) {
        if (!autoCheck) {
            ToastUtils.showToast(R.string.mh_str_update_already_newest_version);
        }
    }

    @Override
    public void onFalsePackageSignature(String s, boolean autoCheck) {
        // The reported signature value goes into both the monitor report and the statistics event;
        // the toast depends on autoCheck.
        Map<String, Object> tags = new HashMap<>();
        tags.put("signature", s);
        MonitorReporter.report("signature_error", tags);
        Statistics.getChannel("hotel_pms").writeSystemCheck("", "b_hotel_pms_rhypmptr_mv", tags, "signature_error");

        if (!autoCheck) {
            ToastUtils.showToast(R.string.mh_str_msg_check_sign);
        }
    }

    @Override
    public int onShowUpdateInfoUI(@NonNull VersionInfo versionInfo, boolean autoCheck) {
        // hasValidApk is computed here from the stored activity, so subclasses only decide the UI;
        // their return value goes back to the caller unchanged.
        return doShowUpdateInfoUI(versionInfo, autoCheck, UpdateHelper.hasValidApk(activity, versionInfo));
    }

    public abstract int doShowUpdateInfoUI(@NonNull VersionInfo versionInfo, boolean autoCheck, boolean hasValidApk);

    @Override
    public void onDismissUpdateInfoUI(Object o, boolean autoCheck) {
        doDismissUpdateInfoUI(o, autoCheck);
    }

    public abstract void doDismissUpdateInfoUI(Object o, boolean autoCheck);

    @Override
    public void onDismissDownloadProgressDialog(VersionInfo versionInfo, boolean autoCheck) {
        super.onDismissDownloadProgressDialog(versionInfo, autoCheck);
        StatisticsReporter.reportClickWithPage("b_ey16874y", "c_150dqdiq");
        // progressOwnerActivity is inherited; instanceof already rules out null, and only an
        // UpdateDialogActivity owner is finished.
        if (progressOwnerActivity != null && progressOwnerActivity instanceof UpdateDialogActivity) {
            progressOwnerActivity.finish();
        }
    }

    @Override
    public void onInstallApk(Activity activity, VersionInfo versionInfo, boolean autoCheck) {
        super.onInstallApk(activity, versionInfo, autoCheck);
        // The activity is flagged rather than finished right away.
        if (activity!= null && activity instanceof UpdateDialogActivity) {
            ((UpdateDialogActivity) activity).setNeedsToFinish(true);
        }
    }

    @Override
    public void onDownloadFailed(VersionInfo versionInfo, boolean autoCheck) {
        // Download and install failures toast regardless of autoCheck.
        ToastUtils.showToast(R.string.mh_str_download_failed);
    }

    @Override
    public void onInstallFailed(VersionInfo versionInfo, boolean autoCheck) {
        ToastUtils.showToast(R.string.mh_str_update_install_failed);
    }
}
