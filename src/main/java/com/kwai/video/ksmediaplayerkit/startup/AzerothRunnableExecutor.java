/*
 * Runs tasks on AzerothAsync; ConfigInternal installs its shared instance as the executor of any
 * ConfigResult passed to initWithListener.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.middleware.azeroth.async.AzerothAsync;
import com.kwai.video.waynecommon.startup.ConfigResult;

public class AzerothRunnableExecutor implements ConfigResult.TaskExecutor {
    public static final AzerothRunnableExecutor instance = new AzerothRunnableExecutor();

    @Override
    public void execute(Runnable runnable) {
        AzerothAsync.submit(runnable);
    }
}
