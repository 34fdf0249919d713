/*
 * Hosts a PickRostersFragment in the pick_roster container under an action bar titled "选择联系人",
 * configured from the launch intent. The right_img_res extra adds a right image with a
 * PickRostersBackListener only when it is positive. The limit extra becomes the fragment's maximum
 * selection count, and the uids extra becomes its preselected ids. getSelectedUids exposes the
 * list as it was read from the intent.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.xm.ui.rosterlist.PickRostersFragment;

import java.util.ArrayList;


public class PickRostersActivity extends BaseActivity {
    private CharSequence title = "选择联系人";
    private ActionBarHelper titleBar;

    private int rightImageRes = -1;

    ArrayList<Long> selectedUids;
    int limit = 1;

    private PickRostersFragment fragment;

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
            // Unchecked cast; stays null when there is no "uids" extra, and that null is passed to
            // the fragment below.
            selectedUids = (ArrayList<Long>)intent.getSerializableExtra("uids");
        }

        if(rightImageRes > 0) {
            titleBar.setRightImage(rightImageRes);
            titleBar.setRightClickListener(new PickRostersBackListener(this));
        }

        titleBar.setTitle(title);

        // A fragment restored after recreation is reused rather than adding a second one to the
        // same container.
        fragment = (PickRostersFragment)getSupportFragmentManager().findFragmentById(IdRes.pick_roster);
        if (fragment == null) {
            fragment = new PickRostersFragment();
            getSupportFragmentManager().beginTransaction().add(IdRes.pick_roster, fragment).commit();
        }
        // Applied on every onCreate, including to a restored fragment, so the intent's values
        // always win; limit is 1 when the extra is absent.
        fragment.maxSelectCount = limit;
        fragment.setSelectedUids(selectedUids);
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

    /**
     * Returns the field read from the intent in onCreate, not the fragment's current selection; it
     * is null if there was no "uids" extra.
     */
    public final ArrayList<Long> getSelectedUids() {
        return selectedUids;
    }
}
