/*
 * Contract for a presenter that starts an Apple account unbind, with or without a business source.
 */
package com.meituan.epassport.thirdparty.unbindapple;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEpassportUnBindApplePresenter extends IBasePresenter {
	void unBindApple(@NonNull String accessToken);

	void unBindApple(@NonNull String accessToken, int bgSource);
}
