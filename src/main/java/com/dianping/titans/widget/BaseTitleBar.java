package com.dianping.titans.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

import org.json.JSONObject;

/**
 * Title bar of a web page. The centre content comes from createTitleContentView; a subclass may
 * supply its own layout through getLayoutId, with the content placed in titans_title_content.
 */
public class BaseTitleBar extends FrameLayout {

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
        updateTitleMargins();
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
