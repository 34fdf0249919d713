package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 拉起收银台支付（mtRequestPayment），默认实现是 IMtRequestPayment
 */
public interface IMsiRequestPaymentInterface extends IMsiApi {
    @MsiApiMethod(name = "mtRequestPayment", request = MtRequestPaymentParam.class, response = MtRequestPaymentResult.class, onUiThread = true)
    void requestMsiPayment(MtRequestPaymentParam param, IMsiContext context);
}
