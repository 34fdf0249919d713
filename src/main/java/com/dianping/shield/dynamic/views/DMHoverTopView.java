/*
 * A hover top bar built like the bottom one: one wrapper view bound from a HoverTopItem, optional
 * divider lines above and below, and clicks reported to the item's click handler. bindItem styles
 * the background, sets the margins, binds the view info, toggles the lines from "showTopLine" and
 * "showBottomLine", sets the click listener and applies the wrapper layout last. It inflates the
 * same hover layout as the bottom bar.
 */
package com.dianping.shield.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dianping.agentsdk.framework.DisplayUtils;
import com.dianping.shield.dynamic.R;
import com.dianping.shield.dynamic.items.HoverTopItem;
import com.dianping.shield.dynamic.objects.ViewInfo;
import com.dianping.shield.dynamic.utils.StyleUtils;
import com.dianping.shield.dynamic.utils.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class DMHoverTopView extends DMBaseMarginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single content view from the hover layout. Its layout params are cast to
     * LinearLayout.LayoutParams in bindItem, so it must sit directly in a LinearLayout.
     */
    private DMWrapperView wrapperView;

    public DMHoverTopView(Context context) {
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6c706216c5fa5bc0fd50c63428394c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e6c706216c5fa5bc0fd50c63428394c3");
        }
    }

    public DMHoverTopView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "19c0d7182975751ef19f4eb5e3d532be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "19c0d7182975751ef19f4eb5e3d532be");
            return;
        }
        inflate(context, R.layout.pm_picasso_hover_view, this);
        this.wrapperView = (DMWrapperView) findViewById(R.id.wrapper_picasso_view);
    }

    public void bindItem(final HoverTopItem hoverTopItem) {
        Object[] args = {hoverTopItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bde411c8290a56cfadd820359f89a7b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bde411c8290a56cfadd820359f89a7b2");
            return;
        }
        // The base background style is applied before the margins. Horizontal margins go through
        // DisplayUtils.dip2px and vertical ones through StyleUtils.dpToPx.
        super.applyStyle(hoverTopItem);
        ((LinearLayout.LayoutParams) this.wrapperView.getLayoutParams()).setMargins(DisplayUtils.dip2px(getContext(), hoverTopItem.getMarginLeft()), StyleUtils.dpToPx(getContext(), hoverTopItem.getMarginTop()), DisplayUtils.dip2px(getContext(), hoverTopItem.getMarginRight()), StyleUtils.dpToPx(getContext(), hoverTopItem.getMarginBottom()));
        this.wrapperView.bindViewInfo(this.holoAgent, hoverTopItem.getViewInfo());
        View topLine = findViewById(R.id.top_line);
        // 0 shows the line (View.VISIBLE) and 8 removes it from layout (View.GONE). The line stays
        // hidden unless item data exists and its flag is true.
        if (hoverTopItem.getItemData() != null && hoverTopItem.getItemData().optBoolean("showTopLine")) {
            topLine.setVisibility(0);
        } else {
            topLine.setVisibility(8);
        }
        View bottomLine = findViewById(R.id.bottom_line);
        if (hoverTopItem.getItemData() != null && hoverTopItem.getItemData().optBoolean("showBottomLine")) {
            bottomLine.setVisibility(0);
        } else {
            bottomLine.setVisibility(8);
        }
        // The listener is replaced on every bind and holds this bind's item. The row and section
        // it reports are whatever this view holds when the click arrives.
        this.wrapperView.setOnClickListener(new View.OnClickListener() { // from class: com.dianping.shield.dynamic.views.DMHoverTopView.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] args = {view};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "123a8217e0a72c42d07e18ec62b7d9ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "123a8217e0a72c42d07e18ec62b7d9ba");
                    return;
                }
                // The payload carries "row", "section", "data" and "context", with no "index". For
                // section 0, row 2 it looks like {"row":2,"section":0,...}. Empty objects stand in
                // for a missing "data" or a null contextData, and a JSONException leaves only the
                // keys already put.
                ViewInfo viewInfo = hoverTopItem.getViewInfo();
                JSONObject json = viewInfo.json;
                JSONObject params = new JSONObject();
                try {
                    params.put("row", DMHoverTopView.this.row);
                    params.put("section", DMHoverTopView.this.section);
                    params.put("data", json.has("data") ? json.opt("data") : new JSONObject());
                    params.put("context", viewInfo.contextData != null ? viewInfo.contextData : new JSONObject());
                } catch (JSONException ignored) {
                }
                hoverTopItem.getViewInfo().clickHandler.handleClick(hoverTopItem, viewInfo, params);
            }
        });
        ViewUtils2.applyWrapperLayout(this.wrapperView);
    }
}
