/*
 * Runnable whose run resnaps the panel's button; collapse posts one once the shrink animation
 * ends.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

public final class ResetRunnable implements Runnable {
    private final FloatMessagePanel panel;

    public ResetRunnable(FloatMessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.resetPosition();
    }
}
