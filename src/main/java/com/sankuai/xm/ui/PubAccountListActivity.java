/*
 * Hosts a PubAccountListFragment in the pick_roster container under an action bar titled "订阅号".
 * onCreate reads the right_img_res and limit extras from the launch intent. A right image with a
 * PubAccountBackListener is added only when the resource id is positive. setTitle keeps the stored
 * title and the bar text in step.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.xm.ui.pubaccountslist.PubAccountListFragment;


public class PubAccountListActivity extends BaseActivity {
    private CharSequence title = "订阅号";
    private ActionBarHelper titleBar;

    private int rightImageRes = -1;

    int limit = 1;

    private PubAccountListFragment fragment;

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
            // Defaults to 1 when the extra is absent.
            limit = intent.getIntExtra("limit", 1);
        }

        // The intent default of 0 and the field's initial -1 both leave the bar without a right
        // button.
        if(rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
            titleBar.setRightClickListener(new PubAccountBackListener(this));
        }

        titleBar.setTitle(title);

        // Reuses a fragment the manager restored after recreation, so the container never receives
        // a duplicate.
        fragment = (PubAccountListFragment)getSupportFragmentManager().findFragmentById(IdRes.pick_roster);
        if (fragment == null) {
            fragment = new PubAccountListFragment();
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
        this.title = title;
        titleBar.setTitle(title);
    }


}
