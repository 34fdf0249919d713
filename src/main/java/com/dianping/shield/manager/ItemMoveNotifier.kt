package com.dianping.shield.manager

import com.dianping.shield.node.cellnode.MoveStatusEventDispatcher
import com.dianping.shield.node.cellnode.MoveStatusEventListener

// Hands the item straight to the move status listener.
object ItemMoveNotifier : MoveStatusEventDispatcher {
    /**
     * Behaves as ItemMoveForwarder: the result is passed unchanged within this call.
     */
    override fun dispatch(result: Any, listener: MoveStatusEventListener<Any>) {
        listener.onMoveStatusEvent(result)
    }
}
