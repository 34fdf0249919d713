/*
 * Contract for a presenter that starts a national identity authorization unbind, optionally tagged
 * with a business source.
 */
package com.meituan.epassport.thirdparty.unbindnationauth;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportUnBindNationAuthPresenter extends IBasePresenter {
	void unBindNationAuth(@NonNull String accessToken);

	void unBindNationAuth(@NonNull String accessToken, int bgSource);
}
