/*
 * Contract a grid adapter relies on to size and count positions, pick cell factories by view type,
 * react to header and footer model changes, and accept a listener for position range changes.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picassocontroller.vc.ViewController;

public interface GridAdapterHelper {
    interface GridListener {
        void onRangeChanged(int beginPos, int endPos);
    }

    int getSpanSize(IndexPathModel indexPathModel);

    boolean isFooterPosition(int pos);

    int getItemCount();

    void setPositionListener(GridListener listener);

    PicassoGridViewAdapter.Factory getCellFactory(int viewType);

    void onHeaderUpdated(ViewController vc, GridViewModel oldVal, GridViewModel newVal);

    void onFooterUpdated(ViewController vc, GridViewModel oldVal, GridViewModel newVal);
}
