/*
 * Builds a title bar whose centre is a segmented control of two or three tabs; the side buttons
 * are hidden and their setters do nothing. createTitleView builds a TabButton, which inflates
 * three tab containers and highlights the first. It then waits for setTitleContentParams to supply
 * two or three names. A tap selects that tab, recolours all tabs and posts notifyTabChange.
 * notifyTabChange converts the container slot into the tab's left-to-right position and sends a
 * tabChange event to the enclosing bar's listener. Most methods first check PatchProxy for a
 * redirect.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTitleBar extends BaseTitleBar {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * The base constructor runs before the patch check, so a redirect here adds to construction
   * rather than replacing it.
   */
  public TabTitleBar(Context context){
    super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false,
            "cbb17e195ac7581943905ee0ef9dfb07", 4611686018427387904L, new Class[]{Context.class},
            Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
              "cbb17e195ac7581943905ee0ef9dfb07", new Class[]{Context.class}, Void.TYPE);
    }
  }

  public TabTitleBar(Context context, AttributeSet attrs){
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false,
            "079319a29e7375e715f0a843a2061c3a", 4611686018427387904L,
            new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false,
              "079319a29e7375e715f0a843a2061c3a", new Class[]{Context.class,
                      AttributeSet.class}, Void.TYPE);
    }
  }

  /**
   * After the base class hides the side buttons, leftButton and rightButton are also set to 8
   * (View.GONE), so they take no layout space.
   */
  @Override
  public final void hideSideButtons(){
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
            "95ef470045562f6e4350123f56e59840", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "95ef470045562f6e4350123f56e59840",
              new Class[0], Void.TYPE);
      return;
    }
    super.hideSideButtons();
    this.leftButton.setVisibility(8);
    this.rightButton.setVisibility(8);
  }

  /**
   * Returns a new TabButton on each call; being final, every TabTitleBar uses the tab control as
   * its centre item.
   */
  @Override
  public final TitleBarItem createTitleView(){
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
            "9587b834887a057936c15524c86a36fe", 4611686018427387904L, new Class[0],
            TitleBarItem.class)) {
      return (TitleBarItem) PatchProxy
              .accessDispatch(new Object[0], this, patchRedirect, false, "9587b834887a057936c15524c86a36fe",
                      new Class[0], TitleBarItem.class);
    }
    return new TabButton(getContext());
  }

  /**
   * Both side-button setters are empty overrides, so any text, icon, visibility flag or listener
   * passed in is discarded.
   */
  @Override
  public void setLRButton(String text, String icon, boolean show,
                          View.OnClickListener listener){
  }

  @Override
  public void setRLButton(String text, String icon, boolean show,
                          View.OnClickListener listener){
  }

  /**
   * Slot 0 is the left tab, slot 1 the right tab and slot 2 the middle tab, as the drawables
   * chosen in selectTab show. Slot 2 is hidden when only two names are given.
   */
  private class TabButton extends LinearLayout implements View.OnClickListener, TitleBarItem {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Slot of the highlighted tab, or -1 before the first selectTab; selectTab compares against it
     * to skip repeat selections.
     */
    private int selectedIndex;
    /**
     * Number of names from the last accepted setTitleContentParams, 2 or 3; it stays 0 until then,
     * and notifyTabChange uses it to map slots to positions.
     */
    private int tabCount;
    /**
     * Both arrays are sized 3, indexed by slot and filled from the inflated layout.
     */
    private LinearLayout[] tabLayouts;
    private TextView[] tabTitles;

    /**
     * Delegates all building to the private constructor, then runs its own patch check afterwards.
     */
    public TabButton(Context context){
      this(context, null);
      if (PatchProxy.isSupport(new Object[]{TabTitleBar.this, context}, this, patchRedirect, false,
              "4df96e73c1d80ed6e5470f26055a0b24", 4611686018427387904L,
              new Class[]{TabTitleBar.class, Context.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{TabTitleBar.this, context}, this, patchRedirect, false,
                "4df96e73c1d80ed6e5470f26055a0b24", new Class[]{TabTitleBar.class, Context.class},
                Void.TYPE);
      }
    }

    /**
     * attrs is not passed on; super always receives null.
     */
    private TabButton(Context context, AttributeSet attrs){
      super(context, null);
      if (PatchProxy.isSupport(new Object[]{TabTitleBar.this, context, null}, this, patchRedirect, false,
              "c5a3ea75a2259f6f55e1315d9ef4b85a", 4611686018427387904L,
              new Class[]{TabTitleBar.class, Context.class, AttributeSet.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{TabTitleBar.this, context, null}, this, patchRedirect, false,
                "c5a3ea75a2259f6f55e1315d9ef4b85a",
                new Class[]{TabTitleBar.class, Context.class, AttributeSet.class}, Void.TYPE);
      } else {
        // These defaults are set before the second guard, so they hold even if the layout work
        // below is redirected.
        this.tabLayouts = new LinearLayout[3];
        this.tabTitles = new TextView[3];
        this.selectedIndex = -1;
        this.tabCount = 0;
        if (PatchProxy
                .isSupport(new Object[]{context}, this, patchRedirect, false, "b42d1616625b01c4583d554669df53cf",
                        4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
                  "b42d1616625b01c4583d554669df53cf", new Class[]{Context.class}, Void.TYPE);
        } else {
          setGravity(Gravity.CENTER_HORIZONTAL);
          // Inflates the tab layout with this view as parent and then looks up the containers and
          // titles by id. The null checks below let the third container be missing.
          inflate(context, R.layout.titans_title_bar_tab_layout, this);
          this.tabLayouts[0] = ((LinearLayout) findViewById(R.id.tab1));
          this.tabLayouts[2] = ((LinearLayout) findViewById(R.id.tab3));
          this.tabTitles[0] = ((TextView) findViewById(R.id.title1));
          this.tabLayouts[1] = ((LinearLayout) findViewById(R.id.tab2));
          this.tabTitles[1] = ((TextView) findViewById(R.id.title2));
          this.tabTitles[2] = ((TextView) findViewById(R.id.title3));
          // Selecting slot 0 here paints the first highlight without any event, since only onClick
          // posts notifications.
          selectTab(0);
          this.tabLayouts[0].setOnClickListener(this);
          this.tabLayouts[1].setOnClickListener(this);
          if (this.tabLayouts[2] != null) {
            this.tabLayouts[2].setOnClickListener(this);
          }
        }
      }
    }

    /**
     * Reports the current selection of the given tab control. It runs from a Runnable posted by
     * onClick, so it reads selectedIndex after the highlight has already changed.
     */
    public static void notifyTabChange(TabButton tabButton){
      if (PatchProxy.isSupport(new Object[0], tabButton, patchRedirect, false,
              "f714f726c2c7d92b13ccdae41098e4e8", 4611686018427387904L,
              new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], tabButton, patchRedirect, false,
                "f714f726c2c7d92b13ccdae41098e4e8", new Class[0],
                Void.TYPE);
        return;
      }
      // With three tabs the third layout is the middle one, so positions 1 and 2 swap
      int index = tabButton.selectedIndex;
      // For example, with three names [A, B, C], C sits in slot 1 and B in slot 2. Tapping C gives
      // selectedIndex 1 and reports index 2, tapping B reports 1, and slot 0 reports 0.
      if ((tabButton.tabCount == 2) && (tabButton.selectedIndex == 2)) {
        index = 1;
      } else if (tabButton.tabCount == 3) {
        if (tabButton.selectedIndex == 1) {
          index = 2;
        } else if (tabButton.selectedIndex == 2) {
          index = 1;
        }
      }
      // With no listener nothing is sent. onEvent sits inside the try, so if building the event
      // fails the listener is not called at all. A sent event looks like
      // {"event":"tabChange","index":2}.
      if (tabButton.getTabTitleBar().eventListener != null) {
        JSONObject event = new JSONObject();
        try {
          event.put("event", "tabChange");
          event.put("index", index);
          tabButton.getTabTitleBar().eventListener.onEvent(event);
        } catch (JSONException ignored) {
        }
      }
    }

    /**
     * The chosen tab gets its pressed drawable and text colour -1 (opaque white); the others get
     * normal drawables and the hint text colour. Returns false when the slot is already selected,
     * which is how onClick avoids duplicate events.
     */
    private boolean selectTab(int index){
      if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false,
              "188dc1bfff1cc3b37d3fa160c1e6d8e3", 4611686018427387904L, new Class[]{int.class},
              Boolean.TYPE)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false,
                "188dc1bfff1cc3b37d3fa160c1e6d8e3", new Class[]{int.class},
                Boolean.TYPE);
      }
      if (this.selectedIndex == index) {
        return false;
      }
      // Selecting slot 0 or 1 touches slot 2 only when both its container and its title exist.
      if (index == 0) {
        this.selectedIndex = index;
        this.tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_press);
        this.tabTitles[0].setTextColor(-1);
        this.tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
        this.tabTitles[1].setTextColor(getResources()
                .getColor(R.color.titlebar_action_hint_text_color));
        if ((this.tabLayouts[2] != null) && (this.tabTitles[2] != null)) {
          this.tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
          this.tabTitles[2].setTextColor(getResources()
                  .getColor(R.color.titlebar_action_hint_text_color));
        }
      } else if (index == 1) {
        this.selectedIndex = index;
        this.tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
        this.tabTitles[0].setTextColor(getResources()
                .getColor(R.color.titlebar_action_hint_text_color));
        this.tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_press);
        this.tabTitles[1].setTextColor(-1);
        if ((this.tabLayouts[2] != null) && (this.tabTitles[2] != null)) {
          this.tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
          this.tabTitles[2].setTextColor(getResources()
                  .getColor(R.color.titlebar_action_hint_text_color));
        }
      } else if (index == 2) {
        this.selectedIndex = index;
        this.tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
        this.tabTitles[0].setTextColor(getResources()
                .getColor(R.color.titlebar_action_hint_text_color));
        this.tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
        this.tabTitles[1].setTextColor(getResources()
                .getColor(R.color.titlebar_action_hint_text_color));
        this.tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_press);
        this.tabTitles[2].setTextColor(-1);
      }
      return true;
    }

    @Override
    public void onClick(View v){
      if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false,
              "68b6fd47d97abefdbd5ca2230ed5670b", 4611686018427387904L, new Class[]{View.class},
              Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "68b6fd47d97abefdbd5ca2230ed5670b",
                new Class[]{View.class}, Void.TYPE);
        return;
      }
      // The clicked view is matched against the slots by identity; a view that is none of them
      // leaves changed false and sends nothing.
      boolean changed = false;
      if (v == this.tabLayouts[0]) {
        changed = selectTab(0);
      } else if (v == this.tabLayouts[1]) {
        changed = selectTab(1);
      } else if (v == this.tabLayouts[2]) {
        changed = selectTab(2);
      }
      if (changed) {
        // The notification is posted to the view's message queue rather than called directly, so
        // the listener runs after this click handler has returned.
        post(new Runnable() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public final void run(){
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                    "973b65b3623a7f1b5eb557d6e02ce4c4", 4611686018427387904L,
                    new Class[0],
                    Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                      "973b65b3623a7f1b5eb557d6e02ce4c4", new Class[0], Void.TYPE);
              return;
            }
            TabTitleBar.TabButton.notifyTabChange(TabTitleBar.TabButton.this);
          }
        });
      }
    }

    @Override
    public void setTitleContentParams(JSONObject params){
      if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false,
              "a9c99537d6fa81a9fccd359b6ccbcae5", 4611686018427387904L, new Class[]{JSONObject
                      .class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false,
                "a9c99537d6fa81a9fccd359b6ccbcae5", new Class[]{JSONObject.class},
                Void.TYPE);
        return;
      }
      // Expects a tabs array of 2 or 3 strings; if the key is absent or not an array, nothing
      // changes. A JSONException while reading an element is swallowed, and the tabs keep their
      // previous names and count.
      JSONArray tabsArray = params.optJSONArray("tabs");
      if (tabsArray != null) {
        int length = tabsArray.length();
        try {
          String[] tabNames = new String[length];
          for (int i = 0; i < length; ++i) {
            tabNames[i] = tabsArray.getString(i);
          }
          if (PatchProxy
                  .isSupport(new Object[]{tabNames}, this, patchRedirect, false, "517570eaaadc912f0e1de5317b392b36",
                          4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabNames}, this, patchRedirect, false,
                    "517570eaaadc912f0e1de5317b392b36", new Class[]{String[].class},
                    Void.TYPE);
            return;
          }
          // Any other count, including 0 or 1, throws a RuntimeException before tabCount or any
          // title changes.
          if ((tabNames.length != 3) && (tabNames.length != 2)) {
            throw new RuntimeException("Tab的数量只能是2或者3");
          }
          // Kept for notifyTabChange's slot-to-position mapping on later taps.
          this.tabCount = tabNames.length;
          // Two names fill the left and right slots, and the middle container is set to 8
          // (View.GONE). For example, [A, B] shows A | B.
          if (tabNames.length == 2) {
            this.tabTitles[0].setText(tabNames[0]);
            this.tabTitles[1].setText(tabNames[1]);
            this.tabLayouts[2].setVisibility(8);
            return;
          }
          // Three names are placed in display order: the second goes to slot 2 (middle) and the
          // third to slot 1 (right), and the middle container is made visible (0). For example,
          // [A, B, C] shows A | B | C.
          if (tabNames.length == 3) {
            this.tabTitles[0].setText(tabNames[0]);
            this.tabTitles[1].setText(tabNames[2]);
            this.tabTitles[2].setText(tabNames[1]);
            this.tabLayouts[2].setVisibility(0);
            return;
          }
        } catch (JSONException ignored) {
        }
      }
    }

    /**
     * Empty override, so a title string passed here is discarded.
     */
    @Override
    public void setTitleText(String title){
    }

    /**
     * Gives the static notifyTabChange a way to reach the enclosing bar and its eventListener.
     */
    private TabTitleBar getTabTitleBar() {
      return TabTitleBar.this;
    }
  }
}
