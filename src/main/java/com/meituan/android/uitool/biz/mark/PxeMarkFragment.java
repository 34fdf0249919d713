/*
 * Runs the mark screen, where marks are placed over a design image. onCreateView builds the
 * overlay views and initListeners wires their callbacks: clicking or adding a mark opens an edit
 * panel and locks that mark, while confirming, deleting or closing writes the result to markView,
 * restores the floating menu and clears the lock. Keyboard height changes move the open panels and
 * the candidate list. Menu callbacks switch mark mode, show or fade longImageView, refetch, exit
 * or submit. The fetch dialog stores a picture id and a mis value; verifyMis then checks the mis
 * on the server before loadDesignImage fills longImageView, and a scan result can fill it
 * directly.
 */
package com.meituan.android.uitool.biz.mark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.base.behavior.TouchBehavior;
import com.meituan.android.uitool.base.net.HttpClient2;
import com.meituan.android.uitool.biz.hotspot.HotspotBehavior;
import com.meituan.android.uitool.biz.mark.presenter.MarkPresenter;
import com.meituan.android.uitool.biz.mark.view.MarkView;
import com.meituan.android.uitool.biz.mock.model.ResultInfo;
import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter;
import com.meituan.android.uitool.biz.uitest.utils.ImageUploader;
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.android.uitool.dialog.ThemeDialog;
import com.meituan.android.uitool.model.CandidateItemInfo;
import com.meituan.android.uitool.plugin.PxeHotspotView;
import com.meituan.android.uitool.plugin.PxeMenu;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.ContextHolder;
import com.meituan.android.uitool.utils.CryptoUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.EventTracker;
import com.meituan.android.uitool.utils.MockStateHolder;
import com.meituan.android.uitool.utils.PxeLog;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.android.uitool.utils.WindowUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the click listener for the fetch dialog's scan button and as the MarkView handed to
 * MarkPresenter, which gets a context through getContext5 and launches intents through
 * startIntent.
 */
public class PxeMarkFragment extends Fragment
        implements View.OnClickListener, MarkView {

    /** markView highlight area view */
    private PxeMarkView markView;
    /** candidate list view */
    private CandidateView candidateView;
    /** drag mark view */
    private PxeAddMarkView addMarkView;
    /** modify mark desc View */
    private PxeInputDialogView inputDialogView;

    /** fetch uiId dialog view */
    private ThemeDialog fetchDialog;

    // The hotspotView on the page.
    private PxeHotspotView hotspotView;

    /** extra offset added to the keyboard height for the edit panels */
    private int toolbarOffset = DisplayUtils.dpToPx(40f);

    /** keyboard height; */
    private int keyboardHeight = 0;
    /**
     * Keyboard height from the previous onHeightChanged call; comparing against it tells a rising
     * keyboard from a falling one.
     */
    private int lastHeight;

    private Handler handler = new Handler();

    /**
     * Set false each time the refetch dialog is built and true only by its continue button;
     * onRefetchDismissed reads it to decide whether to show the menu again.
     */
    private boolean refreshing;

    /** design diagram view */
    private LongImageView longImageView;

    /** whether mark mode is on */
    public boolean markMode = false;
    
    /**
     * Assigned in initPresenter at the start of onCreateView; onClick dereferences it, so the view
     * must exist before the scan button can work.
     */
    private MarkPresenter presenter = null;

    public static PxeMarkFragment newInstance(Bundle args) {
        PxeMarkFragment fragment = new PxeMarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created before inflation, so it is ready before any listener from
        // initListeners can fire.
        initPresenter();
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pxe_mark_fragment_layout, container, false);
        // highlight area view
        markView = (PxeMarkView) view.findViewById(R.id.pxeMarkView);
        longImageView = (LongImageView) view.findViewById(R.id.loadImageView);
        // add defect label view
        addMarkView = (PxeAddMarkView) view.findViewById(R.id.addMarkView);
        candidateView = (CandidateView) view.findViewById(R.id.candidateView);
        // modify defect description view
        inputDialogView = (PxeInputDialogView) view.findViewById(R.id.pxe_input_dialog);
        // The hotspotView on the page.
        hotspotView = (PxeHotspotView) view.findViewById(R.id.pxe_hotspot);
        // hidden
        hotspotView.setVisibility(View.GONE);
        // All edit overlays start hidden; showEditPanel, onOpenAll and onHeightChanged make them
        // visible later.
        inputDialogView.setVisibility(View.GONE);
        addMarkView.setVisibility(View.GONE);
        candidateView.setVisibility(View.GONE);
        // Cross-links are set here, before onViewCreated installs listeners: longImageView and
        // markView get references to each other, and markView gets the add panel.
        longImageView.setPxeMarkView(markView);
        markView.setAddMarkView(addMarkView);
        markView.setDesignImageView(longImageView);
        return view;
    }

    public void initPresenter() {
        presenter = new MarkPresenter(this);
    }

    public PxeHotspotView getHotspotView() {
        return hotspotView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are installed only after onCreateView has assigned every view field, because
        // each callback dereferences those fields.
        initListeners();
    }

    public void initListeners() {
        // A picked candidate goes to both edit panels whichever is visible, through
        // showCandidateDesc.
        candidateView.candidateListener = info -> showCandidateDesc(this, info);
        // Registers for keyboard height changes on the hosting activity; onDestroy calls
        // WindowUtils.release on that activity's window.
        WindowUtils.setOnKeyboardHeightListener(getActivity(), height -> onHeightChanged(this, height));

        // Callbacks of the mark edit dialog
        inputDialogView.setListener(new PxeInputDialogView.MarkActionListener() {
            @Override
            public void onDelete(@NotNull MarkItemModel model) {
                // Deleting removes the mark, closes the panel, keyboard and candidates, then
                // refreshes the menu's total and uploadable counts so they match the reduced mark
                // list.
                markView.removeMark(model);
                inputDialogView.setVisibility(View.GONE);
                WindowUtils.hideSoftInput(getActivity());
                candidateView.setVisibility(View.GONE);
                UiToolManager.getMenu().setVisible(true);
                UiToolManager.getMenu().updateMarkCount(markView.getMarksCount(), markView.getCanUploadMarkCount());
                ToastHelper.showToast("删除成功");
                // The lock is cleared last, after the panel is already gone.
                markView.setMarkLocked(null, false);
            }

            @Override
            public void onRootClick(@NotNull MarkItemModel model) {
                // A tap on the panel background goes through closeEditPanel: the first tap only
                // hides the keyboard, a later tap closes the panels.
                closeEditPanel();
            }

            @Override
            public void onConfirm(@NotNull MarkItemModel markItemModel, @NotNull String desc) {
                // Writes the edited text into the mark, then performs the same close sequence as
                // onDelete, except that the counts are not refreshed.
                markView.updateMarkDesc(markItemModel, desc);
                inputDialogView.setVisibility(View.GONE);
                WindowUtils.hideSoftInput(getActivity());
                candidateView.setVisibility(View.GONE);
                UiToolManager.getMenu().setVisible(true);
                ToastHelper.showToast("确认成功");
                markView.setMarkLocked(null, false);

                // 文本输入完成时埋点
                Map<String, Object> params = new HashMap<>();
                params.put("text", desc);
                EventTracker.logClick("b_meishi_6ur0c6fx_mc", params);
            }
            @Override
            public void onOpenAll(@NotNull MarkItemModel model) {
                // Switches from the single-mark dialog to the full add panel and places it above
                // the keyboard; e.g. a 800 px keyboard plus 40 dp at density 3 (120 px) gives 920.
                inputDialogView.setVisibility(View.GONE);
                addMarkView.setVisibility(View.VISIBLE);
                addMarkView.setData(markView, model, keyboardHeight + toolbarOffset);
            }
        });

        // Callbacks for clicked and added marks
        markView.setOnMarkViewListener(new PxeMarkView.OnMarkViewListener() {
            @Override
            public void onMarkClick(@NotNull View view, @NotNull MarkItemModel model, int markIndex) {
                // A tapped mark opens its edit panel with the keyboard and stays locked until a
                // close path clears it.
                showEditPanel(model, markIndex, true);
                markView.setMarkLocked(model, true);
            }
            @Override
            public void onMarkAdded(@NotNull View view, @NotNull MarkItemModel model, int markIndex, boolean showEditPanel) {
                // The menu counts are refreshed for every added mark, even when no panel is
                // requested.
                UiToolManager.getMenu().updateMarkCount(markView.getMarksCount(), markView.getCanUploadMarkCount());
                if (showEditPanel){
                    // The panel is opened 200 ms later through markView's message queue instead of
                    // inside this callback.
                    markView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEditPanel(model, markIndex, true);
                            markView.setMarkLocked(model, true);
                        }
                    }, 200L);
                }
            }
        });

        // Drag event callback for drag defect tags
        addMarkView.setMarkListener(new PxeAddMarkView.MarkListener() {


            @Override
            public void onConfirm(List<MarkItemModel> markItemModels) {
                // An empty list returns at once, so the add panel stays visible and the lock is
                // kept.
                if (markItemModels.isEmpty()) {
                    return;
                }

                // Count the marks whose description gets confirmed
                int count = 0;
                // Only marks with a non-empty draft are written and counted; e.g. three models
                // with drafts "a", "" and null give count 1.
                for (MarkItemModel model : markItemModels) {
                    String tempDesc = model.getTempDesc();
                    if (tempDesc != null && !tempDesc.isEmpty()) {
                        count++;
                        // 文本输入完成时埋点
                        Map<String, Object> params = new HashMap<>();
                        params.put("text", model.getTempDesc());
                        EventTracker.logClick("b_meishi_6ur0c6fx_mc", params);
                        markView.updateMarkDesc(model, model.getTempDesc());
                    }
                    // The draft is reset on every model, written or not, so an old draft does not
                    // show up the next time the panel opens.
                    model.setTempDesc("");
                }
                addMarkView.setVisibility(View.GONE);
                WindowUtils.hideSoftInput(getActivity());
                // A final copy is needed because count changes in the loop and the anonymous
                // Runnable can only capture effectively final locals.
                final int count2 = count;
                // The menu, the toast and the unlock follow 100 ms after the keyboard hide
                // request; the toast appears only if at least one description was written.
                addMarkView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UiToolManager.getMenu().setVisible(true);
                        if (count2 > 0) {
                            ToastHelper.showToast("确认成功");
                        }
                        markView.setMarkLocked(null, false);
                    }
                }, 100L);
            }

            @Override
            public void onCancel() {
                // Cancel writes no description and leaves the tempDesc values untouched, unlike
                // onConfirm.
                candidateView.setVisibility(View.GONE);
                addMarkView.setVisibility(View.GONE);
                WindowUtils.hideSoftInput(getActivity());
                UiToolManager.getMenu().setVisible(true);
                markView.setMarkLocked(null, false);
            }

            @Override
            public void onDismiss() {
                // Dismissing the add panel uses the same two-stage close as a tap on the edit
                // dialog's background.
                closeEditPanel();
            }
        });
    }

    /**
     * Static so the lambda in initListeners can forward to it; the same text is written into both
     * panels, visible or not.
     */
    public static void showCandidateDesc(PxeMarkFragment fragment, CandidateItemInfo info) {

        // 用户点击候选词
        EventTracker.logClick("b_meishi_kskhf9nc_mc");

        fragment.inputDialogView.setDescByCandidate(info.getDesc());
        fragment.addMarkView.setDescByCandidate(info.getDesc());
    }

    /**
     * Example: lastHeight 0, new height 800 with the add panel open → adjustBottom(800 +
     * toolbarOffset), candidates shown, candidate margin 800. A later height of 0 → candidates
     * hidden (0 ≤ 35), add panel adjustBottom(0), margin 0. An unchanged height skips both
     * branches.
     */
    public static void onHeightChanged(PxeMarkFragment fragment, int height) {
        Log.d("PxeMarkFragment", "height : " + height);
        fragment.keyboardHeight = height;
        // A rising height repositions each visible panel above keyboard plus toolbarOffset and
        // shows the candidate list if it was gone.
        if (height > fragment.lastHeight) {
            if (fragment.addMarkView.getVisibility() == View.VISIBLE) {
                fragment.addMarkView.adjustBottom(height + fragment.toolbarOffset);
                if (fragment.candidateView.getVisibility() == View.GONE) {
                    fragment.candidateView.setVisibility(View.VISIBLE);
                }
            }
            if (fragment.inputDialogView.getVisibility() == View.VISIBLE) {
                fragment.inputDialogView.adjustBottom(height + fragment.toolbarOffset);
                if (fragment.candidateView.getVisibility() == View.GONE) {
                    fragment.candidateView.setVisibility(View.VISIBLE);
                }
            }
        } else if (height < fragment.lastHeight) {
            // Only heights at or below 35 hide the candidate list; a smaller but larger height
            // leaves it visible.
            if (height <= 35) {
                fragment.setVisibilityIfChanged(fragment.candidateView, View.GONE);
            }
            if (fragment.inputDialogView.getVisibility() == View.VISIBLE) {
                // While falling, the input dialog receives -1 and the add panel receives the raw
                // height, so the two panels are handled differently.
                fragment.inputDialogView.adjustBottom(-1);
            }
            if (fragment.addMarkView.getVisibility() == View.VISIBLE) {
                fragment.addMarkView.adjustBottom(height);
            }
        }

        // When a panel is open, the candidate list's bottom margin follows the raw keyboard
        // height, without toolbarOffset.
        if (fragment.inputDialogView.getVisibility() == View.VISIBLE
                || fragment.addMarkView.getVisibility() == View.VISIBLE) {
            fragment.setBottomMargin(fragment.candidateView, height);
        } else {
            // 无编辑状态，解除锁定
            fragment.markView.setMarkLocked(null, false);
        }
        // Stored last so that the comparisons above use the previous height.
        fragment.lastHeight = height;
    }

    /**
     * Skips setVisibility when the view already has that visibility.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() == visibility) return;
        view.setVisibility(visibility);
    }

    // 标记点的单击事件
    private void showEditPanel(MarkItemModel markItemModel, int markIndex, boolean reqFull) {
        // 编辑时隐藏菜单
        UiToolManager.getMenu().setVisible(false);
        inputDialogView.setVisibility(View.VISIBLE);
        inputDialogView.showMark(markItemModel, markIndex);
        candidateView.setVisibility(View.VISIBLE);
        if (reqFull) {
            WindowUtils.showSoftInput(getActivity());
        }
    }

    /** Hides the soft keyboard if it is shown, otherwise closes the edit panels */
    private void closeEditPanel() {
        if (WindowUtils.isSoftInputShown(getActivity())) {
            WindowUtils.hideSoftInput(getActivity());
        } else {
            markView.setMarkLocked(null, false);
            inputDialogView.setVisibility(View.GONE);
            addMarkView.setVisibility(View.GONE);
            UiToolManager.getMenu().setVisible(true);
        }
    }

    /**
     * The cast requires the view's layout params to be FrameLayout.LayoutParams, which means a
     * FrameLayout parent; any other params type throws ClassCastException.
     */
    private void setBottomMargin(View view, int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Each time the activity is created, the menu listener is bound, the fetch flow starts and
        // MockStateHolder is enabled.
        super.onActivityCreated(savedInstanceState);
        PxeLog.log("MarkActivity onActivityCreated");
        bindMenuListener();
        showFetchDialog();
        MockStateHolder.setEnabled(true);
    }

    public PxeMarkView getMarkView() {
        return markView;
    }

    public LongImageView getLongImageView() {
        return longImageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler callbacks are dropped and a showing fetch dialog is dismissed before the
        // window's keyboard listener setup is released.
        handler.removeCallbacksAndMessages(null);
        if (fetchDialog != null && fetchDialog.isShowing()) {
            fetchDialog.dismiss();
        }
        WindowUtils.release(getActivity().getWindow());
    }

    /** Binding menu events */
    private void bindMenuListener() {
        // onItemSelected returns true only when type 6 finds pending marks and shows the exit
        // dialog; every other path returns false.
        UiToolManager.getMenu().setOnItemClickListener(new PxeMenu.OnItemClickListener() {

            @Override
            public boolean onItemSelected(int type) {
                if (type == 3) {
                    toggleMarkMode();
                } else if (type == 2) {
                    // Type 2 toggles longImageView's visibility and switches MockStateHolder along
                    // with it.
                    if (longImageView.getVisibility() == View.VISIBLE) {
                        longImageView.setVisibility(View.GONE);
                        MockStateHolder.setEnabled(false);
                    } else {
                        longImageView.setVisibility(View.VISIBLE);
                        MockStateHolder.setEnabled(true);
                    }
                } else if (type == 1) {
                    // Type 1 asks for confirmation before pending marks would be discarded; with
                    // none pending it goes straight to the fetch dialog.
                    if (markView.hasPendingMarks())
                        showRefetchDialog();
                    else
                        showFetchDialog();
                } else if (type == 4) {
                    getActivity().finish();
                } else if (type == 5) {
                    // 退出MarkMode
                    markMode = false;
                    markView.setMarkMode(false);
                    markView.setLockStatus(false, true);
                } else if (type == 6) {
                    if (markView.hasPendingMarks()) {
                        showExitConfirmDialog();
                        return true;
                    }
                } else if (type == 7) {
                    // Type 7 hides the keyboard first and submits 300 ms later with needGenerate
                    // true.
                    WindowUtils.hideSoftInput(getActivity());
                    markView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitMarks(true);
                        }
                    }, 300L);
                }
                return false;
            }

            @Override
            public void onSeekChanged(int progress) {
                // The seek progress is passed straight to longImageView.setAlpha.
                longImageView.setAlpha(progress);

                // At progress 0, menu types 1, 2 and 15, an active mark mode or existing marks
                // select panel 3, except that with no marks and mark mode off panel 2 is chosen.
                // For example, type 15 with no marks and mark mode off gives panel 2.
                if (progress == 0) {
                    int type = UiToolManager.getMenu().getCurrentType();
                    if (type == 1 || type == 2 || type == 15 || markMode || markView.getMarksCount() > 0) {
                        if (!markMode && markView.getMarksCount() <= 0) {
                            UiToolManager.getMenu().setPanelVisibility(2);
                        } else {
                            UiToolManager.getMenu().setPanelVisibility(3);
                        }
                    }

                    // For other types the image becomes INVISIBLE rather than GONE, and
                    // MockStateHolder is disabled only when mark mode is off and there are no
                    // marks.
                    if (type != 1 && type != 2 && type != 15) {
                        longImageView.setVisibility(View.INVISIBLE);
                        if (!markMode && markView.getMarksCount() <= 0) {
                            // 非标记模式且无标记
                            MockStateHolder.setEnabled(false);
                        }
                    }
                } else {
                    // Any non-zero progress selects panel 1. The early return leaves
                    // MockStateHolder alone when the image is already visible.
                    UiToolManager.getMenu().setPanelVisibility(1);

                    if (longImageView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    longImageView.setVisibility(View.VISIBLE);
                    MockStateHolder.setEnabled(true);
                }
            }
        });
    }

    /**
     * Menu mark status 1 enters mark mode and status 2 leaves it; any other status does nothing.
     */
    private void toggleMarkMode() {
        if (UiToolManager.getMenu().getMarkViewStatus() == 1) {
            markMode = true;
            markView.setMarkMode(true);
            markView.setLockStatus(false, false);
            UiToolManager.getMenu().setMarkViewStatus(2);
            UiToolManager.getMenu().updateMarkCount(markView.getMarksCount(), markView.getCanUploadMarkCount());

            // Outside type 15, entering mark mode sets the seek bar to 10 and shows the image. In
            // type 15 it opens the hotspot view with panel 2 and clears any hotspot selection.
            if (UiToolManager.getMenu().getCurrentType() != 15) {
                UiToolManager.getMenu().setSeekBarProgress(10);

                longImageView.setVisibility(View.VISIBLE);
            } else {
                UiToolManager.getMenu().openHotspot();
                UiToolManager.getMenu().setPanelVisibility(2);

                // 进入markMode时清空选中
                TouchBehavior behavior = hotspotView.getMBehavior();
                // Only a HotspotBehavior has a selection to clear; other behaviors are left as
                // they are.
                if (behavior instanceof HotspotBehavior) {
                    ((HotspotBehavior) behavior).clearSelection();
                }
                hotspotView.invalidate();
            }
        } else if (UiToolManager.getMenu().getMarkViewStatus() == 2) {
            // exitMarkMode may only close an open panel, yet in type 15 the hotspot is reopened
            // either way.
            exitMarkMode();
            if (UiToolManager.getMenu().getCurrentType() == 15) {
                UiToolManager.getMenu().setPanelVisibility(2);
                UiToolManager.getMenu().openHotspot();
            }
        }
    }

    /** Closes an open edit panel, or leaves mark mode when none is open */
    public void exitMarkMode() {
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
            UiToolManager.getMenu().setVisible(true);
            if (addMarkView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return;
        }
        if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
            UiToolManager.getMenu().setVisible(true);
            if (inputDialogView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return;
        }
        markMode = false;
        markView.setMarkMode(false);
        markView.setLockStatus(false, true);
        // Resetting the status to 1 makes the next toggleMarkMode enter mark mode again.
        UiToolManager.getMenu().setMarkViewStatus(1);
    }

    /** submitMarks、uploadMark */
    public void submitMarks(final boolean needGenerate) {
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
        }
        if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
        }
        int count = markView.getMarksCount();
        if (count <= 0) {
            return;
        }

        List<MarkItemModel> canUploadData = markView.getCanUploadMarkItems();
        // Uploads directly only if every mark can be uploaded. Otherwise a dialog shows the
        // shortfall: e.g. 5 marks with 3 uploadable gives 2.
        if (canUploadData.size() == count) {
            // 可以上传
            markView.uploadMarks(needGenerate);
        } else {
            // 需要弹框提示用户
            Activity activity = UiToolManager.getLastActivity();
            if (activity == null) {
                activity = ActivityUtils2.getTopActivity();
            }
            ThemeDialog themeDialog = new ThemeDialog(activity);
            themeDialog.setMessage("当前还有 " + (count - canUploadData.size()) + "个问题未校准\n确认现在提交印迹吗?");
            // 35 / 2f gives 17.5 dp, used for both the top space and the bottom line margin.
            int padding = DisplayUtils.dpToPx(35 / 2f);
            themeDialog.setTopSpaceHeight(padding);
            themeDialog.setBottomLineMargin(padding);
            themeDialog.setPositiveButton("确认提交", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markView.uploadMarks(needGenerate);
                }
            });
            themeDialog.setNegativeButton("继续校准", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // back to MarkView 重新回到MarkView
                }
            });
            // With outside taps disabled, the dialog closes only through its buttons.
            themeDialog.setCanceledOnTouchOutside(false);
            themeDialog.show();
        }
    }

    /**
     * @return true  can finish Activity
     */
    public boolean handleBackPress() {
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
            UiToolManager.getMenu().setVisible(true);
            if (addMarkView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return false;
        } else if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
            UiToolManager.getMenu().setVisible(true);
            if (inputDialogView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the live count from markView each time.
     */
    public boolean hasMarks() {
        return getMarksCount2() != 0;
    }

    public int getMarksCount2() {
        return markView.getMarksCount();
    }

    /**
     * Only clears markView; unlike the refetch path, the menu counts and status are left as they
     * were.
     */
    public void reloadMarks() {
        markView.clearMarks();
    }

    /**
     * The negative button finishes the hosting activity and discards the marks; the positive
     * button uploads them with needGenerate true.
     */
    private void showExitConfirmDialog() {
        ThemeDialog dialog = new ThemeDialog(getActivity());
        dialog.setNegativeButton("关闭洋葱", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        dialog.setPositiveButton("提交问题", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markView.uploadMarks(true);
            }
        });
        dialog.setTitle("提示");
        dialog.setMessage("发现你有标记问题还未提交，若关闭洋葱，标记问题将被删除");
        dialog.setBottomLineMargin(DisplayUtils.dpToPx(17f));
        dialog.show();
    }

    /** Get a new visual draft */
    // 获取新视觉稿
    private void showRefetchDialog() {
        // Reset here so that only the continue button below can mark this dismissal as a refetch.
        refreshing = false;
        ThemeDialog dialog = new ThemeDialog(getActivity());
        dialog.setRestoreOnDismiss(false);
        dialog.setNegativeButton("继续获取视觉稿", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing clears the marks, zeroes the menu counts, resets the mark status to 1
                // and opens the fetch dialog.
                markView.clearMarks();
                UiToolManager.getMenu().updateMarkCount(0, 0);
                UiToolManager.getMenu().setMarkViewStatus(1);
                showFetchDialog();
                refreshing = true;
            }
        });
        dialog.setPositiveButton("提交问题", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markView.uploadMarks(true);
            }
        });
        dialog.setOnDismissListener(dialogInterface -> onRefetchDismissed(this, dialogInterface));
        dialog.setTitle("提示");
        dialog.setMessage("发现你有标记问题还未提交，若继续获取新视觉稿，标记问题将被删除");
        dialog.setBottomLineMargin(DisplayUtils.dpToPx(17f));
        dialog.show();
    }

    /** Called when the refetch dialog is dismissed; restores the menu */
    public static void onRefetchDismissed(PxeMarkFragment fragment, DialogInterface dialog) {
        if (!fragment.refreshing) {
            UiToolManager.getMenu().setVisible(true);
        }
        UiToolManager.getMenu().setSeekBarProgress(50);
    }

    /** Obtain a new page */
    // 获取新页面
    private void showFetchDialog() {
        // The positive button's density-changing branches set this flag instead of verifying. The
        // next call consumes it, resets it and goes straight to verifyMis without a dialog.
        if (DensityAdapter.pxeMarkEnabled) {
            PxeLog.log("获取设计稿");
            DensityAdapter.pxeMarkEnabled = false;
            verifyMis();
            return;
        }
        PxeLog.log("弹窗获取设计稿");
        // The prefix is "000" in the test environment and empty otherwise; verifyMis uses the same
        // "000" prefix to pick the environment.
        final String PREF_PREFIX = !ImageUploader.isUseTestEnv() ? "" : "000";
        fetchDialog = new ThemeDialog(getContext());
        fetchDialog.setTitle("获取视觉稿");
        fetchDialog.setMessage("打开印迹源文件 - 获取视觉稿 ID");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pxe_ui_get_dialog, null);
        final EditText uiIdView = (EditText) view.findViewById(R.id.uiIdView);
        View scanView = view.findViewById(R.id.scanView);
        final EditText misIdView = (EditText) view.findViewById(R.id.misIdView);
        Switch switchBtn = (Switch) view.findViewById(R.id.switch_btn);
        boolean hotspotVisible = UiToolManager.isShown();
         // 记录用户行为切换显示气泡或适配的 Btn 状态
        final boolean[] checked = {hotspotVisible};
        // The switch starts on when adaptEnabled is set; otherwise it is on only if the hotspot is
        // shown and the stored density is 750.
        if (DensityAdapter.adaptEnabled) {
            checked[0] = true;
            switchBtn.setChecked(true);
        } else {
            checked[0] = hotspotVisible && UEToolConfigStore.getDensity() == 750;
            switchBtn.setChecked(hotspotVisible && UEToolConfigStore.getDensity() == 750);
        }
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> setCheckedFlag(checked, buttonView, isChecked));
        String picId = PREF_PREFIX + UEToolConfigStore.getPicIdOnion();
        // Keeps the prefix from being doubled. In test mode a stored "000123" becomes "000000123",
        // matches "000000" and is cut back to "000123". In production the empty prefix makes this
        // a no-op substring(0).
        if (picId.startsWith(PREF_PREFIX + PREF_PREFIX)) {
            picId = picId.substring(PREF_PREFIX.length());
        }
        uiIdView.setText(picId);
        uiIdView.setSelection(picId.length());
        misIdView.setText(UEToolConfigStore.getMockMisId());
        scanView.setOnClickListener(this);
        fetchDialog.setCustomView(view);
        fetchDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed and must be non-empty; on an error a toast appears and
                // the dialog stays open.
                if (TextUtils.isEmpty(uiIdView.getText().toString().trim())) {
                    ToastHelper.showToast(fetchDialog, "视觉稿id不能为空，请重新输入", 0);
                    return;
                }
                String mis = misIdView.getText().toString().trim();
                if (TextUtils.isEmpty(mis)) {
                    ToastHelper.showToast(fetchDialog, "mis号不能为空，请重新输入", 0);
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("type", 1); // 手动输入
                params.put("name", mis); // 填写的mis信息
                EventTracker.logClick("b_meishi_vj5jutfu_mc", params);
                UEToolConfigStore.setMockMisId(mis);
                UEToolConfigStore.setPicIdOnion(uiIdView.getText().toString().trim());
                // A switch state that differs from the current display makes the first three
                // branches change density and visibility, set pxeMarkEnabled and dismiss, leaving
                // verification to the next showFetchDialog. When nothing changes, the mis is
                // verified at once.
                if (DensityAdapter.adaptEnabled && checked[0]) {
                    UEToolConfigStore.setDensity("750");
                    UiToolManager.setShown(true);
                    DensityAdapter.applyDensityToTopActivity();
                    DensityAdapter.pxeMarkEnabled = true;
                    fetchDialog.dismiss();
                } else if (checked[0] && !hotspotVisible) {
                    UEToolConfigStore.setDensity("750");
                    UiToolManager.setShown(true);
                    DensityAdapter.applyDensityToTopActivity();
                    DensityAdapter.pxeMarkEnabled = true;
                    fetchDialog.dismiss();
                } else if (!checked[0] && hotspotVisible) {
                    DensityAdapter.restoreDensity();
                    UiToolManager.setShown(false);
                    DensityAdapter.pxeMarkEnabled = true;
                    fetchDialog.dismiss();
                } else {
                    verifyMis();
                }
            }
        }, false);
        fetchDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling finishes the hosting activity only when mock state is inactive and
                // the context is an Activity.
                if (!MockStateHolder.isActive() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Each dismissal of the fetch dialog resets the seek bar to 50.
        fetchDialog.setOnDismissListener(dialog -> onFetchDialogDismissed(dialog));
        fetchDialog.setCanceledOnTouchOutside(false);
        fetchDialog.show();
    }

    /** Records the state of the switch */
    public static void setCheckedFlag(boolean[] checked, CompoundButton buttonView, boolean isChecked) {
        checked[0] = isChecked;
    }

    /** Called when the fetch dialog is dismissed; resets the seek bar */
    public static void onFetchDialogDismissed(DialogInterface dialog) {
        UiToolManager.getMenu().setSeekBarProgress(50);
    }

    /** Checks the MIS id, then loads the design image */
    public void verifyMis() {
        String mis = UEToolConfigStore.getMockMisId();

        Map<String, String> params = new HashMap<>();
        params.put("mis", mis);
        HttpClient2.getOnion("/native/api/catefe-onion/usercheck", params, new HttpClient2.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                ResultInfo resultInfo = new Gson().fromJson(result, ResultInfo.class);
                if (resultInfo == null || resultInfo.data == null || !resultInfo.data.result) {
                    PxeLog.log("用户检测未通过");
                    if (fetchDialog != null) {
                        ToastHelper.showToast(fetchDialog, "mis号错误", 0);
                    } else {
                        ToastHelper.showToast(getActivity(), "mis号错误", 0);
                    }
                    return;
                }
                if (fetchDialog != null) {
                    fetchDialog.dismiss();
                }
                Activity activity = getActivity();
                if (activity == null) {
                    activity = ActivityUtils2.getTopActivity();
                }
                Toast toast = ToastHelper.showToast(activity, ContextHolder.getContext().getString(R.string.pxe_mark_fetch_ui), 0);
                // This toast is kept as the current toast; showErrorToast calls
                // ToastHelper.cancelToast before showing its own.
                ToastHelper.setCurrentToast(toast);

                // Picture ids starting with "000" switch ImageUploader to the test environment for
                // the following loadDesignImage call.
                if (UEToolConfigStore.getPicIdOnion().startsWith("000")) {
                    ImageUploader.setUseTestEnv(true);
                } else {
                    ImageUploader.setUseTestEnv(false);
                }

                loadDesignImage();
                PxeLog.log("用户检测通过");
            }

            @Override
            public void onFailure(String exceptionMsg) {
                // A network failure only shows a toast; the fetch dialog stays open for another
                // try.
                if (fetchDialog != null) {
                    ToastHelper.showToast(fetchDialog, ContextHolder.getContext().getString(R.string.pxe_network_error), 0);
                } else {
                    ToastHelper.showToast(getActivity(), ContextHolder.getContext().getString(R.string.pxe_network_error), 0);
                }
            }
        });
    }

    /** Loads the design image of the current picture id */
    private void loadDesignImage() {
        // Requests picture details for the stored id and mis. Only the part of img before the
        // first "@" is loaded: e.g. "a.png@2x" gives "a.png", and a URL without "@" is used whole.
        ImageUploader.getMarkPicDetail(UEToolConfigStore.getPicIdOnion(),
                UEToolConfigStore.getMockMisId(), new ImageUploader.ResultCallback<PxeMarkPicModel>() {
                    @Override
                    public void onSuccess(PxeMarkPicModel markPicModel) {
                        PxeLog.log("获取设计稿成功");
                        if (markPicModel != null && markPicModel.data != null && markPicModel.data.img != null) {
                            longImageView.setImageUrl(markPicModel.data.img.split("@")[0]);
                        } else {
                            String message;
                            // A non-empty server message is preferred; otherwise the generic fetch
                            // error string is shown.
                            if (markPicModel != null && !TextUtils.isEmpty(markPicModel.message)) {
                                message = markPicModel.message;
                            } else {
                                message = ContextHolder.getContext().getString(R.string.pxe_mark_fetch_ui_error);
                            }
                            showErrorToast(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorToast(ContextHolder.getContext().getString(R.string.pxe_mark_fetch_ui_error));
                        PxeLog.log("获取设计稿失败");
                    }

                    // When mock state is inactive and the context is an Activity, that activity is
                    // finished and the toast is shown on the previous activity instead.
                    private void showErrorToast(String message) {
                        Activity activity;
                        if (!MockStateHolder.isActive() && getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                            activity = ActivityUtils2.getPreviousActivity();
                        } else {
                            activity = getActivity();
                        }

                        ToastHelper.cancelToast();
                        ToastHelper.showToast(activity, message, 0);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重进页面时进入MarkMode
        if (markMode) {
            markView.setMarkMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开页面时关闭标记模式
        markView.setMarkMode(false);
    }

    @Override
    public void onClick(View view) {
        // The scan button asks the presenter for camera permission; startIntent below launches
        // with request code 1, which onActivityResult checks.
        if (view.getId() == R.id.scanView) {
            presenter.requestCameraPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startIntent, and -1 is Activity.RESULT_OK; other results are
        // ignored without a toast.
        if (requestCode == 1 && resultCode == -1) {
            // 返回结果
            String stringExtra = data.getStringExtra("SCAN_RESULT");
            // The scan text is decrypted and parsed as PxeScanModel, and a non-empty img is
            // required. Failed decryption, empty output, a parse error or a missing img all end at
            // the error toast below.
            try {
                String decryptStr = CryptoUtils.decrypt(stringExtra, "ingee_onion_1234");
                if (!TextUtils.isEmpty(decryptStr)) {
                    PxeScanModel pxeScanModel = new Gson().fromJson(decryptStr, PxeScanModel.class);
                    if (pxeScanModel != null && !TextUtils.isEmpty(pxeScanModel.img)) {

                        Map<String, Object> params = new HashMap<>();
                        params.put("type", 0); // 扫码填写
                        params.put("name", pxeScanModel.mis); // 填写的mis信息
                        EventTracker.logClick("b_meishi_vj5jutfu_mc", params);

                        if (fetchDialog != null && fetchDialog.isShowing()) {
                            fetchDialog.dismiss();
                        }
                        ToastHelper.showToast(getActivity(), getResources().getString(R.string.pxe_mark_fetch_ui), 0);
                        longImageView.setImageUrl(pxeScanModel.img);

                        // The scanned image is used directly without verifyMis. The scanned id is
                        // stored, and the scanned mis is stored only if none was saved before.
                        UEToolConfigStore.setPicIdOnion(String.valueOf(pxeScanModel.id));
                        if (TextUtils.isEmpty(UEToolConfigStore.getMockMisId())) {
                            UEToolConfigStore.setMockMisId(pxeScanModel.mis);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastHelper.showToast(fetchDialog, getResources().getString(R.string.pxe_mark_fetch_ui_error), 0);
        }
    }

    @Override
    @NotNull
    public Context getContext5() {
        return getContext();
    }

    @Override
    public void startIntent(@NotNull Intent intent) {
        // Request code 1 is the one onActivityResult accepts.
        startActivityForResult(intent, 1);
    }
}
