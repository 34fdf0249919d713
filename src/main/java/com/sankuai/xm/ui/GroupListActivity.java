/*
 * Shows a group list screen in the pick_roster layout container. A custom title bar defaults to
 * the title 群组列表. The GroupListFragment is added only when none was restored.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.xm.ui.grouplistfragment.GroupListFragment;


public class GroupListActivity extends BaseActivity {
    private GroupListFragment groupListFragment;
    private ActionBarHelper titleBar;

    private CharSequence listTitle = "群组列表";

    private int rightImageRes = -1;
    /**
     * Read from the limit extra, and 1 when the extra or the intent is absent. It is left
     * package-private, so same-package classes can read it.
     */
    int selectLimit = 1;

    @Override
    protected void onCreate(Bundle instate) {
        super.onCreate(instate);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.pick_roster_activity_layout);
        titleBar.initTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            rightImageRes = intent.getIntExtra("right_img_res", 0);
            selectLimit = intent.getIntExtra("limit", 1);
        }

        // As on the chat list screen, the right icon and its listener are set only for a positive
        // resource id.
        if (rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
            titleBar.setRightClickListener(new GroupListTitleRightClickListener(this));
        }

        titleBar.setTitle(listTitle);

        groupListFragment = (GroupListFragment) getSupportFragmentManager().findFragmentById(IdRes.pick_roster);
        if (groupListFragment == null) {
            groupListFragment = new GroupListFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.pick_roster, groupListFragment).commit();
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
        listTitle = title;
        titleBar.setTitle(title);
    }
}
