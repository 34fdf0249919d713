package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;

/**
 * 容器节点：按顺序排列的子节点。
 */
public class GroupModel extends PicassoModel {
    public static final DecodingFactory<GroupModel> DECODER = new DecodingFactory<GroupModel>() {
        @Override
        public GroupModel[] createArray(int length) {
            return new GroupModel[length];
        }

        @Override
        public GroupModel createInstance() {
            return new GroupModel();
        }
    };

    public static final int KEY_SUBVIEWS = hash16("subviews");

    public PicassoModel[] subviews;

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (key == KEY_SUBVIEWS) {
            subviews = unarchived.readArray(PICASSO_DECODER);
        } else {
            super.readExtraProperty(key, unarchived);
        }
    }

    @Override
    public boolean transformComponent(PicassoModel component) {
        if (component == null || component.isNull() || subviews == null) {
            return false;
        }
        for (int i = 0; i < subviews.length; i++) {
            if (component.equalComponentId(subviews[i])) {
                subviews[i] = component;
                return true;
            }
            if (subviews[i] != null && subviews[i].transformComponent(component)) {
                return true;
            }
        }
        return false;
    }
}
