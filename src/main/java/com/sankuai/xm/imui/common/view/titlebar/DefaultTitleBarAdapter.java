package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.xm.imui.R;

/**
 * 默认标题栏：左边返回（默认关闭所在界面），中间标题，右边图标或文字。设置可以在建出视图前后进行。
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {

    private Activity activity;
    private View root;
    private ImageView leftView;
    private TextView titleView;
    private ImageView rightImageView;
    private TextView rightTextView;

    private CharSequence title;
    private int titleRes;
    private int leftImageRes;
    private boolean leftVisible;
    private View.OnClickListener leftClickListener;
    private int rightImageRes;
    private CharSequence rightText;
    private int rightTextRes;
    private boolean rightVisible;
    private View.OnClickListener rightClickListener;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        root = LayoutInflater.from(context).inflate(R.layout.xm_imui_title_bar, parent, false);
        leftView = (ImageView) root.findViewById(R.id.xm_imui_title_left);
        titleView = (TextView) root.findViewById(R.id.xm_imui_title_text);
        rightImageView = (ImageView) root.findViewById(R.id.xm_imui_title_right_img);
        rightTextView = (TextView) root.findViewById(R.id.xm_imui_title_right_text);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        View.OnClickListener right = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        };
        rightImageView.setOnClickListener(right);
        rightTextView.setOnClickListener(right);
        if (parent != null) {
            parent.addView(root);
        }
        apply();
        return root;
    }

    public View getView() {
        return root;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        this.titleRes = 0;
        apply();
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
        this.title = null;
        apply();
    }

    public void setLeftImageResource(int res) {
        leftImageRes = res;
        apply();
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
    }

    public void setLeftVisible(boolean visible) {
        leftVisible = visible;
        apply();
    }

    public void showLeftView() {
        setLeftVisible(true);
    }

    public void setRightImageResource(int res) {
        rightImageRes = res;
        rightText = null;
        rightTextRes = 0;
        apply();
    }

    public void setRightText(int res) {
        rightTextRes = res;
        rightText = null;
        rightImageRes = 0;
        apply();
    }

    public void setRightText(CharSequence text) {
        rightText = text;
        rightTextRes = 0;
        rightImageRes = 0;
        apply();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void showRight() {
        rightVisible = true;
        apply();
    }

    public void showRightView() {
        showRight();
    }

    public void hideRight() {
        rightVisible = false;
        apply();
    }

    private void apply() {
        if (root == null) {
            return;
        }
        if (titleRes != 0) {
            titleView.setText(titleRes);
        } else {
            titleView.setText(title);
        }
        if (leftImageRes != 0) {
            leftView.setImageResource(leftImageRes);
        }
        leftView.setVisibility(leftVisible ? View.VISIBLE : View.INVISIBLE);
        boolean textOnRight = rightText != null || rightTextRes != 0;
        if (rightImageRes != 0) {
            rightImageView.setImageResource(rightImageRes);
        }
        if (rightTextRes != 0) {
            rightTextView.setText(rightTextRes);
        } else if (rightText != null) {
            rightTextView.setText(rightText);
        }
        rightImageView.setVisibility(rightVisible && !textOnRight && rightImageRes != 0 ? View.VISIBLE : View.GONE);
        rightTextView.setVisibility(rightVisible && textOnRight ? View.VISIBLE : View.GONE);
    }
}
