/*
 * A hover bottom bar: a single wrapper view bound from a HoverBottomItem, framed by optional top
 * and bottom divider lines, with clicks reported to the item's click handler. bindItem applies the
 * base background style, sets the wrapper's margins from the item and binds its view info. It then
 * shows or hides the lines from "showTopLine" and "showBottomLine", installs a click listener and
 * finally applies the wrapper layout. It inflates the same hover layout as the top bar.
 */
package com.dianping.shield.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dianping.agentsdk.framework.DisplayUtils;
import com.dianping.shield.dynamic.R;
import com.dianping.shield.dynamic.items.HoverBottomItem;
import com.dianping.shield.dynamic.objects.ViewInfo;
import com.dianping.shield.dynamic.utils.StyleUtils;
import com.dianping.shield.dynamic.utils.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class DMHoverBottomView extends DMBaseMarginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single content view from the hover layout. bindItem casts its layout params to
     * LinearLayout.LayoutParams, so its parent in that layout must be a LinearLayout.
     */
    private DMWrapperView wrapperView;

    public DMHoverBottomView(Context context) {
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b55ac11a4058f5c75b9c2438e77c8bfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b55ac11a4058f5c75b9c2438e77c8bfc");
        }
    }

    public DMHoverBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a798509797abe0916f43df7f1ab8c4cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a798509797abe0916f43df7f1ab8c4cc");
            return;
        }
        inflate(context, R.layout.pm_picasso_hover_view, this);
        this.wrapperView = (DMWrapperView) findViewById(R.id.wrapper_picasso_view);
    }

    public void bindItem(final HoverBottomItem hoverBottomItem) {
        Object[] args = {hoverBottomItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "55d8977f8f02d876b3447ebfe578a1a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "55d8977f8f02d876b3447ebfe578a1a5");
            return;
        }
        // Background styling comes first, then the margins. Left and right are converted with
        // DisplayUtils.dip2px and top and bottom with StyleUtils.dpToPx.
        super.applyStyle(hoverBottomItem);
        ((LinearLayout.LayoutParams) this.wrapperView.getLayoutParams()).setMargins(DisplayUtils.dip2px(getContext(), hoverBottomItem.getMarginLeft()), StyleUtils.dpToPx(getContext(), hoverBottomItem.getMarginTop()), DisplayUtils.dip2px(getContext(), hoverBottomItem.getMarginRight()), StyleUtils.dpToPx(getContext(), hoverBottomItem.getMarginBottom()));
        this.wrapperView.bindViewInfo(this.holoAgent, hoverBottomItem.getViewInfo());
        View topLine = findViewById(R.id.top_line);
        // 0 and 8 are View.VISIBLE and View.GONE. Null item data or a missing or false flag hides
        // the line, so a line shows only when its flag is true.
        if (hoverBottomItem.getItemData() != null && hoverBottomItem.getItemData().optBoolean("showTopLine")) {
            topLine.setVisibility(0);
        } else {
            topLine.setVisibility(8);
        }
        View bottomLine = findViewById(R.id.bottom_line);
        if (hoverBottomItem.getItemData() != null && hoverBottomItem.getItemData().optBoolean("showBottomLine")) {
            bottomLine.setVisibility(0);
        } else {
            bottomLine.setVisibility(8);
        }
        // Each bind replaces the previous listener. The new one captures this bind's item, while
        // row and section are read only when the click happens.
        this.wrapperView.setOnClickListener(new View.OnClickListener() { // from class: com.dianping.shield.dynamic.views.DMHoverBottomView.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] args = {view};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "2ef87aa35d6b67ad4b1815ea68f36765", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "2ef87aa35d6b67ad4b1815ea68f36765");
                    return;
                }
                // Produces a payload such as {"row":0,"section":3,"data":...,"context":...}, with
                // empty objects in place of a missing "data" or a null contextData. Unlike grid
                // clicks it has no "index". A JSONException leaves only the keys put so far.
                ViewInfo viewInfo = hoverBottomItem.getViewInfo();
                JSONObject json = viewInfo.json;
                JSONObject params = new JSONObject();
                try {
                    params.put("row", DMHoverBottomView.this.row);
                    params.put("section", DMHoverBottomView.this.section);
                    params.put("data", json.has("data") ? json.opt("data") : new JSONObject());
                    params.put("context", viewInfo.contextData != null ? viewInfo.contextData : new JSONObject());
                } catch (JSONException ignored) {
                }
                hoverBottomItem.getViewInfo().clickHandler.handleClick(hoverBottomItem, viewInfo, params);
            }
        });
        ViewUtils2.applyWrapperLayout(this.wrapperView);
    }
}
