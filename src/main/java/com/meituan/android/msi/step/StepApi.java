/*
 * Exposes step counting to the MSI bridge as a one-shot query and a start/stop pair for live
 * updates. The query runs the permission task and, only on its success, the count task, then wraps
 * the count in a one-entry GetStepResponse; every task failure goes through sendError. Live
 * updates keep one StepSensorListener per scene token in a map guarded by its own lock. onDestroy
 * stops the count task and every remaining listener.
 */
package com.meituan.android.msi.step;

import android.os.Build;

import com.meituan.android.base.util.TimeUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.IRequirePermission;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.sankuai.titans.submodule.step.core.AbsStepCountTask;
import com.sankuai.titans.submodule.step.core.IStepCountCallback;
import com.sankuai.titans.submodule.step.core.IStepPermissionCallback;
import com.sankuai.titans.submodule.step.core.StepManager;
import com.sankuai.titans.submodule.step.core.params.GetStepCountParam;
import com.sankuai.titans.submodule.step.core.params.RequestPermissionParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StepApi implements IMsiApi, IRequirePermission, LifecycleCallback {

    /**
     * Both tasks come from StepManager on first use and are reused afterwards.
     */
    public AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> stepPermissionTask = null;
    public AbsStepCountTask<GetStepCountParam, IStepCountCallback> stepCountTask = null;
    // onStartUserStepCountUpdate
    private Map<String, StepSensorListener> sensorListeners = new HashMap<>();

    @Override
    public String[] requirePermissions(String apiName, Object payload) {
        // From Android 10 (API 29) on, the three step calls declare the Motion permission; other
        // calls and older systems declare none.
        if (("getUserStepCount".equals(apiName) || "startUserStepCountUpdate".equals(apiName) || "stopUserStepCountUpdate".equals(apiName)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{"Motion"};
        }
        return new String[0];
    }

    @MsiApiMethod(name = "getUserStepCount", request = GetStepParam.class, response = GetStepResponse.class)
    public void getUserStepCount(final GetStepParam param, final ApiContext context) {
        if (stepPermissionTask == null) {
            stepPermissionTask = StepManager.getInstance().getStepCountPermissionTask();
        }
        String bizId = param._mt != null ? param._mt.sceneToken : "";
        // A denied or failed permission request goes straight to sendError and never reaches
        // queryStepCount.
        stepPermissionTask.exec(context.getActivity(), new RequestPermissionParam(false, bizId), new IStepPermissionCallback() {
            @Override
            public void onSuccess() {
                queryStepCount(context, param);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                sendError(errorCode, errorMsg, context);
            }
        });
    }

    private void queryStepCount(final ApiContext context, GetStepParam param) {
        if (stepCountTask == null) {
            stepCountTask = StepManager.getInstance().getStepCountTask();
        }
        // Exceptions thrown while starting the task are reported with code -1, which sendError
        // maps to general error 20003.
        try {
            String bizId = param._mt != null ? param._mt.sceneToken : "";
            GetStepCountParam params = new GetStepCountParam(bizId);
            stepCountTask.exec(context.getActivity(), params, new IStepCountCallback() {
                @Override
                public void onSuccess(int stepCount) {
                    GetStepResponse getStepResponse = new GetStepResponse();
                    GetStepResponse.StepInfo stepInfo = new GetStepResponse.StepInfo();
                    // Each success yields one entry; its timestamp comes from
                    // TimeUtils.getStartTime applied to the current time, not from the sensor.
                    long startTime = TimeUtils.getStartTime(System.currentTimeMillis());
                    stepInfo.timestamp = startTime;
                    stepInfo.step = stepCount;
                    getStepResponse.addStepInfo(stepInfo);
                    context.onSuccess(getStepResponse);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    sendError(errorCode, errorMsg, context);
                }
            });
        } catch (Exception e) {
            sendError(-1, e.getMessage(), context);
        }
    }

    private void sendError(int errorCode, String errorMsg, ApiContext context) {
        String msxErrMsg = String.format("Step ErrorCode: %d, Msg: %s", errorCode, errorMsg);
        // Code 544 gives HTTP 401 with permission error 59995, -1 gives 500 with general error
        // 20003, and any other code, e.g. 3, gives 500 with general error 20002.
        int httpErrCode = 500;
        if (errorCode == 544) {
            httpErrCode = 401;
        }
        context.onError(httpErrCode, msxErrMsg, errorCode == -1
                ? ApiError.generalError(20003)
                : httpErrCode == 401 ? ApiError.permissionError(59995) : ApiError.generalError(20002));
    }

    @MsiApiMethod(name = "startUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void startUserStepCountUpdate(final UserStepCountUpdateParam param, final ApiContext context) {
        // Callers without _mt all share the listener stored under the empty token.
        String sceneToken = param._mt != null ? param._mt.sceneToken : "";

        StepSensorListener sensorListener;
        // Lookup and insertion share the map lock, so concurrent starts for one token get the same
        // listener; start() runs outside the lock and does nothing once the listener is
        // registered.
        synchronized (sensorListeners) {
            if (sensorListeners.containsKey(sceneToken)) {
                sensorListener = sensorListeners.get(sceneToken);
            } else {
                sensorListener = new StepSensorListener(sceneToken, context);
                sensorListeners.put(sceneToken, sensorListener);
            }
        }
        if (sensorListener != null) {
            sensorListener.start();
        }
        // A reused listener keeps reporting errors and events through the context it was created
        // with, not this call's context.
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "stopUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void stopUserStepCountUpdate(final UserStepCountUpdateParam param, final ApiContext context) {
        String sceneToken = param._mt != null ? param._mt.sceneToken : "";

        StepSensorListener sensorListener;
        synchronized (sensorListeners) {
            // Removal under the lock means the next start for this token builds a fresh listener;
            // an unknown token still reports success.
            sensorListener = sensorListeners.remove(sceneToken);
        }
        if (sensorListener != null) {
            sensorListener.stop();
        }
        context.onSuccess(null);
    }

    /**
     * Declares the event name that StepSensorListener dispatches; the method body itself does
     * nothing.
     */
    @MsiApiMethod(name = "userStepCountChangeEvent", isCallback = true, response = UserStepCountChangeInfo.class)
    public void onUserStepCountChange(final ApiContext apiContext) {
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (stepCountTask != null) {
            stepCountTask.onDestroy();
        }

        // Stopping and removing through the iterator avoids concurrent-modification errors and
        // leaves the map empty.
        synchronized (sensorListeners) {
            Iterator<Map.Entry<String, StepSensorListener>> iterator = sensorListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().stop();
                iterator.remove();
            }
        }
    }
}
