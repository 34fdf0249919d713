/*
 * Adapts an AbTestTask to MrnAbTestConfig's ParamsProvider; unlike AbhornParamsAdapter, getParams
 * forwards to the task's getParams rather than getCommonParams.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;

import java.util.Map;

public final class ExtraParamsAdapter implements MrnAbTestConfig.ParamsProvider {
    private final AbTestTask abTestTask;

    public ExtraParamsAdapter(AbTestTask abTestTask) {
        this.abTestTask = abTestTask;
    }

    @Override
    public Map<String, Object> getParams() {
        return abTestTask.getParams();
    }
}
