/*
 * Base state that stamps its entry time into the machine's shared timestamps map, keyed by state
 * number, and logs how long after state 1's stamp it was entered.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public abstract class AbsState implements State {
    protected StateMachine machine;

    public AbsState(StateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        // Subclasses call this first, and FinishState later reads these stamps to compute
        // durations.
        machine.timestamps.put(this.getState(), System.currentTimeMillis());

        context.Logger().info(WhiteScreenChecker.TAG, "onState: " + this.getState() + " " + this.getClass().getSimpleName() + " time=" + (machine.timestamps.get(this.getState()) - machine.timestamps.get(1)));
    }
}
