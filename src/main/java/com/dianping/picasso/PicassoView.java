package com.dianping.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.sankuai.mhotel.R;

/**
 * 显示一棵 Picasso 模型树的根视图。allowResize 为 true 时按根模型的尺寸调整自身大小。
 */
public class PicassoView extends FrameLayout {
    private boolean allowResize = true;
    private boolean autoAdjust;
    private boolean childVCPicassoView;
    private PicassoViewController vcHost;
    private PicassoModel model;

    public PicassoView(Context context) {
        super(context);
    }

    public PicassoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowResize(boolean allowResize) {
        this.allowResize = allowResize;
    }

    // 弹层内容随模型变化自适应大小
    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public void setChildVCPicassoView(boolean childVCPicassoView) {
        this.childVCPicassoView = childVCPicassoView;
    }

    public boolean isChildVCPicassoView() {
        return childVCPicassoView;
    }

    public void setVCHost(PicassoViewController host) {
        this.vcHost = host;
    }

    public PicassoViewController getVCHost() {
        return vcHost;
    }

    public PicassoModel getModel() {
        return model;
    }

    public void setPicassoInput(PicassoInput input) {
        paintModel(input == null ? null : input.viewModel);
    }

    public void paintPicassoInput(PicassoVCInput input) {
        if (input != null && input.vcHost != null) {
            input.vcHost.bindPicassoView(this);
        }
        paintModel(input == null ? null : input.viewModel);
    }

    private void paintModel(PicassoModel newModel) {
        this.model = newModel;
        PicassoRenderEngine.render(this, newModel);
        if (newModel != null && (allowResize || autoAdjust)) {
            PicassoModelParams params = newModel.getViewParams();
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && (lp.width != params.width || lp.height != params.height)) {
                lp.width = params.width;
                lp.height = params.height;
                setLayoutParams(lp);
            }
        }
    }

    /**
     * 模型 viewId 为 tag 的后代视图。
     */
    public View viewWithTag(String tag) {
        return tag == null ? null : find(this, tag);
    }

    private static View find(View view, String tag) {
        Object m = view.getTag(R.id.id_picasso_model);
        if (m instanceof PicassoModel && tag.equals(((PicassoModel) m).viewId)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View getFocusedView() {
        return findFocus();
    }
}
