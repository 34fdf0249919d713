/*
 * Links the scroll-event method names configured on a LabeledItem to the scroll listeners of a
 * DynamicRowItem, so that cell scroll, boundary and visibility events become method calls on the
 * host's protocol. Both entry points on ScrollEventBinder first ask PatchProxy whether the call is
 * redirected; if it is, they hand it to accessDispatch and skip their own body. attachScrollEvents
 * stores the configured row item in a SelectionRange, while bindScrollEvents returns it to the
 * caller. Each listener keeps the host and the LabeledItem, reads the method name again when its
 * event fires, and passes it to MethodCallableProtocol.callMethod together with the cell
 * parameters.
 */
package com.dianping.shield.dynamic.diff

import android.view.View
import com.dianping.shield.component.entity.CellLayoutParams
import com.dianping.shield.component.extensions.common.SelectionRange
import com.dianping.shield.component.utils.CellCallbacks
import com.dianping.shield.component.utils.CellCallbacks.CellStateListener
import com.dianping.shield.component.utils.CellCallbacks.ScrollBoundaryListener
import com.dianping.shield.component.utils.CellCallbacks.ScrollCallbackListener
import com.dianping.shield.component.utils.CellCallbacks.ScrollVisibilityListener
import com.dianping.shield.dynamic.items.rowitems.DynamicRowItem
import com.dianping.shield.dynamic.model.extra.LabeledItem
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.protocols.MethodCallableProtocol
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

public interface DynamicHost {
    /**
     * Every listener below casts this with as?, so when the protocol is not a
     * MethodCallableProtocol, events still arrive but no method is called.
     */
    val protocol: DynamicProtocol

    /**
     * A stateless holder of the two binding routines; the only state it carries is the shared
     * changeQuickRedirect checked at the start of each routine.
     */
    public object ScrollEventBinder {
        /**
         * Passed to every static PatchProxy check in this object; the routine's own body runs only
         * when isSupport returns false.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Mutates selectionRange.cellInfo in place and returns nothing. Calling it again with the
         * same range reuses the existing row item and replaces its listeners, so repeated binds do
         * not stack handlers.
         */
        @JvmStatic
        fun attachScrollEvents(host: DynamicHost, scrollEvent: LabeledItem, selectionRange: SelectionRange) {
            val args = arrayOf<Any?>(host, scrollEvent, selectionRange)
            // The arguments are boxed into an array in declaration order so the redirected
            // implementation receives the same inputs as this body.
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a099c595e79e4af6fdabf2dc9e8511cc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a099c595e79e4af6fdabf2dc9e8511cc")
                return
            }
            // A row item is only kept while at least one scroll event method is configured
            if (scrollEvent.onVisibilityChangedMethod()?.isNotEmpty() == true || scrollEvent.onReachedStartMethod()?.isNotEmpty() == true || scrollEvent.onReachedEndMethod()?.isNotEmpty() == true || scrollEvent.onScrollStartedMethod()?.isNotEmpty() == true || scrollEvent.onScrollStoppedMethod()?.isNotEmpty() == true) {
                // Creates a row item only when the range has none; an existing one keeps any state
                // it already holds and is reconfigured below.
                if (selectionRange.cellInfo == null) {
                    selectionRange.cellInfo = DynamicRowItem()
                }
                val cellInfo = selectionRange.cellInfo
                // If the range already holds a cellInfo of another type, this block is skipped:
                // that object is left unchanged and no listener is installed.
                if (cellInfo is DynamicRowItem){

                    // A missing itemSize is stored as 0, so the size is reset on every bind rather
                    // than keeping an earlier value.
                    cellInfo.sizeHolder().setSize(scrollEvent.itemSize() ?: 0)
                    // The start/stop listener is installed only when at least one of its two names
                    // is non-empty; one listener object serves both, and each callback checks its
                    // own name separately.
                    if (scrollEvent.onScrollStartedMethod()?.isNotEmpty() == true || scrollEvent.onScrollStoppedMethod()?.isNotEmpty() == true) {
                        cellInfo.setScrollCallbackListener(object : CellCallbacks.ScrollCallbackListener {
                            @JvmField
                            var changeQuickRedirect: ChangeQuickRedirect? = null
                            override fun onScrollStarted(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "7aad63523a99fdf23eae1aeead2571cd", 4611686018427387904L)) {
                                    // A redirected listener call returns here, so the protocol
                                    // method is not invoked for that event.
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "7aad63523a99fdf23eae1aeead2571cd")
                                    return
                                }
                                // The name is read from scrollEvent when the event fires, so a
                                // later change to the LabeledItem affects this listener without
                                // rebinding; a null name skips the call.
                                scrollEvent.onScrollStartedMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                            override fun onScrollStopped(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "75df1c46136c5c4e792708f469f5880a", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "75df1c46136c5c4e792708f469f5880a")
                                    return
                                }
                                scrollEvent.onScrollStoppedMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }
                        })
                    } else {
                        // Clearing the listener removes one left by an earlier bind whose
                        // configuration no longer names a start or stop method; the cast gives the
                        // null argument the listener's type.
                        cellInfo.setScrollCallbackListener(null as CellCallbacks.ScrollCallbackListener?)
                    }

                    // Same pattern as above for the boundary pair: for example, if only
                    // onReachedEndMethod is set, the boundary listener is installed, onReachedEnd
                    // forwards that name with cellParams, and onReachedStart finds a null name and
                    // does nothing.
                    if (scrollEvent.onReachedStartMethod()?.isNotEmpty() == true || scrollEvent.onReachedEndMethod()?.isNotEmpty() == true) {
                        cellInfo.setScrollBoundaryListener(object : ScrollBoundaryListener {
                            @JvmField
                            var changeQuickRedirect: ChangeQuickRedirect? = null
                            override fun onReachedStart(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "52ba95ce90010abfd43f0d9b9495779c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "52ba95ce90010abfd43f0d9b9495779c")
                                    return
                                }
                                scrollEvent.onReachedStartMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                            override fun onReachedEnd(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "f1bb24a65c23ebf6e5f14f6ee8ed6170", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "f1bb24a65c23ebf6e5f14f6ee8ed6170")
                                    return
                                }
                                // Only cellParams is forwarded; the view passed to the callback is
                                // not used.
                                scrollEvent.onReachedEndMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                        })
                    } else {
                        // Removes a boundary listener left from an earlier bind when neither
                        // boundary name is set any longer.
                        cellInfo.setScrollBoundaryListener(null as ScrollBoundaryListener?)
                    }

                    // The visibility listener is installed whenever any scroll event is
                    // configured, even when no visibility method is named; in that case the null
                    // check inside the callback makes it a no-op.
                    cellInfo.setScrollVisibilityListener(object : ScrollVisibilityListener {
                        @JvmField
                        var changeQuickRedirect: ChangeQuickRedirect? = null
                        override fun onVisibilityChanged(view: View?, cellParams: CellLayoutParams, visible: Boolean) {
                            // The Boolean is stored as a Byte, 1 for visible and 0 for hidden, in
                            // the argument array used for the redirect check.
                            val listenerArgs = arrayOf<Any?>(view, cellParams, (if (visible) 1 else 0).toByte())
                            if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "8d94826035b1cc622b8e84badf140053", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "8d94826035b1cc622b8e84badf140053")
                                return
                            }
                            // Unlike the other callbacks, this one also forwards the visible flag
                            // as a third argument to callMethod.
                            scrollEvent.onVisibilityChangedMethod()?.let {
                                (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams, visible)
                            }
                        }

                    })
                }

            } else {
                // With no method named at all, the range's cellInfo is dropped entirely, whatever
                // type it had.
                selectionRange.cellInfo = null
            }
        }

        @JvmStatic
        fun bindScrollEvents(host: DynamicHost, scrollEvent: LabeledItem, stateListener: CellStateListener?): CellStateListener? {
            val args = arrayOf<Any?>(host, scrollEvent, stateListener)
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "472371c93c0e89e83c49a5a7b2f9651f", 4611686018427387904L)) {
                // The redirected result is cast back to the declared return type.
                return PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "472371c93c0e89e83c49a5a7b2f9651f") as CellStateListener?
            }
            if (scrollEvent.onVisibilityChangedMethod()?.isNotEmpty() == true || scrollEvent.onReachedStartMethod()?.isNotEmpty() == true || scrollEvent.onReachedEndMethod()?.isNotEmpty() == true || scrollEvent.onScrollStartedMethod()?.isNotEmpty() == true || scrollEvent.onScrollStoppedMethod()?.isNotEmpty() == true) {
                // Accepts only a null listener or a DynamicRowItem: null gets a new row item, and
                // an existing DynamicRowItem is reused and reconfigured.
                val cellInfo = if (stateListener == null || stateListener is DynamicRowItem?){
                    stateListener ?: DynamicRowItem()
                }else{
                    // Any other listener type ends the call early with null, leaving that listener
                    // untouched.
                    return null
                }
                if (cellInfo is DynamicRowItem){
                    // As in attachScrollEvents, a null itemSize becomes 0.
                    cellInfo.sizeHolder().setSize(scrollEvent.itemSize() ?: 0)
                    if (scrollEvent.onScrollStartedMethod()?.isNotEmpty() == true || scrollEvent.onScrollStoppedMethod()?.isNotEmpty() == true) {
                        // This start/stop listener works like the one in attachScrollEvents,
                        // reading the method name when each event fires.
                        cellInfo.setScrollCallbackListener(object : ScrollCallbackListener {
                            @JvmField
                            var changeQuickRedirect: ChangeQuickRedirect? = null
                            override fun onScrollStarted(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "2c6d024885e68db28d2ae9c2a0334c97", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "2c6d024885e68db28d2ae9c2a0334c97")
                                    return
                                }
                                scrollEvent.onScrollStartedMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                            override fun onScrollStopped(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "9bc0b132d15e32646ff11a5a4e145d6e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "9bc0b132d15e32646ff11a5a4e145d6e")
                                    return
                                }
                                scrollEvent.onScrollStoppedMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                        })
                    } else {
                        // Clears a leftover start/stop listener on a reused row item.
                        cellInfo.setScrollCallbackListener(null as ScrollCallbackListener?)
                    }

                    if (scrollEvent.onReachedStartMethod()?.isNotEmpty() == true || scrollEvent.onReachedEndMethod()?.isNotEmpty() == true) {
                        // Installed only when a reached-start or reached-end name is non-empty.
                        cellInfo.setScrollBoundaryListener(object : ScrollBoundaryListener {
                            @JvmField
                            var changeQuickRedirect: ChangeQuickRedirect? = null
                            override fun onReachedStart(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "89eb84862482c7fe282ee24978225836", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "89eb84862482c7fe282ee24978225836")
                                    return
                                }
                                scrollEvent.onReachedStartMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                            override fun onReachedEnd(view: View?, cellParams: CellLayoutParams) {
                                val listenerArgs = arrayOf<Any?>(view, cellParams)
                                if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "f9b75ef5577588de0a5aee5dfbb37e01", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "f9b75ef5577588de0a5aee5dfbb37e01")
                                    return
                                }
                                scrollEvent.onReachedEndMethod()?.let {
                                    (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams)
                                }
                            }

                        })
                    } else {
                        // Clears a leftover boundary listener on a reused row item.
                        cellInfo.setScrollBoundaryListener(null as ScrollBoundaryListener?)
                    }

                    // Installed for every configured item, as in attachScrollEvents, and forwards
                    // the visible flag.
                    cellInfo.setScrollVisibilityListener(object : ScrollVisibilityListener {
                        @JvmField
                        var changeQuickRedirect: ChangeQuickRedirect? = null
                        override fun onVisibilityChanged(view: View?, cellParams: CellLayoutParams, visible: Boolean) {
                            val listenerArgs = arrayOf<Any?>(view, cellParams, (if (visible) 1 else 0).toByte())
                            if (PatchProxy.isSupport(listenerArgs, this, changeQuickRedirect, false, "90be69db788f8f441fe22cf21fd3178c", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(listenerArgs, this, changeQuickRedirect, false, "90be69db788f8f441fe22cf21fd3178c")
                                return
                            }
                            scrollEvent.onVisibilityChangedMethod()?.let {
                                (host.protocol as? MethodCallableProtocol)?.callMethod(it, cellParams, visible)
                            }
                        }
                    })
                    // Returns the same object that was passed in when a DynamicRowItem was reused,
                    // or the newly created one otherwise.
                    return cellInfo
                }
            }
            // Reached when no scroll method name is non-empty, so callers receive null rather than
            // their original listener.
            return null
        }
    }
}
