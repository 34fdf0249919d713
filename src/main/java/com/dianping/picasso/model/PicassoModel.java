package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.params.PicassoModelParams;

/**
 * 一个视图节点的模型，由 JS 侧算好布局后以 archive 交给 Native。尺寸单位为 dp，坐标相对父节点。
 * 子类在 readExtraProperty 里先认自己的属性，其余交给这里；解码完后 switchModel 生成像素单位的
 * viewParams 供视图使用。
 */
public class PicassoModel implements Decoding {
    public static final DecodingFactory<PicassoModel> PICASSO_DECODER = new DecodingFactory<PicassoModel>() {
        @Override
        public PicassoModel[] createArray(int length) {
            return new PicassoModel[length];
        }

        @Override
        public PicassoModel createInstance() {
            return new PicassoModel();
        }
    };

    // 基础属性的 member hash
    public static final int KEY_TYPE = hash16("type");
    public static final int KEY_VIEW_ID = hash16("viewId");
    public static final int KEY_HOST_ID = hash16("hostId");
    public static final int KEY_PARENT_ID = hash16("parentId");
    public static final int KEY_X = hash16("x");
    public static final int KEY_Y = hash16("y");
    public static final int KEY_WIDTH = hash16("width");
    public static final int KEY_HEIGHT = hash16("height");
    public static final int KEY_HIDDEN = hash16("hidden");
    public static final int KEY_ALPHA = hash16("alpha");
    public static final int KEY_BACKGROUND_COLOR = hash16("backgroundColor");
    public static final int KEY_CORNER_RADIUS = hash16("cornerRadius");
    public static final int KEY_BORDER_WIDTH = hash16("borderWidth");
    public static final int KEY_BORDER_COLOR = hash16("borderColor");
    public static final int KEY_START_COLOR = hash16("startColor");
    public static final int KEY_END_COLOR = hash16("endColor");
    public static final int KEY_ORIENTATION = hash16("orientation");
    public static final int KEY_ACTIONS = hash16("actions");

    public int type;
    public String viewId;
    public String hostId;
    public String parentId;
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean hidden;
    public float alpha = 1;
    public String backgroundColor;
    public float cornerRadius;
    public float borderWidth;
    public String borderColor;
    // 渐变背景：起止颜色与方向
    public String startColor;
    public String endColor;
    public int orientation;
    // 绑定了 JS 回调的事件名（如 onClick）
    public String[] actions;

    public PicassoModelParams viewParams;

    public static int hash16(String name) {
        int h = name.hashCode();
        return (h ^ (h >>> 16)) & 0xFFFF;
    }

    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        while (true) {
            int key = unarchived.readMemberHash16();
            if (key <= 0) {
                break;
            }
            readExtraProperty(key, unarchived);
        }
        switchModel();
    }

    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (key == KEY_TYPE) {
            type = (int) unarchived.readDouble();
        } else if (key == KEY_VIEW_ID) {
            viewId = unarchived.readString();
        } else if (key == KEY_HOST_ID) {
            hostId = unarchived.readString();
        } else if (key == KEY_PARENT_ID) {
            parentId = unarchived.readString();
        } else if (key == KEY_X) {
            x = (float) unarchived.readDouble();
        } else if (key == KEY_Y) {
            y = (float) unarchived.readDouble();
        } else if (key == KEY_WIDTH) {
            width = (float) unarchived.readDouble();
        } else if (key == KEY_HEIGHT) {
            height = (float) unarchived.readDouble();
        } else if (key == KEY_HIDDEN) {
            hidden = unarchived.readBoolean();
        } else if (key == KEY_ALPHA) {
            alpha = (float) unarchived.readDouble();
        } else if (key == KEY_BACKGROUND_COLOR) {
            backgroundColor = unarchived.readString();
        } else if (key == KEY_CORNER_RADIUS) {
            cornerRadius = (float) unarchived.readDouble();
        } else if (key == KEY_BORDER_WIDTH) {
            borderWidth = (float) unarchived.readDouble();
        } else if (key == KEY_BORDER_COLOR) {
            borderColor = unarchived.readString();
        } else if (key == KEY_START_COLOR) {
            startColor = unarchived.readString();
        } else if (key == KEY_END_COLOR) {
            endColor = unarchived.readString();
        } else if (key == KEY_ORIENTATION) {
            orientation = (int) unarchived.readDouble();
        } else if (key == KEY_ACTIONS) {
            actions = unarchived.readStringArray();
        } else {
            unarchived.skipAny();
        }
    }

    /**
     * 生成本模型的 viewParams；子类换成自己的 params 类型。
     */
    public void switchModel() {
        viewParams = new PicassoModelParams();
        viewParams.switchModel(this);
    }

    public PicassoModelParams getViewParams() {
        if (viewParams == null) {
            switchModel();
        }
        return viewParams;
    }

    /**
     * 是否为同一个组件（viewId 相同且都不为空），用于更新时复用视图。
     */
    public boolean equalComponentId(PicassoModel other) {
        return other != null && viewId != null && viewId.equals(other.viewId);
    }

    /**
     * 局部更新：用 component 替换本节点下组件 id 相同的子节点，替换了返回 true。
     */
    public boolean transformComponent(PicassoModel component) {
        return false;
    }

    // JS 返回空节点时既无类型也无尺寸
    public boolean isNull() {
        return type == 0 && viewId == null && width == 0 && height == 0;
    }
}
