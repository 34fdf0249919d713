package com.dianping.picasso.model.params;

import android.graphics.Color;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;

/**
 * 模型换算到像素后的视图参数：位置、尺寸、透明度、背景、圆角与边框。
 */
public class PicassoModelParams<T extends PicassoModel> {
    // 输入尺寸的缩放比（宿主按屏幕宽度适配时不为 1）
    public float scaleInput = 1;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean hidden;
    public float alpha = 1;
    public int backgroundColor = Color.TRANSPARENT;
    public float cornerRadius;
    public int borderWidth;
    public int borderColor = Color.TRANSPARENT;
    public int[] gradientColors;
    public int orientation;

    public void switchModel(T model) {
        if (model == null) {
            return;
        }
        x = dp2px(model.x, scaleInput);
        y = dp2px(model.y, scaleInput);
        width = dp2px(model.width, scaleInput);
        height = dp2px(model.height, scaleInput);
        hidden = model.hidden;
        alpha = model.alpha;
        backgroundColor = parseColor(model.backgroundColor, Color.TRANSPARENT);
        cornerRadius = dp2px(model.cornerRadius, scaleInput);
        borderWidth = dp2px(model.borderWidth, scaleInput);
        borderColor = parseColor(model.borderColor, Color.TRANSPARENT);
        if (PicassoUtils.isValidColor(model.startColor) && PicassoUtils.isValidColor(model.endColor)) {
            gradientColors = new int[]{Color.parseColor(model.startColor), Color.parseColor(model.endColor)};
        } else {
            gradientColors = null;
        }
        orientation = model.orientation;
    }

    public int dp2px(float dp) {
        return dp2px(dp, scaleInput);
    }

    public int dp2px(float dp, float scale) {
        return PicassoUtils.dp2px(PicassoEnvironment.globalContext, dp * scale);
    }

    public int dip2px(float dp, float scale) {
        return dp2px(dp, scale);
    }

    protected static int parseColor(String color, int defaultColor) {
        return PicassoUtils.isValidColor(color) ? Color.parseColor(color) : defaultColor;
    }
}
