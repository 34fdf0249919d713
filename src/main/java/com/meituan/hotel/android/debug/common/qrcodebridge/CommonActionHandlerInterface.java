/*
 * Subtype of ActionHandler that adds no methods; QRCodeBridge looks up its implementations through
 * ServiceLoader.
 */
package com.meituan.hotel.android.debug.common.qrcodebridge;

public interface CommonActionHandlerInterface extends ActionHandler {}
