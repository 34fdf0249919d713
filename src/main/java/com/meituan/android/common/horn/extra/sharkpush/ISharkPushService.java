package com.meituan.android.common.horn.extra.sharkpush;

/**
 * The push channel Horn is handed to hear of config changes.
 */
public interface ISharkPushService {
}
