/*
 * Builds a popup menu panel by inflating commonui_popup_menu_layout into this LinearLayout and
 * keeping references to its header, list, special item and two arrows. The constructor inflates
 * and wires the close and special item clicks; updateView then sets up one of three templates,
 * controlling header, close button, special item, list height cap and panel width, attaches a
 * fresh PopupListAdapter built with the same template type and chooses which arrow to show.
 * setArrowLocation places an arrow horizontally. Every click first goes to PopupViewClickListener,
 * then to the dismiss listener, and both are read at click time, so either may be null or be set
 * after updateView.
 */
package com.meituan.android.common.ui.commonmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.adapter.PopupListAdapter;
import com.meituan.android.common.ui.commonmenu.listener.PullDownMenuDismissListener;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MtPopupMenuView extends LinearLayout {
    /**
     * Template types accepted by updateView and passed on to PopupListAdapter as its showMode.
     */
    public static final int NO_TYPE = 0;
    /**
     * Row counts above which the list gets a fixed maximum height: 5 for type one and 4 for types
     * two and three, the same values updateView compares against.
     */
    private static final int TYPE_ONE_MAX_LIST_ITEM_NUM = 5;
    private static final int TYPE_TWO_MAX_LIST_ITEM_NUM = 4;
    private static final int TYPE_THREE_MAX_LIST_ITEM_NUM = 4;
    public static final int POPUP_TYPE_ONE = 1;
    public static final int POPUP_TYPE_TWO = 2;
    public static final int POPUP_TYPE_THREE = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private RelativeLayout popupTopLayout;
    private ListView popupListView;
    private TextView titleTextView;
    private View closeView;
    private LinearLayout specialLayout;
    private TextView specialItemTextView;
    private ImageView topArrowView;
    private ImageView bottomArrowView;
    private LinearLayout popupViewLayout;
    /**
     * Receives menu clicks; may be null, and each handler checks before calling it.
     */
    private PopupViewClickListener popupViewClickListener;
    /**
     * Notified after every click callback; stays null until setPullDownDismissListener is called.
     */
    private PullDownMenuDismissListener mDismissListener;
    private boolean isShowTopArrow;
    private View anchorView;

    /**
     * Click callbacks for the three clickable parts of the panel; onListItemClick receives the
     * tapped item model and its list position.
     */
    public interface PopupViewClickListener {
        void onSpecialItemClick();

        void onCloseButtonClick();

        void onListItemClick(PopupMenuData.PopupMenuListItemModel popupMenuListItemModel, int i);
    }

    public MtPopupMenuView(Context context, View anchorView, PopupViewClickListener popupViewClickListener) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, anchorView, popupViewClickListener}, this, changeQuickRedirect, false, "ce54b51fdffee64142f14aa318559214", 4611686018427387904L, new Class[]{Context.class, View.class, PopupViewClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, anchorView, popupViewClickListener}, this, changeQuickRedirect, false, "ce54b51fdffee64142f14aa318559214", new Class[]{Context.class, View.class, PopupViewClickListener.class}, Void.TYPE);
            return;
        }
        // Fields are stored before initView so the click handlers it creates can read them.
        this.context = context;
        this.anchorView = anchorView;
        this.popupViewClickListener = popupViewClickListener;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b8bb2a411d03d25420f56f581331e86", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b8bb2a411d03d25420f56f581331e86", new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.commonui_popup_menu_layout, this);
        this.popupViewLayout = (LinearLayout) findViewById(R.id.popup_menu_total_layout);
        this.topArrowView = (ImageView) findViewById(R.id.popup_menu_top_arrow);
        this.bottomArrowView = (ImageView) findViewById(R.id.popup_menu_bottom_arrow);
        this.popupTopLayout = (RelativeLayout) findViewById(R.id.popup_menu_top_layout);
        this.specialLayout = (LinearLayout) findViewById(R.id.popup_menu_special_layout);
        this.closeView = findViewById(R.id.popup_menu_top_close);
        // The close button notifies the client first and the dismiss listener second; each is
        // skipped when null.
        this.closeView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d3f03c63596b547566a42c943fd732bc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d3f03c63596b547566a42c943fd732bc", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (MtPopupMenuView.this.popupViewClickListener != null) {
                    MtPopupMenuView.this.popupViewClickListener.onCloseButtonClick();
                }
                if (MtPopupMenuView.this.mDismissListener != null) {
                    MtPopupMenuView.this.mDismissListener.onDismiss();
                }
            }
        });
        this.titleTextView = (TextView) findViewById(R.id.popup_menu_top_title);
        this.popupListView = (ListView) findViewById(R.id.popup_menu_detail_list);
        this.specialItemTextView = (TextView) findViewById(R.id.popup_menu_special_item);
        // The special item follows the same order: client callback, then dismiss.
        this.specialItemTextView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f55b2765be0b2085957ea1695a3a3191", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f55b2765be0b2085957ea1695a3a3191", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (MtPopupMenuView.this.popupViewClickListener != null) {
                    MtPopupMenuView.this.popupViewClickListener.onSpecialItemClick();
                }
                if (MtPopupMenuView.this.mDismissListener != null) {
                    MtPopupMenuView.this.mDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Sets the arrow's left margin to locationX minus arrowOffsetWidth minus the arrow width
     * dimension; with 300, 40 and an arrow width of 12 pixels the margin is 248. Only the arrow
     * named by showTop is moved, and it gets new wrap-content params that replace whatever it had.
     */
    public void setArrowLocation(int locationX, int arrowOffsetWidth, boolean showTop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(locationX), new Integer(arrowOffsetWidth), new Byte(showTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1e1e4d99836e877ea109cfcbecb81ce", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(locationX), new Integer(arrowOffsetWidth), new Byte(showTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1e1e4d99836e877ea109cfcbecb81ce", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int arrowLeft = (locationX - arrowOffsetWidth) - this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
        LayoutParams arrowlayoutParams = new LayoutParams(-2, -2);
        arrowlayoutParams.setMargins(arrowLeft, 0, 0, 0);
        if (showTop) {
            this.topArrowView.setLayoutParams(arrowlayoutParams);
        } else {
            this.bottomArrowView.setLayoutParams(arrowlayoutParams);
        }
    }

    /**
     * Plain setter; the click handlers read this field each time they fire, so it works whether
     * set before or after updateView.
     */
    public void setPullDownDismissListener(PullDownMenuDismissListener listener) {
        this.mDismissListener = listener;
    }

    /**
     * Configures the panel for templateType and always installs a new adapter, even for an unknown
     * type, in which case the switch does nothing and every visibility and size stays as it was.
     * menuData and, for types 1 to 3, menuData.list must be non-null, since size() is called on
     * the list.
     */
    public void updateView(PopupMenuData menuData, int templateType, boolean showArrow, boolean isPopUp) {
        if (PatchProxy.isSupport(new Object[]{menuData, new Integer(templateType), new Byte(showArrow ? (byte) 1 : (byte) 0), new Byte(isPopUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46182811a5659c275004d3b39a248496", 4611686018427387904L, new Class[]{PopupMenuData.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menuData, new Integer(templateType), new Byte(showArrow ? (byte) 1 : (byte) 0), new Byte(isPopUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "46182811a5659c275004d3b39a248496", new Class[]{PopupMenuData.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int maxListItemNum;
        this.isShowTopArrow = showArrow;
        switch (templateType) {
            case 1:
                this.popupTopLayout.setVisibility(8);
                this.popupListView.setVisibility(0);
                this.specialLayout.setVisibility(8);
                List menuItemList = menuData.list;
                ViewGroup.LayoutParams layoutParams = this.popupListView.getLayoutParams();
                // More than five rows caps the list at a fixed height so it scrolls; five or fewer
                // wrap their content (-2 is WRAP_CONTENT). Six items give max_height1; five give a
                // list that fits them exactly.
                if (menuItemList.size() > 5) {
                    maxListItemNum = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height1);
                } else {
                    maxListItemNum = -2;
                }
                layoutParams.height = maxListItemNum;
                ((LinearLayout.LayoutParams) this.popupViewLayout.getLayoutParams()).width = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1);
                break;
            case 2:
                // Type two shows the title header but hides its close button and the special item.
                this.popupTopLayout.setVisibility(0);
                this.closeView.setVisibility(8);
                this.popupListView.setVisibility(0);
                this.specialLayout.setVisibility(8);
                this.titleTextView.setText(menuData.topTitle);
                menuItemList = menuData.list;
                layoutParams = this.popupListView.getLayoutParams();
                if (menuItemList.size() > 4) {
                    maxListItemNum = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height2);
                } else {
                    maxListItemNum = -2;
                }
                layoutParams.height = maxListItemNum;
                ((LinearLayout.LayoutParams) this.popupViewLayout.getLayoutParams()).width = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
                break;
            case 3:
                // Type three is the only template with a close button and a special item row,
                // whose text comes from menuData.specialItem.
                this.popupTopLayout.setVisibility(0);
                this.closeView.setVisibility(0);
                this.popupListView.setVisibility(0);
                this.specialLayout.setVisibility(0);
                this.titleTextView.setText(menuData.topTitle);
                this.specialItemTextView.setText(menuData.specialItem);
                menuItemList = menuData.list;
                layoutParams = this.popupListView.getLayoutParams();
                if (menuItemList.size() > 4) {
                    maxListItemNum = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_max_height3);
                } else {
                    maxListItemNum = -2;
                }
                layoutParams.height = maxListItemNum;
                ((LinearLayout.LayoutParams) this.popupViewLayout.getLayoutParams()).width = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
                break;
        }
        ListView listView = this.popupListView;
        // The adapter's showMode is the template type, so row backgrounds and dividers match the
        // layout chosen above.
        PopupListAdapter popupListAdapter = new PopupListAdapter(this.context, menuData.list, templateType);
        new ListViewOnScrollerListener().setOnScrollerListener(listView);
        listView.setAdapter(popupListAdapter);
        // The row handler looks up the model from menuData.list by the clicked position and passes
        // both to the client before dismissing.
        this.popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "c05fae16f07b4ffbcae1cdaf962b813f", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, "c05fae16f07b4ffbcae1cdaf962b813f", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                if (MtPopupMenuView.this.popupViewClickListener != null) {
                    MtPopupMenuView.this.popupViewClickListener.onListItemClick((PopupMenuData.PopupMenuListItemModel) menuData.list.get(i), i);
                }
                if (MtPopupMenuView.this.mDismissListener != null) {
                    MtPopupMenuView.this.mDismissListener.onDismiss();
                }
            }
        });
        // No arrow: both hidden. isPopUp picks the top arrow, otherwise the bottom one;
        // setArrowLocation positions only the arrow its showTop flag names.
        if (showArrow) {
            if (isPopUp) {
                this.topArrowView.setVisibility(0);
                this.bottomArrowView.setVisibility(8);
                return;
            }
            this.topArrowView.setVisibility(8);
            this.bottomArrowView.setVisibility(0);
            return;
        }
        this.topArrowView.setVisibility(8);
        this.bottomArrowView.setVisibility(8);
    }
}
