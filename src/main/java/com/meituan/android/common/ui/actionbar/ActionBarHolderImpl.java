/*
 * Wraps a support ActionBar and adds a horizontal LinearLayout as its custom view. That layout
 * holds up to four widgets, each inflated on first use: a location block, a search box, an address
 * title and a two-tab switcher. Plain setters forward to the ActionBar. Widget setters inflate
 * their widget if needed, so text, colors and listeners can be set before the widget is shown. The
 * address title, search box and double tab exclude one another, while the location block sits in
 * front of them. A pre-draw listener on the custom view centers the address title or double tab on
 * the screen and narrows or hides them when they would not fit.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

/**
 * Each setter returns this so calls can be chained; none of the state here is reset once created.
 */
public class ActionBarHolderImpl implements ActionBarHolder {
    private Context context;
    private ActionBar actionBar;
    /**
     * Each display flag is true exactly while its widget has been added to customView by the
     * matching setDisplay method; the toggles compare against these flags before adding or
     * removing anything.
     */
    private boolean displayLocationEnabled;
    private boolean displaySearchBoxEnabled;
    private boolean displayAddressTitleEnabled;
    private boolean displayDoubleTabEnabled;
    /**
     * Created by the first setDisplay toggle and installed as the ActionBar custom view; it is
     * never replaced afterwards.
     */
    private LinearLayout customView;
    private LinearLayout locationView;
    private LinearLayout searchBoxView;
    private LinearLayout addressTitleView;
    private LinearLayout doubleTabView;

    /**
     * Nothing is inflated and the ActionBar is not touched until a setter needs it.
     */
    public ActionBarHolderImpl(Context context, ActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;
    }

    @Override
    public ActionBarHolder setAddressIcon(Drawable icon) {
        // The title is inflated on demand so it can be filled before it is enabled; the same view
        // is reused when it is later added to customView.
        if (addressTitleView == null) {
            initAddressTitleView();
        }
        ImageView addressIconView = addressTitleView.findViewById(R.id.iv_address_icon);
        addressIconView.setImageDrawable(icon);
        return this;
    }

    @Override
    public ActionBarHolder setAddressTitle(CharSequence title) {
        if (addressTitleView == null) {
            initAddressTitleView();
        }
        TextView addressTextView = addressTitleView.findViewById(R.id.tv_address_text);
        addressTextView.setText(title);
        return this;
    }

    @Override
    public ActionBarHolder setAddressTitleColor(@ColorInt int color) {
        if (addressTitleView == null) {
            initAddressTitleView();
        }
        TextView addressTextView = addressTitleView.findViewById(R.id.tv_address_text);
        addressTextView.setTextColor(color);
        return this;
    }

    @Override
    public ActionBarHolder setBackgroundDrawable(@Nullable Drawable d) {
        actionBar.setBackgroundDrawable(d);
        return this;
    }

    @Override
    public ActionBarHolder setDisplayAddressTitleEnabled(boolean displayAddressTitleEnabled) {
        // Returning early when the state is unchanged matters because adding a view that already
        // has a parent throws an IllegalStateException.
        if (this.displayAddressTitleEnabled != displayAddressTitleEnabled) {
            if (customView == null) {
                initCustomView();
            }
            if (addressTitleView == null) {
                initAddressTitleView();
            }
            // Enabling the title first removes the search box or double tab, so at most one of the
            // three centre widgets is ever a child of customView.
            if (displayAddressTitleEnabled) {
                if (displaySearchBoxEnabled) {
                    customView.removeView(searchBoxView);
                    displaySearchBoxEnabled = false;
                }
                if (displayDoubleTabEnabled) {
                    customView.removeView(doubleTabView);
                    displayDoubleTabEnabled = false;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                customView.addView(addressTitleView, layoutParams);
                // Custom display is only switched on here, and it stays on when the title is
                // removed, so any location block that is still shown stays visible.
                actionBar.setDisplayShowCustomEnabled(true);
            } else {
                customView.removeView(addressTitleView);
            }
            this.displayAddressTitleEnabled = displayAddressTitleEnabled;
        }
        return this;
    }

    @Override
    public ActionBarHolder setDisplayDoubleTabEnabled(boolean displayDoubleTabEnabled) {
        if (this.displayDoubleTabEnabled != displayDoubleTabEnabled) {
            if (customView == null) {
                initCustomView();
            }
            if (doubleTabView == null) {
                initDoubleTabView();
            }
            if (displayDoubleTabEnabled) {
                if (displaySearchBoxEnabled) {
                    customView.removeView(searchBoxView);
                    displaySearchBoxEnabled = false;
                }
                if (displayAddressTitleEnabled) {
                    customView.removeView(addressTitleView);
                    displayAddressTitleEnabled = false;
                }
                // Full height of customView, unlike the address title, which wraps its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                customView.addView(doubleTabView, layoutParams);
                actionBar.setDisplayShowCustomEnabled(true);
            } else {
                customView.removeView(doubleTabView);
            }
            this.displayDoubleTabEnabled = displayDoubleTabEnabled;
        }
        return this;
    }

    @Override
    public ActionBarHolder setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        return this;
    }

    @Override
    public ActionBarHolder setDisplayLocationEnabled(boolean displayLocationEnabled) {
        if (this.displayLocationEnabled != displayLocationEnabled) {
            if (customView == null) {
                initCustomView();
            }
            if (locationView == null) {
                initLocationView();
            }
            // Location does not exclude the other widgets; it is inserted at index 0 so it stays
            // leftmost even when enabled after one of them. For example, with the search box
            // shown, enabling location gives the order location then search box.
            if (displayLocationEnabled) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                customView.addView(locationView, 0, layoutParams);
                actionBar.setDisplayShowCustomEnabled(true);
            } else {
                customView.removeView(locationView);
            }
            this.displayLocationEnabled = displayLocationEnabled;
        }
        return this;
    }

    @Override
    public ActionBarHolder setDisplaySearchBoxEnabled(boolean displaySearchBoxEnabled) {
        if (this.displaySearchBoxEnabled != displaySearchBoxEnabled) {
            if (customView == null) {
                initCustomView();
            }
            if (searchBoxView == null) {
                initSearchBoxView();
            }
            if (displaySearchBoxEnabled) {
                if (displayAddressTitleEnabled) {
                    customView.removeView(addressTitleView);
                    displayAddressTitleEnabled = false;
                }
                if (displayDoubleTabEnabled) {
                    customView.removeView(doubleTabView);
                    displayDoubleTabEnabled = false;
                }
                // A width of 0 with weight 1 makes the search box fill whatever width the location
                // block leaves. The fixed height comes from a dimension resource and is truncated
                // to whole pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.commonui_action_bar_ll_search_box_h), 1);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                customView.addView(searchBoxView, layoutParams);
                actionBar.setDisplayShowCustomEnabled(true);
            } else {
                customView.removeView(searchBoxView);
            }
            this.displaySearchBoxEnabled = displaySearchBoxEnabled;
        }
        return this;
    }

    @Override
    public ActionBarHolder setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
        return this;
    }

    @Override
    public ActionBarHolder setDisplayShowTitleEnabled(boolean showTitle) {
        // Showing the title turns custom display off so the two do not appear together. The widget
        // display flags are left as they are, so calling a setDisplay toggle with the value it
        // already holds will not turn custom display back on.
        if (showTitle) {
            actionBar.setDisplayShowCustomEnabled(false);
        }
        actionBar.setDisplayShowTitleEnabled(showTitle);
        return this;
    }

    @Override
    public ActionBarHolder setDisplayUseLogoEnabled(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabColor(@ColorInt int normalColor, @ColorInt int selectedColor) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }
        // A StateListDrawable uses the first state set that matches, so the selected entry must
        // come before the empty catch-all set; in the reverse order the empty set would match
        // every state.
        StateListDrawable tab1UnderlineDrawable = new StateListDrawable();
        tab1UnderlineDrawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        tab1UnderlineDrawable.addState(new int[] {}, new ColorDrawable(normalColor));
        doubleTabView.findViewById(R.id.v_tab1_underline).setBackground(tab1UnderlineDrawable);
        // A second drawable is built because a drawable tracks the state of the view it is drawn
        // for, and each underline must follow its own tab's selected state.
        StateListDrawable tab2UnderlineDrawable = new StateListDrawable();
        tab2UnderlineDrawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        tab2UnderlineDrawable.addState(new int[] {}, new ColorDrawable(normalColor));
        doubleTabView.findViewById(R.id.v_tab2_underline).setBackground(tab2UnderlineDrawable);
        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabSelected(int selected) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }
        View tab1View = doubleTabView.findViewById(R.id.ll_tab1);
        View tab2View = doubleTabView.findViewById(R.id.ll_tab2);
        // Only 0 and 1 change anything. Other values leave both tabs and the listener untouched.
        // The listener fires on every valid call, including a repeat of the current tab and calls
        // made from code rather than taps.
        switch (selected) {
            case 0:
                tab1View.setSelected(true);
                tab2View.setSelected(false);
                if (onDoubleTabSelectedListener != null) {
                    onDoubleTabSelectedListener.onDoubleTabSelected(0);
                }
                break;
            case 1:
                tab1View.setSelected(false);
                tab2View.setSelected(true);
                if (onDoubleTabSelectedListener != null) {
                    onDoubleTabSelectedListener.onDoubleTabSelected(1);
                }
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabText(CharSequence tab1, CharSequence tab2) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }
        TextView tab1TextView = doubleTabView.findViewById(R.id.tv_tab1_text);
        tab1TextView.setText(tab1);
        TextView tab2TextView = doubleTabView.findViewById(R.id.tv_tab2_text);
        tab2TextView.setText(tab2);
        return this;
    }

    @Override
    public ActionBarHolder setDoubleTabTextColor(@ColorInt int normalColor, @ColorInt int selectedColor) {
        if (doubleTabView == null) {
            initDoubleTabView();
        }
        // Colors pair with states by index, and the selected entry comes first for the same
        // first-match reason as the underline drawables. One ColorStateList is shared by both tab
        // texts because it is immutable.
        int[] colors = new int[] {selectedColor, normalColor};
        int[][] states = new int[][] {new int[] {android.R.attr.state_selected}, new int[] {}};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TextView tab1TextView = doubleTabView.findViewById(R.id.tv_tab1_text);
        tab1TextView.setTextColor(colorStateList);
        TextView tab2TextView = doubleTabView.findViewById(R.id.tv_tab2_text);
        tab2TextView.setTextColor(colorStateList);
        return this;
    }

    @Override
    public ActionBarHolder setHideOnContentScrollEnabled(boolean hideOnContentScroll) {
        actionBar.setHideOnContentScrollEnabled(hideOnContentScroll);
        return this;
    }

    @Override
    public ActionBarHolder setHomeAsUpIndicator(@Nullable Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
        return this;
    }

    @Override
    public ActionBarHolder setHomeButtonEnabled(boolean enabled) {
        return this;
    }

    @Override
    public ActionBarHolder setIcon(@Nullable Drawable icon) {
        actionBar.setIcon(icon);
        return this;
    }

    /**
     * Like the address title, the location block can be configured before it is enabled, because
     * it is inflated here if missing.
     */
    @Override
    public ActionBarHolder setLocationIcon(Drawable icon) {
        if (locationView == null) {
            initLocationView();
        }
        ImageView locationIconView = locationView.findViewById(R.id.iv_location);
        locationIconView.setImageDrawable(icon);
        return this;
    }

    @Override
    public ActionBarHolder setLocationText(CharSequence text) {
        if (locationView == null) {
            initLocationView();
        }
        TextView locationTextView = locationView.findViewById(R.id.tv_location);
        locationTextView.setText(text);
        return this;
    }

    @Override
    public ActionBarHolder setLocationTextColor(@ColorInt int color) {
        if (locationView == null) {
            initLocationView();
        }
        TextView locationTextView = locationView.findViewById(R.id.tv_location);
        locationTextView.setTextColor(color);
        return this;
    }

    @Override
    public ActionBarHolder setOnClickListener(View.OnClickListener onClickListener, int viewType) {
        // viewType 1 selects the location block, 101 the search box and 102 the address title. Any
        // other value, including anything for the double tab, is ignored and creates no view.
        switch (viewType) {
            case 1:
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnClickListener(onClickListener);
                break;
            case 101:
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnClickListener(onClickListener);
                break;
            case 102:
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnClickListener(onClickListener);
                break;
        }
        return this;
    }

    /**
     * Read by setDoubleTabSelected; null means selections are applied without a callback.
     */
    private OnDoubleTabSelectedListener onDoubleTabSelectedListener;

    @Override
    public ActionBarHolder setOnDoubleTabSelectedListener(OnDoubleTabSelectedListener onDoubleTabSelectedListener) {
        this.onDoubleTabSelectedListener = onDoubleTabSelectedListener;
        return this;
    }

    @Override
    public ActionBarHolder setOnLongClickListener(View.OnLongClickListener onLongClickListener, int viewType) {
        // Uses the same viewType codes as setOnClickListener.
        switch (viewType) {
            case 1:
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnLongClickListener(onLongClickListener);
                break;
            case 101:
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnLongClickListener(onLongClickListener);
                break;
            case 102:
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnLongClickListener(onLongClickListener);
                break;
        }
        return this;
    }

    @Override
    public ActionBarHolder setOnTouchListener(View.OnTouchListener onTouchListener, int viewType) {
        // Uses the same viewType codes as setOnClickListener.
        switch (viewType) {
            case 1:
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnTouchListener(onTouchListener);
                break;
            case 101:
                if (searchBoxView == null) {
                    initSearchBoxView();
                }
                searchBoxView.setOnTouchListener(onTouchListener);
                break;
            case 102:
                if (addressTitleView == null) {
                    initAddressTitleView();
                }
                addressTitleView.setOnTouchListener(onTouchListener);
                break;
        }
        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxBackgroundDrawable(Drawable d) {
        // The background replaces the one from the inflated layout on the search box root.
        if (searchBoxView == null) {
            initSearchBoxView();
        }
        searchBoxView.setBackground(d);
        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxHint(CharSequence hint) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }
        TextView searchTextView = searchBoxView.findViewById(R.id.tv_search_text);
        searchTextView.setText(hint);
        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxHintColor(@ColorInt int color) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }
        TextView searchTextView = searchBoxView.findViewById(R.id.tv_search_text);
        searchTextView.setTextColor(color);
        return this;
    }

    @Override
    public ActionBarHolder setSearchBoxIcon(Drawable icon) {
        if (searchBoxView == null) {
            initSearchBoxView();
        }
        ImageView searchIconView = searchBoxView.findViewById(R.id.iv_search_icon);
        searchIconView.setImageDrawable(icon);
        return this;
    }

    @Override
    public ActionBarHolder setTitle(CharSequence title) {
        actionBar.setTitle(title);
        return this;
    }

    /**
     * Called at most once, from the first setDisplay toggle, because those toggles check
     * customView for null first.
     */
    private void initCustomView() {
        customView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        customView.setLayoutParams(layoutParams);
        customView.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        // Once the ActionBar has placed customView inside a Toolbar, zeroing the Toolbar's content
        // insets lets the custom view reach both edges of the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (customView != null && customView.getParent() != null && customView.getParent() instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) customView.getParent();
                toolbar.setContentInsetsAbsolute(0, 0);
            }
        }
        // The pre-draw listener is registered once, together with the single customView. It runs
        // before every frame for as long as the view tree is alive.
        customView.getViewTreeObserver().addOnPreDrawListener(customViewPreDrawListener);
    }

    private void initLocationView() {
        // Inflated with a null root, so the layout's own root parameters are not applied; each
        // toggle supplies LinearLayout parameters when it adds the view.
        locationView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_location, null);
    }

    private void initSearchBoxView() {
        searchBoxView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_search_box, null);
    }

    private void initAddressTitleView() {
        addressTitleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_address_title, null);
    }

    private void initDoubleTabView() {
        // doubleTabView is assigned before setDoubleTabSelected(0), so that call sees a non-null
        // view and does not inflate again. The first tab starts selected, and an already
        // registered listener is told about it.
        doubleTabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_double_tab, null);
        View tab1View = doubleTabView.findViewById(R.id.ll_tab1);
        View tab2View = doubleTabView.findViewById(R.id.ll_tab2);
        setDoubleTabSelected(0);
        // Tapping a tab goes through setDoubleTabSelected, so taps and calls from code notify the
        // listener in the same way.
        tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDoubleTabSelected(0);
            }
        });
        tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDoubleTabSelected(1);
            }
        });
    }

    // Centers the address title / double tab on screen, shrinking or hiding them when they don't fit.
    private ViewTreeObserver.OnPreDrawListener customViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Widths and positions come from the last layout pass and are 0 before the first one.
            if (displayAddressTitleEnabled) {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int customViewWidth = customView.getWidth();
                int customViewRight = customView.getLeft() + customViewWidth;
                // customViewMiddleX is the left offset that would center customView on the screen.
                // Example: screen 1080, customView left 144 and width 936 gives (1080 - 936) / 2 =
                // 72.
                int customViewMiddleX = (screenWidth - customViewWidth) / 2;
                int addressTitleViewPaddingLeftRight = (customViewWidth - addressTitleView.getWidth()) / 2;
                // The target x is measured in customView coordinates. Continuing the example with
                // a 400-wide title: padding is (936 - 400) / 2 = 268, and the target is 72 - 144 +
                // 268 = 196, the same as the screen-centred left (1080 - 400) / 2 = 340 minus 144.
                // The title only moves right of its laid-out position, never left.
                if (customViewMiddleX - customView.getLeft() + addressTitleViewPaddingLeftRight > addressTitleView.getLeft()) {
                    ViewCompat.setX(addressTitleView, customViewMiddleX - customView.getLeft() + addressTitleViewPaddingLeftRight);
                } else {
                    ViewCompat.setX(addressTitleView, addressTitleView.getLeft());
                }
                View ivAddressIcon = addressTitleView.findViewById(R.id.iv_address_icon);
                LinearLayout.LayoutParams ivAddressIconLayoutParams = (LinearLayout.LayoutParams) ivAddressIcon.getLayoutParams();
                // Icon width plus its horizontal margins; added to the density-scaled allowance
                // below, this is the narrowest width at which the title is still kept.
                int  ivAddressIconViewPaddingLeftRight = ivAddressIconLayoutParams.leftMargin + ivAddressIconLayoutParams.rightMargin + ivAddressIcon.getWidth();
                // The int cast applies to the product, after the multiply. A density of 2.75
                // gives 74.
                int  ivAddressIconViewPaddingLeft = (int) (context.getResources().getDisplayMetrics().density * 27);
                int  ivAddressIconViewPadding = ivAddressIconViewPaddingLeftRight + ivAddressIconViewPaddingLeft;
                // The width is checked against customViewRight - customViewMiddleX - padding. In
                // the example this is 1080 - 72 - 268 = 740, so a 400-wide title passes. A wider
                // title is cut to that width if it still leaves more than the icon allowance, and
                // is removed otherwise.
                if (addressTitleView.getWidth() > customViewRight - customViewMiddleX - addressTitleViewPaddingLeftRight) {
                    if (customViewRight - customViewMiddleX - addressTitleViewPaddingLeftRight > ivAddressIconViewPadding) {
                        LinearLayout.LayoutParams addressTitleViewLayoutParams = (LinearLayout.LayoutParams) addressTitleView.getLayoutParams();
                        addressTitleViewLayoutParams.width = customViewRight - customViewMiddleX - addressTitleViewPaddingLeftRight;
                        addressTitleView.setLayoutParams(addressTitleViewLayoutParams);
                    } else {
                        // Removing the title clears displayAddressTitleEnabled, so later pre-draws
                        // skip this block until the title is enabled again.
                        setDisplayAddressTitleEnabled(false);
                    }
                }
                // This second check keeps equal margins on both sides: the screen width minus
                // twice customView's left and twice the title's left. In the example, a title laid
                // out at left 0 gets 1080 - 288 - 0 = 792.
                if (addressTitleView.getWidth() > screenWidth - customView.getLeft() * 2  - addressTitleView.getLeft() * 2) {
                    if (screenWidth - customView.getLeft() * 2  - addressTitleView.getLeft() * 2 > ivAddressIconViewPadding) {
                        LinearLayout.LayoutParams addressTitleViewLayoutParams = (LinearLayout.LayoutParams) addressTitleView.getLayoutParams();
                        addressTitleViewLayoutParams.width = screenWidth - customView.getLeft() * 2  - addressTitleView.getLeft() * 2;
                        addressTitleView.setLayoutParams(addressTitleViewLayoutParams);
                    } else {
                        setDisplayAddressTitleEnabled(false);
                    }
                }
            }
            // The double tab uses the same centering arithmetic as the address title, but it is
            // never narrowed; it is either moved or removed.
            if (displayDoubleTabEnabled) {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int customViewWidth = customView.getWidth();
                int customViewRight = customView.getLeft() + customViewWidth;
                int customViewMiddleX = (screenWidth - customViewWidth) / 2;
                int doubleTabViewPaddingLeftRight = (customViewWidth - doubleTabView.getWidth()) / 2;
                if (customViewMiddleX - customView.getLeft() + doubleTabViewPaddingLeftRight > doubleTabView.getLeft()) {
                    ViewCompat.setX(doubleTabView, customViewMiddleX - customView.getLeft() + doubleTabViewPaddingLeftRight);
                } else {
                    ViewCompat.setX(doubleTabView, doubleTabView.getLeft());
                }
                // The tab is removed if it was shifted right and is now wider than the room to
                // customView's right edge, or if it is wider than the room left after equal
                // margins on both sides.
                if (customViewMiddleX - customView.getLeft() + doubleTabViewPaddingLeftRight > doubleTabView.getLeft() && doubleTabView.getWidth() > customViewRight - customViewMiddleX - doubleTabViewPaddingLeftRight
                        || doubleTabView.getWidth() > screenWidth - customView.getLeft() * 2  - doubleTabView.getLeft() * 2) {
                    setDisplayDoubleTabEnabled(false);
                }
            }
            // Returning true lets this frame draw. The new layout parameters or removals above ask
            // for another layout, so they take effect on a later pass, which runs this listener
            // again.
            return true;
        }
    };
}
