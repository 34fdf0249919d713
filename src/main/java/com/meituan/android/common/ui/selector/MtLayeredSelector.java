/*
 * A vertical layout holding a tab selector that opens one content view per tab in a drop-down
 * popup below it. setData passes the model to the tab selector and stores the list of content
 * views, but only when the number of tab entries equals the number of views. showContentIndex then
 * swaps the popup's content to the chosen view, sizes it to this layout's width and the stored
 * content height, and shows it anchored under the tabs. The popup height is 400 pixels until
 * setContentHeight changes it.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MtLayeredSelector extends LinearLayout
{
    public static final int MTSELECOTR_GRID_MODEL = 1;
    public static final int MTSELECTOR_LIST_MODEL = 0;
    // Robust hot-patch hook: when a patch is installed, each method dispatches to it instead of running its own body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Views shown in the popup, matched by index to the tabs; null until setData accepts a list.
     */
    private List<View> mContentViews;
    /**
     * Popup height in pixels; the constructors set it to 400 before init copies it into the popup.
     */
    private int mContentHeight;
    private PopupWindow mPopupWindow;
    private MtTabSelector mTabSelector;

    public MtLayeredSelector(Context paramContext)
    {
        // Chains to the two-argument constructor, which does the setup before the patch check
        // runs.
        this(paramContext, null);
        if (PatchProxy.isSupport(new Object[] { paramContext }, this, changeQuickRedirect, false, "6ea21f7a5d5555ded4d4210e59748e45", 4611686018427387904L, new Class[] { Context.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { paramContext }, this, changeQuickRedirect, false, "6ea21f7a5d5555ded4d4210e59748e45", new Class[] { Context.class }, Void.TYPE);
    }

    public MtLayeredSelector(Context paramContext, @Nullable AttributeSet paramAttributeSet)
    {
        // Chains with a default style attribute of 0, so the three-argument constructor does the
        // work.
        this(paramContext, paramAttributeSet, 0);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet }, this, changeQuickRedirect, false, "b526b2aeddd689188fdfaa2fa0d22fae", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet }, this, changeQuickRedirect, false, "b526b2aeddd689188fdfaa2fa0d22fae", new Class[] { Context.class, AttributeSet.class }, Void.TYPE);
    }

    @TargetApi(21)
    public MtLayeredSelector(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt1), new Integer(paramInt2) }, this, changeQuickRedirect, false, "dbc02d8d5abde52c05db768dd8866797", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt1), new Integer(paramInt2) }, this, changeQuickRedirect, false, "dbc02d8d5abde52c05db768dd8866797", new Class[] { Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        // The height must be set before init, which copies it into the new popup.
        this.mContentHeight = 400;
        init();
    }

    public MtLayeredSelector(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        if (PatchProxy.isSupport(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt) }, this, changeQuickRedirect, false, "d62930188f75cca10ae0b05cbe307d55", 4611686018427387904L, new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramContext, paramAttributeSet, new Integer(paramInt) }, this, changeQuickRedirect, false, "d62930188f75cca10ae0b05cbe307d55", new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        this.mContentHeight = 400;
        init();
    }

    private void init()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67525cf043d86fbf91cb7c27a712c147", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67525cf043d86fbf91cb7c27a712c147", new Class[0], Void.TYPE);
            return;
        }
        setOrientation(1);
        // The popup starts with no content and no width; showContentIndex supplies both before it
        // is shown.
        this.mPopupWindow = new PopupWindow();
        this.mPopupWindow.setHeight(this.mContentHeight);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mTabSelector = new MtTabSelector(getContext());
        // The tab selector fills this layout in both directions.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        addView(this.mTabSelector, localLayoutParams);
    }

    public void setContentHeight(int paramInt)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "c0ce4cae7bd4c0a1040fb2a03913809a", 4611686018427387904L, new Class[] { Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "c0ce4cae7bd4c0a1040fb2a03913809a", new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        // The stored value and the popup are updated together, so later calls to showContentIndex
        // use the new height.
        this.mContentHeight = paramInt;
        this.mPopupWindow.setHeight(this.mContentHeight);
    }

    public void setData(MtSelectorModel paramMtSelectorModel, List<View> paramList)
    {
        if (PatchProxy.isSupport(new Object[] { paramMtSelectorModel, paramList }, this, changeQuickRedirect, false, "09032f56db957dac404e0eedea6a6c85", 4611686018427387904L, new Class[] { MtSelectorModel.class, List.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { paramMtSelectorModel, paramList }, this, changeQuickRedirect, false, "09032f56db957dac404e0eedea6a6c85", new Class[] { MtSelectorModel.class, List.class }, Void.TYPE);
            return;
        }
        // one content view is required per tab
        if ((paramMtSelectorModel == null) || (paramList == null) || (paramMtSelectorModel.data == null) || (paramMtSelectorModel.data.data == null) || (paramMtSelectorModel.data.data.size() != paramList.size()))
            return;
        // The model is passed to the tab selector before the views are stored. A rejected call
        // changes neither, so 3 tab entries with 2 views leaves the previous state in place.
        this.mTabSelector.setData(paramMtSelectorModel);
        this.mContentViews = paramList;
    }

    public void showContentIndex(int paramInt)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "4323009d0cf5cc1b6cedd4c0f5eab531", 4611686018427387904L, new Class[] { Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, "4323009d0cf5cc1b6cedd4c0f5eab531", new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        // Nothing happens without an accepted list or with an out-of-range index; with 3 views,
        // index 3 or -1 returns at once.
        if ((this.mContentViews == null) || (paramInt < 0) || (paramInt >= this.mContentViews.size()))
            return;
        // For a null entry the popup keeps its previous content and width but is still shown
        // below, as long as the tab selector exists.
        if (this.mContentViews.get(paramInt) != null)
        {
            // A popup that is already showing is dismissed first, so the new width and content are
            // used when it is shown again below.
            if (this.mPopupWindow.isShowing())
                this.mPopupWindow.dismiss();
            // The width follows this layout's current width, so it is 0 if this is called before
            // layout.
            this.mPopupWindow.setWidth(getWidth());
            PopupWindow localPopupWindow = this.mPopupWindow;
            View localView2 = this.mContentViews.get(paramInt);
            localPopupWindow.setContentView(localView2);
        }
        // showAsDropDown anchors the popup to the lower-left corner of the tab selector.
        if (this.mTabSelector != null)
            this.mPopupWindow.showAsDropDown(this.mTabSelector);
    }
}
