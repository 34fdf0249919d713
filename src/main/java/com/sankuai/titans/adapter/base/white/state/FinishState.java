/*
 * Final state: shuts down the machine's executor, takes total detection time as the difference
 * between this state's stamp and state 1's, tags the outcome, and sends one report carrying all
 * collected tags. getNextState returns this same state, so any further move stays here.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class FinishState extends AbsState {

    public FinishState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 7;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        return this;
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);
        machine.shutdownExecutor();


        long endTime = machine.timestamps.get(this.getState());
        long detectionDuration = endTime - machine.timestamps.get(1);

        context.addTag("detectionDuration", detectionDuration);

        context.addTag("isWhiteScreen", machine.getIsWhiteScreen());

        context.addTag("TYPE_REPORT", "KEY_FINISH");

        // Key 5 is AnalyseState's stamp. It is absent when the run reached CancelState without
        // analysing, and then the image duration tag is skipped.
        Long startTime = machine.timestamps.get(5);
        if (startTime != null) {
            context.addTag("imageAnalyseDuration", endTime - startTime);
        }

        context.Logger().report(WhiteScreenChecker.TAG, detectionDuration, context.getTags());
    }

}
