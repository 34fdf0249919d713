/*
 * Presenter contract for opening a WX mini program, built on the shared base presenter lifecycle.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportWXMiniProgramPresenter extends IBasePresenter {

    /**
     * 拉起微信小程序
     */
    void opeanWXMiniProgram(String userName, String path, int miniProgramType);

}
