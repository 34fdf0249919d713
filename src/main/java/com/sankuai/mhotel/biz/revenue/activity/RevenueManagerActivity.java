/*
 * Runs a three-tab revenue screen (home, price and storage) and a one-time on-screen walkthrough
 * of its features. initLayout builds the layout and tabs, and dealWithIntent then picks a tab and
 * may launch a follow-up link. onTabChanged adds or removes a custom title bar for each tab and
 * logs clicks. The walkthrough goes from startGuide to showAnalyzeGuide and then to
 * showPriceGuide, with a HomePrefs flag recording whether it has run. Most methods first ask
 * PatchProxy whether a replacement is registered and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.mhotel.biz.revenue.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.fmp.test.online.FmpTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.PriceManagerFragment;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHomeFragment;
import com.sankuai.mhotel.biz.room.RoomHelpActivity;
import com.sankuai.mhotel.biz.room.RoomManagerFragment;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.CustomFragmentTabHost;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.userguide.GuideBuilder;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideDismissListener;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuidePositioner;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideStepListener;
import com.sankuai.mhotel.egg.component.userguide.shape.GuideMaskShape;
import com.sankuai.mhotel.egg.component.userguide.shape.OffsetGuideShape;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;

/**
 * Listens to its own tab host, so every tab switch, including one made from an intent, goes
 * through onTabChanged.
 */
public class RevenueManagerActivity extends BaseToolbarActivity implements TabHost.OnTabChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HomePrefs key for the walkthrough flag. startGuide sets it before any guide is shown, and
     * the analyze guide's dismiss listener clears it.
     */
    private static final String KEY_SHOW_GUIDE_DONE = ".revenue.show.guide.done";
    /**
     * The three tab tags have three uses: TabHost tags, the fragment lookup tag in getSelectedPoi,
     * and the selector that addTitleLayout uses to choose its text and button action.
     */
    private static final String TAB_INDEX_MAIN = ".revenue.main";
    private static final String TAB_INDEX_PRICE = ".revenue.price";
    private static final String TAB_INDEX_STORAGE = ".revenue.storage";
    /**
     * Assigned only in initTabHost. dealWithIntent calls setCurrentTab on it directly, so it must
     * be set before any intent is handled.
     */
    public CustomFragmentTabHost mTabHost;
    /**
     * The custom title bar view. It is null whenever it is not attached, and removeTitleLayout and
     * addTitleLayout use that null check to decide whether to act.
     */
    private View titleLayout;

    /**
     * Builds the indicator view for one tab from a label and a drawable resource.
     */
    private View createTabView(String tabName, int drawableId) {
        Object[] objArr = {tabName, new Integer(drawableId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc92b4a3ed3edc9025e277bd92052687", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc92b4a3ed3edc9025e277bd92052687");
        }
        // A null parent means no layout params come from a container. The returned view is passed
        // to setIndicator, which places it in the tab widget.
        View layout = LayoutInflater.from(this).inflate(R.layout.mh_home_tab_item_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(tabName);
        // Putting the icon in the top slot and 0 in the other three slots places the drawable
        // above the label with no icon on the sides.
        title.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        return layout;
    }

    /**
     * Reports whether the walkthrough flag in HomePrefs is set.
     */
    public boolean showGuideDone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dffa7bd32afb7daaa4db32347cab479c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dffa7bd32afb7daaa4db32347cab479c")).booleanValue();
        }
        return HomePrefs.getBoolean(KEY_SHOW_GUIDE_DONE);
    }

    /**
     * Starts the walkthrough only when the flag is not set; otherwise it does nothing.
     */
    public void startGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ea62ee5d4343b36cdcee05990685b81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ea62ee5d4343b36cdcee05990685b81");
        } else if (showGuideDone()) {
        } else {
            // The flag is saved before the guide appears, so a second startGuide call while the
            // guide is on screen finds it set and returns.
            HomePrefs.saveBoolean(KEY_SHOW_GUIDE_DONE, true);
            showAnalyzeGuide();
        }
    }

    /**
     * One-step guide anchored on the financial view. Its confirm view is
     * iv_known_guide_competition, which dismisses this guide and chains into the price guide.
     */
    public void showCompetingGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e55e7fcc7825042ed5d026953c9b48ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e55e7fcc7825042ed5d026953c9b48ad");
            return;
        }
        // The overlay is attached to the view found by this fixed id. The price and analyze guides
        // use the same container.
        final GuideBuilder builder = new GuideBuilder(this, (ViewGroup) findViewById(16908290));
        builder.setOverlayEnabled(true).setAnimated(false).setCancelable(false).addStepWithListener(R.id.revenue_user_guide_financial, R.layout.mh_revenue_user_guide_competition, new GuidePositioner() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void computePosition(float dy, float scale, RectF rect, GuideBuilder.Position position) {
                Object[] objArr2 = {new Float(dy), new Float(scale), rect, position};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a24d105d78fa506d996c24caf86cce37", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a24d105d78fa506d996c24caf86cce37");
                    return;
                }
                // Centers the tip's right margin on the anchor. For example, with dy = 1080,
                // rect.left = 400 and rect.right = 600: (1080 - 600) / 2 + 200 / 2 = 240 + 100 =
                // 340 px.
                position.rightMargin = (int) (((dy - rect.right) / 2.0f) + (rect.width() / 2.0f));
                // Places the tip 30 dp below the anchor's bottom edge.
                position.topMargin = ((int) rect.bottom) + MiscUtils.dpToPx(30.0f);
            }
        }, new GuideMaskShape(), new GuideStepListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStepClick(int id) {
                Object[] objArr2 = {new Integer(id)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "294130e8a1474415768b315f8ddb3297", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "294130e8a1474415768b315f8ddb3297");
                    return;
                }
                // This builder is dismissed before showPriceGuide creates a new one on the same
                // container.
                builder.dismiss();
                RevenueManagerActivity.this.showPriceGuide();
            }

            @Override
            public int getClickViewId() {
                return R.id.iv_known_guide_competition;
            }
        }).show();
    }

    /**
     * Two-step guide, top and then bottom, with both steps anchored on the strategy view. The
     * listener on the final step hands off to the price guide.
     */
    public void showAnalyzeGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab5d9dc44d03982afdda8f25b6ec8cc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab5d9dc44d03982afdda8f25b6ec8cc5");
            return;
        }
        final GuideBuilder builder = new GuideBuilder(this, (ViewGroup) findViewById(16908290));
        // The dismiss listener writes false back to KEY_SHOW_GUIDE_DONE, undoing the true value
        // that startGuide saved.
        builder.setOverlayEnabled(true).setCancelable(false).setAnimated(false).setDismissListener(new GuideDismissListener.Callback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "db913fc7b33161e93b9653ea6f6d3332", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "db913fc7b33161e93b9653ea6f6d3332");
                } else {
                    // Allow the guide to be shown again next time
                    HomePrefs.saveBoolean(RevenueManagerActivity.KEY_SHOW_GUIDE_DONE, false);
                }
            }
        }).addStep(R.id.revenue_user_guide_strategy, R.layout.mh_revenue_user_guide_analyse_top, new GuidePositioner() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void computePosition(float dy, float scale, RectF rect, GuideBuilder.Position position) {
                Object[] objArr2 = {new Float(dy), new Float(scale), rect, position};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "910ae114bf51b205d3a6e6153822f1d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "910ae114bf51b205d3a6e6153822f1d7");
                    return;
                }
                // The bottom margin is measured up from scale. For example, with scale = 1920 and
                // rect.top = 800, it is 1120 px plus 30 dp, which keeps the top tip above the
                // anchor.
                position.bottomMargin = ((int) (scale - rect.top)) + MiscUtils.dpToPx(30.0f);
                position.rightMargin = MiscUtils.dpToPx(30.0f);
            }
        }, new OffsetGuideShape(0.0f, 0.0f)).addStepWithListener(R.id.revenue_user_guide_strategy, R.layout.mh_revenue_user_guide_analyse_bottom, new GuidePositioner() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void computePosition(float dy, float scale, RectF rect, GuideBuilder.Position position) {
                Object[] objArr2 = {new Float(dy), new Float(scale), rect, position};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "60f2fd957d11edd049379d7b1ce015b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "60f2fd957d11edd049379d7b1ce015b4");
                    return;
                }
                // The bottom tip sits 5 dp below the anchor, with the same 30 dp right margin as
                // the top tip.
                position.topMargin = ((int) rect.bottom) + MiscUtils.dpToPx(5.0f);
                position.rightMargin = MiscUtils.dpToPx(30.0f);
            }
        }, new OffsetGuideShape(0.0f, 0.0f), new GuideStepListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStepClick(int id) {
                Object[] objArr2 = {new Integer(id)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "758aa3f88e9997d43781cc46913fcadf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "758aa3f88e9997d43781cc46913fcadf");
                    return;
                }
                // Ends the analyze guide so the price guide replaces it, and the dismiss listener
                // above runs as part of this dismissal.
                builder.dismiss();
                RevenueManagerActivity.this.showPriceGuide();
            }

            @Override
            public int getClickViewId() {
                return 0;
            }
        }).show();
    }

    /**
     * Last step of every guide chain. It points at the price tab indicator, whose id is set to
     * index_tab_dxim in initTabHost, and its confirm view only dismisses, with no further step.
     */
    public void showPriceGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32fc9ef8658d1ac17eb1920af426fa67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32fc9ef8658d1ac17eb1920af426fa67");
            return;
        }
        // Highlighting is turned off on this mask shape. The competing guide uses a GuideMaskShape
        // left at its defaults.
        GuideMaskShape shape = new GuideMaskShape();
        shape.setHighlighted(false);
        final GuideBuilder builder = new GuideBuilder(this, (ViewGroup) findViewById(16908290));
        // The anchor is a tab indicator view, so the tab host must already be built by initTabHost
        // or the anchor id will not be found.
        builder.setOverlayEnabled(true).setAnimated(false).setCancelable(false).addStepWithListener(R.id.index_tab_dxim, R.layout.mh_revenue_user_guide_adjust_price, new GuidePositioner() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void computePosition(float dy, float scale, RectF rect, GuideBuilder.Position position) {
                Object[] objArr2 = {new Float(dy), new Float(scale), rect, position};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "821d472286bc9e7fbe75795c7e340cfd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "821d472286bc9e7fbe75795c7e340cfd");
                    return;
                }
                position.leftMargin = MiscUtils.dpToPx(5.0f);
                // Raises the tip above the tab by the tab's own height plus 10 dp. For a 150 px
                // tab that is 150 px plus 10 dp.
                position.bottomMargin = ((int) rect.height()) + MiscUtils.dpToPx(10.0f);
            }
        }, shape, new GuideStepListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStepClick(int id) {
                Object[] objArr2 = {new Integer(id)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f853278fa12bd16714d20b9fc17bed9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f853278fa12bd16714d20b9fc17bed9a");
                } else {
                    // Closes the overlay and ends the walkthrough, since no step follows this one.
                    builder.dismiss();
                }
            }

            @Override
            public int getClickViewId() {
                return R.id.iv_known_guide_price;
            }
        }).show();
    }

    @Override
    public void initLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80ef73c81d660ed49c9e2c5f5973045e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80ef73c81d660ed49c9e2c5f5973045e");
            return;
        }
        // Order matters here: the content view must exist before the window flags are set and
        // before initTabHost looks up the tab host and tab content ids inside it.
        setContentView(R.layout.mh_activity_revenue_manager);
        translucentStatus();
        initTabHost();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c01fd20289075775af08a49176376fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c01fd20289075775af08a49176376fe");
            return;
        }
        // super.onCreate runs before dealWithIntent. The tab host must be initialized by the time
        // dealWithIntent reaches setCurrentTab.
        super.onCreate(savedInstanceState);
        // Registers three view id names with FmpTestManager before the launch intent is processed.
        FmpTestManager.getInstance().registerViews("tv_func_analysis", "tv_content", "iv_icon");
        // The launching intent gets the same handling as any later one delivered to onNewIntent.
        dealWithIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3db139785a4c0d1b21f55fb0ea3d404", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3db139785a4c0d1b21f55fb0ea3d404");
            return;
        }
        super.onNewIntent(intent);
        // Handles an intent delivered to an existing instance, so a new selectIndex or jump value
        // takes effect without recreating the screen.
        dealWithIntent(intent);
    }

    /**
     * Reads two optional inputs. selectIndex comes from the URI through UriRoutes.UriReader and
     * jump from a string extra, and the tab is switched before any link is launched.
     */
    private void dealWithIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f331bdbe8606864c8356f62b99b32062", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f331bdbe8606864c8356f62b99b32062");
            return;
        }
        // A null intent means no tab change and no link launch.
        if (intent == null) {
            return;
        }
        UriRoutes.UriReader paramReader = new UriRoutes.UriReader(intent);
        if (paramReader.hasParam("selectIndex")) {
            // The long is cast to int and used as a position in tab-adding order (0 home, 1 price,
            // 2 storage). For example, selectIndex=2 opens the storage tab and triggers its title
            // bar through onTabChanged.
            int pos = (int) paramReader.getLong("selectIndex");
            this.mTabHost.setCurrentTab(pos);
        }
        // A missing or empty jump value ends processing after the tab switch.
        String jumpURL = intent.getStringExtra("jump");
        if (TextUtils.isEmpty(jumpURL)) {
            return;
        }
        // The link is launched as an implicit intent carrying only the parsed URI, so the system
        // picks the handling activity.
        try {
            Intent jump = new Intent();
            jump.setData(Uri.parse(jumpURL));
            startActivity(jump);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void translucentStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0589f4316d8930b1592021fe8dc170e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0589f4316d8930b1592021fe8dc170e4");
            return;
        }
        // Transparent status bar with content drawn behind it and dark status bar icons
        Window win = getWindow();
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why both flags are changed here.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the status bar.
        // LIGHT_STATUS_BAR switches the status bar icons to their dark variant.
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Detaches the title bar if one is attached; otherwise it does nothing.
     */
    public void removeTitleLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0844d9c7a721a49abc6e3811ec33f865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0844d9c7a721a49abc6e3811ec33f865");
        } else if (this.titleLayout == null) {
        } else {
            ((LinearLayout) findViewById(R.id.manager_root)).removeView(this.titleLayout);
            // Clearing the field makes the next addTitleLayout inflate a new bar instead of
            // reusing the detached one.
            this.titleLayout = null;
        }
    }

    /**
     * Shows the title bar and fills it for the given tab tag. Calling it again with the bar
     * already attached only updates its text and click action.
     */
    public void addTitleLayout(String indexTag) {
        Object[] objArr = {indexTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25b3566b743008672d0c04215e265818", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25b3566b743008672d0c04215e265818");
            return;
        }
        // The bar is inflated once per attach. Switching between the price and storage tabs reuses
        // the same view.
        if (this.titleLayout == null) {
            LinearLayout root = (LinearLayout) findViewById(R.id.manager_root);
            // Passing root with attachToRoot false lets the inflated view take root's layout
            // params without being added yet.
            this.titleLayout = getLayoutInflater().inflate(R.layout.mh_revenue_custom_title_bar, root, false);
            // Index 0 places the bar above the existing children of manager_root.
            root.addView(this.titleLayout, 0);
        }
        // Any tag other than the price and storage tags leaves the bar's text and listener as they
        // were.
        if (TAB_INDEX_PRICE.equals(indexTag)) {
            this.titleLayout.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr2 = {v};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "adac9afa8136c459c9ebe41fd00f28db", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "adac9afa8136c459c9ebe41fd00f28db");
                    } else {
                        WebViewActivity.start(RevenueManagerActivity.this, "https://h5.example/awp/h5/eb-change-price/uncheck/uncheck.html");
                    }
                }
            });
            ((TextView) this.titleLayout.findViewById(R.id.title)).setText("自助改价");
            ((TextView) this.titleLayout.findViewById(R.id.right_btn)).setText("改价免审");
        } else if (TAB_INDEX_STORAGE.equals(indexTag)) {
            // setOnClickListener replaces the price tab's listener when the bar is reused, so the
            // right button always acts for the tab currently shown.
            this.titleLayout.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr2 = {v};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c07f7b70f931377bf9866440e54103b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c07f7b70f931377bf9866440e54103b4");
                        return;
                    }
                    // On the storage tab, the right button opens RoomHelpActivity.
                    Intent intent = new Intent(RevenueManagerActivity.this, RoomHelpActivity.class);
                    RevenueManagerActivity.this.startActivity(intent);
                }
            });
            ((TextView) this.titleLayout.findViewById(R.id.title)).setText("房态管理");
            ((TextView) this.titleLayout.findViewById(R.id.right_btn)).setText("帮助");
        }
    }

    /**
     * Builds the three tabs in order (home, price, storage). That order is the position scheme
     * that selectIndex relies on.
     */
    private void initTabHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9662d75736eefbc063705507447d43ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9662d75736eefbc063705507447d43ba");
            return;
        }
        this.mTabHost = (CustomFragmentTabHost) findViewById(16908306);
        // android.R.id.tabcontent is the container where each tab's fragment is placed.
        this.mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        View tabView = createTabView("首页", R.drawable.mh_ic_revenue_home_selector);
        tabView.setId(R.id.index_tab_home);
        // The home tab hosts RevenueHomeFragment with no arguments. Its indicator id
        // index_tab_home is set just before.
        this.mTabHost.addFragmentTab(this.mTabHost.newTabSpec(TAB_INDEX_MAIN).setIndicator(tabView), RevenueHomeFragment.class, null);
        View view = createTabView("调价", R.drawable.mh_ic_revenue_price_selector);
        view.setId(R.id.index_tab_dxim);
        // The price tab's indicator gets the id index_tab_dxim, which is the anchor that
        // showPriceGuide points at.
        this.mTabHost.addFragmentTab(this.mTabHost.newTabSpec(TAB_INDEX_PRICE).setIndicator(view), PriceManagerFragment.class, null);
        View tabView2 = createTabView("调库存", R.drawable.mh_ic_revenue_storage_selector);
        tabView2.setId(R.id.index_tab_mine);
        // Only the storage tab receives arguments: a jumpFromWhere value handed to
        // RoomManagerFragment.
        Bundle args = new Bundle();
        args.putString("jumpFromWhere", "from.revenue");
        this.mTabHost.addFragmentTab(this.mTabHost.newTabSpec(TAB_INDEX_STORAGE).setIndicator(tabView2), RoomManagerFragment.class, args);
        // Removes the divider drawn between tab indicators.
        this.mTabHost.getTabWidget().setDividerDrawable(null);
        // The listener is registered only after all three tabs are added.
        this.mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabTag) {
        Object[] objArr = {tabTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f76d8799b9dc8cd265c0c7d4788352ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f76d8799b9dc8cd265c0c7d4788352ca");
            return;
        }
        // 65535 matches none of the cases below, so an unrecognized tag falls through to the
        // default branch and does nothing.
        char tabIndex = 65535;
        // Each case constant is compared against tabTag.hashCode(), and a match is confirmed with
        // equals. A different string with the same hash therefore keeps the sentinel value.
        switch (tabTag.hashCode()) {
            case -1630906503:
                if (tabTag.equals(TAB_INDEX_MAIN)) {
                    tabIndex = 0;
                    break;
                }
                break;
            case -85813061:
                if (tabTag.equals(TAB_INDEX_STORAGE)) {
                    tabIndex = 2;
                    break;
                }
                break;
            case 984782729:
                if (tabTag.equals(TAB_INDEX_PRICE)) {
                    tabIndex = 1;
                    break;
                }
                break;
        }
        switch (tabIndex) {
            case 0:
                removeTitleLayout();
                // After the title bar is added or removed at the top of manager_root,
                // requestFitSystemWindows asks the window to dispatch insets again, because the
                // content is laid out under the status bar.
                getWindow().getDecorView().requestFitSystemWindows();
                return;
            case 1:
                addTitleLayout(TAB_INDEX_PRICE);
                getWindow().getDecorView().requestFitSystemWindows();
                // The home tab logs nothing. The price and storage tabs each log their own click
                // id.
                recordClick("b_usu8p1v1");
                return;
            case 2:
                addTitleLayout(TAB_INDEX_STORAGE);
                getWindow().getDecorView().requestFitSystemWindows();
                recordClick("b_mwgwbun1");
                return;
            default:
                return;
        }
    }

    /**
     * Returns the POI shown by the home tab, or the one stored in HomePrefs when no
     * RevenueHomeFragment is found under the home tab's tag.
     */
    public PoiInfo getSelectedPoi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f4a4c0dc5cb4d07a5924ab26c8820c1", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f4a4c0dc5cb4d07a5924ab26c8820c1");
        }
        // The lookup uses TAB_INDEX_MAIN as the fragment tag, the same string used as the home
        // tab's TabHost tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_INDEX_MAIN);
        if (fragment != null && (fragment instanceof RevenueHomeFragment)) {
            return ((RevenueHomeFragment) fragment).getPoiInfo();
        }
        // The fallback can also return null. getPoiId and getPartnerId both guard against that.
        return HomePrefs.getSelectedPoi();
    }

    @Override
    public void customizeStatistics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dccd5ab0957ecd176cc727d1f56c2026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dccd5ab0957ecd176cc727d1f56c2026");
            return;
        }
        AnalyseParams params = new AnalyseParams();
        params.put("poi_id", Long.valueOf(getPoiId()));
        params.add("partner_id", getPartnerId());
        params.add("biz_id", getCurrentUserId());
        params.add("function_id", "hotel_app_6");
        // The page info key is generated for this activity instance, and the parameters are
        // attached under that key.
        String customizePageInfo = AppUtil.generatePageInfoKey(this);
        Statistics.setValLab(customizePageInfo, params.build());
    }

    /**
     * Logs a click with the given id, carrying the same POI, partner, user and function parameters
     * as the page statistics.
     */
    public void recordClick(String click) {
        Object[] objArr = {click};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6238dd9ba2bddbc87893766c35acc224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6238dd9ba2bddbc87893766c35acc224");
            return;
        }
        AnalyseParams params = new AnalyseParams();
        params.put("poi_id", Long.valueOf(getPoiId()));
        params.add("partner_id", getPartnerId());
        params.add("biz_id", getCurrentUserId());
        params.add("function_id", "hotel_app_6");
        // The ids are read at log time, so each click reflects whichever POI getSelectedPoi
        // resolves at that moment.
        AnalyticsUtils.logClick(this, click, params.build());
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9446924d22a5660e0de95e71ea7ef7f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9446924d22a5660e0de95e71ea7ef7f2");
            return;
        }
        // The click is recorded before super.onBackPressed, while the activity and its fragments
        // are still present for getSelectedPoi.
        recordClick("b_j07p7fue");
        super.onBackPressed();
    }

    @Override
    public String getCid() {
        return "c_cusrxn06";
    }

    /**
     * Never fails on a missing POI: a null result is replaced with a new PoiInfo, whose default id
     * is returned.
     */
    public long getPoiId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d0be0a84e915225f5dfa07aa1b36ea6", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d0be0a84e915225f5dfa07aa1b36ea6")).longValue();
        }
        PoiInfo info = getSelectedPoi();
        if (info == null) {
            info = new PoiInfo();
        }
        return info.getPoiId();
    }

    /**
     * Uses the same null fallback as getPoiId, returning the partner id of a new PoiInfo when no
     * POI is found.
     */
    public long getPartnerId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4a08be96533873bba98cfcbd4b36187", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4a08be96533873bba98cfcbd4b36187")).longValue();
        }
        PoiInfo info = getSelectedPoi();
        if (info == null) {
            info = new PoiInfo();
        }
        return info.getPartnerId();
    }

    private long getCurrentUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "931a1deb0f9291d498c9318128526939", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "931a1deb0f9291d498c9318128526939")).longValue();
        }
        // The user id comes from the UserCenter2 module looked up by class in DataModuleManager.
        UserCenter2 service = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (service == null) {
            // When no UserCenter2 module is registered, the user id defaults to 0.
            return 0L;
        }
        return service.getUserId();
    }

    /**
     * Overridden with an empty body, so requests to show or hide the base toolbar have no effect
     * here. The screen uses its own titleLayout instead.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
    }
}
