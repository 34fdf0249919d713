package com.dianping.picasso.creator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoAction;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.dianping.picasso.view.command.BaseViewCommandModel;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

/**
 * 一种节点类型的视图工厂：创建视图、把模型的通用属性（位置、尺寸、可见性、透明度、背景、圆角、边框）
 * 与本类型的属性刷到视图上，并把模型声明的事件绑定成回调 JS 的动作。
 */
public abstract class BaseViewWrapper<V extends View, M extends PicassoModel> {
    public static final String ACTION_CLICK = "onClick";
    public static final String ACTION_LONG_CLICK = "onLongClick";

    public abstract V createView(Context context);

    public abstract void updateView(V view, PicassoView root, M model, M oldModel);

    public abstract DecodingFactory<M> getDecodingFactory();

    public PicassoModel[] getSubModels(M model) {
        return model instanceof GroupModel ? ((GroupModel) model).subviews : null;
    }

    /**
     * 绑定一个事件；能处理返回 true。
     */
    public boolean bindAction(final V view, final M model, String action) {
        if (ACTION_CLICK.equals(action)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAction(model, ACTION_CLICK, null);
                }
            });
            return true;
        }
        if (ACTION_LONG_CLICK.equals(action)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callAction(model, ACTION_LONG_CLICK, null);
                    return true;
                }
            });
            return true;
        }
        return false;
    }

    public void bindActions(V view, M model) {
        unbindActions(view, model);
        if (model.actions == null) {
            return;
        }
        for (String action : model.actions) {
            bindAction(view, model, action);
        }
    }

    public void unbindActions(V view, M model) {
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setClickable(false);
        view.setLongClickable(false);
    }

    /**
     * 把事件交给模型所属宿主的 JS。
     */
    public void callAction(PicassoModel model, String action, JSONObject args) {
        PicassoAction.callAction(model, action, args);
    }

    // 命令式更新（JS 直接操作某个视图）的参数解码器；不支持命令的类型返回 null
    public DecodingFactory getCommandViewDecodingFactory() {
        return null;
    }

    public void handleCommandView(View view, BaseViewCommandModel commandModel, PicassoModel targetModel) {
    }

    /**
     * 按模型刷新视图：位置尺寸、通用样式、本类型属性、事件，再递归刷新子节点。
     */
    @SuppressWarnings("unchecked")
    public void refreshView(View view, PicassoModel model, PicassoView root) {
        Object old = view.getTag(R.id.id_picasso_model);
        M oldModel = old instanceof PicassoModel ? (M) old : null;
        updateFrame(view, model);
        applyStyle(view, model.getViewParams());
        view.setTag(R.id.id_picasso_model, model);
        updateView((V) view, root, (M) model, oldModel);
        bindActions((V) view, (M) model);
        if (view instanceof ViewGroup && getSubModels((M) model) != null && !(view instanceof PicassoView)) {
            com.dianping.picasso.PicassoRenderEngine.updateViewTree(root, model, (ViewGroup) view);
        }
    }

    // 按模型的位置与尺寸（已换算为像素）摆放视图，父容器为 FrameLayout
    public void updateFrame(View view, PicassoModel model) {
        PicassoModelParams params = model.getViewParams();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams frame = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp : new FrameLayout.LayoutParams(params.width, params.height);
        frame.width = params.width;
        frame.height = params.height;
        frame.leftMargin = params.x;
        frame.topMargin = params.y;
        view.setLayoutParams(frame);
    }

    protected void applyStyle(View view, PicassoModelParams params) {
        view.setVisibility(params.hidden ? View.GONE : View.VISIBLE);
        view.setAlpha(params.alpha);
        if (params.gradientColors == null && params.cornerRadius <= 0 && params.borderWidth <= 0) {
            view.setBackgroundColor(params.backgroundColor);
            return;
        }
        GradientDrawable background = params.gradientColors != null
                ? new GradientDrawable(params.orientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                : GradientDrawable.Orientation.LEFT_RIGHT, params.gradientColors)
                : new GradientDrawable();
        if (params.gradientColors == null) {
            background.setColor(params.backgroundColor);
        }
        background.setCornerRadius(params.cornerRadius);
        if (params.borderWidth > 0) {
            background.setStroke(params.borderWidth, params.borderColor);
        }
        view.setBackground(background);
        view.setClipToOutline(params.cornerRadius > 0);
    }
}
