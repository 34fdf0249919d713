/*
 * Shows the conversation list screen: a custom title bar configured from intent extras above a
 * ChatListFragment. The fragment is attached only if the fragment manager did not already restore
 * one.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.xm.ui.chatlistfragment.ChatListFragment;


/**
 * 消息列表界面。
 */
public class ChatListActivity extends BaseActivity {

    private ChatListFragment chatListFragment;
    private CharSequence chatListTitle;
    private ActionBarHelper titleBar;

    // 列表标题图标资源ID
    private int rightImageRes = -1;

    @Override
    protected void onCreate(Bundle instate) {
        super.onCreate(instate);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.chatlist_activity_layout);
        titleBar.initTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            chatListTitle = intent.getCharSequenceExtra("chat_list_title");
            rightImageRes = intent.getIntExtra("right_img_res", 0);
        }

        // The right icon and its click listener are set together, and only for a positive resource
        // id. Otherwise this screen gives the title bar no right action.
        if (rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
            titleBar.setRightClickListener(new ChatListTitleRightClickListener(this));
        }

        titleBar.setTitle(chatListTitle);

        chatListFragment = (ChatListFragment) getSupportFragmentManager().findFragmentById(IdRes.chatlist);
        if (chatListFragment == null) {
            chatListFragment = new ChatListFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.chatlist, chatListFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        chatListTitle = title;
        titleBar.setTitle(title);
    }
}
