package com.sankuai.android.share.keymodule.shareChannel.miCar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants.ShareFailReason;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.android.share.util.ShareLog;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 米车分享，通过 micar:// 链接打开 POI 页面
 */
public class MiCarShare extends BaseShareChannel {

    @Override
    public void share(Context context, ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MiCar-specific content wins and the general content is used only when it is null or
        // empty; Uri.encode escapes it, so a space becomes %20 and an "&" cannot end the content
        // parameter early.
        String url = TextUtils.isEmpty(shareBaseBean.getMiCarContent()) ? "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.getContent()) : "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.getMiCarContent());
        intent.setData(Uri.parse(url));
        try {
            // Resolving first lets a missing handler be reported as Uninstalled through the else
            // branch instead of surfacing as an exception from startActivity.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                context.startActivity(intent);
                // The toasts cast the context to Activity, so callers are expected to pass an
                // Activity.
                new CustomToast(((Activity) context), context.getString(R.string.share_success), -1).show();
                // Success is notified with ShareType.MICAR, while the failure paths pass the
                // caller's shareType.
                SharePresenter.notifySuccess(ShareType.MICAR, shareListener);
                ShareBgHelper.reportSuccess(context, shareType, shareBaseBean);
                ShareLog.log("Micar share success, turn to new app.");
            } else {
                new CustomToast(((Activity) context), context.getString(R.string.share_fail), -1).show();
                SharePresenter.notifyFailure(shareType, shareListener, ShareFailReason.Uninstalled);
                ShareBgHelper.reportFailure(context, shareType, shareBaseBean, ShareFailReason.Uninstalled);
                ShareLog.log("Micar share failed, app not found");
            }
        } catch (Exception e) {
            new CustomToast(((Activity) context), context.getString(R.string.share_fail), -1).show();
            // Any exception, including one from startActivity or the cast, is reported with the
            // same Uninstalled reason as the no-handler case.
            SharePresenter.notifyFailure(shareType, shareListener, ShareFailReason.Uninstalled);
            ShareBgHelper.reportFailure(context, shareType, shareBaseBean, ShareFailReason.Uninstalled);
            ShareLog.log("Micar share failed, exception: message=" + e.getMessage() + " cause=" + e.getCause());
        }
    }
}
