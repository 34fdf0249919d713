/*
 * Animates a trailing ellipsis after a TextView's text: a Handler reposts one Runnable every delay
 * milliseconds, and each run shows the saved baseText with one, two, three or no dots. init
 * creates the Handler and Runnable and sizes the view for its current text, start re-reads the
 * text and width before posting, and stop cancels pending runs. dotCount is not reset by stop or
 * start, so a restart continues the cycle where it left off.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointsLoopView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position in the four-step dot cycle; public, so outside code can change which frame comes
     * next.
     */
    public int dotCount;

    /**
     * Static, so the 600 ms interval is shared by every instance.
     */
    private static int delay = 600; //ms
    private Handler handler;
    private String baseText; //原始显示文案
    private Runnable loopRunnable;

    public PointsLoopView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "22800fe9aee0c6496c9b585c0bafad4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "22800fe9aee0c6496c9b585c0bafad4b");
            return;
        }
        dotCount = 0;
        baseText = "";
        init();

    }

    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa52312de28158ee9cf38e4da23b75d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa52312de28158ee9cf38e4da23b75d8");
            return;
        }
        dotCount = 0;
        baseText = "";
        init();


    }

    public PointsLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7b51167a89eba08b98b65cc00fad8e25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7b51167a89eba08b98b65cc00fad8e25");
            return;
        }
        dotCount = 0;
        baseText = "";
        init();


    }

    /**
     * Removes every pending post of loopRunnable; the text stays at whatever frame was last shown.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "126992d363000aaf3b71074b40d8c6e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "126992d363000aaf3b71074b40d8c6e2");
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(loopRunnable);
        }

    }

    /**
     * Captures the current text as baseText, widens the view 150 px beyond it so the dots fit, and
     * schedules the first frame after one delay.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e2e6b41e1c059a02d61b0c1ec7ab3d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e2e6b41e1c059a02d61b0c1ec7ab3d17");
            return;
        }
        if (handler != null) {
            baseText = getText().toString();
            // Callers set the text just before start, so the width is measured again for that text.
            setWidth((int) getPaint().measureText(baseText) + getCompoundPaddingLeft() + getCompoundPaddingRight() + 150);
            handler.postDelayed(loopRunnable, delay);
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4f205d7b575378762019c0398878b27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4f205d7b575378762019c0398878b27e");
            return;
        }
        baseText = getText().toString();
        //为尾部的点预留宽度
        setWidth((int) getPaint().measureText(baseText) + getCompoundPaddingLeft() + getCompoundPaddingRight() + 150);
        // A no-argument Handler is bound to the Looper of the thread running the constructor, so
        // the frames run there.
        handler = new Handler();
        loopRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "91aaeb15eb0a5c4faf46c162df4ba1cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "91aaeb15eb0a5c4faf46c162df4ba1cc");
                    return;
                }
                //到三个点了重置，从0个点开始
                dotCount = dotCount % 4;
                updateDots();
                dotCount++;
                // Reposting from inside run keeps the loop going until stop removes the next post.
                if (handler != null) {
                    handler.postDelayed(loopRunnable, delay);
                }
            }
        };

    }

    private void updateDots() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "42c1a2f85efae10dd6f502f289edba39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "42c1a2f85efae10dd6f502f289edba39");
            return;
        }
        // Only 3 reaches the default case, since run reduces dotCount modulo 4 first.
        switch (dotCount) {
            case 0:
                setText(baseText + ".");
                break;
            case 1:
                setText(baseText + "..");
                break;
            case 2:
                setText(baseText + "...");
                break;
            default:
                setText(baseText);
                break;
        }
    }

}
