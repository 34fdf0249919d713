/*
 * Hosts the menu bar panel. It inflates the panel layout, wires the switch button back to text
 * input, and passes menu items to the MenuLayout. Items may arrive before or after the view
 * exists, so setItems stores them and onViewCreated applies any stored non-empty list once the
 * MenuLayout has been found.
 */
package com.sankuai.xm.ui.sendpanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;

import java.util.ArrayList;

import com.sankuai.xm.imui.common.entity.MenuEntity.MenuItem2;

public class MenuPanelFragment
  extends BaseFragment
  implements View.OnClickListener
{
  /**
   * When this is set and PatchProxy supports a method's id, that method delegates to PatchProxy
   * instead of running its own body.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Holds the last list given to setItems, so it can be applied when the view is created later.
   */
  private ArrayList<MenuItem2> items;
  private MenuLayout menuLayout;
  
  /**
   * Only the switcher button is handled: it asks the activity's SendPanel to show the input panel,
   * and clicks on any other view do nothing.
   */
  public void onClick(View view)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, 7682))) {
      PatchProxy.accessDispatchVoid(new Object[] { view }, this, patchRedirect, false, 7682);
    }
    else if (view.getId() == IdRes.menu_to_text_switcher) {
      ((SendPanel)getActivity().findViewById(IdRes.send_panel)).showInputPanel(true);
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, 7678))) {
      PatchProxy.accessDispatchVoid(new Object[] { savedInstanceState }, this, patchRedirect, false, 7678);
    }
    else
    {
      super.onCreate(savedInstanceState);
    }
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, 7679))) {
      return (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, 7679);
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(LayoutRes.menu_panel_layout, container, false);
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { outState }, this, patchRedirect, false, 7681))) {
      PatchProxy.accessDispatchVoid(new Object[] { outState }, this, patchRedirect, false, 7681);
    }
    else
    {
      super.onSaveInstanceState(outState);
    }
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, 7680))) {
      PatchProxy.accessDispatchVoid(new Object[] { view, savedInstanceState }, this, patchRedirect, false, 7680);
    }
    else
    {
      super.onViewCreated(view, savedInstanceState);
      view.findViewById(IdRes.menu_to_text_switcher).setOnClickListener(this);
      // The view with this id must be a MenuLayout or the cast throws; keeping it lets later
      // setItems calls update the bar directly.
      this.menuLayout = ((MenuLayout)view.findViewById(IdRes.menu));
      // A null or empty stored list is not applied, so a freshly inflated bar stays empty.
      if ((this.items != null) && (this.items.size() > 0)) {
        this.menuLayout.setItems(this.items);
      }
    }
  }
  
  public final void setItems(ArrayList<MenuItem2> items)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { items }, this, patchRedirect, false, 7683))) {
      PatchProxy.accessDispatchVoid(new Object[] { items }, this, patchRedirect, false, 7683);
    }
    else
    {
      // The list is stored even when it is null or empty, but only a non-empty list reaches the
      // MenuLayout; an empty one leaves the entries already shown in place.
      this.items = items;
      if ((this.menuLayout != null) && (this.items != null) && (this.items.size() > 0)) {
        this.menuLayout.setItems(items);
      }
    }
  }
}
