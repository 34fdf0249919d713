/*
 * Exposes the Android View that CellAdapter installs as a row's item view.
 */
package com.meituan.hotel.lisper.detail.recycler;

import android.view.View;

public interface CellView {
    View getView();
}
