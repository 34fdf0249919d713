/*
 * Contract between the grid and the object that supplies its cells. It maps flat positions to cell
 * info or footer flags and index paths to positions. Insert and remove events come with a
 * controller and two GridViewModel values, and a PositionListener can be registered for position
 * changes.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picassocontroller.vc.PicassoViewController;

public interface GridViewAdapterDelegate {
    PicassoGridViewAdapter.CellInfo2 getCellAt(int i);

    int getItemCount2();

    boolean isFooterAt(int i);

    void onItemsInserted(PicassoViewController picassoViewController, GridViewModel gridViewModel, GridViewModel gridViewModel2);

    void onItemsRemoved(PicassoViewController picassoViewController, GridViewModel gridViewModel, GridViewModel gridViewModel2);

    int positionOf(IndexPathModel indexPathModel);

    void setPositionListener(PositionListener positionListener);

    public interface PositionListener {
        void onPositionChanged(int i, int i2);
    }
}
