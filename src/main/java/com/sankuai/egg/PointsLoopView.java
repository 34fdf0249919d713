/*
 * A TextView that draws trailing dots after a base text while looping. A Handler posts a step
 * after dotIntervalMillis, which is 600 ms. renderDots maps dotCount 0, 1 and 2 to one, two and
 * three dots, and any other value to the bare base text. start captures the current text as
 * baseText and schedules the first step, and stop removes pending steps. Detaching from the window
 * drops pending steps, and attaching reschedules them while looping is true. Static accessors
 * expose the handler, runnable and interval.
 */
package com.sankuai.egg;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The TextView extended
 * <ul>
 * <li>dots cycle</li>
 * </ul>
 * <ul>
 * <li>default interval time is 600ms</li>
 * </ul>
 * 
 */
public class PointsLoopView extends TextView    {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Shared by every instance. It is the delay before each posted step.
	 */
	private static int dotIntervalMillis = 600;
	
	private Handler handler;
	
	private Runnable dotRunnable;

	/**
	 * True from start until stop. onAttachedToWindow reschedules only when it is set.
	 */
	private boolean looping;

	/**
	 * Read by renderDots. For example, 1 renders baseText with two dots and 3 renders baseText
	 * alone.
	 */
	int dotCount = 0;
	
	
	/**
	 * Text the dots are appended to, refreshed from the current text by init and start. Set the
	 * text before start or restart.
	 */
	private String baseText = "";

	
    /**
     * Static so the runnable can redraw a given view. The patch check dispatches on that view
     * rather than on an instance.
     */
    public static void renderDots(PointsLoopView current) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], current, changeQuickRedirect, false, 2702)) {
            PatchProxy.accessDispatchVoid(new Object[0], current, changeQuickRedirect, false, 2702);
            return;
        }
        switch (current.dotCount) {
        case 0:
            current.setText(current.baseText + ".");
            break;
        case 1:
            current.setText(current.baseText + "..");
            break;
        case 2:
            current.setText(current.baseText + "...");
            break;
        default:
        	current.setText(current.baseText);
        	break;
        }
    }

    public static Handler getHandler(PointsLoopView current) {
        return current.handler;
    }

    /**
     * Returns the Runnable that advances the dots of the given view.
     */
    public static Runnable getRunnable(PointsLoopView current) {
        return current.dotRunnable;
    }
    /**
     * point change interval
     * @return
     */
    public static int getDotIntervalMillis() 
    {
		return dotIntervalMillis;
    }
    

    public PointsLoopView(Context context) {
        super(context);
        init();
    }

    public PointsLoopView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init();
    }
    
    public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init();
    }
    
    /**
     * Stop point cycle
     */
    public final void stop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2698)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2698);
            return;
        }
        // The null check covers an init that was dispatched to PatchProxy and never created the
        // handler. In that case looping is left unchanged.
        if (handler != null) {
            handler.removeCallbacks(dotRunnable);
            looping = false;
        }
    }

    /**
     * Start point cycle
     */
    public final void start() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2699)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2699);
            return;
        }
        if (handler != null) {
        	baseText = getText().toString();
            // Only the first step is posted here, one interval after start.
            handler.postDelayed(dotRunnable, dotIntervalMillis);
            looping = true;
        }
    }

    /**
     * Restart point cycle
     */
    public final void restart() {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2700)) {
    		PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2700);
    		return;
    	}
    	// Stopping first removes any pending step, so restart does not leave an earlier step
    	// queued beside the new one.
    	stop();
    	start();
    }
    
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching dropped the pending step, so a view still marked as looping is rescheduled
        // here. Removing first avoids a duplicate post.
        if (looping && handler != null) {
            handler.removeCallbacks(dotRunnable);
            handler.postDelayed(dotRunnable, dotIntervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Removes pending steps without clearing looping, which lets a later attach resume the
            // dots.
            handler.removeCallbacks(dotRunnable);
        }
        super.onDetachedFromWindow();
    }

    private void init() {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2701)) {
    		PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2701);
    		return;
    	}
    	// Captures any text already set by the superclass constructor, for example from layout
    	// attributes.
    	baseText = getText().toString();
    	
        setWidth(getWidth() + 150);
        handler = new Handler();
        // A Handler built with no arguments uses the constructing thread's looper, so the steps
        // run on that thread.
        dotRunnable = new DotsRunnable(this);
    }

}
