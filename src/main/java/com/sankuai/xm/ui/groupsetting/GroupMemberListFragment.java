/*
 * Shows a group's members in a grid and lets the user add or remove them. onCreateView builds the
 * adapter first, then loads the cached members and group info from the GroupManager singleton for
 * the group id that the hosting GroupSettingActivity supplies. Between onCreate and onDestroy the
 * fragment is GroupManager's listener. It applies the loaded, added and removed member callbacks
 * to its own members list and redraws the adapter on the UI thread. A grid tap does one of three
 * things: it toggles edit mode, or it opens a roster picker whose result comes back through
 * onActivityResult as an add request, or, on a member cell, it removes that member in edit mode
 * and otherwise opens a chat with them.
 */
package com.sankuai.xm.ui.groupsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.GroupSettingActivity;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.PickRostersActivity;
import com.sankuai.xm.ui.ResString;

import java.util.ArrayList;

import com.sankuai.xm.ui.ChatEntryHandler;
import com.sankuai.xm.ChatManager;
import com.sankuai.xm.group.GroupInfo;
import com.sankuai.xm.ui.GroupManager;

public class GroupMemberListFragment extends BaseFragment implements GroupMemberListener {
    private GridView gridView = null;
    /**
     * This list is changed in place by the add and remove callbacks. initListener and
     * onMembersLoaded replace it outright, and each time they hand the new list to the adapter
     * with setMembers.
     */
    ArrayList<GroupMember> members = new ArrayList<>();
    private GroupMemberAdapter adapter;

    /**
     * This stays zero until initListener sets it. Every callback compares against it to ignore
     * events for other groups.
     */
    private long groupId;
    private GroupInfo groupInfo;
    private boolean canManage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with setListener(null) in onDestroy.
        GroupManager.getInstance().setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.view_group_members, container, false);
        // initView must run before initListener, because initListener calls methods on the adapter
        // that initView creates.
        initView(view);

        // The hosting activity must be a GroupSettingActivity, or this cast throws.
        long groupId = ((GroupSettingActivity) getActivity()).getGroupId();
        initListener(groupId);
        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or an Intent without data is ignored.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;

        ArrayList<Long> uids = null;
        switch (requestCode) {
            // 101 is the request code that handleGridItemClick uses to start the roster picker.
            // The chosen ids come back under "uids".
            case 101:
                uids = (ArrayList<Long>) data.getSerializableExtra("uids");
                // The list is not touched here. Members appear only when GroupManager reports
                // success through onMembersAdded.
                if (uids != null && !uids.isEmpty())
                    GroupManager.getInstance().addMembers(groupId, uids);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().setListener(null);
    }

    private void refreshMemberList() {
        // notifyDataSetChanged is posted to the UI thread. getActivity() is dereferenced, so the
        // fragment must still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private GridView.OnItemClickListener mListMemberItemClickListener = new GridView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
            // Both handlers run on every tap. Each checks the cell's tag type (5 for button cells,
            // 4 for member cells), so at most one of them acts.
            handleGridItemClick(view);
            handleMemberRemoveClick(view);
        }
    };

    private void handleMemberRemoveClick(final View view) {
        ViewTag tag = (ViewTag) view.getTag();
        // The member comes from the tag on the cell's name view. In edit mode the tap asks
        // GroupManager to remove that single uid. Otherwise it starts a chat through the
        // ChatManager entry handler, if one is set, and passes the displayed name.
        if (tag != null && tag.type == 4) {
            MemberItemHolder cellHolder = (MemberItemHolder) tag;
            GroupMember member = (GroupMember) cellHolder.nameView.getTag();
            if (member != null) {
                ArrayList<Long> uids = new ArrayList<>();
                uids.add(member.uid);

                if (editMode) {
                    GroupManager.getInstance().removeMembers(member.groupId, uids);
                } else {
                    ChatEntryHandler entryHandler = ChatManager.getInstance().getEntryHandler();
                    if (entryHandler != null)
                        entryHandler.startChat(getActivity(), member.uid, cellHolder.nameView.getText().toString());
                }
            }
        }
    }

    private void handleGridItemClick(final View view) {
        ViewTag tag = (ViewTag) view.getTag();
        if (tag != null && tag.type == 5) {
            View button = ((ButtonViewTag) tag).button;
            // The button's own Integer tag picks the action: 2 flips edit mode and redraws the
            // cells, and 1 opens the roster picker.
            switch ((Integer) button.getTag()) {
                case 2:
                    editMode = !editMode;
                    adapter.setEditMode(editMode);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Intent intent = new Intent(getActivity(), PickRostersActivity.class);
                    intent.putExtra("limit", 5);

                    // The current members' uids go to the picker under "uids", and null entries
                    // are skipped.
                    ArrayList<Long> uids = new ArrayList<>();
                    for (GroupMember member : members) {
                        if (member != null)
                            uids.add(member.uid);
                    }
                    intent.putExtra("uids", uids);
                    startActivityForResult(intent, 101);
                    break;
            }
        }
    }

    @Override
    public final void onMembersLoaded(long groupId, ArrayList<GroupMember> members) {
        // A null list becomes an empty one, so the adapter is never given null.
        if (this.groupId == groupId) {
            if (members == null)
                this.members = new ArrayList<>();
            else
                this.members = members;
            adapter.setMembers(this.members);
            refreshMemberList();
        }
    }

    @Override
    public final void onGroupInfoLoaded(long groupId, final GroupInfo groupInfo) {
        if (groupId == this.groupId)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGroupInfo(groupInfo);
                }
            });
    }

    @Override
    public final void onGroupInfoChanged(long groupId, final GroupInfo groupInfo) {
        // Unlike onGroupInfoLoaded, this also accepts any group while groupId is still zero,
        // before initListener has set it.
        if (this.groupId == 0 || groupId == this.groupId)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGroupInfo(groupInfo);
                }
            });
    }

    private void setGroupInfo(GroupInfo gInfo) {
        this.groupInfo = gInfo;
        this.adapter.setGroupInfo(gInfo);
    }

    @Override
    public final void onMembersAdded(int code, long groupId, ArrayList<Long> members) {
        // Both flags are worked out here and read inside the UI-thread runnable. A nonzero code
        // for this group shows a failure toast, and a zero code for this group appends the uids.
        // Events for other groups only cause a redraw.
        final boolean failed = code != 0 && groupId == this.groupId;
        final boolean applies = code == 0 && groupId == this.groupId;
        final long addedGroupId = groupId;
        final ArrayList<Long> addedUids = members;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failed)
                    Toast.makeText(getActivity(), ResString.group_setting_add_gmember_failed, Toast.LENGTH_SHORT).show();

                if (applies) {
                    for (Long uid : addedUids) {
                        GroupMember gm = new GroupMember();
                        gm.uid = uid;
                        gm.groupId = addedGroupId;
                        // Each added member is built locally, with role "participant" and the
                        // current time as join time, rather than fetched.
                        gm.role = "participant";
                        gm.joinTime = System.currentTimeMillis();
                        GroupMemberListFragment.this.members.add(gm);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public final void onMembersRemoved(int code, long groupId, ArrayList<Long> members) {
        // This mirrors onMembersAdded: a failure for this group shows a toast, a success removes
        // each uid, and the adapter is always redrawn.
        final boolean failed = code != 0 && groupId == this.groupId;
        final boolean applies = code == 0 && groupId == this.groupId;
        final ArrayList<Long> removedUids = members;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failed)
                    Toast.makeText(getActivity(), ResString.group_setting_delete_gmember_failed, Toast.LENGTH_SHORT).show();

                if (applies) {
                    for (Long uid : removedUids) {
                        removeMemberById(uid);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Only the first entry with a matching uid is removed. A uid that is not in the list changes
     * nothing.
     */
    private void removeMemberById(long uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).uid == uid) {
                members.remove(i);
                return;
            }
        }
    }

    /**
     * This is toggled by the button tagged 2. It decides whether tapping a member cell removes the
     * member or opens a chat.
     */
    private boolean editMode = false;

    private void initView(View view) {
        gridView = (GridView) view.findViewById(IdRes.gv_portrait);
        adapter = new GroupMemberAdapter(members, getChildFragmentManager(), getActivity());

        gridView.setAdapter(adapter);
        adapter.setMembers(members);
        refreshMemberList();

        gridView.setOnItemClickListener(mListMemberItemClickListener);
    }

    private void initListener(long groupId) {
        this.groupId = groupId;
        // This replaces the list created in initView with GroupManager's cached members for the
        // group. A null result falls back to an empty list before it reaches the adapter.
        this.members = GroupManager.getInstance().getMembers(groupId);
        this.groupInfo = GroupManager.getInstance().getGroupInfo(this.groupId, (short) 2);
        if (this.members == null)
            this.members = new ArrayList<>();
        adapter.setMembers(this.members);
        adapter.setGroupInfo(groupInfo);
        refreshMemberList();
    }
}
