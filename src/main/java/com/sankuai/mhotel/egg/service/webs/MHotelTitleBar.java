/*
 * Customizes the hybrid web page title bar with its own layout, a clickable single-line title
 * view, and a background color rule that also tints the bottom divider. The base class takes the
 * layout from getLayoutId and the title content from createTitleContentView. A tap on the title is
 * forwarded to the base class's event listener as a JSON object.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.mhotel.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一样式定制的TitleBarView
 * 重写它的父类 BaseTitleBar 来定制并重用相同的 web title bar 样式
 *
 * 父类BaseTitleBar只是创建了一个纯粹的title bar, 我们需要額外的重写它的一些方法
 * 1. getLayoutId 指定布局文件
 * 2. createTitleContentView 创建出可以得到点击事件的 title content view
 * 3. setBackgroundColor 变色
 *
 */
public class MHotelTitleBar extends BaseTitleBar {
    public MHotelTitleBar(Context context) {
        super(context);
    }

    public MHotelTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 对外的标题栏背景色控制
     *
     * @param color 控制的背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        // 整体的背景, wrapper
        View appView = findViewById(R.id.web_title_bar);
        // 划线
        View dividerView = findViewById(R.id.toolbar_bottom_divider);

        // Any color other than 0xffffffff is applied to both the wrapper and the divider, so the
        // divider blends into the background. Exactly 0xffffffff instead restores the resource
        // colors for the background and the divider.
        if (color != 0xffffffff) {
            appView.setBackgroundColor(color);
            dividerView.setBackgroundColor(color);
        } else {
            appView.setBackgroundColor(getResources().getColor(R.color.mh_color_toolbar_bg, null));
            dividerView.setBackgroundColor(getResources().getColor(R.color.mh_color_dark4_text, null));
        }
    }

    @Override
    public ITitleContent createTitleContentView() {
        // 使用自定义的标题视图
        return createTitleView();
    }

    /**
     * Left empty so the base class does not recompute the title margins.
     */
    @Override
    public void updateTitleMargins() {
        // 不使用父类默认的动态调整
    }

    @Override
    public int getLayoutId(){
        // 在父类基础上重写使用外部的布局
        return R.layout.mh_common_webs_title_bar_view;
    }

    public TitleTextView createTitleView() {
        Context context = getContext();
        Resources res = getResources();

        TitleTextView textView = new TitleTextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX, so the size is not scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.mh_sp_size_17));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The height matches the action bar height dimension, and the gravity centers the text
        // vertically within it.
        textView.setHeight(res.getDimensionPixelSize(R.dimen.mh_dp_action_bar_height));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        return textView;
    }

    /**
     * 可点击的标题文字视图
     */
    public class TitleTextView extends AppCompatTextView implements View.OnClickListener, ITitleContent {
        public TitleTextView(Context context) {
            super(context);
            setOnClickListener(this);
        }

        @Override
        public void setTitleText(String text) {
            // Null or empty text is ignored and the previous title stays. Other text is parsed as
            // HTML, so tags inside the title are rendered rather than shown.
            if (!TextUtils.isEmpty(text)) {
                setText(Html.fromHtml(text));
            }
        }

        @Override
        public void setTitleContentParams(JSONObject config) {
        }

        @Override
        public String getTitleText() {
            return getText().toString();
        }

        @Override
        public int getCalculatedWidth() {
            // Returns the width the unwrapped title text would need with the current paint,
            // ignoring any ellipsizing.
            return (int) Layout.getDesiredWidth(getTitleText(), getPaint());
        }

        @Override
        public void onClick(View v) {
            // 吧标题栏当成了一个按钮
            if (MHotelTitleBar.this.onTitleBarEventListener != null) {
                // 使用 hybrid 提供的 json 回调，满足对外的 action
                JSONObject jo = new JSONObject();
                // Builds {"status":"action"}. The catch exists only to satisfy the checked
                // JSONException.
                try {
                    jo.put("status", "action");
                } catch (JSONException ignore) {
                }
                MHotelTitleBar.this.onTitleBarEventListener.onEvent(jo);
            }
        }
    }
}
