/*
 * Unchecked exception, so methods may throw it without declaring it; UpgradeCallback.onFail
 * receives it when an upgrade request fails.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 更新会抛出的异常
 */
public class UpgradeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpgradeException() {
    }

    public UpgradeException(String detailMessage) {
        super(detailMessage);
    }

    public UpgradeException(Throwable throwable) {
        super(throwable);
    }
}
