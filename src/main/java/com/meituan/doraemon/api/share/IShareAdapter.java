package com.meituan.doraemon.api.share;

import android.app.Activity;

import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.share.MCShareInfo;

/**
 * 宿主提供的分享能力。分享页以 requestCode 61011 返回结果时由 MCShareModule 回调；宿主也可直接回调 callback。
 */
public interface IShareAdapter {
    void toShare(Activity activity, MCShareInfo shareInfo, IModuleResultCallback callback);
}
