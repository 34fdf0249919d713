/*
 * Group settings screen for the group id passed as the gid extra. It shows a fixed title and hosts
 * a GroupMemberListFragment, which is added only when the fragment manager has not restored one.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.sankuai.xm.ui.groupsetting.GroupMemberListFragment;


/**
 * 群设置主页
 */

public class GroupSettingActivity extends BaseActivity{
    private long groupId = 0L;
    private ActionBarHelper titleBar;
    private GroupMemberListFragment memberListFragment;
    private CharSequence settingTitle = "群设置";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.view_group_setting);

        Intent intent = this.getIntent();
        // A missing gid extra gives 0.
        groupId = intent.getLongExtra("gid", 0);

        titleBar.initTitleBar();
        titleBar.setTitle(settingTitle);

        memberListFragment = (GroupMemberListFragment) getSupportFragmentManager().findFragmentById(IdRes.rl_grid_view_include);
        if (memberListFragment == null) {
            memberListFragment = new GroupMemberListFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.rl_grid_view_include, memberListFragment).commit();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen directly and reports the event as handled. Other
            // items go to the base class.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the id read in onCreate, or 0 when the extra was absent.
     */
    public final long getGroupId() {
        return groupId;
    }
}
