package com.meituan.virtualdoctor.display.widget.entry;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 悬浮入口的提示动画：每隔一段时间把内容左右晃动一下，提醒用户入口还在。
 */
public class EntryAnimator {
    private static final long INTERVAL = 3000;

    private final View target;
    private final int distance;
    private final int stepDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator animator;
    private boolean running;

    private final Runnable shake = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            animator = ObjectAnimator.ofFloat(target, "translationX", 0, distance, -distance, distance, 0);
            animator.setDuration(stepDuration * 4L);
            animator.start();
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * @param distance     晃动幅度（像素）
     * @param stepDuration 每晃一下的时长（毫秒）
     */
    public EntryAnimator(View target, int distance, int stepDuration) {
        this.target = target;
        this.distance = distance;
        this.stepDuration = stepDuration;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(shake, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(shake);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        target.setTranslationX(0);
    }
}
