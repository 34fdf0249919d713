/*
 * Drives white-screen checking as a chain of State objects: onStart installs StartState, and each
 * move() asks the current state for its successor via getNextState and then runs that successor's
 * onState. Transitions come from three places: directly, through a single-thread executor, or
 * through DelayHandler messages on the main looper. move() and the lifecycle callbacks are
 * synchronized on the machine. Shared flags (cancel, pause, idle or timeout) and the
 * remaining-delay bookkeeping let states decide where to go, and let a paused wait resume with
 * only the time it still has left.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class StateMachine {

    public static final int MESSAGE_CODE_TIMED_WAITING = 1;
    public static final int MESSAGE_CODE_IDLE_WAITING = 2;

    public CheckerContext context;
    public Map<Integer, Long> timestamps;

    public State state;
    public Handler delayHandler;
    public ExecutorService executor;

    private long startTimestamp;  // 起始时间, 毫秒
    private long remainDelayMillis;  // 检测前等待时间, 毫秒

    /**
     * idleTimeout and onIdle are claimed under idleLock, so only one of tryOnIdle and
     * tryIdleTimeout can ever return true.
     */
    private volatile boolean idleTimeout = false;
    private volatile boolean onIdle = false;
    private Object idleLock = new Object();

    /**
     * Set at most once; the first caller's verdict and reason are the ones kept.
     */
    private volatile boolean canceled = false;
    private String cancelReason;
    private Object cancelLock = new Object();

    private boolean needPause = false;
    /**
     * Null means no verdict; setCanceled may store null here.
     */
    private Boolean isWhiteScreen;

    private Bitmap screenshot;

    public StateMachine(CheckerContext context) {
        timestamps = new HashMap<>();
        this.context = context;
    }

    /**
     * 状态迁移
     * 通常由前一个状态的 onState 触发, 进入下一个状态
     * 状态值 7 为终止状态, 不再迁移
     */
    public synchronized void move() {
        // A null state means onStart has not run yet. State 7 is final, so further moves do
        // nothing.
        if (state == null || state.getState() == 7) {
            return;
        }
        // The new state is assigned before onState runs, so getCurrentState already reports it. An
        // onState that calls move() again re-enters the same lock on the same thread.
        state = state.getNextState(context);
        state.onState(context);
    }

    /**
     * 保证状态迁移在同一线程进行
     */
    public synchronized void moveOnExecutor() {
        if (executor == null) {
            // Created lazily and then reused, so every submitted move runs in order on one named
            // thread.
            executor = Jarvis.newSingleThreadExecutor(WhiteScreenChecker.TAG + "-" + System.currentTimeMillis());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                move();
            }
        });
    }

    public void shutdownExecutor() {
        if (executor != null) {
            // Already submitted moves still run, but the executor stays non-null and is not
            // recreated.
            executor.shutdown();
        }
    }

    /**
     * 初始化并开启状态机
     */
    public synchronized void onStart() {
        // Only the first call starts the machine; later calls are ignored.
        if (state == null) {
            state = new StartState(this);
            state.onState(context);
        }
    }

    /**
     * 计时等待期间取消当前检测
     */
    public synchronized void onCancel() {
        // Acts only in state 2. Removing the pending timer first stops it from firing a second
        // move later. The next state still depends on the cancel and pause flags; with neither
        // set, this moves straight on to screenshot.
        if (getCurrentState() != 2) {
            return;
        }
        if (delayHandler != null) {
            delayHandler.removeMessages(MESSAGE_CODE_TIMED_WAITING);
            move();
        }
    }

    /**
     * 计时等待期间暂停当前检测
     */
    public synchronized void onPause() {
        if (getCurrentState() != 2) {
            return;
        }

        if (delayHandler != null) {
            delayHandler.removeMessages(MESSAGE_CODE_TIMED_WAITING);
            // The pause flag must be set before move() so that TimedWaitingState.getNextState
            // picks PauseState.
            pause();
            move();
        }
    }

    /**
     * 暂停状态下继续执行检测
     */
    public synchronized void onProceed() {
        // Resumes from state 3. That state's getNextState decides where to go.
        if (getCurrentState() == 3) {
            move();
        }
    }

    /**
     * 计时状态
     * 到时发送, 延时通过 remainDelayMillis 控制
     */
    public void startTimedWaiting() {
        // Each wait gets a fresh handler on the main looper, so a timer-driven move() runs on the
        // main thread. A zero or negative remaining delay fires as soon as possible.
        delayHandler = new DelayHandler(Looper.getMainLooper(), this);
        delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_TIMED_WAITING, getRemainDelayMillis());
    }

    /**
     * 空闲状态
     * 延时发送, 状态切换在 DelayHandler 中执行
     */
    public void startIdleWaiting() {
        // Reuses the handler from startTimedWaiting. Without one, no idle timeout is scheduled.
        if (delayHandler != null) {
            delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_IDLE_WAITING, context.getStrategy().idleTimeoutMillis());
        }
    }

    /**
     * 空闲等待超时: 取消检测并迁移状态
     */
    public synchronized void onIdleWaiting() {
        // Cancels only if the timeout wins the race against tryOnIdle; otherwise idle was already
        // reported.
        if (tryIdleTimeout()) {
            setCanceled(null, "idle timeout");
            move();
        }
    }

    /**
     * The volatile read skips the lock once the timeout has won. The locked recheck closes the
     * race with tryIdleTimeout.
     */
    public boolean tryOnIdle() {
        if (!idleTimeout) {
            synchronized (idleLock) {
                if (!idleTimeout) {
                    onIdle = true;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean tryIdleTimeout() {
        if (!onIdle) {
            synchronized (idleLock) {
                if (!onIdle) {
                    idleTimeout = true;
                    return true;
                }
            }
        }
        return false;
    }

    public void setCanceled(Boolean isWhiteScreen, String cancelReason) {
        if (!canceled) {
            synchronized (cancelLock) {
                // Ignored once canceled, and in states 6 and 7.
                if (!canceled && getCurrentState() != 6 && getCurrentState() != 7) {
                    context.Logger().warn(WhiteScreenChecker.TAG, "canceled: " + cancelReason);
                    canceled = true;
                    this.isWhiteScreen = isWhiteScreen;
                    this.cancelReason = cancelReason;
                }
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setIsWhiteScreen(boolean isWhiteScreen) {
        this.isWhiteScreen = isWhiteScreen;
    }

    public Boolean getIsWhiteScreen() {
        return isWhiteScreen;
    }

    public void pause() {
        needPause = true;
    }

    public boolean needPause() {
        return needPause;
    }

    public void proceed() {
        needPause = false;
    }


    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void setRemainDelayMillis(long remainDelayMillis) {
        context.Logger().info(WhiteScreenChecker.TAG, "remainDelay: " + remainDelayMillis);
        this.remainDelayMillis = remainDelayMillis;
    }

    public long getRemainDelayMillis() {
        return remainDelayMillis;
    }

    /**
     * 扣除已等待的时间, 更新检测前剩余等待时间
     *
     * @return 剩余等待时间
     */
    public long updateRemainDelayMillis() {
        long now = System.currentTimeMillis();
        // For example, with 3000 ms remaining, a start at 10000 and now at 11200, this leaves
        // 1800. The result can go negative.
        remainDelayMillis = remainDelayMillis - (now - startTimestamp);
        context.Logger().info(WhiteScreenChecker.TAG, "updateRemainDelay: " + remainDelayMillis);
        return remainDelayMillis;
    }

    public void updateStartTimestamp() {
        startTimestamp = System.currentTimeMillis();
        context.Logger().info(WhiteScreenChecker.TAG, "startTimestamp: " + startTimestamp);
    }

    public int getCurrentState() {
        // A missing state counts as 7, so the guarded callbacks do nothing before onStart.
        return state == null ? 7 : state.getState();
    }

    public static class DelayHandler extends android.os.Handler {

        public StateMachine machine;

        public DelayHandler(Looper looper, StateMachine machine) {
            super(looper);
            this.machine = machine;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_TIMED_WAITING:
                    machine.move();
                    break;
                case MESSAGE_CODE_IDLE_WAITING:
                    machine.onIdleWaiting();
                    break;
                default:
                    break;
            }
        }
    }
}
