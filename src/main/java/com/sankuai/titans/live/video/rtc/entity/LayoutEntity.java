/*
 * Holds one user's view with a flag for whether it is already on screen and its position in the
 * layout order, starting unplaced at index -1.
 */
package com.sankuai.titans.live.video.rtc.entity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class LayoutEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否已经被添加在UI上
     */
    public boolean isAdded = false;
    /**
     * 顺序，0代表是第一个，1代表是第二个，依次类推
     */
    public int index = -1;

    public String userId = "";

    public View view;

    public LayoutEntity(String userId, View view) {
        this.userId = userId;
        this.view = view;
    }
}
