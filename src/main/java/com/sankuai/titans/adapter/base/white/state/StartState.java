/*
 * First state of the white-screen check: it reports a start event and reads the wait delay from
 * the strategy. It either cancels or stores the delay and a start timestamp for the timed-waiting
 * state, then always advances the machine. getNextState then chooses CancelState or
 * TimedWaitingState based on the canceled flag.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class StartState extends AbsState {

    public StartState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext checkerContext) {
        return machine.isCanceled() ? new CancelState(machine) : new TimedWaitingState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext checkerContext) {
        super.onState(checkerContext);

        // The tag is added before the report, so the start report carries it along with any
        // earlier tags.
        checkerContext.addTag("TYPE_REPORT", "KEY_START");
        checkerContext.Logger().report(WhiteScreenChecker.TAG, 1.0, checkerContext.getTags());

        long delayMillis = checkerContext.getStrategy().delayMillis();
        // Only a negative delay cancels. Zero is accepted and stored like any other delay.
        if (delayMillis < 0) {
            machine.setCanceled(null, "remain delay time < 0");
            checkerContext.Logger().warn(WhiteScreenChecker.TAG, "delay < 0: " + delayMillis);
        } else {
            checkerContext.addTag("timerInterval", delayMillis);
            machine.setRemainDelayMillis(delayMillis);
            machine.updateStartTimestamp();
        }
        machine.move();
    }
}
