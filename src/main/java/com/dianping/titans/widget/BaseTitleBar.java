package com.dianping.titans.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianping.titans.ui.ITitleBar;

import com.sankuai.meituan.android.knb.R;

import org.json.JSONObject;

/**
 * Title bar of a web page. The centre content comes from createTitleContentView; a subclass may
 * supply its own layout through getLayoutId, with the content placed in titans_title_content.
 * Two buttons sit on each side: mButtonLL, mButtonLR on the left, mButtonRL, mButtonRR on the right.
 */
public class BaseTitleBar extends FrameLayout implements ITitleBar {

    /** A side button: text and/or icon, hidden when it has neither or show is false. */
    public static class TitleButton extends TextView {
        public TitleButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setVisibility(GONE);
        }

        /** iconId <= 0 means no icon. */
        public void setFallbackUi(String text, int iconId, View.OnClickListener listener, boolean show) {
            setText(text);
            setCompoundDrawablesWithIntrinsicBounds(iconId > 0 ? iconId : 0, 0, 0, 0);
            setOnClickListener(listener);
            setVisibility(show && (iconId > 0 || !TextUtils.isEmpty(text)) ? VISIBLE : GONE);
        }
    }

    /** The centre of the bar: it shows the page title and may take parameters from the page. */
    public interface ITitleContent {
        void setTitleText(String title);

        void setTitleContentParams(JSONObject params);

        String getTitleText();

        int getCalculatedWidth();
    }

    /** Gets the events that the bar sends back to the page. */
    public interface OnTitleBarEventListener {
        void onEvent(JSONObject event);
    }

    protected OnTitleBarEventListener onTitleBarEventListener;
    protected ITitleContent titleContent;
    public TitleButton mButtonLL;
    public TitleButton mButtonLR;
    public TitleButton mButtonRL;
    public TitleButton mButtonRR;
    private ProgressBar progressBar;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = getLayoutId();
        ViewGroup container = this;
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
            View content = findViewById(R.id.titans_title_content);
            if (content instanceof ViewGroup) {
                container = (ViewGroup) content;
            }
        }
        titleContent = createTitleContentView();
        if (titleContent instanceof View) {
            container.addView((View) titleContent, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // The side buttons share the frame that holds the title content.
        ViewGroup bar = container != this && container.getParent() instanceof FrameLayout ? (ViewGroup) container.getParent() : this;
        mButtonLL = new TitleButton(context);
        mButtonLR = new TitleButton(context);
        mButtonRL = new TitleButton(context);
        mButtonRR = new TitleButton(context);
        bar.addView(sideGroup(context, mButtonLL, mButtonLR), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(sideGroup(context, mButtonRL, mButtonRR), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        bar.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM));
        updateTitleMargins();
    }

    private static LinearLayout sideGroup(Context context, View first, View second) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        first.setPadding(padding, 0, padding, 0);
        second.setPadding(padding, 0, padding, 0);
        group.addView(first, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        group.addView(second, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return group;
    }

    /** Clicks the left-most button, as the page's back does. */
    public void performLLClick() {
        mButtonLL.performClick();
    }

    /** Shows or hides the whole bar. */
    public void showTitleBar(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** Height in pixels; 0 or less keeps the current height. */
    public void setHeight(int height) {
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setMinimumHeight(height);
        }
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    @Override
    public void setWebTitle(String title) {
        setTitleText(title);
    }

    public int getLayoutId() {
        return 0;
    }

    public ITitleContent createTitleContentView() {
        return new DefaultTitleContent(getContext());
    }

    /** Keeps the title clear of the side buttons. */
    public void updateTitleMargins() {
    }

    public void setTitleText(String title) {
        if (titleContent != null) {
            titleContent.setTitleText(title);
        }
    }

    public String getTitleText() {
        return titleContent == null ? null : titleContent.getTitleText();
    }

    public void setTitleContentParams(JSONObject params) {
        if (titleContent != null) {
            titleContent.setTitleContentParams(params);
        }
    }

    public void setOnTitleBarEventListener(OnTitleBarEventListener listener) {
        this.onTitleBarEventListener = listener;
    }

    private static class DefaultTitleContent extends TextView implements ITitleContent {
        DefaultTitleContent(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
        }

        @Override
        public void setTitleText(String title) {
            setText(title);
        }

        @Override
        public void setTitleContentParams(JSONObject params) {
        }

        @Override
        public String getTitleText() {
            return getText().toString();
        }

        @Override
        public int getCalculatedWidth() {
            return (int) getPaint().measureText(getTitleText());
        }
    }
}
