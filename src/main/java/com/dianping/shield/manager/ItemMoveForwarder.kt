package com.dianping.shield.manager

import com.dianping.shield.node.cellnode.MoveStatusEventDispatcher
import com.dianping.shield.node.cellnode.MoveStatusEventListener

// Hands the item straight to the move status listener.
object ItemMoveForwarder : MoveStatusEventDispatcher {
    /**
     * Every result reaches the listener unchanged and synchronously, on the calling thread.
     */
    override fun dispatch(result: Any, listener: MoveStatusEventListener<Any>) {
        listener.onMoveStatusEvent(result)
    }
}
