package com.meituan.epassport.thirdparty.loginbyscan;

import com.meituan.epassport.base.ui.IView;

/**
 * View callbacks for the QR scan step. Each scan outcome reaches exactly one of these methods.
 */
public interface IEPassportScanLoginView extends IView {

  /**
   * not scan code result
   */
  void onInvalidQrCode(String message);

  /**
   * scan code succeed, use login
   */
  void onScanSuccess();

  /**
   * scan code failed
   *
   * @param throwable
   */
  void onScanFail(Throwable throwable);
}
