/*
 * Returns the config manager's package info without the file lock check that InitWithFileLockTask
 * makes, so it yields a value even where that task would fail.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.TaskBase;

public class PossiblePackageInfoTask extends TaskBase{

    @Override
    public Object run() throws Throwable {
        return getPossiblePackageInfo();
    }

    public PackageInfo getPossiblePackageInfo() {
        return MTWebViewConfigManager.getPackageInfo();
    }
}
