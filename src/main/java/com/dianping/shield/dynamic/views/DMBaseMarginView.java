/*
 * A LinearLayout base for dynamic list views that holds the agent, the section/row position and
 * shared background styling. Subclasses bind an item, call applyStyle to set the background from
 * the item's JSON, and read row and section inside click handlers to report where a click
 * happened. invokeAgentMethod forwards a named call to the agent only when the agent implements
 * AgentMethodHost. The scroll callbacks, location processors and status adapter are empty hooks
 * here that subclasses such as the grid view override.
 */
package com.dianping.shield.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.agentsdk.agent.HoloAgent;
import com.dianping.shield.dynamic.R;
import com.dianping.shield.dynamic.items.ViewItem;
import com.dianping.shield.dynamic.protocols.AgentMethodHost;
import com.dianping.shield.dynamic.protocols.HoloAgentAware;
import com.dianping.shield.dynamic.utils.StyleUtils;
import com.dianping.shield.entity.ScrollDirection;
import com.dianping.shield.node.adapter.ViewLocationProcessor;
import com.dianping.shield.node.adapter.status.ScrollEventListener;
import com.dianping.shield.node.adapter.status.StatusAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMBaseMarginView extends LinearLayout implements HoloAgentAware, ScrollEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set through setHoloAgent and null until then. Subclasses pass it along when binding their
     * child views.
     */
    protected HoloAgent holoAgent;
    /**
     * Position set by setSectionRow and read when a click fires rather than at bind time, so a
     * later setSectionRow changes what later clicks report.
     */
    protected int row;
    protected int section;

    /**
     * Does nothing here; the grid view override hands the processors to its inner grid.
     */
    public void setLocationProcessors(ArrayList<ViewLocationProcessor<?>> processors) {
    }

    public DMBaseMarginView(Context context) {
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07304da779090e7a995549a8cda48438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "07304da779090e7a995549a8cda48438");
        }
    }

    public DMBaseMarginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6a1211af05fe2845c2aff761865dff8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6a1211af05fe2845c2aff761865dff8f");
        }
    }

    /**
     * If no agent has been set, or the agent is not an AgentMethodHost, the instanceof test fails
     * and the call is dropped without any error.
     */
    public void invokeAgentMethod(String methodName, Object argument) {
        Object[] args = {methodName, argument};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "01ff4ce62c3d1f0264a39ff4a188d83b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "01ff4ce62c3d1f0264a39ff4a188d83b");
        } else if (this.holoAgent instanceof AgentMethodHost) {
            ((AgentMethodHost) this.holoAgent).callMethod(methodName, argument);
        }
    }

    @Override // com.dianping.shield.dynamic.protocols.HoloAgentAware
    public void setHoloAgent(HoloAgent holoAgent) {
        this.holoAgent = holoAgent;
    }

    public void applyStyle(ViewItem viewItem) {
        Object[] args = {viewItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b70c77a4c9026fcc4160c092d787c2a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b70c77a4c9026fcc4160c092d787c2a5");
            return;
        }
        // Order matters here. The plain color goes first, a gradient then replaces it, and
        // selectionStyle 1 replaces both, because each later background call wins. With both a
        // gradient and selectionStyle 1, only the pm_table_view_item drawable is shown.
        if (!viewItem.getItemData().has("backgroundColor")) {
            // With no "backgroundColor" key the view falls back to -1, which as an ARGB color int
            // is opaque white.
            setBackgroundColor(-1);
        } else {
            int parseColor = StyleUtils.parseColor(viewItem.getItemData().optString("backgroundColor"));
            // Integer.MAX_VALUE marks a color that could not be parsed
            if (parseColor != Integer.MAX_VALUE) {
                setBackgroundColor(parseColor);
            }
        }
        if (viewItem.getItemData().has("gradientBackgroundColor")) {
            setBackground(StyleUtils.getGradientDrawable(viewItem.getItemData().optJSONObject("gradientBackgroundColor")));
        }
        if (1 == viewItem.getItemData().optInt("selectionStyle")) {
            setBackground(getContext().getResources().getDrawable(R.drawable.pm_table_view_item));
        }
    }

    public void setSectionRow(int section, int row) {
        this.section = section;
        this.row = row;
    }

    /**
     * Returns null here; a subclass with its own scroll-aware content returns that content
     * instead.
     */
    public StatusAdapter getStatusAdapter() {
        return null;
    }

    @Override // com.dianping.shield.node.adapter.status.ScrollEventListener
    public void onAppear(@NotNull ScrollDirection scrollDirection, @Nullable Object obj) {
    }

    @Override // com.dianping.shield.node.adapter.status.ScrollEventListener
    public void onDisappear(@NotNull ScrollDirection scrollDirection, @Nullable Object obj) {
    }
}
