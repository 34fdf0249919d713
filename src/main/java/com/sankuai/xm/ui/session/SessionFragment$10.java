/*
 * Watches touches on the session view. A press stores its coordinates on the fragment. A release
 * inside a SessionActivity folds away the send panel and the soft keyboard. A move reports whether
 * the gesture has become a long rightward swipe while PlayerManager has a current item. downX and
 * downY are state shared with the fragment: they are written on press and read on each move, so a
 * move is measured against the last press this listener saw.
 */
package com.sankuai.xm.ui.session;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.panel.SendPanel;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;

import com.sankuai.xm.ui.util.DensityUtils;
import com.sankuai.xm.ui.PlayerManager;

public final class SessionFragment$10 implements View.OnTouchListener {
    public static ChangeQuickRedirect patchRedirect;
    public final SessionFragment fragment;

    public SessionFragment$10(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        // When PatchProxy reports a redirect for this method through patchRedirect, the dispatched
        // result is returned and none of the body below runs; each overridden method in these
        // files opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, patchRedirect, false, "7c5147f4e912cbbe3b1460f6bb4048d0", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, patchRedirect, false, "7c5147f4e912cbbe3b1460f6bb4048d0", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (motionEvent.getAction()) {
            // ACTION_DOWN records the start point and returns false, so the press still reaches
            // other handlers.
            case 0:
                this.fragment.downX = motionEvent.getX();
                this.fragment.downY = motionEvent.getY();
                return false;
            // ACTION_UP acts only when the host is a SessionActivity; in any other host it just
            // returns false.
            case 1:
                if (this.fragment.getActivity() instanceof SessionActivity) {
                    View findViewById = this.fragment.getActivity().findViewById(R.id.send_panel);
                    if (findViewById instanceof SendPanel) {
                        ((SendPanel) findViewById).collapse();
                    }
                    // 16 is SOFT_INPUT_ADJUST_RESIZE, set on the window before the keyboard is
                    // hidden.
                    this.fragment.getActivity().getWindow().setSoftInputMode(16);
                    DensityUtils.hideKeyboard(this.fragment.getActivity());
                    return false;
                }
                return false;
            // For ACTION_MOVE, if contextValue is 1080 the threshold is 720, so a move 800 right
            // and 150 down returns true; 250 down, or no current player, returns false.
            case 2:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // a mostly horizontal swipe to the right over two thirds of the width
                if (x - this.fragment.downX > ((BaseFragment.contextValue * 2) / 3) && Math.abs(y - this.fragment.downY) < 200.0f && PlayerManager.getInstance().getCurrent() != null) {
                    handled = true;
                }
                return handled;
            default:
                return false;
        }
    }
}
