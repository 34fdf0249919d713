// Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay): a result handed back by the QQ app; no QQ app is present here.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
