package com.sankuai.android.share.interfaces;

/**
 * 分享面板的回调：点击事件和分享结果
 */
public interface ShareListener2 {

    void onShareEvent(int requestCode);

    void onShareResult(ShareTypes.ShareType shareType, ShareListener.ShareStatus status);
}
