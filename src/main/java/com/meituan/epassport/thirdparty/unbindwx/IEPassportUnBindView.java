/*
 * Results of an unbind request, delivered by the presenter after it hides loading.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportUnBindView extends IView {
    void onWXUnBindSuccess();

    void onWXUnBindFail(Throwable throwable);
}
