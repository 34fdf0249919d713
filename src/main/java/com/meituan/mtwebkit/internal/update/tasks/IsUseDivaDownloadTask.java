/*
 * Reports as a Boolean whether the config manager selects the Diva download path; the version info
 * task uses it to choose its version source.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.TaskBase;

public class IsUseDivaDownloadTask extends TaskBase {

    @Override
    public Object run() throws Throwable {
        return isUseDivaDownload();
    }

    public Boolean isUseDivaDownload() {
        return MTWebViewConfigManager.isUseDivaDownload();
    }
}
