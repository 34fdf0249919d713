/*
 * Copies one item's display settings from an ItemLinkType onto a CellItem, which are its view
 * types, data, key, callbacks, clickability, staggered-grid sizing and node extra, so the cell can
 * later be shown.
 */
package com.dianping.shield.node.processor.impl.displaynode

import com.dianping.shield.extensions.staggeredgrid.StaggeredGridParams
import com.dianping.shield.node.cellnode.CellItem
import com.dianping.shield.node.cellnode.callback.ItemCallbackAdapter
import com.dianping.shield.node.useritem.DataHashable
import com.dianping.shield.node.useritem.ItemLinkType

class DisplayNodeBinder: DisplayNodeProcessorBase(){
    override fun bindCellNode(viewItem: ItemLinkType, cellItem: CellItem): Boolean {
        cellItem._linkType = viewItem
        // the "<cellKey>*" prefix is only added when the model has a key
        viewItem.viewType?.run {
            // A cellKey "a" with viewType "v" gives "a*v", and a missing key gives "v".
            cellItem.viewType = "${cellItem.cellItemModel?.cellKey?.let { "$it*" } ?: ""}${viewItem.viewType}"
        }
        viewItem.innerViewType?.run {
            cellItem.innerViewType = "${cellItem.cellItemModel?.cellKey?.let { "$it*" } ?: ""}${viewItem.innerViewType}"
        }
        cellItem.item = viewItem.data
        // Other data types leave itemKey at its previous value.
        if (viewItem.data is DataHashable) {
            cellItem.itemKey = (viewItem.data as DataHashable).dataKey()
        }
        // The processor's callbacks are shared by every cell it binds.
        cellItem.callbacks = callbacks
        viewItem.itemCallback?.let {
            cellItem.itemCallback = ItemCallbackAdapter(it)
        }
        cellItem.clickable = viewItem.clickable

        // The width, height and weight fields change only for StaggeredGridParams, and other
        // params leave them untouched.
        if (cellItem.cellItemModel?.itemParams is StaggeredGridParams) {
            (cellItem.cellItemModel?.itemParams as? StaggeredGridParams)?.run {
                cellItem.itemWidth = getItemWidth()
                cellItem.itemHeight = getItemHeight()
                cellItem.useWeight = useWeight()
                cellItem.weight = getWeight()
            }
        }

        // CellNodeExtra赋值
        cellItem.shieldSectionExtra = cellItem.cellItemModel?.nodeExtra

        // The result is false on every path.
        return false
    }
}
