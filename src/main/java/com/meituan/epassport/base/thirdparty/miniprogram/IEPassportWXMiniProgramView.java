/*
 * Marker view type for the mini-program flow; it adds nothing to IView.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportWXMiniProgramView extends IView {

}
