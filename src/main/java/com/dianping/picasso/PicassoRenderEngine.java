package com.dianping.picasso;

import android.view.View;
import android.view.ViewGroup;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.sankuai.mhotel.R;

/**
 * 把模型树画到视图树上。已有视图按位置复用：同一位置的旧视图由同一个视图工厂创建、且组件 id 相符
 * （或都没有 id）时原地刷新，否则新建替换；多出的旧视图移除。
 */
public class PicassoRenderEngine {

    /**
     * 以 model 为根画进 root（root 只容纳这一个根视图）。
     */
    public static void render(PicassoView root, PicassoModel model) {
        if (root == null) {
            return;
        }
        if (model == null || model.isNull()) {
            root.removeAllViews();
            return;
        }
        bindChild(root, root, model, 0);
        removeFrom(root, 1);
    }

    /**
     * 把 model 的子节点画进 container。
     */
    @SuppressWarnings("unchecked")
    public static void updateViewTree(PicassoView root, PicassoModel model, ViewGroup container) {
        if (container == null || model == null) {
            return;
        }
        BaseViewWrapper wrapper = wrapperFor(model);
        PicassoModel[] children = wrapper.getSubModels(model);
        int count = 0;
        if (children != null) {
            for (PicassoModel child : children) {
                if (child == null || child.isNull()) {
                    continue;
                }
                bindChild(root, container, child, count++);
            }
        }
        removeFrom(container, count);
    }

    private static void bindChild(PicassoView root, ViewGroup container, PicassoModel model, int index) {
        BaseViewWrapper wrapper = wrapperFor(model);
        View view = index < container.getChildCount() ? container.getChildAt(index) : null;
        if (view == null || !canReuse(view, wrapper, model)) {
            if (view != null) {
                container.removeViewAt(index);
            }
            view = PicassoViewMap.createView(container.getContext(), wrapper);
            container.addView(view, index);
        }
        wrapper.refreshView(view, model, root);
    }

    private static boolean canReuse(View view, BaseViewWrapper wrapper, PicassoModel model) {
        if (view.getTag(R.id.id_picasso_wrapper) != wrapper) {
            return false;
        }
        Object old = view.getTag(R.id.id_picasso_model);
        if (!(old instanceof PicassoModel)) {
            return true;
        }
        PicassoModel oldModel = (PicassoModel) old;
        if (oldModel.viewId == null && model.viewId == null) {
            return true;
        }
        return model.equalComponentId(oldModel);
    }

    private static void removeFrom(ViewGroup container, int start) {
        while (container.getChildCount() > start) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }

    /**
     * 按类型取视图工厂；模型与该工厂的模型类不符时（例如按基类解出的节点）按普通容器处理。
     */
    static BaseViewWrapper wrapperFor(PicassoModel model) {
        BaseViewWrapper wrapper = PicassoViewMap.getViewWrapper(model.type);
        DecodingFactory factory = wrapper.getDecodingFactory();
        Object sample = factory == null ? null : factory.createInstance();
        if (sample != null && !sample.getClass().isInstance(model)) {
            return PicassoViewMap.getViewWrapper(PicassoViewMap.TYPE_VIEW);
        }
        return wrapper;
    }
}
