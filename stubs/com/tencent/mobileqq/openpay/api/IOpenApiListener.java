// Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay): receives results from the QQ app.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
