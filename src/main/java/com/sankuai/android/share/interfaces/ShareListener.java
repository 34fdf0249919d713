package com.sankuai.android.share.interfaces;

public interface ShareListener {

    /**
     * 一次分享的结果
     */
    void share(ShareTypes.ShareType shareType, ShareStatus status);

    /**
     * 分享结果
     */
    enum ShareStatus {
        COMPLETE, FAILED, CANCEL, FailedApplyPermission, FailedApplyPrvicyAPI, ErrorFailedSavePoster
    }
}
