/*
 * Hosts one chat screen. onCreate builds the custom title bar from intent extras and sets up the
 * send panel. It then attaches the message list fragment. The unread badge starts from an extra
 * and is later driven by onUnreadCountChanged. setWaitingState pairs a fetching indicator with a
 * 5-second timeout task, which reports back through onTaskDone.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sankuai.xm.ui.sendpanel.SendPanel;
import com.sankuai.xm.ui.util.KeyboardUtils;


/**
 * 聊天界面。
 */
public class ChatActivity extends BaseActivity implements ChatEventListener2 {

    /** Activity名称 */
    public static String TAG = "ChatActivity";
    private ChatFragment chatFragment;
    private CharSequence chatTitle;
    private ActionBarHelper titleBar;
    private int unreadCount;

    // 聊天标题图标资源ID
    private int rightImageRes = -1;

    @Override
    protected void onCreate(Bundle instate) {
        super.onCreate(instate);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.chat_activity_layout);
        titleBar.initTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            chatTitle = intent.getCharSequenceExtra("chat_title");
            unreadCount = intent.getIntExtra("session_unreadcount", 0);
            rightImageRes = intent.getIntExtra("right_img_res", 0);
        }
        if (rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
        } else {
            titleBar.setRightImage(DrawableRes.chat_ic_title_chat_info);
        }

        titleBar.setTitle(chatTitle);
        titleBar.setRightClickListener(new ChatTitleRightClickListener(this));
        SendPanel sendPanel = (SendPanel) findViewById(IdRes.send_panel);
        sendPanel.init(instate);
        updateUnreadBadge(unreadCount);
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(IdRes.list);
        // The fragment manager restores the earlier fragment after recreation, so a new one is
        // added only when none is found. This avoids two stacked lists.
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.list, chatFragment).commit();
        }
    }

    /**
     * Counts above 99 are capped, so 150 shows "99+" and 42 shows "42". Zero or a negative count
     * hides the badge.
     */
    private void updateUnreadBadge(final int count) {
        if (count > 0) {
            titleBar.showBadge();
            if (count > 99) {
                titleBar.setBadgeText("99+");
            } else {
                titleBar.setBadgeText(String.valueOf(count));
            }
        } else {
            titleBar.hideBadge();
        }
    }

    @Override
    public void onBackPressed() {
        SendPanel sendPanel = (SendPanel) findViewById(IdRes.send_panel);
        // A back press first closes an open extra panel and leaves the screen only when none is
        // shown.
        if (sendPanel.hasExtraPanel()) {
            sendPanel.hideExtraPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.hideKeyboard(this);
        ((SendPanel) findViewById(IdRes.send_panel)).hideExtraPanel();
    }

    public final void setChatTitle(CharSequence title) {
        chatTitle = title;
        // The title bar update is posted through runOnUiThread, so this can be called from a
        // background thread.
        runOnUiThread(new ChatTitleUpdateRunnable(this));
    }

    @Override
    public final void onUnreadCountChanged(int unread) {
        updateUnreadBadge(unread);
    }

    boolean isWaiting = false;
    public final void setWaitingState(boolean start) {
        if (start) {
            isWaiting = true;
            runOnUiThread(new FetchingShowRunnable(this));
            // 收取超时任务，5秒后触发
            scheduleTask(101, 5000, false);
        } else if (isWaiting) {
            isWaiting = false;
            cancelTask(101);
            runOnUiThread(new FetchingHideRunnable(this));
        }
    }

    @Override
    public final void onTaskDone(int taskId) {
        super.onTaskDone(taskId);
        switch (taskId) {
            // Task 101 fires only if setWaitingState(false) did not cancel it within 5000 ms, and
            // it reports the fetch as failed.
            case 101: {
                Toast.makeText(this, "收取失败，稍后重试", Toast.LENGTH_SHORT).show();
                runOnUiThread(new FetchTimeoutRunnable(this));
                break;
            }
        }
    }
}
