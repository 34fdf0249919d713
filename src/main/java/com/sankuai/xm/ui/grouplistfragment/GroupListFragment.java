/*
 * Shows the current user's groups in a ListView and keeps that list in step with GroupManager.
 * onCreate registers the fragment as GroupManager's listener, and onDestroy clears it.
 * onCreateView builds the adapter, loads the groups, sorts them and hands them to the adapter.
 * updateGroup and updateGroups merge incoming GroupInfo into the groups field, sort it again and
 * push it to the adapter. notifyDataChanged then runs NotifyRunnable on the UI thread. Row views
 * come from GroupItemFragment, whose holder tags are read back on click.
 */
package com.sankuai.xm.ui.grouplistfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.group.GroupInfo;
import com.sankuai.xm.ui.GroupManager;
import com.sankuai.xm.ui.rosterlist.RosterItemHolder;

public class GroupListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, GroupChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onCreateView; because the listener is registered earlier, in onCreate, the
     * update methods check for null before using it.
     */
    private GroupListAdapter adapter;
    private ListView listView;
    /**
     * This is the list the update methods merge into; sortGroups sorts it in place, so the adapter
     * receives this same instance.
     */
    ArrayList<GroupInfo> groups = new ArrayList<>();

    /**
     * Returns null if called before onCreateView has built the adapter.
     */
    public static GroupListAdapter getAdapter(GroupListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7126)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7126);
            return;
        }
        super.onCreate(savedInstanceState);
        GroupManager.getInstance().setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7127)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7127);
        }
        View v = inflater.inflate(LayoutRes.grouplist_fragment_layout, container, false);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7128)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 7128);
        } else {
            this.listView = (ListView) v.findViewById(IdRes.list_grouplist);
            // The adapter starts with the empty initial list; it gets the real data after
            // getGroups below.
            this.adapter = new GroupListAdapter(this.groups, getChildFragmentManager());
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnItemLongClickListener(this);
            // The field is replaced here, so later updates merge into the list returned by
            // GroupManager.
            this.groups = GroupManager.getInstance().getGroups((short) 2);
            this.adapter.setGroups(sortGroups(this.groups));
            notifyDataChanged();
        }
        return v;
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7129)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7129);
        } else {
            super.onResume();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7130)) {
            PatchProxy.accessDispatchVoid(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7130);
            return;
        }
        // The tag is the RosterItemHolder set by GroupItemFragment.getItemView, and its name
        // view's tag holds the row's GroupInfo.
        RosterItemHolder holder = (RosterItemHolder) view.getTag();
        GroupInfo group = (GroupInfo) holder.nameView.getTag();
        // A row whose name tag is null is ignored.
        if (group != null) {
            ChatManager.openChat();
            getActivity();
            holder.nameView.getText().toString();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public final void updateGroup(long groupId, GroupInfo info) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(groupId), info}, this, changeQuickRedirect, false, 7132)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(groupId), info}, this, changeQuickRedirect, false, 7132);
            return;
        }
        // Matches on info.id and updates only the first entry with that id, copying its portrait,
        // name and extra; an id not in the list is ignored here, whereas updateGroups appends it.
        for (GroupInfo group : this.groups) {
            if (info.id == group.id) {
                group.portrait = info.portrait;
                group.name = info.name;
                group.extra = info.extra;
                break;
            }
        }
        if (this.adapter != null) {
            this.adapter.setGroups(sortGroups(this.groups));
        }
        notifyDataChanged();
    }

    @Override
    public final void updateGroups(ArrayList<GroupInfo> groups2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{groups2}, this, changeQuickRedirect, false, 7133)) {
            PatchProxy.accessDispatchVoid(new Object[]{groups2}, this, changeQuickRedirect, false, 7133);
            return;
        }
        // Each incoming group is merged into the first existing entry with the same id, or else
        // appended. Example: existing [id 1], incoming [id 2 (B), id 2 (B')]: B finds no match and
        // is appended, then B' matches B and copies its fields into it.
        for (GroupInfo group : groups2) {
            boolean updated = false;
            Iterator<GroupInfo> it = this.groups.iterator();
            // Stops at the first id match or at the end of the list; updated records which of the
            // two happened.
            while (true) {
                if (it.hasNext()) {
                    GroupInfo origin = it.next();
                    if (group.id == origin.id) {
                        origin.portrait = group.portrait;
                        origin.name = group.name;
                        origin.extra = group.extra;
                        updated = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!updated) {
                // Adds the incoming object itself, so later merges change that object's fields.
                this.groups.add(group);
            }
        }
        if (this.adapter != null) {
            this.adapter.setGroups(sortGroups(this.groups));
        }
        notifyDataChanged();
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7134)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7134);
            return;
        }
        super.onDestroy();
        // Clears the listener that onCreate set.
        GroupManager.getInstance().setListener(null);
    }

    private void notifyDataChanged() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7135)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7135);
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new NotifyRunnable(this));
        }
    }

    /**
     * Sorts input in place with GroupComparator and returns the same list; a null input gives a
     * new empty list, which is not stored in the groups field.
     */
    private ArrayList<GroupInfo> sortGroups(ArrayList<GroupInfo> input) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 7136)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, 7136);
        } else if (input == null) {
            return new ArrayList<>();
        } else {
            Collections.sort(input, new GroupComparator(this));
            return input;
        }
    }
}
