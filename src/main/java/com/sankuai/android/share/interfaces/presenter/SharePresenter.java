package com.sankuai.android.share.interfaces.presenter;

import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

/**
 * 把分享结果交给调用方的回调；没有回调时不做事
 */
public class SharePresenter {

    public static void notifyShareResult(ShareTypes.ShareType shareType, ShareListener shareListener, ShareListener.ShareStatus status) {
        if (shareListener != null) {
            shareListener.share(shareType, status);
        }
    }
}
