/*
 * Pause step: unless the machine is canceled, it tags the run as paused and refreshes the
 * machine's remaining delay, clamping a negative value to zero, and it does not move itself in
 * that case. A canceled machine moves on at once, and getNextState then chooses CancelState;
 * otherwise the next state is TimedWaitingState.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class PauseState extends AbsState {

    public PauseState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 3;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        if (machine.isCanceled()) {
            return new CancelState(machine);
        } else {
            return new TimedWaitingState(machine);
        }
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        if (!machine.isCanceled()) {
            context.addTag("paused", true);

            if (machine.updateRemainDelayMillis() < 0L) {
                machine.setRemainDelayMillis(0L);
            }
        } else
            machine.move();
    }
}
