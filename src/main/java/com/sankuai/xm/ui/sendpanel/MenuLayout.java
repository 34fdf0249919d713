/*
 * Builds a horizontal bar of menu entries, one per item with thin dividers between them, and shows
 * a popup list above an entry that has a submenu. setItems fills the bar. showSubmenu builds or
 * reuses the popup, opens or closes it, and styles the entry's text and arrow to match.
 * handleItemClick closes the popup, puts a ChatActivity host into its waiting state and sends the
 * item key to GroupManager. The two index fields and the popup are the shared state, reachable
 * through static accessors, and the popup is dismissed when the layout is detached.
 */
package com.sankuai.xm.ui.sendpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.ChatActivity;
import com.sankuai.xm.ui.ColorRes;
import com.sankuai.xm.ui.DimenRes;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.StyleRes;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.xm.ui.GroupManager;
import com.sankuai.xm.imui.common.entity.MenuEntity.MenuItem2;

public class MenuLayout
  extends LinearLayout
{
  /**
   * When this is set and PatchProxy reports support for a method's id, that method passes its
   * arguments to PatchProxy and skips its own body.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * showSubmenu compares this with lastIndex and rebuilds the popup when they differ, rather than
   * reusing it; both start at -1.
   */
  private int currentIndex = -1;
  private int lastIndex = -1;
  /**
   * One popup is shared by all entries; it stays null until showSubmenu first runs.
   */
  private PopupWindow popupWindow;
  
  public MenuLayout(Context context)
  {
    super(context);
  }
  
  public MenuLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MenuLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * These static accessors let code outside the class reach the private index fields and the
   * popup; each setter returns the value it stored.
   */
  public static int getLastIndex(MenuLayout layout)
  {
    return layout.lastIndex;
  }
  
  public static int setCurrentIndex(MenuLayout layout, int index)
  {
    layout.currentIndex = index;
    return index;
  }
  
  public static int setLastIndex(MenuLayout layout, int index)
  {
    layout.lastIndex = index;
    return index;
  }
  
  public static PopupWindow getPopupWindow(MenuLayout layout)
  {
    return layout.popupWindow;
  }
  
  /**
   * view is the top-level entry whose popup is open, not the submenu row, so that entry's text and
   * arrow are reset to the closed look before the popup is dismissed.
   */
  public static void handleItemClick(MenuLayout layout, MenuItem2 item, View view)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { item, view }, layout, patchRedirect, false, 7671))) {
      PatchProxy.accessDispatchVoid(new Object[] { item, view }, layout, patchRedirect, false, 7671);
    }
    else
    {
      if ((layout.popupWindow != null) && (layout.popupWindow.isShowing()))
      {
        ((TextView)view.findViewById(IdRes.text)).setTextColor(Color.rgb(102, 102, 102));
        ((ImageView)view.findViewById(IdRes.arrow)).setImageResource(DrawableRes.ic_arrow_down);
        layout.popupWindow.dismiss();
      }
      // Only a ChatActivity host is put into its waiting state; with any other context the event
      // is still sent.
      if ((layout.getContext() instanceof ChatActivity)) {
        ((ChatActivity)layout.getContext()).setWaitingState(true);
      }
      // item.key is cast to String, so a key of any other type throws ClassCastException here.
      GroupManager.getInstance().sendMenuEvent((String)item.key);
    }
  }
  
  /**
   * Each call toggles the popup for the given entry, so a second call on the same entry closes
   * what the first call opened.
   */
  public static void showSubmenu(MenuLayout layout, View view, List<MenuItem2> items)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { view, items }, layout, patchRedirect, false, 7670))) {
      PatchProxy.accessDispatchVoid(new Object[] { view, items }, layout, patchRedirect, false, 7670);
    }
    else
    {
      // The parent must be a LinearLayout or this cast throws; its width caps the popup width
      // further down.
      int parentWidth = ((LinearLayout)layout.getParent()).getWidth();
      TextView textView = (TextView)view.findViewById(IdRes.text);
      ImageView arrowView = (ImageView)view.findViewById(IdRes.arrow);
      // The popup is rebuilt when none exists yet or another menu was chosen
      if ((layout.popupWindow == null) || (layout.lastIndex != layout.currentIndex))
      {
        LinearLayout submenuLayout = (LinearLayout)LayoutInflater.from(layout.getContext()).inflate(LayoutRes.submenu_layout, null);
        // The tag holds the item position set by setItems: positions 0, 1 and 2 pick the left,
        // centre and right backgrounds, and any later position keeps the inflated layout's own
        // background.
        int position = ((Integer)view.getTag()).intValue();
        if (position == 0) {
          submenuLayout.setBackgroundDrawable(layout.getResources().getDrawable(DrawableRes.bg_submenu_left));
        } else if (position == 1) {
          submenuLayout.setBackgroundDrawable(layout.getResources().getDrawable(DrawableRes.bg_submenu_center));
        } else if (position == 2) {
          submenuLayout.setBackgroundDrawable(layout.getResources().getDrawable(DrawableRes.bg_submenu_right));
        }
        ViewGroup itemGroup = (ViewGroup)submenuLayout.findViewById(IdRes.submenu_items);
        int maxWidth;
        if (itemGroup.getChildCount() == 0)
        {
          int count = items.size();
          // 40 is the floor for the measured width, so short or empty item text still yields a
          // usable popup.
          maxWidth = 40;
          for (int k = 0; k < count; k++)
          {
            MenuItem2 item = (MenuItem2)items.get(k);
            TextView itemView = (TextView)LayoutInflater.from(layout.getContext()).inflate(LayoutRes.submenu_item, null);
            itemView.setText(item.name);
            // Popup width follows the widest item text including its padding
            maxWidth = Math.max(maxWidth, (int)itemView.getPaint().measureText(itemView.getText().toString()) + itemView.getPaddingLeft() + itemView.getPaddingRight());
            // Each row keeps a reference to the parent entry view, so its click handler can
            // restore that entry's look.
            itemView.setOnClickListener(new SubmenuItemClickListener(layout, item, view));
            itemGroup.addView(itemView);
            // Dividers go only between rows, so three items give three rows and two dividers.
            if (k < count - 1)
            {
              View divider = new View(layout.getContext());
              divider.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
              divider.setBackgroundColor(Color.rgb(220, 220, 224));
              itemGroup.addView(divider);
            }
          }
        }
        else
        {
          maxWidth = 40;
        }
        // For example, widest text of 100 px with 20 px padding on each side gives 140; with a 10
        // px margin the sum is 140 + 30 = 170, which is kept as long as the parent is wider than
        // 170.
        int popupWidth = Math.min(parentWidth, (int)(maxWidth + layout.getResources().getDimension(DimenRes.submenu_margin) * 3.0F));
        layout.popupWindow = new PopupWindow(submenuLayout, popupWidth, -2);
        layout.popupWindow.setAnimationStyle(StyleRes.DialogAnim);
        // Key and touch listeners are attached only when the popup is built, so a reused popup
        // keeps the listeners it was built with.
        submenuLayout.setOnKeyListener(new SubmenuKeyListener(layout));
        layout.popupWindow.getContentView().setOnTouchListener(new SubmenuTouchListener(layout, textView, arrowView));
      }
      // Closing restores the grey text and down arrow, and opening switches to blue text and an up
      // arrow.
      if (layout.popupWindow.isShowing())
      {
        textView.setTextColor(Color.rgb(102, 102, 102));
        arrowView.setImageResource(DrawableRes.ic_arrow_down);
        layout.popupWindow.dismiss();
      }
      else
      {
        textView.setTextColor(layout.getResources().getColor(ColorRes.text_color_blue));
        arrowView.setImageResource(DrawableRes.ic_arrow_up);
        layout.popupWindow.update();
        // Making the popup focusable lets it receive the key events handled by the key listener
        // set above.
        layout.popupWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View contentView = layout.popupWindow.getContentView();
        // Both views are measured here so their measured sizes are ready for the position sums
        // below.
        view.measure(0, 0);
        contentView.measure(-2, -2);
        if ((layout.getContext() instanceof Activity))
        {
          View anchor = ((Activity)layout.getContext()).findViewById(IdRes.menu_panel);
          // For example, an entry at x 300 that is 360 wide, with a popup 240 wide, gives x = 300
          // + 180 - 80 = 400, and y is the entry's top minus the popup height. Nothing is shown
          // when the host is not an Activity or has no menu_panel view.
          if (anchor != null) {
            // Shown above the menu item, roughly centred on it
            layout.popupWindow.showAtLocation(anchor, 0, location[0] + view.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 3, location[1] - contentView.getMeasuredHeight());
          }
        }
      }
    }
  }
  
  protected void onAttachedToWindow()
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7667))) {
      PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 7667);
    }
    else
    {
      super.onAttachedToWindow();
    }
  }
  
  protected void onDetachedFromWindow()
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7668))) {
      PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 7668);
    }
    else
    {
      // Dismissing here keeps the popup window from staying on screen after the bar leaves its
      // window.
      if ((popupWindow != null) && (popupWindow.isShowing())) {
        popupWindow.dismiss();
      }
      super.onDetachedFromWindow();
    }
  }
  
  public final void setItems(ArrayList<MenuItem2> items)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { items }, this, patchRedirect, false, 7669))) {
      PatchProxy.accessDispatchVoid(new Object[] { items }, this, patchRedirect, false, 7669);
    }
    else
    {
      // Old entries are cleared first, so a null or empty list leaves the bar empty.
      if (getChildCount() != 0) {
        removeAllViews();
      }
      if ((items != null) && (!items.isEmpty()))
      {
        int count = items.size();
        for (int i = 0; i < count; i++)
        {
          MenuItem2 item = (MenuItem2)items.get(i);
          View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.menu_item, null);
          // The tag holds the item index, not the child index, because dividers are children too;
          // showSubmenu reads it back to choose the popup background.
          itemView.setTag(Integer.valueOf(i));
          ((TextView)itemView.findViewById(IdRes.text)).setText(item.name);
          ImageView arrowView = (ImageView)itemView.findViewById(IdRes.arrow);
          // Only items of type "menu" open a submenu and show an arrow
          if (TextUtils.equals(item.type, "menu"))
          {
            arrowView.setImageResource(DrawableRes.ic_arrow_down);
            arrowView.setVisibility(0);
          }
          else
          {
            arrowView.setVisibility(8);
          }
          itemView.setOnClickListener(new MenuItemClickListener(this, item, itemView));
          // Match-parent size with weight 1 makes every entry take an equal share of the bar's
          // width.
          addView(itemView, new LinearLayout.LayoutParams(-1, -1, 1.0F));
          if (i < count - 1)
          {
            View divider = new View(getContext());
            // This divider is 1 px wide and full height, forming a vertical separator between
            // neighbouring entries.
            divider.setLayoutParams(new ViewGroup.LayoutParams(1, -1));
            divider.setBackgroundColor(Color.rgb(220, 220, 224));
            addView(divider);
          }
        }
      }
    }
  }
}
