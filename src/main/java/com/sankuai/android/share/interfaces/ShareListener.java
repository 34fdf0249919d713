package com.sankuai.android.share.interfaces;

public interface ShareListener {

    /**
     * 分享结果
     */
    enum ShareStatus {
        COMPLETE, FAILED, CANCEL, FailedApplyPermission, FailedApplyPrvicyAPI, ErrorFailedSavePoster
    }
}
