package com.meituan.hotel.android.debug.library.qrcodebridge;

import com.meituan.hotel.android.debug.common.qrcodebridge.ActionHandler;

/**
 * 所有handler订阅者都需要继承此类
 */
@Deprecated
public interface CommonActionHandlerInterface extends ActionHandler {
}
