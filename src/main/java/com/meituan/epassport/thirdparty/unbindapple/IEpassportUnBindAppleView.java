/*
 * Callbacks a view receives when an Apple unbind request fails or succeeds.
 */
package com.meituan.epassport.thirdparty.unbindapple;

import com.meituan.epassport.base.ui.IView;

public interface IEpassportUnBindAppleView extends IView {
	void onAppleUnBindFail(Throwable throwable);

	void onAppleUnBindSuccess();
}
