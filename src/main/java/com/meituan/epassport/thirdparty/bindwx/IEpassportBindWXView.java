/*
 * Declares the callbacks a WeChat-binding presenter uses to report auth-code failure, bind success
 * or failure, and whether to show the WeChat icon.
 */
package com.meituan.epassport.thirdparty.bindwx;

import com.meituan.epassport.base.ui.IView;

public interface IEpassportBindWXView extends IView {
    /**
     * 获取微信授权code失败
     */
    void onWXGetCodeFailed();

    /**
     * 微信绑定成功
     */
    void onWXBindSuccess();

    /**
     * 微信绑定失败
     */
    void onWXBindFail(Throwable throwable);

    /**
     * 微信停靠栏图标是否显示
     */
    void onWXIconVisible(boolean visible);
}
