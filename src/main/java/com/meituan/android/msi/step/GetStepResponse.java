/*
 * Response payload of step readings, each pairing a timestamp with a step count.
 */
package com.meituan.android.msi.step;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class GetStepResponse {
    public List<StepInfo> stepInfoList;

    @MsiSupport
    public static class StepInfo {

        /**
         * 时间戳
         */
        public long timestamp;

        /**
         * 步数
         */
        public long step;
    }

    public void addStepInfo(StepInfo stepInfo) {
        // Null entries are dropped, and the list stays null until the first real entry is added.
        if (stepInfo == null) {
            return;
        }
        if (this.stepInfoList == null) {
            this.stepInfoList = new ArrayList<>();
        }
        stepInfoList.add(stepInfo);
    }
}
