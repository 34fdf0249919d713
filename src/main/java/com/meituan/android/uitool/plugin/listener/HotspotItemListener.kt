/*
 * Callback for a tapped menu entry, given its position, view and MenuItem2.
 */
package com.meituan.android.uitool.plugin.listener

import android.view.View
import com.meituan.android.uitool.plugin.model.MenuItem2

interface HotspotItemListener {
    fun onItemClick(position: Int, view: View, menuItem: MenuItem2)
}
