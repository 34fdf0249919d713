/*
 * Returns the configured package info only when the file lock state reads -1; any other state
 * makes the task fail with NotReadyException.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.PackageUtils;
import com.meituan.mtwebkit.internal.task.TaskBase;

public class InitWithFileLockTask extends TaskBase {

    /**
     * Signals that the lock state is not ready yet; it carries no message or cause.
     */
    public static class NotReadyException extends Exception {

    }

    @Override
    public Object run() throws Throwable {
        return getPackageInfo();
    }

    public PackageInfo getPackageInfo() throws NotReadyException {
        if (PackageUtils.getFileLockState() != -1)
            throw new NotReadyException();

        return MTWebViewConfigManager.getPackageInfo();
    }

}
