package com.sankuai.mhotel.biz.verify;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

/**
 * Delete-key touch listener. Holding past the system long-press timeout starts repeated deletes.
 * Returning false lets the click listener still delete once per tap.
 */
public class VerifyFragment$2 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyFragment fragment;
    private boolean pressed = false;
    private int pressCount = 0;
    private Runnable longPressRunnable = new VerifyFragment$2$1(this);

    public static boolean isPressed(VerifyFragment$2 listener) {
        return listener.pressed;
    }

    public VerifyFragment$2(VerifyFragment verifyFragment) {
        this.fragment = verifyFragment;
    }

    public static Runnable getLongPressRunnable(VerifyFragment$2 listener) {
        return listener.longPressRunnable;
    }

    public static void postLongPress(VerifyFragment$2 listener) {
        if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "5bef6fde73c7852d21730abeaa4f332c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "5bef6fde73c7852d21730abeaa4f332c", new Class[0], Void.TYPE);
        } else if (listener.fragment.isAdded()) {
            MainThreadPostUtils.post(listener.longPressRunnable);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "30b05d31a8eb3d147a78d85a11994a76", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "30b05d31a8eb3d147a78d85a11994a76", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 0 is ACTION_DOWN and 1 is ACTION_UP; pressed tracks whether the key is held.
        if (motionEvent.getAction() == 0) {
            this.pressed = true;
            // If the key is released before the timeout, pressed is false, so the first repeat
            // step does nothing.
            final int press = ++this.pressCount;
            MainThreadPostUtils.postDelayed(() -> {
                if (press == this.pressCount) {
                    postLongPress(this);
                }
            }, ViewConfiguration.getLongPressTimeout());
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            this.pressed = false;
        }
        return false;
    }
}
