/*
 * Screen that lets the user pick one group from a list passed in as JSON and returns the choice to
 * the caller. onCreate parses the group_info_list and selected_group_info extras and builds a
 * GroupListAdapter that includes the all-groups entry. It then checks the previously chosen group
 * and scrolls to it. onItemClick puts the tapped GroupInfo into a result intent with RESULT_OK and
 * closes the screen.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.GroupInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.List;

public class SelectGroupListActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<GroupInfo> groupList;
    private GroupInfo selectedGroup;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "748264b7be71a71b62b8574a2f42e199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "748264b7be71a71b62b8574a2f42e199");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择项目");
        listView = (ListView) findViewById(R.id.list);
        // Without an intent, the list gets no adapter or click listener and stays empty.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("group_info_list");
            // A missing extra parses to null, which the adapter treats as no groups, so only the
            // all-groups entry remains.
            groupList = new Gson().fromJson(title, new TypeToken<List<GroupInfo>>() {
            }.getType());

            String selectedGroupInfo = getIntent().getStringExtra("selected_group_info");
            selectedGroup = new Gson().fromJson(selectedGroupInfo, GroupInfo.class);
            GroupListAdapter adapter = new GroupListAdapter(this, groupList, true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // The earlier choice is matched by dealId only, so a dealId of 0 selects the
            // all-groups entry.
            if (selectedGroup != null) {
                int pos = adapter.findPositionByDealId(selectedGroup.getDealId());
                if (pos != -1) {
                    listView.setItemChecked(pos, true);
                    // Scroll so the checked row is in view.
                    listView.setSelection(pos);
                }
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_poiselector_select_group_list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] os = {parent, view, new Integer(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "4725534309e7fe7a1483fd45fc28f8e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "4725534309e7fe7a1483fd45fc28f8e3");
            return;
        }
        // The adapter is cast back from the list, so this relies on onCreate having set a
        // GroupListAdapter.
        GroupListAdapter adapter = (GroupListAdapter) parent.getAdapter();
        Intent intent = new Intent();
        // Unlike the JSON string it received, the result carries the GroupInfo object itself under
        // the same key; tapping row 0 returns the synthetic entry with dealId 0.
        intent.putExtra("selected_group_info", (GroupInfo) adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
