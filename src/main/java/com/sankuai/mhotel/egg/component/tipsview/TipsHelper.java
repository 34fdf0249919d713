package com.sankuai.mhotel.egg.component.tipsview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.tipsview.view.CommonCustomView;

/**
 * 在内容 view 上盖加载中、空数据、出错重试、自定义等遮罩
 */
public final class TipsHelper {

    private TipsHelper() {
    }

    public static View show(View view, TipsType type) {
        return TipsViews.showTips(view, type);
    }

    public static View showTips(View view, TipsType type) {
        return show(view, type);
    }

    /**
     * 先去掉其它遮罩再显示这一种
     */
    public static View updateTips(View view, TipsType type) {
        hideAllTips(view);
        return show(view, type);
    }

    public static void updateTips(View view, TipsType[] types) {
        hideAllTips(view);
        if (types != null) {
            for (TipsType type : types) {
                show(view, type);
            }
        }
    }

    public static void hide(View view, TipsType... types) {
        TipsViews.hideTips(view, types);
    }

    public static void hideTips(View view, TipsType... types) {
        hide(view, types);
    }

    public static void hide(View view) {
        hideAllTips(view);
    }

    public static void hideTips(View view) {
        hideAllTips(view);
    }

    public static void clear(View view) {
        hideAllTips(view);
    }

    public static void hideAllTips(View view) {
        TipsViews.hideTips(view, TipsType.values());
    }

    /**
     * 空数据/提示文案遮罩；listener 不为空时点击遮罩重试
     */
    public static View showMessage(View view, int imageRes, String message, View.OnClickListener listener) {
        hideAllTips(view);
        View tips = show(view, TipsType.EMPTY);
        if (tips == null) {
            return null;
        }
        TextView messageView = (TextView) tips.findViewById(R.id.empty_view_text);
        ImageView imageView = (ImageView) tips.findViewById(R.id.empty_view_image);
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        if (imageView != null) {
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        tips.setOnClickListener(listener);
        tips.setClickable(listener != null);
        return tips;
    }

    public static View showMessage(View view, String message) {
        return showMessage(view, 0, message, null);
    }

    public static View show(View view, String message) {
        return showMessage(view, message);
    }

    public static View show(View view, String message, View.OnClickListener listener) {
        return showMessage(view, 0, message, listener);
    }

    public static View showText(View view, String message) {
        return showMessage(view, message);
    }

    public static View showEmpty(View view, String message) {
        return showMessage(view, message);
    }

    public static View showEmptyTips(View view, String message) {
        return showMessage(view, message);
    }

    public static View showEmpty(View view, int imageRes, int messageRes, View.OnClickListener listener) {
        String message = view == null || messageRes == 0 ? null : view.getContext().getString(messageRes);
        return showMessage(view, imageRes, message, listener);
    }

    public static View showError(View view, String message) {
        return showMessage(view, message);
    }

    public static View showError(View view, String message, View.OnClickListener listener) {
        return showMessage(view, 0, message, listener);
    }

    public static View showError(View view, String message, Runnable retry) {
        return showMessage(view, 0, message, toListener(retry));
    }

    public static View showRetry(View view, String message, View.OnClickListener listener) {
        return showMessage(view, 0, message, listener);
    }

    public static View showWithRetry(View view, String message, Runnable retry) {
        return showMessage(view, 0, message, toListener(retry));
    }

    public static View showCustomView(View view, View customView) {
        hideAllTips(view);
        View tips = show(view, TipsType.CUSTOM);
        if (tips instanceof CommonCustomView && customView != null) {
            ((CommonCustomView) tips).setView(customView);
        }
        return tips;
    }

    public static void removeCustomView(View view) {
        hide(view, TipsType.CUSTOM);
    }

    private static View.OnClickListener toListener(final Runnable retry) {
        if (retry == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.run();
            }
        };
    }
}
