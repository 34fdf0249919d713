// Stand-in for com.sankuai.titans.widget (outside media widget not served here): picker result for a caller that asked for one.
package com.sankuai.titans.widget;

import java.util.ArrayList;

public interface IMediaWidgetCallback {

    /**
     * selectedImages：选中媒体的 uri；取消时为空列表
     */
    void onResult(ArrayList<String> selectedImages, int requestCode);
}
