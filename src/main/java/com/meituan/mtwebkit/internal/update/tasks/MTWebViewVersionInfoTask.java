/*
 * Picks the current version number from one of two sources, depending on the download-mode task.
 * It uses either the Diva lookup's encoded integer or the currentVersion field from the other
 * version task's VersionInfo.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskBase;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;
import com.meituan.mtwebkit.internal.update.model.VersionInfo;

public class MTWebViewVersionInfoTask extends TaskBase<Integer> {

    @Depend
    private IsUseDivaDownloadTask isUseDivaDownloadTask;

    @Depend
    private DivaVersionInfoTask divaVersionInfoTask;

    @Depend
    private DDVersionInfoTask ddVersionInfoTask;

    @Override
    public void execute(final TaskCallback<Integer> callback) throws TaskException {
        Integer version;
        if ((Boolean) isUseDivaDownloadTask.getResult()) {
            version = divaVersionInfoTask.getResult();
        } else {
            VersionInfo versionInfo = ddVersionInfoTask.getResult();
            // A null VersionInfo gives null, and otherwise currentVersion is boxed, so the
            // callback can receive null from either branch.
            version = versionInfo == null ? null : Integer.valueOf(versionInfo.currentVersion);
        }
        callback.onResult(version);
    }
}
