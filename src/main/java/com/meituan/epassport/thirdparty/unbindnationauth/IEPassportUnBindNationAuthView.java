/*
 * Callbacks a view receives when a national identity authorization unbind fails or succeeds.
 */
package com.meituan.epassport.thirdparty.unbindnationauth;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportUnBindNationAuthView extends IView {
	void onNationAuthUnBindFail(Throwable throwable);

	void onNationAuthUnBindSuccess();
}
