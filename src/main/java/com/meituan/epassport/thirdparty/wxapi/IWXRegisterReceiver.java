/*
 * Callback contract that WXLoginReceiver drives to report an obtained login code, a failed code
 * request, or to detach itself.
 */
package com.meituan.epassport.thirdparty.wxapi;

public interface IWXRegisterReceiver {

    void requestCodeSuccess(String code);

    void requestCodeFail();

    void unregisterReceiver();
}
