/*
 * Hosts a PickRecentChatFragment in the pick_roster container under an action bar titled
 * "选择最近联系人". onCreate reads the right_img_res, limit and uids extras from the launch intent. A
 * right image and its PickRecentChatBackListener are installed only when the resource id is
 * positive.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.xm.ui.rosterlist.PickRecentChatFragment;

import java.util.ArrayList;


public class PickRecentChatActivity extends BaseActivity {
    private CharSequence title = "选择最近联系人";
    private ActionBarHelper titleBar;

    /**
     * Overwritten with the intent's default of 0 when an intent exists; any value of 0 or below
     * means no right button.
     */
    private int rightImageRes = -1;

    ArrayList<Long> selectedUids;
    int limit = 1;

    private PickRecentChatFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = new ActionBarHelper(this);
        titleBar.beforeContentView();
        setContentView(LayoutRes.pick_roster_activity_layout);
        titleBar.afterContentView();

        Intent intent = getIntent();
        if (null != intent) {
            rightImageRes = intent.getIntExtra("right_img_res", 0);
            limit = intent.getIntExtra("limit", 1);
            // Unchecked cast; the list is null when the intent has no "uids" extra.
            selectedUids = (ArrayList<Long>)intent.getSerializableExtra("uids");
        }

        if(rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
            titleBar.setRightClickListener(new PickRecentChatBackListener(this));
        }

        titleBar.setTitle(title);

        // After a recreation the fragment manager may already hold the fragment, so a new one is
        // added only when none is found; this keeps two fragments from stacking in the container.
        fragment = (PickRecentChatFragment)getSupportFragmentManager().findFragmentById(IdRes.pick_roster);
        if (fragment == null) {
            fragment = new PickRecentChatFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.pick_roster, fragment).commit();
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
        // Keeps the stored title and the action bar text in step.
        this.title = title;
        titleBar.setTitle(title);
    }
}
