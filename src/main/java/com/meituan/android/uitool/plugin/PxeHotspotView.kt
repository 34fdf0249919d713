/*
 * A FrameLayout that hands its touch events and drawing to a replaceable TouchBehavior, and
 * redraws itself when that behavior reports a reset. setBehavior installs the behavior,
 * onTouchEvent forwards down, move and up events to it, and onDraw lets it paint on the view's
 * canvas. clear or detaching from the window resets it. Every method first asks
 * PatchProxy.isSupport whether to route the call through accessDispatch with changeQuickRedirect;
 * when it does, the normal body is skipped and the dispatched result is returned.
 */
package com.meituan.android.uitool.plugin

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.meituan.android.uitool.base.behavior.BaseBehavior
import com.meituan.android.uitool.base.behavior.TouchBehavior
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PxeHotspotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BaseBehavior.ResetListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Current behavior; while it is null, touches get plain FrameLayout handling and nothing extra
     * is drawn.
     */
    var mBehavior: TouchBehavior? = null

    init {
        if (PatchProxy.isSupport(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, "09690f340909f01462aa4f43c2983e7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, "09690f340909f01462aa4f43c2983e7a")
        } else {
            // ViewGroups skip onDraw by default, so without this the behavior's draw call would
            // never run.
            setWillNotDraw(false)
        }
    }

    fun setBehavior(behavior: TouchBehavior?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(behavior), this, changeQuickRedirect, false, "08d6b980c360f1b764866af4ff8ddaa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(behavior), this, changeQuickRedirect, false, "08d6b980c360f1b764866af4ff8ddaa6")
        } else if (behavior != null) {
            // A null argument is ignored and the current behavior stays. Otherwise the old
            // behavior gets onDetach before it is replaced.
            mBehavior?.onDetach()
            mBehavior = behavior
            // Only BaseBehavior subclasses can report resets back to onReset.
            if (mBehavior is BaseBehavior) {
                (mBehavior as BaseBehavior).setResetListener(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "6fa107250a6f2dc06c86565733a501f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "6fa107250a6f2dc06c86565733a501f1")
        } else {
            super.onDetachedFromWindow()
            // Resetting and dropping the behavior here means a re-attached view handles touches as
            // a plain FrameLayout until setBehavior runs again.
            if (mBehavior != null) {
                mBehavior?.reset()
                mBehavior = null
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (PatchProxy.isSupport(arrayOf<Any?>(ev), this, changeQuickRedirect, false, "2e3f672c4a982f711de692eb6ea7b1f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(ev), this, changeQuickRedirect, false, "2e3f672c4a982f711de692eb6ea7b1f6") as Boolean
        } else super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (PatchProxy.isSupport(arrayOf<Any?>(event), this, changeQuickRedirect, false, "44a47c3da389ad40b19616ae52043b4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(event), this, changeQuickRedirect, false, "44a47c3da389ad40b19616ae52043b4b") as Boolean
        } else if (mBehavior != null) {
            // With a behavior set, each event is consumed by returning true, so this view keeps
            // receiving the rest of the gesture. Actions other than down, move and up, such as
            // cancel, are swallowed without reaching the behavior.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mBehavior?.onActionDown(event)
                MotionEvent.ACTION_MOVE -> mBehavior?.onActionMove(event)
                MotionEvent.ACTION_UP -> {
                    mBehavior?.onActionUp(event)
                    // Calling performClick on up keeps click and accessibility handling tied to
                    // the gesture the behavior consumed.
                    performClick()
                }
                else -> {
                }
            }
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun performClick(): Boolean {
        return if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "72794c18a2358cb96569c6a027e1d580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "72794c18a2358cb96569c6a027e1d580") as Boolean
        } else super.performClick()
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, "9764a7171d4824f1ed69c21ba11afd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, "9764a7171d4824f1ed69c21ba11afd19")
        } else {
            super.onDraw(canvas)
            // onDraw runs before dispatchDraw, so the behavior paints above the background but
            // beneath any child views.
            mBehavior?.draw(canvas)
        }
    }

    fun clear() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "34581ad1121a20cc5d385c0752c980a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "34581ad1121a20cc5d385c0752c980a6")
        } else {
            // Removes the children, resets the behavior but keeps it installed, then hides the
            // view; showing it again reuses the same behavior.
            removeAllViews()
            mBehavior?.reset()
            visibility = View.GONE
        }
    }

    // BaseBehavior.ResetListener
    override fun onReset() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "013878874144c4860ca4594a19f55cb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "013878874144c4860ca4594a19f55cb7")
        } else {
            // Called by a BaseBehavior through the listener registered in setBehavior; re-layout
            // and redraw make its reset state visible.
            requestLayout()
            invalidate()
        }
    }
}
