package com.dianping.picasso.view;

import com.dianping.picasso.PicassoAction;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.widget.BaseBounceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滚动相关事件交回 JS（经 PicassoAction）。位置与速度单位为 dp。
 */
public class PicassoScrollActionHelper {
    public static final String ACTION_SCROLL = "onScroll";
    public static final String ACTION_SCROLL_END = "onScrollEnd";
    public static final String ACTION_START_DRAG = "onScrollStart";
    public static final String ACTION_END_DRAGGING = "onEndDragging";
    public static final String ACTION_PULL_DOWN = "onPullDown";
    public static final String ACTION_DIRECTION_CHANGE = "onDirectionChange";

    public static void callOnScrollAction(BaseBounceView bounceView, PicassoModel model) {
        if (bounceView instanceof PicassoScrollInterface) {
            PicassoAction.callAction(model, ACTION_SCROLL, ((PicassoScrollInterface) bounceView).getOnScrollData());
        }
    }

    public static void callOnScrollAction(PicassoModel model, float x, float y, boolean manual) {
        JSONObject data = offset(x, y);
        put(data, "isManual", manual);
        PicassoAction.callAction(model, ACTION_SCROLL, data);
    }

    public static void callOnScrollEndAction(BaseBounceView bounceView, PicassoModel model) {
        if (bounceView instanceof PicassoScrollInterface) {
            PicassoAction.callAction(model, ACTION_SCROLL_END, ((PicassoScrollInterface) bounceView).getScrollEndData());
        }
    }

    public static void callOnScrollEndAction(BaseBounceView bounceView, PicassoModel model, float x, float y) {
        PicassoAction.callAction(model, ACTION_SCROLL_END, offset(x, y));
    }

    public static void callOnStartDragAction(PicassoModel model) {
        PicassoAction.callAction(model, ACTION_START_DRAG, null);
    }

    public static void callOnEndDraggingAction(BaseBounceView bounceView, PicassoModel model, float velocityX, float velocityY) {
        JSONObject data = bounceView instanceof PicassoScrollInterface
                ? ((PicassoScrollInterface) bounceView).getEndDragData() : null;
        if (data == null) {
            data = new JSONObject();
        }
        put(data, "velocityX", velocityX);
        put(data, "velocityY", velocityY);
        PicassoAction.callAction(model, ACTION_END_DRAGGING, data);
    }

    public static void callOnPullDownAction(PicassoModel model) {
        PicassoAction.callAction(model, ACTION_PULL_DOWN, null);
    }

    public static void callOnDirectionChangeAction(PicassoModel model, String direction) {
        JSONObject data = new JSONObject();
        put(data, "direction", direction);
        PicassoAction.callAction(model, ACTION_DIRECTION_CHANGE, data);
    }

    private static JSONObject offset(float x, float y) {
        JSONObject data = new JSONObject();
        put(data, "x", x);
        put(data, "y", y);
        return data;
    }

    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
