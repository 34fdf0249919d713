/*
 * Adapts an AbTestTask to AbTestManager's ParamsProvider interface; each getParams call forwards
 * to the task's getCommonParams, so the wrapped task must not be null.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;

import java.util.Map;

public final class AbhornParamsAdapter implements AbTestManager.ParamsProvider {
    private final AbTestTask abTestTask;

    public AbhornParamsAdapter(AbTestTask abTestTask) {
        this.abTestTask = abTestTask;
    }

    @Override
    public Map<String, Object> getParams() {
        return abTestTask.getCommonParams();
    }
}
