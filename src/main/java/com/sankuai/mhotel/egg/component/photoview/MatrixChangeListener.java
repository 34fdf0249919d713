/*
 * Callback interface that receives a RectF through onMatrixChanged.
 */
package com.sankuai.mhotel.egg.component.photoview;

import android.graphics.RectF;

public interface MatrixChangeListener {
     void onMatrixChanged(RectF rectF);

}
