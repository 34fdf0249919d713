/*
 * Builds the key/value parameter list attached to a resource load request: OS release, user id,
 * uuid, city id, device model, manufacturer and app version code. Values come from the environment
 * info task's result, the Build constants and the app's own package info.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.Context;
import android.os.Build;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.mtwebkit.internal.MTWebViewAppInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskBase;

import java.util.ArrayList;
import java.util.List;

public class DivaParamTask extends TaskBase {

    @Depend
    private MTWebViewEnvInfoTask envInfoTask;

    @Override
    public Object run() throws Throwable {
        return getExtraParams();
    }

    public List<ExtraParamsBean> getExtraParams() throws Throwable {
        Context appContext = MTWebViewAppInfo.getContext();

        List<ExtraParamsBean> extraParams = new ArrayList<ExtraParamsBean>();
        extraParams.add(new ExtraParamsBean("osVersion", Build.VERSION.RELEASE));
        // Each of these entries reads the env info task result again, so a null EnvInfo would
        // throw here.
        extraParams.add(new ExtraParamsBean("userid", envInfoTask.getResult().getUserId()));
        extraParams.add(new ExtraParamsBean("uuid", envInfoTask.getResult().getUuid()));
        // String.valueOf turns the city id into text, so an id of 10 is sent as "10".
        extraParams.add(new ExtraParamsBean("cityid", String.valueOf(envInfoTask.getResult().getCityId())));
        extraParams.add(new ExtraParamsBean("deviceModel", Build.MODEL));
        extraParams.add(new ExtraParamsBean("manufacturer", Build.MANUFACTURER));
        // If getPackageInfo throws NameNotFoundException, the exception propagates out of run(),
        // which declares Throwable.
        extraParams.add(new ExtraParamsBean("appVersionCode", String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode)));
        return extraParams;
    }

}
