/*
 * Describes the Alipay quick-pay service to the ServiceInstaller base: a display name, an install
 * hint and a plugin name that is simply the string given at construction, which AlipayCheckTask
 * supplies as the update URL before calling startDownload.
 */
package com.meituan.android.cashier.alipay;

import com.meituan.android.cashier.base.ServiceInstaller;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayChannel extends ServiceInstaller {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String tradeInfo;

  public AlipayChannel(PayBaseActivity payBaseActivity, String str) {
    super(payBaseActivity);
    Object[] objArr = {payBaseActivity, str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef6cba713761705fda726cdc58e9470d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef6cba713761705fda726cdc58e9470d");
      return;
    }
    this.tradeInfo = str;
  }

  @Override
  public String getPluginName() {
    return this.tradeInfo;
  }

  @Override
  public String getServiceName() {
    return "支付宝";
  }

  @Override
  public String getInstallHint() {
    // The hint tells the user to install the quick-pay service rather than the Alipay wallet app.
    return "为保证交易安全，需先安装支付宝快捷支付服务（非支付宝钱包）";
  }
}
