/*
 * Hosts the marking screen. On creation it registers itself with the tool menu, puts a
 * PxeMarkFragment into its frame and makes the status bar transparent. Closing goes through
 * finish(), which first lets the fragment handle the back action. It then either finishes at once
 * when no marks exist, or shows a dialog that submits the marks or discards them, restores the
 * menu and finishes. onDestroy removes the registration and resets the menu and mock state. In
 * most methods, when PatchProxy reports a dispatch for that method, the call is sent there and
 * none of the body runs.
 */
package com.meituan.android.uitool.biz.mark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.dialog.ThemeDialog;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.MockStateHolder;
import com.meituan.android.uitool.utils.PxeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PxeMarkActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate. finish, both query methods and both dialog buttons dereference it, so none
     * of them may run before onCreate has completed.
     */
    public PxeMarkFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = new Object[]{savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When this branch is taken, the dispatch replaces the whole body below, including
        // super.onCreate and the menu registration.
        if (PatchProxy.isSupport(args, this, redirect, false, "6f3203f749274b58039097b57bcc573c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6f3203f749274b58039097b57bcc573c");
        } else {
            super.onCreate(savedInstanceState);
            // Gives the menu a reference to this activity. onDestroy sets it back to null so the
            // menu does not keep a destroyed activity.
            UiToolManager.getMenu().setCurrentPxeMarkActivity(this);
            this.setContentView(R.layout.pxe_mark_layout);
            // replace() swaps out any fragment already in R.id.frameLayout, including one the
            // fragment manager restored after recreation, for a new instance built from the same
            // saved state.
            this.fragment = PxeMarkFragment.newInstance(savedInstanceState);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, this.fragment).commit();
            // Color 0 is fully transparent in ARGB. It is set first, and then the window is
            // switched to a transparent status bar.
            ActivityUtils.setStatusBarColor(this.getWindow(), 0);
            ActivityUtils.setTransparentStatusBar(this.getWindow());
        }
    }

    public PxeMarkFragment getFragment() {
        return this.fragment;
    }

    @Override
    public void finish() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "249d104afd7043db3175cd61feb30396", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "249d104afd7043db3175cd61feb30396");
        } else if (this.fragment.handleBackPress()) {
            if (!this.fragment.hasMarks()) {
                super.finish();
            } else {
                // Reached only when marks exist: the user must choose between submitting them and
                // discarding them before the screen closes.
                ThemeDialog themeDialog = new ThemeDialog(this);
                themeDialog.setNegativeButton("提交问题", new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        Object[] args = new Object[]{v};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "b91fe603f88bca466317e0ac578fee1a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "b91fe603f88bca466317e0ac578fee1a");
                        } else {
                            // "Submit question" button: submits the marks with true. This handler
                            // does not call finish itself.
                            PxeMarkActivity.this.fragment.submitMarks(true);
                        }
                    }
                });
                themeDialog.setPositiveButton("继续获取数据", new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        Object[] args = new Object[]{v};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "98a7bb676760c884196ba9c4582fcc84", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "98a7bb676760c884196ba9c4582fcc84");
                        } else {
                            // "Continue fetching data" button: per the dialog message, this path
                            // drops the unsubmitted marks. It reloads marks, shows the menu again
                            // if the tool is running, and then closes the screen.
                            PxeMarkActivity.this.fragment.reloadMarks();
                            if (UiToolManager.isStarted()) {
                                UiToolManager.getMenu().setVisible(true);
                            }

                            // Only when the menu's current type is 15 are the edit panel closed
                            // and the mark mode reset before leaving.
                            if (UiToolManager.getMenu().getCurrentType() == 15) {
                                PxeMarkActivity.this.getFragment().closeEditPanel();
                                UiToolManager.getMenu().resetMarkMode();
                            }

                            // Calls super.finish directly, because calling this.finish would
                            // repeat the back and mark checks and reopen this dialog while marks
                            // still exist.
                            PxeMarkActivity.super.finish();
                        }
                    }
                });
                themeDialog.setTitle("温馨提示");
                // Title "Friendly reminder". The message warns that marked issues are not yet
                // submitted and that continuing to fetch data deletes them.
                themeDialog.setMessage("您当前还有标记问题未提交，若继续获取数据，标记问题将被删除");
                themeDialog.setBottomLineMargin(DisplayUtils.dpToPx(17.0F));
                themeDialog.show();
            }

        }
    }

    /**
     * Delegates to the fragment, so the answer matches what finish() uses to decide whether to
     * show the dialog.
     */
    public boolean hasUnsubmittedMarks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "a028bd0449ac82715faf7a8b9944e724", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "a028bd0449ac82715faf7a8b9944e724") : this.fragment.hasMarks();
    }

    /**
     * Returns the fragment's getMarksCount2 value, or the patched result when dispatched.
     */
    public int getQuestionCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "3f8d298f6cd3a9b33cb3ac04f1977b42", 4611686018427387904L) ? (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "3f8d298f6cd3a9b33cb3ac04f1977b42") : this.fragment.getMarksCount2();
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ee1e3a8f65a5999e8a321d3c597208ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ee1e3a8f65a5999e8a321d3c597208ac");
        } else {
            PxeLog.log("MarkActivity 销毁");
            UiToolManager.getMenu().setCurrentPxeMarkActivity(null);
            // The listener, mode, seek bar and status values are reset only while the tool is
            // started. The lines after this block run in every case.
            if (UiToolManager.isStarted()) {
                UiToolManager.getMenu().setOnItemClickListener(null);
                UiToolManager.getMenu().setMode(0);
                UiToolManager.getMenu().setSeekBarProgress(50);
                UiToolManager.getMenu().setCommitQuestionStatus(0);
                UiToolManager.getMenu().setMarkViewStatus(0);
                UiToolManager.getMenu().setConnectUIViewStatus(1);
            }

            UiToolManager.getMenu().clearState();
            MockStateHolder.setActive(false);
            MockStateHolder.setEnabled(false);
            // setMode(0) runs again after clearState and outside the started check, so the mode
            // ends at 0 even when the tool is not running.
            UiToolManager.getMenu().setMode(0);
            super.onDestroy();
        }
    }

}
