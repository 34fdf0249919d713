/*
 * Starts a WeChat unbind. The one-argument form sends no bgSource, and the other form sends any
 * value except -1.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportUnBindWXPresenter extends IBasePresenter {
    void unBindWX(@NonNull String accessToken);

    void unBindWX(@NonNull String token, int bgSource);
}
