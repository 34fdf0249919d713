/*
 * Declares two callbacks that receive a RecyclerView, one with horizontal and vertical scroll
 * deltas, one with its new scroll state.
 */
package com.dianping.shield.manager.feature

import android.support.v7.widget.RecyclerView

interface RecyclerScrollListener {
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
