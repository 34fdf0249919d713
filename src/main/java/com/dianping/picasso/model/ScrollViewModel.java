package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.params.ScrollViewParams;

/**
 * 可滚动容器：子节点之外带初始滚动位置（dp，未给出为 null）。
 */
public class ScrollViewModel extends GroupModel {
    public static final int KEY_CONTENT_OFFSET_X = hash16("contentOffsetX");
    public static final int KEY_CONTENT_OFFSET_Y = hash16("contentOffsetY");

    public Float contentOffsetX;
    public Float contentOffsetY;

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (key == KEY_CONTENT_OFFSET_X) {
            contentOffsetX = (float) unarchived.readDouble();
        } else if (key == KEY_CONTENT_OFFSET_Y) {
            contentOffsetY = (float) unarchived.readDouble();
        } else {
            super.readExtraProperty(key, unarchived);
        }
    }

    @Override
    public void switchModel() {
        viewParams = new ScrollViewParams();
        viewParams.switchModel(this);
    }
}
