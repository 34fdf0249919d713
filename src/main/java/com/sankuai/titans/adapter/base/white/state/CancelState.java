/*
 * Step for a canceled check: it tags the run as canceled along with the machine's cancel reason
 * and then moves on. getNextState always yields FinishState, so a canceled run still ends with a
 * report.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class CancelState extends AbsState {

    public CancelState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 6;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {

        return new FinishState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);
        context.addTag("canceled", true);
        context.addTag("reasonForEnding", machine.getCancelReason());
        machine.move();
    }
}
