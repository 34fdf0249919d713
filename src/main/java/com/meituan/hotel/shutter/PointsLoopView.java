/*
 * Animates a text view by appending one, two, then three dots to a fixed base text and then
 * showing it bare, repeating every 600 ms. startLoop captures the current text as the base and
 * posts a self-reposting runnable on a Handler. Each tick wraps dotIndex into 0..3 and redraws
 * through updateText. stopLoop removes the pending runnable, and attach and detach events pause
 * and resume it while the looping flag is set. Most methods first ask PatchProxy whether a
 * replacement is registered and, if so, forward the call and skip their own body.
 */
package com.meituan.hotel.shutter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointsLoopView extends AppCompatTextView {
    /**
     * Shared redirect that every PatchProxy.isSupport check in this class reads; the anonymous
     * runnable has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in init on the constructing thread's Looper; stays null if a constructor's body is
     * dispatched through PatchProxy, which is why the loop methods test it.
     */
    private Handler handler;
    private Runnable loopRunnable;
    /**
     * Text without dots that every frame is built from; replaced on each startLoop.
     */
    private String baseText;
    /**
     * True between startLoop and stopLoop; detaching does not clear it, so reattaching can resume
     * the loop.
     */
    private boolean looping;

    // Current step of the trailing-dots animation; wraps around every four ticks.
    public int dotIndex;

    public PointsLoopView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement is dispatched, the return skips the field setup and init below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41ef9aa0f744437c78ebb072f8015ce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41ef9aa0f744437c78ebb072f8015ce9");
            return;
        }
        this.dotIndex = 0;
        this.baseText = "";
        init();
    }

    public PointsLoopView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbb98870d94825aa5bf55a8a8614d3e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbb98870d94825aa5bf55a8a8614d3e5");
            return;
        }
        this.dotIndex = 0;
        this.baseText = "";
        init();
    }

    public PointsLoopView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c7340fbd815a4682e8e5adbaedcac5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c7340fbd815a4682e8e5adbaedcac5c");
            return;
        }
        this.dotIndex = 0;
        this.baseText = "";
        init();
    }

    /**
     * Leaves the text showing whatever frame was drawn last, and keeps dotIndex, so a later start
     * resumes from that step.
     */
    public void stopLoop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aaf73b557bed6204bbb7af8f0695b80", 4611686018427387904L)) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(this.loopRunnable);
                this.looping = false;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aaf73b557bed6204bbb7af8f0695b80");
    }

    public void startLoop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c229abe05c559c0bcac1a282e9d673f", 4611686018427387904L)) {
            // Reads getText at this moment, so set the text before starting; if a dotted frame is
            // still showing, its dots become part of the base.
            if (this.handler != null) {
                this.baseText = getText().toString();
                // Any copy already queued is not removed here, so two starts in a row leave two
                // runnables and double the tick rate; restartLoop stops first to avoid that.
                this.handler.postDelayed(this.loopRunnable, 600L);
                this.looping = true;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c229abe05c559c0bcac1a282e9d673f");
    }

    public void restartLoop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "340a5b2ea49a4b49a952d065ef1da0a2", 4611686018427387904L)) {
            stopLoop();
            startLoop();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "340a5b2ea49a4b49a952d065ef1da0a2");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves exactly one pending copy of the runnable after
        // reattachment.
        if (this.looping && this.handler != null) {
            this.handler.removeCallbacks(this.loopRunnable);
            this.handler.postDelayed(this.loopRunnable, 600L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the queued callback is dropped; looping stays set so onAttachedToWindow can pick
        // the loop back up.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.loopRunnable);
        }
        super.onDetachedFromWindow();
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69a78404bdc7d18fe04148dc06b55045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69a78404bdc7d18fe04148dc06b55045");
            return;
        }
        // Usually empty at construction, since the text is normally set later; startLoop
        // overwrites it.
        this.baseText = getPointsLoopText();
        // setWidth takes pixels; before the first layout getWidth returns 0, so the width becomes
        // 150.
        setWidth(getWidth() + 150);
        // The no-argument Handler binds to the current thread's Looper, so ticks run on the thread
        // that built the view.
        this.handler = new Handler();
        this.loopRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "466c0edf7f1fce3545c391af24072d00", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "466c0edf7f1fce3545c391af24072d00");
                    return;
                }
                // The wrap happens before drawing and the increment after it, so the steps go 0,
                // 1, 2, 3, then 4 becomes 0. Since dotIndex is public, a negative value stays
                // negative under % and falls to the bare-text case.
                PointsLoopView.this.dotIndex %= 4;
                PointsLoopView.refresh(PointsLoopView.this);
                PointsLoopView.this.dotIndex++;
                if (PointsLoopView.getHandler(PointsLoopView.this) != null) {
                    // The runnable reposts itself, so the loop keeps going until stopLoop removes
                    // it or the view is detached.
                    PointsLoopView.getHandler(PointsLoopView.this).postDelayed(PointsLoopView.getLoopRunnable(PointsLoopView.this), 600L);
                }
            }
        };
    }

    /**
     * Static helpers that let the anonymous runnable reach this view's private members.
     */
    public static void refresh(PointsLoopView pointsLoopView) {
        pointsLoopView.updateText();
    }

    public static Handler getHandler(PointsLoopView pointsLoopView) {
        return pointsLoopView.handler;
    }

    public static Runnable getLoopRunnable(PointsLoopView pointsLoopView) {
        return pointsLoopView.loopRunnable;
    }

    private void updateText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a86190521dc7a670440bfaf3fe6a19bb", 4611686018427387904L)) {
            // dotIndex 0, 1 and 2 give one, two and three dots; 3 and any other value show the
            // bare base text. For a base of "Loading", the frames are "Loading.", "Loading..",
            // "Loading..." and "Loading".
            switch (this.dotIndex) {
                case 0:
                    setText(String.format("%s.", this.baseText));
                    return;
                case 1:
                    setText(String.format("%s..", this.baseText));
                    return;
                case 2:
                    setText(String.format("%s...", this.baseText));
                    return;
                default:
                    setText(this.baseText);
                    return;
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a86190521dc7a670440bfaf3fe6a19bb");
        }
    }

    public String getPointsLoopText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c2f33b529f984c89f4ade7a2e92e315", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c2f33b529f984c89f4ade7a2e92e315");
        }
        CharSequence text = getText();
        // Both null and empty text give "", so baseText is never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.toString();
    }
}
