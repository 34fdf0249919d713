/*
 * Builds a navigation bar from an inflated layout with a back button, a title, a loading spinner
 * created on demand and a share button, and sends taps on the back and share buttons to the
 * inherited click handlers. The constructor hands all setup to initView, which stores the engine,
 * page path and flags and then decides the back button's visibility, the title typeface and
 * whether the title bar is clickable. showNavigationBarMoreMenu attaches the menu container on
 * first use and styles the share button with iconColor. iconColor is shared with
 * setNavigationBarIconColor, so a color given before the share button exists is used once it
 * appears. getMenuRect caches the menu's screen rectangle in menuRect, and every share-button
 * visibility change clears it so the next call measures again.
 */
package com.meituan.msc.modules.page.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.TypefaceUtils;
import com.meituan.msc.common.utils.ViewUtils3;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OpenPlatformNavigationBar extends CustomNavigationBar implements View.OnClickListener {
    /**
     * Every method first passes its arguments and this field to PatchProxy.isSupport; when that
     * returns true the call goes to PatchProxy.accessDispatch, and the method's own body is
     * skipped, returning the dispatched result where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backButton;
    private LinearLayout titleContainer;
    private TextView titleView;
    /**
     * Set by showShareButton and cleared by hideShareButton, even when no share button was ever
     * created; getMenuRect reads it to decide whether to subtract the share button's right margin.
     */
    private boolean moreMenuShown;
    private ProgressBar loadingBar;
    /**
     * Taken once from titleContainer in initView, so it is the container's own params object;
     * hideBackButton adds a rule to it and setupBackButton sets it back on the container.
     */
    private RelativeLayout.LayoutParams titleLayoutParams;
    private AppEngine engine;
    private boolean firstPage;
    private boolean hideBack;
    /**
     * Null until setNavigationBarIconColor runs or showShareButton fills it from the page's app
     * config.
     */
    private Integer iconColor;
    private View menuContainer;
    private TextView shareButton;
    private String pagePath;

    public OpenPlatformNavigationBar(Context context, boolean firstPage, AppEngine engine, boolean hideBack, String pagePath) {
        super(context);
        Object[] objArr = {context, new Byte(firstPage ? (byte) 1 : (byte) 0), engine, new Byte(hideBack ? (byte) 1 : (byte) 0), pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a719570fbb519fd28a2c59de533a648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a719570fbb519fd28a2c59de533a648");
            return;
        }
        // All view setup happens in initView; when the call is redirected above, none of the view
        // fields are assigned.
        initView(context, firstPage, engine, hideBack, pagePath);
    }

    @Override
    public void setNavigationBarTitle(CharSequence title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd2abd5652a14e6f27bd695908575d5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd2abd5652a14e6f27bd695908575d5c");
        } else if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void setNavigationBarTextColor(int textColor) {
        Object[] objArr = {new Integer(textColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e0729761bf149d02c898ec956914a15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e0729761bf149d02c898ec956914a15");
        } else if (this.titleView != null) {
            this.titleView.setTextColor(textColor);
        }
    }

    @Override
    public void disableNavigationBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf05d8848a11aae2c6335fad9fd98981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf05d8848a11aae2c6335fad9fd98981");
        } else {
            // Only hides the button: the click listener stays attached and, unlike hideBackButton,
            // the title padding and layout rule are left unchanged.
            this.backButton.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint({"ParseColorDetector"})
    public void setNavigationBarIconColor(int iconColor) {
        Object[] objArr = {new Integer(iconColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2e5ebc36498c42ea80988d3f8e388c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2e5ebc36498c42ea80988d3f8e388c1");
            return;
        }
        // Stored before the visibility check, so a later showShareButton uses this color instead
        // of the app config value.
        this.iconColor = Integer.valueOf(iconColor);
        // A hidden back button is not tinted.
        if (this.backButton != null && this.backButton.getVisibility() == View.VISIBLE) {
            // ColorStateList.valueOf applies one color to every state. If the current drawable is
            // null, tintDrawable reports an error and returns null, which clears the image.
            this.backButton.setImageDrawable(tintDrawable(this.backButton.getDrawable(), ColorStateList.valueOf(iconColor)));
            ViewUtils3.refreshImageView(this.backButton);
        }
        // Does nothing unless the share button exists and is visible; in that case the color is
        // applied to it immediately.
        setShareButtonStyle(this.iconColor);
    }

    @Override
    public void showNavigationBarMoreMenu(boolean shouldRequestMenu) {
        Object[] objArr = {new Byte(shouldRequestMenu ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54ef602069a49dc0e5d674956a56b77f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54ef602069a49dc0e5d674956a56b77f");
        } else if (shouldRequestMenu) {
            showShareButton();
        }
    }

    @Override
    public void showNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c50b4b61448c86224067d0d3c5925692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c50b4b61448c86224067d0d3c5925692");
            return;
        }
        // The spinner is built on the first call and reused afterwards.
        if (this.loadingBar == null) {
            this.loadingBar = new ProgressBar(getContext());
            this.loadingBar.setIndeterminateDrawable(getContext().getDrawable(R.drawable.msc_anim_navigation_loading));
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.msc_navigation_bar_loading_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.gravity = 16;
            // A negative start margin equal to the spinner's own width means it adds no net width
            // to the container and overlaps the end of the view before it. For example, with size
            // 20px the spinner's start edge is pulled 20px back.
            layoutParams.setMarginStart(-size);
            this.titleContainer.addView(this.loadingBar, layoutParams);
        }
        if (this.loadingBar != null) {
            this.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50768b780dc06e2edcc0141655bbc90f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50768b780dc06e2edcc0141655bbc90f");
        } else if (this.loadingBar != null) {
            // Before the first show call there is no spinner, so hiding does nothing.
            this.loadingBar.setVisibility(View.GONE);
        }
    }

    private void showShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7df32d925ebfec060cd23d06cbb39000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7df32d925ebfec060cd23d06cbb39000");
            return;
        }
        this.moreMenuShown = true;
        if (this.menuContainer == null) {
            // The menu container is attached only once; the share button is then looked up in this
            // bar's view tree, which must contain the id after attaching.
            this.menuContainer = attachMenuView();
            this.shareButton = (TextView) findViewById(R.id.mmp_share);
            this.shareButton.setOnClickListener(this);
        }
        // Styling and the menuRect reset run only when the button goes from not visible to
        // visible; repeated calls while it is shown change nothing.
        if (this.shareButton != null && this.shareButton.getVisibility() != View.VISIBLE) {
            this.shareButton.setVisibility(View.VISIBLE);
            if (this.iconColor == null) {
                // With no icon color set yet, the page's configured navigation bar text color is
                // parsed and stored, so later calls reuse it.
                this.iconColor = Integer.valueOf(ColorUtils.parseColor(engine.getAppConfigModule().getNavigationBarTextColor(pagePath)));
            }
            setShareButtonStyle(this.iconColor);
            // The visible share button changes the menu's width, so the cached rectangle is
            // dropped and getMenuRect measures again.
            this.menuRect = null;
        }
    }

    @Override
    public void hideNavigationBarMoreMenu(boolean shouldRequestMenu) {
        Object[] objArr = {new Byte(shouldRequestMenu ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8fd21eeef4478e5eb9c386196368ac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8fd21eeef4478e5eb9c386196368ac7");
        } else if (shouldRequestMenu) {
            hideShareButton();
        }
    }

    @Override
    public boolean isMenuButtonShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71f58da9bbd13678faca24915d15b519", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71f58da9bbd13678faca24915d15b519")).booleanValue();
        }
        // Returns false until showShareButton has created the button.
        return this.shareButton != null && this.shareButton.getVisibility() == View.VISIBLE;
    }

    private void hideShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c66bde74fedaacf4a57da3be104790b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c66bde74fedaacf4a57da3be104790b");
            return;
        }
        this.moreMenuShown = false;
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.GONE);
            // The cached rectangle is cleared only when a share button exists, because otherwise
            // the menu's width did not change.
            this.menuRect = null;
        }
    }

    private void initView(Context context, boolean firstPage, AppEngine engine, boolean hideBack, String pagePath) {
        Object[] objArr = {context, new Byte(firstPage ? (byte) 1 : (byte) 0), engine, new Byte(hideBack ? (byte) 1 : (byte) 0), pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db636fb3e0b97a6bb5b008b184e8f3d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db636fb3e0b97a6bb5b008b184e8f3d3");
            return;
        }
        // Inflating with this bar as the root makes the layout's views children of the bar, which
        // the findViewById lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.msc_open_platform_toolbar, this);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.backButton.setContentDescription(getContext().getString(R.string.msc_back));
        this.titleContainer = (LinearLayout) findViewById(R.id.msc_title_container);
        this.titleView = (TextView) findViewById(R.id.title);
        // The cast requires the container's parent in the layout to be a RelativeLayout.
        this.titleLayoutParams = (RelativeLayout.LayoutParams) this.titleContainer.getLayoutParams();
        this.engine = engine;
        this.firstPage = firstPage;
        this.hideBack = hideBack;
        this.pagePath = pagePath;
        // The fields are assigned first because setupBackButton reads hideBack and firstPage.
        setupBackButton();
        applyTitleTypeface();
        updateTitleClick(hideBack);
    }

    private void setupBackButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f36733967ef163ab3acdae7917fec5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f36733967ef163ab3acdae7917fec5d");
            return;
        }
        // There are three cases. hideBack hides the button and re-sets the params; a first page
        // with the environment flag on hides the button and returns early; in every other case the
        // button gets the click listener and the unchanged params are re-set.
        if (this.hideBack) {
            hideBackButton();
        } else if (!this.firstPage || !MSCEnvHelper.needHideFirstPageNavigationBarBackImage()) {
            this.backButton.setOnClickListener(this);
        } else {
            hideBackButton();
            // This path skips the setLayoutParams call below. The rule added by hideBackButton is
            // still in the container's params object, but it is not followed by an explicit re-set
            // here.
            return;
        }
        // Setting the params again pushes any rule added by hideBackButton and requests a new
        // layout.
        this.titleContainer.setLayoutParams(this.titleLayoutParams);
    }

    private void hideBackButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a977ae0772c0a0120f86a6c6c11c5b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a977ae0772c0a0120f86a6c6c11c5b5d");
            return;
        }
        this.backButton.setVisibility(View.GONE);
        if (this.firstPage) {
            // The 15dp start padding is added only on the first page, whichever branch hid the
            // button.
            this.titleView.setPadding(DisplayUtils.dpToPx(15), 0, 0, 0);
        }
        // Adds RelativeLayout rule 9 without an anchor to the container's params object.
        this.titleLayoutParams.addRule(9);
    }

    private void updateTitleClick(boolean openMenuCollapsePage) {
        Object[] objArr = {new Byte(openMenuCollapsePage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f439d6d9bd7bdbb4018b8c3cda38c1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f439d6d9bd7bdbb4018b8c3cda38c1bd");
        } else if (!openMenuCollapsePage) {
            ensureNeedClickTitleBar();
        }
    }

    private void applyTitleTypeface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "632ff733e810b192bf18979510bad0ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "632ff733e810b192bf18979510bad0ba");
        } else if (TypefaceUtils.useNormalTypeface()) {
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        Object[] objArr = {drawable, colorStateList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6454afc04fd0299705dc31399fe318ad", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6454afc04fd0299705dc31399fe318ad");
        } else if (drawable != null) {
            // mutate gives the wrapped drawable its own state, so the tint does not spread to
            // other drawables loaded from the same resource.
            Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(wrapDrawable, colorStateList);
            return wrapDrawable;
        } else {
            // A null drawable is reported and null is returned to the caller.
            ErrorReporter.reportError("drawable can't be nil!");
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cba04544de308d7e4620ef1219fe9d5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cba04544de308d7e4620ef1219fe9d5f");
            return;
        }
        // One listener serves both buttons and is told apart by view id; taps on any other view
        // are ignored.
        switch (v.getId()) {
            case R.id.img_back:
                onUserClickBackIcon();
                return;
            case R.id.mmp_share:
                onUserClickShareIcon();
                return;
            default:
                return;
        }
    }

    @Override
    public Rect getMenuRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bb1fc3bd7a8abb95d10f0c29312978c", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bb1fc3bd7a8abb95d10f0c29312978c");
        }
        // The result is cached until showShareButton or hideShareButton clears it.
        if (this.menuRect == null) {
            Rect rect = new Rect();
            // measure(0, 0) passes UNSPECIFIED specs, so the menu reports its natural size even
            // before layout.
            this.menuView.measure(0, 0);
            int w = this.menuView.getMeasuredWidth();
            int h = this.menuView.getMeasuredHeight();
            int margin = 0;
            if (this.shareButton != null) {
                margin = ((LinearLayout.LayoutParams) this.shareButton.getLayoutParams()).rightMargin;
            }
            // When the share button is shown, its right margin is taken off both the width and the
            // right edge. For example, w=100, margin=12, screen width 1080 and menu right margin
            // 20 give realW=88, right=1048 and left=960.
            int realW = w - (this.moreMenuShown ? margin : 0);
            rect.right = DisplayUtils.getScreenWidth(getContext()) - ((RelativeLayout.LayoutParams) this.menuView.getLayoutParams()).rightMargin - (this.moreMenuShown ? margin : 0);
            rect.left = rect.right - realW;
            // With a zero measured height, the code uses a fallback of a 30dp-tall box starting
            // half of 15dp below the status bar. At 3px per dp that is top = status bar + 22 and
            // bottom = top + 90.
            if (h == 0) {
                int h2 = DisplayUtils.dpToPx(15) / 2;
                rect.top = DisplayUtils.getStatusBarHeight() + h2;
                rect.bottom = rect.top + DisplayUtils.dpToPx(30);
            } else {
                // The menu is centered vertically within the bar's fixed height below the status
                // bar. For example, a fixed height of 132 and h=90 give an offset of 21.
                int top = (getFixedHeight() - h) / 2;
                rect.top = DisplayUtils.getStatusBarHeight() + top;
                rect.bottom = rect.top + h;
            }
            this.menuRect = rect;
        }
        return this.menuRect;
    }

    private void setShareButtonStyle(Integer iconColor) {
        Object[] objArr = {iconColor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1145f9ad98dcdcb4dfd85e92ca541427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1145f9ad98dcdcb4dfd85e92ca541427");
        } else if (this.shareButton != null && this.shareButton.getVisibility() == View.VISIBLE && iconColor != null) {
            // -1 is the ARGB int for opaque white. Any other color gets the
            // mmp_toolbar_share_white background, and exactly white gets mmp_toolbar_share_dark.
            if (iconColor.intValue() != -1) {
                this.shareButton.setBackground(getResources().getDrawable(R.drawable.mmp_toolbar_share_white));
            } else {
                this.shareButton.setBackground(getResources().getDrawable(R.drawable.mmp_toolbar_share_dark));
            }
            // The text always takes the icon color, whichever background was chosen.
            this.shareButton.setTextColor(iconColor.intValue());
        }
    }
}
