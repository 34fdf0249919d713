/*
 * Runs a draggable floating toolbar of UI-inspection tools as a system overlay window, plus a
 * second full-screen window for the touch-point display. A tap on a grid item goes through
 * handleItemSelected to selectType. selectType starts the tool page through a deep-link intent
 * carrying functionType, and toggles currentType between that type and -1. Types 11 and 15 need a
 * design image; without one the type is parked in pendingType and the mark page opens, and
 * setCurrentTypeByTemp later replays it. The host gets numeric events and seek progress through
 * OnItemClickListener, and drives the mark, commit and connect buttons through status setters that
 * store their int state in each view's tag.
 */
package com.meituan.android.uitool.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.android.uitool.FoodUEToolsActivity;
import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.biz.gridsettings.GridSettingsFragment;
import com.meituan.android.uitool.biz.mark.PxeMarkActivity;
import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter;
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.android.uitool.helper.DecorViewHelper;
import com.meituan.android.uitool.helper.ViewRestoreHelper;
import com.meituan.android.uitool.helper.flutter.FlutterHelper;
import com.meituan.android.uitool.plugin.adapter.MenuAdapter;
import com.meituan.android.uitool.plugin.model.MenuItem2;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.ContextHolder;
import com.meituan.android.uitool.utils.DesignUtils;
import com.meituan.android.uitool.utils.GridConfig;
import com.meituan.android.uitool.utils.HotspotUtils;
import com.meituan.android.uitool.utils.LogUtils;
import com.meituan.android.uitool.utils.ScreenUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the buttons and as a touch listener for dragging, through
 * both menuContainer and pxeIconView.
 */
public class PxeMenu extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Read once when the class loads; used to clamp and snap drags and to size the touch-point
     * window.
     */
    private static final int screenHeight = ScreenUtils.getScreenHeight();
    private static final int screenWidth = ScreenUtils.getScreenWidth();


    /**
     * lastRaw* hold the previous move position for per-event deltas; downRaw* hold the press
     * position so ACTION_UP can tell a tap from a drag.
     */
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private WindowManager windowManager;
    /**
     * Created lazily by getMenuLayoutParams during the first show and cached, so the dragged x/y
     * survive dismiss and show. onTouch and onClick change it in place and push it with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout menuContainer;

    private ConstraintLayout seekBarLayout;
    private SeekBar seekBar;
    private ImageView deleteView;
    private View openBarContainer;
    private ImageView iconToCloseView;
    private TextView commitQuestionView;
    private TextView connectUIView;
    private TextView markUIView;
    private RecyclerView recyclerView;
    private List<MenuItem2> items;
    private MenuAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Null when no mark page is registered. selectType reads it to block type 3 while marks are
     * unsaved, setMarkViewStatus reads it for the count suffix, and resetState finishes it.
     */
    private PxeMarkActivity markActivity;
    /**
     * Used by isShowing only below API 19; show and dismiss keep it in step.
     */
    private boolean addedToWindow;
    /**
     * The grid item view currently drawn as selected; toggleActiveView swaps it and several
     * hotspot paths null it.
     */
    private View activeView;

    private ImageView pxeIconView;

    private TextView screenStatusView;

    /**
     * -1 means nothing is waiting. 3 means the mark action, and 11 or 15 mean a tool that was
     * waiting for a design image; setCurrentTypeByTemp consumes it.
     */
    private int pendingType = -1;
    private int touchSlop = 0;

    /**
     * -1 when no tool is on; otherwise the type last started through selectType, including 7 from
     * the close button.
     */
    private int currentType = -1;
    /**
     * Saved together with pendingType so setCurrentTypeByTemp can call handleItemSelected again
     * with the same item and view.
     */
    private View currentItemView;
    private MenuItem2 currentItem;
    private PxeTouchPointView touchPointView;
    /**
     * Static, so the touch-point on/off state outlives a single menu instance and is restored by
     * show.
     */
    private static boolean expanded = false;


    /**
     * Order matters here: every view must be found and items built before p() and the status
     * setters run, because they dereference those fields. setMarkViewStatus must also run here,
     * since getMarkViewStatus unboxes the tag it writes.
     */
    public PxeMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        inflate(context, R.layout.pxe_menu_container, this);
        setOrientation(VERTICAL);
        // 重心在右
        setGravity(Gravity.END);
        windowManager = (WindowManager) ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        menuContainer = findViewById(R.id.menuContainer);
        // Integer division gives 0 only when the height is less than the width. For example 1080 /
        // 2340 = 0 in landscape pins the container to 375 dp, while 2340 / 1080 = 2 in portrait
        // keeps the layout width.
        if (ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth() < 1) {
            ViewGroup.LayoutParams lp = menuContainer.getLayoutParams();
            lp.width = ScreenUtils.dp2px(375.0F);
            menuContainer.setLayoutParams(lp);

        }
        seekBar = findViewById(R.id.seekBar);
        seekBarLayout = findViewById(R.id.ll_seek_bar);
        deleteView = findViewById(R.id.menuDeleteView);
        openBarContainer = findViewById(R.id.openBarContainer);
        commitQuestionView = findViewById(R.id.commit_question);
        connectUIView = findViewById(R.id.connectUIView);
        markUIView = findViewById(R.id.markUIView);
        // 构造数据
        items = r();
        recyclerView = findViewById(R.id.recyclerView);
        pxeIconView = findViewById(R.id.pxeIconView);
        iconToCloseView = findViewById(R.id.iconToCloseView);

        screenStatusView = findViewById(R.id.tv_screen_status);
        // Needs items and recyclerView assigned above, because the adapter wraps that same list.
        p();
        // Starting state: mark button enabled, commit button visible but disabled, connect button
        // enabled, seek panel hidden.
        setMarkViewStatus(1);
        setCommitQuestionStatus(0);
        setConnectUIViewStatus(1);
        setPanelVisibility(0);
        menuContainer.setOnTouchListener(this);
        deleteView.setOnClickListener(this);
        commitQuestionView.setOnClickListener(this);
        connectUIView.setOnClickListener(this);
        markUIView.setOnClickListener(this);
        pxeIconView.setOnClickListener(this);
        // onTouch always returns true and so consumes the icon's events; a short tap is turned
        // back into a click by performClick in ACTION_UP.
        pxeIconView.setOnTouchListener(this);
        iconToCloseView.setOnClickListener(this);
        // Forwards progress to the listener and does nothing without one. It also fires for
        // programmatic setProgress calls from setSeekBarProgress when the value changes, because
        // fromUser is not checked.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (itemClickListener != null) {
                    itemClickListener.onSeekChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Item taps are dropped while UiToolManager.enabled is true; otherwise the tapped item and its
     * view go to handleItemSelected.
     */
    private void p() {
        adapter = new MenuAdapter(items, (type, view, item) -> {
            if (UiToolManager.enabled) {
                return;
            }
            handleItemSelected(item, view);
        });
        recyclerView.setAdapter(adapter);
    }

    public int getCurrentType(){
        return currentType;
    }

    /**
     * The touch-point window is added before the menu, so the menu window stacks above it. The
     * touch item (tag 13) is re-highlighted from the static expanded flag. Any exception from
     * addView leaves addedToWindow false, so isShowing reports hidden on old platforms.
     */
    public void show() {
        try {
            if (!isShowing()) {
                //展示页面关闭Mock开关
                UEToolConfigStore.setMockSwitch(false);
                if (touchPointView == null) {
                    touchPointView = new PxeTouchPointView(getContext());
                }
                touchPointView.setVisibility(expanded ? VISIBLE : GONE);
                // 恢复保存的选中状态
                setItemSelected(expanded, recyclerView.findViewWithTag(13));
                windowManager.addView(touchPointView, createTouchPointLayoutParams());
                windowManager.addView(this, getMenuLayoutParams());
                addedToWindow = true;
            }
        } catch (Exception e) {
            Log.e("FoodUEMenu", "failed add to window", e);
            addedToWindow = false;
        }
    }

    /**
     * Removes both windows and clears expanded, then turns off side effects in the current
     * activity: the grid overlay, the decor overlay (after restoring views), and Flutter
     * selection. Failures are only logged.
     */
    public void dismiss() {
        try {
            if (isShowing() && windowManager != null) {
                windowManager.removeView(this);
                windowManager.removeView(touchPointView);
                expanded = false;
                addedToWindow = false;
                Activity activity = ActivityUtils.getCurrentActivity();
                // 网格
                if (GridConfig.getInstance().isEnabled()) {
                    GridConfig.getInstance().setEnabled(false);
                    GridSettingsFragment.hide(activity);
                }
                if (DecorViewHelper.getInstance().findOverlay(activity) != null) {
                    ViewRestoreHelper.getInstance().restore(activity);
                    DecorViewHelper.getInstance().removeOverlay(activity);
                }
                //flutter status
                if (FlutterHelper.getInstance().enabled) {
                    FlutterHelper.getInstance().selecting = false;
                    FlutterHelper.getInstance().disable();
                }
            }
        } catch (Exception e) {
            Log.e("FoodUEMenu", "dismiss", e);
        }
    }

    /**
     * Density is restored only while the manager reports the tool as shown, and before the windows
     * are removed.
     */
    public void closeAll() {
        if (UiToolManager.isShown()) {
            // 恢复dp
            DensityAdapter.restoreDensity();
        }
        dismiss();
    }

    /**
     * While the hotspot tool (15) is active, its highlight is kept.
     */
    public void clearActiveView() {
        if(this.currentType!=15){
            setItemSelected(false, activeView);
            this.activeView = null;
        }
    }

    /**
     * From API 19 the framework's attach state is used; before that, the flag kept by show and
     * dismiss.
     */
    private boolean isShowing() {
        // android4.4及以上以isAttachedToWindow()为准
        if (Build.VERSION.SDK_INT >= 19) {
            return isAttachedToWindow();
        } else {
            return addedToWindow;
        }

    }

    /**
     * Each entry holds a title, a type code and an icon, in display order. The type code becomes
     * functionType in launchPxeScheme. Lookups such as findViewWithTag(13) rely on each item view
     * carrying its type as its tag.
     */
    private List<MenuItem2> r() {
        List<MenuItem2> list = new ArrayList<>();
        list.add(new MenuItem2("测量", 0, R.drawable.pxe_menu_measure));
        list.add(new MenuItem2("间距", 1, R.drawable.pxe_menu_position));
        list.add(new MenuItem2("热区", 15, R.drawable.pxe_menu_hotspot));
        list.add(new MenuItem2("控件", 2, R.drawable.pxe_menu_attr));
        list.add(new MenuItem2("数据", 3, R.drawable.pxe_menu_mock));
        list.add(new MenuItem2("取色", 4, R.drawable.pxe_menu_color));
        list.add(new MenuItem2("智能", 11, R.drawable.pxe_menu_ai_check));
        list.add(new MenuItem2("分辨率", 14, R.drawable.pxe_menu_pixel));
        list.add(new MenuItem2("检测", 5, R.drawable.pxe_menu_ui_check));
        list.add(new MenuItem2("栅格", 12, R.drawable.pxe_menu_grid));
        list.add(new MenuItem2("触点", 13, R.drawable.pxe_menu_touch));
        return list;
    }

    public void setCurrentPxeMarkActivity(PxeMarkActivity activity) {
        this.markActivity = activity;
    }

    /**
     * With a listener, the listener handles it as event 1. Otherwise the mark page is started by a
     * deep link limited to this app's package, with no transition animation.
     */
    private void openMarkPage() {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemSelected(1);
        } else {
            LogUtils.log("创建页面");
            Activity activity = ActivityUtils.getCurrentActivity();
            if (activity != null) {
                Uri.Builder builder = Uri.parse("demoapp://www.app.example/food/pxemark").buildUpon();
                Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
                intent.setPackage(ContextHolder.getContext().getPackageName());
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Both IDs must be non-empty. Then any pending type is dropped, the active tool is switched
     * off, and the mark page opens; otherwise only a toast is shown.
     */
    public void getDesignImage() {
        LogUtils.log("getDesignImage");
        String misId = UEToolConfigStore.getMockMisId();
        String user = UEToolConfigStore.getUser();
        if (!TextUtils.isEmpty(misId) && !TextUtils.isEmpty(user)) {
            this.pendingType = -1;
            setBaseFunctionGone();
            openMarkPage();
        } else {
            ToastUtils.show("用户id或者设计稿id为空!");
            LogUtils.log("设计稿为空");
        }
    }

    /**
     * lastType is captured before selectType changes currentType, so the hotspot branch can tell a
     * re-tap from a fresh pick. Nothing happens when there is no current activity.
     */
    private void handleItemSelected(MenuItem2 item, View view) {
        Activity activity = ActivityUtils.getCurrentActivity();
        final int lastType = currentType;
        if (activity == null) {
            return;
        }

        // The touch point is an overlay toggle, not a tool page, so it skips currentType and the
        // seek bar.
        if (item.getType() == 13) {
            toggleTouchPoint(item, view);
            return;
        }

        // Goes on unless the item is 11 or 15 and no design image exists; those two cases fall to
        // the deferral branch below.
        if (!(((item.getType() == 11) || (item.getType() == 15)) && !DesignUtils.hasDesignImage())) {
            // selectType returns false only when type 3 is blocked by unsaved marks. Then no
            // highlight changes, but the seek bar and event 5 below still run.
            if (selectType(item.getType(), activity)) {
                    // 热区交互上的特殊处理
                    if (item.getType() == 15) {
                        View hotSpotView = recyclerView.findViewWithTag(15);
                        // A re-tap of the hotspot already toggled currentType back to -1 in
                        // selectType, so its highlight is cleared here to match.
                        if (lastType == 15) {
                            setItemSelected(false, hotSpotView); // 设置未选中状态
                            activeView = null;
                        } else {
                            // 反选中之前选中的view
                            if (activeView != null) {
                                setItemSelected(false, activeView);
                                activeView = hotSpotView;
                            }

                            setItemSelected(true, hotSpotView);
                        }

                    } else {
                        toggleActiveView(view);
                    }
            }

            // After the toggle, -1 means the tool was just turned off, and progress goes back to
            // 50. Otherwise 11 gets 50; 1, 2 and 15 get 0, which shows the status text instead of
            // the bar; every other type gets 10. For example, picking 4 with a design image shows
            // the bar at 10.
            if (currentType == -1){
                resetSeekBarProgress();
            }else{
                if (item.getType() == 11) {
                    setSeekBarProgress(50);
                } else {
                    if (item.getType() != 1 && item.getType() != 2 && item.getType() != 15) {
                        setSeekBarProgress(10);
                    } else {
                        setSeekBarProgress(0);
                    }
                }

                if(DesignUtils.hasDesignImage()){
                    setMarkViewStatus(1);
                }else{
                    setMarkViewStatus(0);
                }
            }
            // Event 5 goes to the listener after every selection that was not deferred.
            dispatchItemEvent(5);
        }else{
            // Parked for setCurrentTypeByTemp; the active tool is switched off before the mark
            // page opens.
            this.pendingType = item.getType();
            this.currentItem = item;
            this.currentItemView=view;
            setBaseFunctionGone();

            openMarkPage();
        }
    }

    /**
     * Relies on show having created touchPointView. The matching tracking event reports 1 for on
     * and 0 for off.
     */
    private void toggleTouchPoint(MenuItem2 item, View view) {
        if (expanded) {
            expanded = false;
            touchPointView.setVisibility(GONE);
        } else {
            expanded = true;
            touchPointView.setVisibility(VISIBLE);

            // 打开触点时关闭类型为 5 或 2 的工具页面
            if (ActivityUtils.getLastActivity() instanceof FoodUEToolsActivity) {
                FoodUEToolsActivity context = (FoodUEToolsActivity) ActivityUtils.getLastActivity();
                if (context.functionType == 5 || context.functionType == 2) {
                    context.finish();
                }
            }
        }
        setItemSelected(expanded, view);
        trackStatus(expanded ? 1 : 0, item.getTitle());
    }

    /**
     * Leaves expanded true, so showTouchPoint can restore the view and its highlight later; both
     * do nothing when the touch point is off.
     */
    public void hideTouchPoint() {
        if (expanded) {
            touchPointView.setVisibility(GONE);
            setItemSelected(false, recyclerView.findViewWithTag(13));
        }
    }

    public void showTouchPoint() {
        if (expanded) {
            touchPointView.setVisibility(VISIBLE);
            setItemSelected(true, recyclerView.findViewWithTag(13));
        }
    }

    /**
     * Only moves the bar when no tool is active.
     */
    private void resetSeekBarProgress() {
        if (currentType != -1) {
            return;
        }
        setSeekBarProgress(50);
    }

    /**
     * A tap on the highlighted view clears it. Otherwise the old view (possibly null, which
     * setItemSelected ignores) is cleared and the new one highlighted.
     */
    private void toggleActiveView(View view) {
        if (this.activeView == view) {
            this.activeView = null;
            setItemSelected(false, view);
        } else {
            setItemSelected(false, this.activeView);

            this.activeView = view;
            setItemSelected(true, view);
        }
    }

    /**
     * Null is ignored, so callers can pass findViewWithTag results directly; that lookup returns
     * null when no item view carries the tag. Selection sets both the text colour and the icon
     * tint to the theme colour, and deselection sets them to white.
     */
    public void setItemSelected(boolean selected, View view) {
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(R.id.textView);
        ImageView iconView = view.findViewById(R.id.iconView);
        int color = selected ? getResources().getColor(R.color.pxe_theme_color) : getResources().getColor(R.color.pxe_white);
        textView.setTextColor(color);
        iconView.setColorFilter(color);
    }

    /**
     * Sends event 4 without changing currentType or any highlight.
     */
    public void openColorPicker() {
        dispatchItemEvent(4);
    }

    /**
     * Starts the hotspot page directly; currentType and the highlight stay as they are.
     */
    public void openHotspot() {
        launchPxeScheme(15, ActivityUtils.getTopActivity());
    }

    /**
     * Returns false only for type 3 while the mark page has unsaved marks; every other path
     * returns true.
     */
    private boolean selectType(int type, Activity activity) {
        if (type == 3 && markActivity != null) {
            if (this.markActivity.hasUnsavedMarks()) {
                return false;
            }
        }

        int previousType = currentType;
        // Re-selecting the hotspot while the mark button is in status 2 skips the relaunch, but
        // the toggle below still runs.
        if (!(previousType == type && previousType == 15 && getMarkViewStatus() == 2)) {
            launchPxeScheme(type, activity);
        }

        // 如果当前是热区
        if (currentType == 15) {
            // 先清空下热区
            HotspotUtils.clear();
            final View hotSpotView = recyclerView.findViewWithTag(15);
            // 取消激活的状态
            setItemSelected(false, hotSpotView);

            activeView = null; // 将激活的view置位null
            // 关闭所有激活状态
            final PxeMarkActivity markActivity = UiToolManager.findMarkActivity();
            if (markActivity != null && markActivity.getMarkView() != null) {
                // 关闭所有
                markActivity.getMarkView().clearAll();
            }
        }

        // Toggle: for example, currentType 4 with type 4 becomes -1, while currentType 4 with type
        // 0 becomes 0.
        if (currentType == type) {
            currentType = -1;
        } else {
            currentType = type;
        }
        // Type 7 comes from the close button and has no grid item, so it is not tracked; the title
        // stays empty if no item matches.
        if (type != 7) {
            String title = "";
            for (MenuItem2 item : items) {
                //find menuitem
                if (item.getType() == type) {
                    title = item.getTitle();
                    break;
                }
            }
            int status = currentType != -1 ? 1 : 0;
            trackStatus(status, title);
            return true;
        } else {
            return true;
        }
    }

    /**
     * functionType is the type written as a decimal string. setPackage limits resolution to this
     * app's own activities.
     */
    private void launchPxeScheme(int type, Activity activity) {
        Uri.Builder builder = Uri.parse("demoapp://www.app.example/food/pxe").buildUpon();
        builder.appendQueryParameter("functionType", type + "");
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(ContextHolder.getContext().getPackageName());
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public void resetType() {
        this.currentType = -1;
    }

    /**
     * Turns the active tool off by selecting its type again, which relaunches its page and toggles
     * currentType to -1. Type 7 is left as it is.
     */
    public void setBaseFunctionGone() {
        final int lastType = currentType;
        if (lastType != -1) {
            if (lastType != 7) {
                selectType(lastType, ActivityUtils.getTopActivity());
            }
        }
    }

    /**
     * The markActivity field stays set after finish, so a registered page leads to mark status 1
     * here. With a design image the panel container is shown again, and the inner bar and status
     * text keep their last visibility.
     */
    public void resetState() {
        if (this.markActivity != null) {
            this.markActivity.finish();
        }

        this.pendingType = -1;
        setPanelVisibility(0);
        if (this.markActivity == null) {
            setCommitQuestionStatus(0);
            setMarkViewStatus(0);
        } else {
            setMarkViewStatus(1);
        }
        if (DesignUtils.hasDesignImage()) {
            setConnectUIViewStatus(2);
            this.seekBarLayout.setVisibility(VISIBLE);
        }else{
            setConnectUIViewStatus(1);
            this.seekBarLayout.setVisibility(GONE);
        }
    }

    /**
     * TYPE_APPLICATION_OVERLAY is required from Android O, and TYPE_SYSTEM_ALERT is used before
     * it. Not focusable, so key input stays with the app below. START|BOTTOM gravity measures x
     * from the left edge and y from the bottom, which is why onTouch inverts vertical deltas.
     */
    private WindowManager.LayoutParams getMenuLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        }
        return layoutParams;
    }

    /**
     * Built fresh on each show and sized to the full screen captured at class load.
     */
    private WindowManager.LayoutParams createTouchPointLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.BOTTOM;

        return params;
    }


    /**
     * Returns false without a listener. The result is used only by onClick for event 6.
     */
    private boolean dispatchItemEvent(int type) {
        if (this.itemClickListener != null) {
            return this.itemClickListener.onItemSelected(type);
        } else {
            return false;
        }
    }

    /**
     * Always returns true, so every touch on the menu container and the icon is consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Vertical delta is reversed because y is measured from the bottom: a finger
                // moving up by 30 px makes lastRawY - rawY = 30, and the window rises. Both axes
                // are clamped so the container stays on screen.
                layoutParams.x += event.getRawX() - lastRawX;
                layoutParams.x = Math.min(Math.max(0, layoutParams.x), screenWidth - menuContainer.getWidth());
                layoutParams.y += lastRawY - event.getRawY();
                layoutParams.y = Math.min(Math.max(0, layoutParams.y), screenHeight - menuContainer.getHeight());
                windowManager.updateViewLayout(this, layoutParams);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A release within touchSlop of the press on the icon counts as a tap. Anything
                // else snaps to the nearer side: with width 200 and screen 1080, x = 300 gives 400
                // < 540, so x becomes 0; x = 500 gives 600, so x becomes 880.
                if (v == pxeIconView
                        && Math.abs(event.getRawX() - downRawX) < touchSlop
                        && Math.abs(event.getRawY() - downRawY) < touchSlop) {
                    pxeIconView.performClick();
                } else {
                    if (layoutParams.x + menuContainer.getWidth() / 2 < screenWidth / 2)
                        layoutParams.x = 0;
                    else
                        layoutParams.x = screenWidth - menuContainer.getWidth();
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 0 hides the panel, 1 shows only the bar, 2 shows only the status text, and any other value
     * shows both.
     */
    public void setPanelVisibility(int progressMode) {
        switch (progressMode) {
            case 0:
                seekBarLayout.setVisibility(GONE);
                break;
            case 1:
                seekBarLayout.setVisibility(VISIBLE);
                seekBar.setVisibility(VISIBLE);
                screenStatusView.setVisibility(GONE);
                break;
            case 2:
                seekBarLayout.setVisibility(VISIBLE);
                seekBar.setVisibility(GONE);
                screenStatusView.setVisibility(VISIBLE);
                break;
            default:
                seekBarLayout.setVisibility(VISIBLE);
                seekBar.setVisibility(VISIBLE);
                screenStatusView.setVisibility(VISIBLE);
        }

    }

    /**
     * Without a design image the panel is hidden and the progress is left unchanged. Progress 0
     * selects status-text mode instead of the bar.
     */
    public void setSeekBarProgress(int progress) {
        if (!DesignUtils.hasDesignImage()) {
            setPanelVisibility(0);
            return;
        }

        if (progress == 0) {
            setPanelVisibility(2);
        } else {
            setPanelVisibility(1);
        }
        this.seekBar.setProgress(progress);
    }

    /**
     * Only the highlight changes; currentType stays 15.
     */
    public void deselectHotspot() {
        if (currentType == 15) {
            View hotSpotView = recyclerView.findViewWithTag(15);
            setItemSelected(false, hotSpotView); // 设置未选中状态
            activeView = null;
        }
    }

    /**
     * The tag stores the status for getMarkViewStatus. Status 0 disables the button and 1 enables
     * it, both with a white background. Status 2 switches to the theme background and leaves
     * enabled as it was. Other values only set the tag. With 3 marks the title gets the suffix "
     * 3".
     */
    public void setMarkViewStatus(int status) {
        String title = "标记问题";
        if (this.markActivity != null && markActivity.getMarkCount() > 0) {
            title += (" " + this.markActivity.getMarkCount());
        }

        if (status == 0) {
            setClickable(markUIView, false);
            markUIView.setText("标记问题");
            markUIView.setText(title);
            markUIView.setBackgroundResource(R.drawable.pxe_btn_white_bg);
        } else if (status == 1) {
            setClickable(markUIView, true);
            markUIView.setText("标记问题");
            markUIView.setText(title);
            markUIView.setBackgroundResource(R.drawable.pxe_btn_white_bg);
        } else if (status == 2) {
            markUIView.setBackgroundResource(R.drawable.pxe_btn_theme_bg);
            markUIView.setText(title);

        }
        markUIView.setTag(status);
    }

    /**
     * Passing 0 to updateMarkCount disables commit. An active hotspot is fully cleared and the
     * activities are invalidated so they redraw without it.
     */
    public void resetToDefault() {
        setMarkViewStatus(1);
        updateMarkCount(0, 0);
        if (this.currentType == 15) {
            setItemSelected(false, recyclerView.findViewWithTag(15));
            activeView = null;
            this.currentType = -1;
            HotspotUtils.clear();
            ActivityUtils.invalidate(UiToolManager.getActivityList());
        }
    }

    /**
     * Commit is enabled only for a positive count; the second argument is not read here.
     */
    public void updateMarkCount(int markCount, int markPageCount) {
        String titleText = markCount > 0 ? ("标记问题 " + markCount) : "标记问题";
        setCommitQuestionStatus(markCount <= 0 ? 0 : 1);
        markUIView.setText(titleText);
    }

    public int getMarkViewStatus() {
        return (int) markUIView.getTag();
    }

    /**
     * The button stays visible in both states; other status values only update the tag.
     */
    public void setCommitQuestionStatus(int status) {
        if (status == 0) {
            commitQuestionView.setVisibility(VISIBLE);
            setClickable(commitQuestionView, false);
        } else if (status == 1) {
            commitQuestionView.setVisibility(VISIBLE);
            setClickable(commitQuestionView, true);
        }
        commitQuestionView.setTag(status);
    }

    /**
     * Relaunches the hotspot page and then clears currentType directly, bypassing selectType, so
     * no tracking event is sent and HotspotUtils is not cleared.
     */
    public void stopHotspot() {
        if (currentType != 15) {
            return;
        }
        launchPxeScheme(15, ActivityUtils.getTopActivity());
        this.currentType = -1;
        // 取消激活的状态
        View hotSpotView = recyclerView.findViewWithTag(15);
        setItemSelected(false, hotSpotView);
        activeView = null; // 将激活的view置位null
    }

    /**
     * Status 2 relabels the button to the update wording; any other value only sets the tag.
     */
    public void setConnectUIViewStatus(int status) {
        if (status == 0) {
            connectUIView.setText("关联设计稿");
            setClickable(connectUIView, false);
        } else if (status == 1) {
            connectUIView.setText("关联设计稿");
            setClickable(connectUIView, true);
        } else if (status == 2) {
            connectUIView.setText("更新设计稿");
            setClickable(connectUIView, true);
        }
        connectUIView.setTag(status);
    }

    /**
     * The touch-point window is changed only while expanded, so a touch point that is off stays
     * hidden when the menu reappears.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
            if (expanded) {
                touchPointView.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
            if (expanded) {
                touchPointView.setVisibility(GONE);
            }
        }
    }

    /**
     * Disabled text uses the translucent white; setEnabled also stops the button from taking
     * clicks.
     */
    public void setClickable(TextView view, boolean isClickable) {
        if (isClickable) {
            view.setTextColor(getResources().getColor(R.color.pxe_white));
        } else {
            view.setTextColor(getResources().getColor(R.color.pxe_trans_white));
        }
        view.setEnabled(isClickable);
    }

    /**
     * All buttons are ignored while UiToolManager.enabled is true.
     */
    @Override
    public void onClick(View v) {
        if (UiToolManager.enabled) {
            return;
        }

        // Expands the bar to full width; the collapse branch at the end reverses this with
        // WRAP_CONTENT.
        if (v.getId() == R.id.pxeIconView) {
            pxeIconView.setVisibility(GONE);
            openBarContainer.setVisibility(VISIBLE);
            if (this.layoutParams != null) {
                this.layoutParams.width = LayoutParams.MATCH_PARENT;
                windowManager.updateViewLayout(this, layoutParams);
            }
            // 打点
            StatisticsUtils.click("b_meishi_5vc7ytmc_mc");
        } else if (v.getId() == R.id.menuDeleteView) {
            // When the listener returns true for event 6, the active tool is switched off.
            // Otherwise type 7 is selected on the top activity, or the whole tool stops when there
            // is no activity.
            if(currentType!=15 && getMarkViewStatus()==2){
                setSeekBarProgress(10);
            }else if(DesignUtils.hasDesignImage()){
                setSeekBarProgress(50);
            }
            if (dispatchItemEvent(6)) {
                setBaseFunctionGone();
            } else {
                if (ActivityUtils.getTopActivity() != null) {
                    selectType(7, ActivityUtils.getTopActivity());
                } else {
                    //如果当前没有可用的activity 则直接关闭
                    UiToolManager.stop();
                }
            }

        } else if (v.getId() == R.id.commit_question) {
            dispatchItemEvent(7);
            trackStatus(1, "提交印迹");
        } else if (v.getId() == R.id.connectUIView) {
            // Same steps as getDesignImage but without the ID checks.
            this.pendingType = -1;
            setBaseFunctionGone();
            openMarkPage();
            trackStatus(1, "获取图片");
        } else if (v.getId() == R.id.markUIView) {
            openMark();
        } else if (v.getId() == R.id.iconToCloseView) {
            pxeIconView.setVisibility(VISIBLE);
            openBarContainer.setVisibility(GONE);
            if (this.layoutParams != null) {
                this.layoutParams.width = LayoutParams.WRAP_CONTENT;
                windowManager.updateViewLayout(this, layoutParams);
            }
        }
    }

    /**
     * A running hotspot is kept on, so marks can be placed over it. pendingType 3 is set after
     * opening the mark page, so setCurrentTypeByTemp can call openMark again once a design image
     * exists.
     */
    public void openMark() {
        trackStatus(1, "标记");
        if (currentType != 15) {
            setBaseFunctionGone();
        }
        resetSeekBarProgress();
        if (!DesignUtils.hasDesignImage()) {
            openMarkPage();
            this.pendingType = 3;
        } else {
            dispatchItemEvent(3);
        }
    }

    /**
     * Same as the tail of openMark, but only while the hotspot is active, and without switching
     * tools or tracking.
     */
    public void openMarkIfHotspot() {
        if (currentType != 15) {
            return;
        }
        if (!DesignUtils.hasDesignImage()) {
            openMarkPage();
            this.pendingType = 3;
        } else {
            dispatchItemEvent(3);
        }
    }

    /**
     * Sends the on/off status (1 or 0) and the title to the click statistics call.
     */
    private void trackStatus(int getType, String title) {
        Map<String, Object> statusValueMap = new HashMap<>();
        statusValueMap.put("status", getType);
        statusValueMap.put("title", title);
        StatisticsUtils.clickWithValues("b_meishi_cwfldx1o_mc", statusValueMap);
    }

    public void setTypeSelected(boolean selected, int type) {
        View view = recyclerView.findViewWithTag(type);
        setItemSelected(selected, view);
    }


    /**
     * Replays a deferred action. Pending 3 calls openMark again; 11 or 15 calls handleItemSelected
     * again with the saved item and view, which takes the normal path once a design image exists.
     * pendingType is not cleared here.
     */
    public void setCurrentTypeByTemp() {
        if (this.pendingType == -1) {
            return;
        }

        if (this.pendingType == 3) {
            openMark();
        } else {
            if (currentItemView != null && currentItem != null) {
                if ((this.pendingType == 11) || (this.pendingType == 15)) {
                    handleItemSelected(currentItem, currentItemView);
                }
            }
        }
    }

    /**
     * Events sent by this class: 1 open mark page, 3 mark, 4 colour picker, 5 item selected, 6
     * close, 7 commit. Only the result for 6 is read.
     */
    public interface OnItemClickListener {
        boolean onItemSelected(int type);

        void onSeekChanged(int progress);
    }

}
