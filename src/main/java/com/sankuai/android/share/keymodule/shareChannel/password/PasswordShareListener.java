package com.sankuai.android.share.keymodule.shareChannel.password;

import android.app.Activity;

import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;

/**
 * 口令渠道包装的回调：口令复制成功时提示用户去粘贴，结果再交给调用方的回调（可为 null）
 */
public class PasswordShareListener implements ShareListener {

    private final Activity activity;
    private final ShareListener shareListener;

    public PasswordShareListener(Activity activity, ShareListener shareListener) {
        this.activity = activity;
        this.shareListener = shareListener;
    }

    @Override
    public void share(ShareTypes.ShareType shareType, ShareStatus status) {
        if (shareType == ShareTypes.ShareType.PASSWORD && status == ShareStatus.COMPLETE) {
            ShareDialog.showToast(activity, "口令已复制，快去粘贴给好友吧");
        }
        SharePresenter.notifyShareResult(shareType, shareListener, status);
    }
}
