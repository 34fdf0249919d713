/*
 * Registers the environment info (uuid, user id, channel and mobile app id) with the loader, then
 * sets a loader flag from the config manager. The Diva version lookup depends on this task, so it
 * uses the loader only after this setup. Returns true when done; a failure surfaces as an
 * exception thrown from run().
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.f;
import com.meituan.met.mercury.load.core.i;
import com.meituan.met.mercury.load.core.n;
import com.meituan.mtwebkit.internal.MTWebViewAppInfo;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskBase;

public class InitDivaEnvTask extends TaskBase {

    @Depend
    private MTWebViewEnvInfoTask envInfoTask;

    @Override
    public Object run() throws Throwable {
        return initEnv();
    }

    public Boolean initEnv() throws Throwable {
        // The anonymous provider below reads every value from this one captured EnvInfo object.
        final EnvInfo envInfo = envInfoTask.getResult();

        i.a(MTWebViewAppInfo.getContext(), new n() {
            @Override
            public String getUuid() {
                return envInfo.getUuid();
            }

            @Override
            public String getUserId() {
                return envInfo.getUserId();
            }

            @Override
            public String getChannel() {
                return envInfo.getChannel();
            }

            @Override
            public int getMobileAppId() {
                return envInfo.getMobileAppId();
            }
        });
        f changeListener = i.a("mtwebview");

        // The config flag is passed straight through: true sets true and false sets false.
        if (MTWebViewConfigManager.isDivaLoaderFlagEnabled()) {
            changeListener.a(true);
        } else {
            changeListener.a(false);
        }

        return true;
    }

}
