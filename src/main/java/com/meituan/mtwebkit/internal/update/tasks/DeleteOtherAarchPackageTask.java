/*
 * Removes the package built for the other CPU architecture through PackageUtils and reports true
 * as the task result.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.PackageUtils;
import com.meituan.mtwebkit.internal.task.TaskBase;

public class DeleteOtherAarchPackageTask extends TaskBase {

    /**
     * delete the package of the other aarch.
     */
    @Override
    public Object execute() throws Throwable {
        return deleteOtherAarchPackage();
    }

    public Boolean deleteOtherAarchPackage() throws Throwable {
        // Any exception thrown here propagates out of execute to the caller.
        PackageUtils.deleteOtherAarchPackage();
        // True only means the deletion call returned without throwing.
        return true;
    }
}
