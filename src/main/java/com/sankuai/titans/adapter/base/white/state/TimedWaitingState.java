/*
 * Timed-wait step, reported as state 2: it arms the machine's remaining-delay timer, and when that
 * timer fires it moves to cancel, pause or screenshot.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class TimedWaitingState extends AbsState {

    public TimedWaitingState(StateMachine machine) {
        super(machine);
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        // Cancel takes precedence over pause, and both take precedence over the screenshot.
        if (machine.isCanceled()) {
            return new CancelState(machine);
        }
        if (machine.needPause()) {
            return new PauseState(machine);
        }
        return new ScreenshotState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        // 此时可能是从 Pause 状态迁移而来
        if (machine.needPause()) {
            // Clearing the flag and restarting the clock means a later pause subtracts only the
            // time waited since this resume.
            machine.proceed();
            machine.updateStartTimestamp();  // 重新开始计时
        }
        machine.startTimedWaiting();
    }

    @Override
    public int getState() {
        return 2;
    }
}
