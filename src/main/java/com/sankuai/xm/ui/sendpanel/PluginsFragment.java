/*
 * Shows the chat plugins as a paged grid with a page indicator. When the view is created, it looks
 * up each registered plugin's fragment by tag, gives that fragment its plugin id, and splits the
 * fragments into pages of eight for a PluginPagerAdapter. It also shrinks the pager to a
 * single-line height when there are four or fewer plugins. setPluginFragments later replaces the
 * pages and sets the pager height from the new list, restoring the height read from the layout
 * when more than four fragments remain.
 */
package com.sankuai.xm.ui.sendpanel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DimenRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.sendpanel.plugins.PluginRegistry;
import com.sankuai.xm.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PluginsFragment
  extends BaseFragment
{
  /**
   * When this is set and PatchProxy supports a method's id, that method delegates to PatchProxy
   * and skips its own body.
   */
  public static ChangeQuickRedirect patchRedirect;
  PluginPagerAdapter adapter;
  ViewPager pager;
  /**
   * Holds the pager height from the layout, captured before any shrinking so setPluginFragments
   * can restore it.
   */
  private int pagerHeight;
  
  public void onCreate(Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, 7825))) {
      PatchProxy.accessDispatchVoid(new Object[] { savedInstanceState }, this, patchRedirect, false, 7825);
    }
    else
    {
      super.onCreate(savedInstanceState);
    }
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, 7826))) {
      return (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, 7826);
    }
    return inflater.inflate(LayoutRes.xmui_chat_plugins_fragment, container, false);
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { outState }, this, patchRedirect, false, 7828))) {
      PatchProxy.accessDispatchVoid(new Object[] { outState }, this, patchRedirect, false, 7828);
    }
    else
    {
      super.onSaveInstanceState(outState);
    }
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, 7827))) {
      PatchProxy.accessDispatchVoid(new Object[] { view, savedInstanceState }, this, patchRedirect, false, 7827);
    }
    else
    {
      super.onViewCreated(view, savedInstanceState);
      List<PluginFragment> fragments = new ArrayList<PluginFragment>();
      ArrayList<Integer> pluginIds = PluginRegistry.getInstance().getPluginIds();
      if ((pluginIds != null) && (!pluginIds.isEmpty()))
      {
        for (Integer pluginId : pluginIds)
        {
          int id = pluginId.intValue();
          // getPlugin's result is used without a null check, so every id from getPluginIds must
          // map to a registered plugin.
          String tag = PluginRegistry.getInstance().getPlugin(id).getFragmentTag();
          // Fragments come from the activity's fragment manager, so each must already be added
          // there under its plugin's tag; a missing result or one that is not a PluginFragment is
          // skipped.
          Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
          // The contains check keeps a fragment shared by two ids from appearing twice, and the
          // first id assigned to it is the one it keeps.
          if ((fragment instanceof PluginFragment) && (!fragments.contains(fragment)))
          {
            PluginFragment pluginFragment = (PluginFragment)fragment;
            pluginFragment.setPluginId(id);
            fragments.add(pluginFragment);
          }
        }
      }
      // Split the plugins into pages of at most 8; there is always at least one page
      ArrayList<List<PluginFragment>> pages = new ArrayList<List<PluginFragment>>();
      int count = fragments.size();
      int start = 0;
      int page = 0;
      // For example, 11 fragments give subList(0, 8) and subList(8, 11); 16 give two full pages; 0
      // give one empty page, subList(0, 0).
      do
      {
        pages.add(fragments.subList(start, Math.min(start + 8, count)));
        page++;
        start = page * 8;
      } while (start < count);
      this.adapter = new PluginPagerAdapter(this, pages, (byte)0);
      this.pager = ((ViewPager)view.findViewById(IdRes.xmui_pager_chat_plugin));
      // The height is read before the single-line change below, so the full height is preserved.
      this.pagerHeight = this.pager.getLayoutParams().height;
      this.pager.setPageMargin(getResources().getDimensionPixelSize(DimenRes.xmui_chat_plugins_page_margin));
      this.pager.setAdapter(this.adapter);
      // This check uses the registry's plugin count, not the number of fragments found, so skipped
      // fragments do not change the height chosen here.
      if (PluginRegistry.getInstance().getPluginCount() <= 4)
      {
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        layoutParams.height = ((int)getResources().getDimension(DimenRes.xmui_chat_plugin_pager_height_single_line));
        this.pager.setLayoutParams(layoutParams);
      }
      ((CirclePageIndicator)view.findViewById(IdRes.xmui_pager_chat_plugin_indicator)).setViewPager(this.pager);
    }
  }
  
  /**
   * Repages a new fragment list the same way as onViewCreated; before the view exists, adapter and
   * pager are null, so the call has no effect.
   */
  public final void setPluginFragments(List<PluginFragment> fragments)
  {
    int start = 0;
    if ((patchRedirect != null) && (PatchProxy.isSupport(new Object[] { fragments }, this, patchRedirect, false, 7829))) {
      PatchProxy.accessDispatchVoid(new Object[] { fragments }, this, patchRedirect, false, 7829);
    }
    else
    {
      ArrayList<List<PluginFragment>> pages = new ArrayList<List<PluginFragment>>();
      // fragments must not be null, and since the pages are subList views backed by it, the list
      // must not be structurally changed while the adapter holds them.
      int count = fragments.size();
      int page = 0;
      do
      {
        pages.add(fragments.subList(start, Math.min(start + 8, count)));
        page++;
        start = page * 8;
      } while (start < count);
      if (this.adapter != null)
      {
        this.adapter.setPages(pages);
        // notifyDataSetChanged makes the ViewPager recount its pages and refresh what it shows.
        this.adapter.notifyDataSetChanged();
      }
      // Height is set to the single-line value for four or fewer plugins; otherwise the layout's
      // original height is restored.
      if (this.pager != null)
      {
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        layoutParams.height = (fragments.size() <= 4) ? ((int)getResources().getDimension(DimenRes.xmui_chat_plugin_pager_height_single_line)) : this.pagerHeight;
        this.pager.setLayoutParams(layoutParams);
      }
    }
  }
}
