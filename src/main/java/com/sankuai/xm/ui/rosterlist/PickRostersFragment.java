/*
 * Lets the user pick up to maxSelect contacts from a sorted, letter-indexed roster list and
 * returns their uids to the calling activity. onCreate registers the fragment with GroupManager as
 * a roster listener under a fixed key, and onDestroy removes it under the same key. onCreateView
 * builds the list, loads rosters from GroupManager, sorts them and hands the activity's
 * preselected uids to the adapter. updateRoster and addRosters merge incoming changes into the
 * shared rosters list, re-sort it and push it to the adapter, while refreshView posts the redraw
 * to the UI thread. Taps toggle uids in selectedUids, which drives the confirm button, and onClick
 * packs that set into the result intent.
 */
package com.sankuai.xm.ui.rosterlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.PickRostersActivity;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.view.indexlistview.IndexListView;
import com.sankuai.xm.ui.view.indexlistview.OnListItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import com.sankuai.xm.ui.GroupManager;

public class PickRostersFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, RosterListener, OnListItemClickListener {
    /**
     * Static, so it is shared by every instance; while it is null, each guarded method skips
     * PatchProxy and runs its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private PickRosterAdapter rosterAdapter;
    private IndexListView rosterListView;
    /**
     * Starts as an empty list so the adapter built in onCreateView gets a non-null list before
     * GroupManager's list replaces this field.
     */
    private ArrayList<Roster> rosters = new ArrayList();
    /**
     * Upper bound on picks: onListItemClick refuses a new uid once selectedUids.size() equals this
     * value. It defaults to one contact.
     */
    public int maxSelect = 1;
    /**
     * A set, so a uid is held at most once; the result list in onClick follows the set's iteration
     * order, not the order of taps.
     */
    private HashSet<Long> selectedUids = new HashSet<>();
    /**
     * Stays disabled until at least one uid is selected, so an empty pick cannot be confirmed.
     */
    private Button confirmButton;

    @Override
    public void onCreate(Bundle bundle) {
        // When a PatchProxy redirect is installed and reports support for this method id, the call
        // is forwarded and the body is skipped; most methods here open with the same guard.
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 7568)) {
            super.onCreate(bundle);
            // The key must match the one passed to removeRosterListener in onDestroy, or the
            // listener would stay registered.
            GroupManager.getInstance().addRosterListener("PickRostersFragment", this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, quickRedirect, false, 7568);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7569)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7569);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = layoutInflater.inflate(LayoutRes.pick_rosters_fragment_layout, viewGroup, false);
        // A second redirect check with its own id covers the whole view setup and receives only
        // the inflated view.
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{inflate}, this, quickRedirect, false, 7570)) {
            this.confirmButton = (Button) inflate.findViewById(IdRes.btn_pick_roster_confirm);
            // A fixed starting label; the first toggle in onListItemClick replaces it with
            // ResString.chat_btn_ok.
            this.confirmButton.setText("确定");
            this.confirmButton.setEnabled(false);
            this.confirmButton.setOnClickListener(this);
            this.rosterListView = (IndexListView) inflate.findViewById(IdRes.list_pick_rosters);
            // The adapter is built on the still-empty list and is given the loaded, sorted rosters
            // a few steps later.
            this.rosterAdapter = new PickRosterAdapter(this.rosters, getChildFragmentManager());
            this.rosterListView.setAdapter(this.rosterAdapter);
            this.rosterListView.setOnListItemClickListener(this);
            this.rosterListView.setOnSideIndexLetterTouchListener(new PickSideIndexListener(this));
            // Uses the same GroupManager query argument as RosterListFragment, so both screens
            // list the same rosters.
            this.rosters = GroupManager.getInstance().getRosters((short) 1);
            // sortRosters sorts in place and returns its argument, so this.rosters and the
            // adapter's list are the same object unless GroupManager returned null.
            this.rosterAdapter.setRosters(sortRosters(this.rosters));
            // The cast requires the host to be PickRostersActivity. By now rosterAdapter exists,
            // so setSelectedUids does not skip its work.
            setSelectedUids(((PickRostersActivity) getActivity()).getSelectedUids());
            refreshView();
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{inflate}, this, quickRedirect, false, 7570);
        }
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(z)}, this, quickRedirect, false, 7571)) {
            super.setUserVisibleHint(z);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(z)}, this, quickRedirect, false, 7571);
        }
    }

    @Override
    public void onResume() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7572)) {
            super.onResume();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7572);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public final void updateRoster(long j, Roster roster) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{new Long(j), roster}, this, quickRedirect, false, 7574)) {
            Iterator it = this.rosters.iterator();
            while (true) {
                if (it.hasNext()) {
                    Roster roster2 = (Roster) it.next();
                    if (roster.uid == roster2.uid) {
                        roster2.nick = roster.nick;
                        roster2.status = roster.status;
                        roster2.avatarUrl = roster.avatarUrl;
                        break;
                    }
                } else {
                    break;
                }
            }
            // Re-sorting is needed because a changed nick can move the entry to another letter
            // group.
            this.rosterAdapter.setRosters(sortRosters(this.rosters));
            refreshView();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Long(j), roster}, this, quickRedirect, false, 7574);
    }

    @Override
    public final void addRosters(ArrayList<Roster> arrayList) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{arrayList}, this, quickRedirect, false, 7575)) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Roster roster = (Roster) it.next();
                boolean z = false;
                Iterator it2 = this.rosters.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Roster roster2 = (Roster) it2.next();
                        if (roster.uid == roster2.uid) {
                            roster2.nick = roster.nick;
                            roster2.status = roster.status;
                            roster2.avatarUrl = roster.avatarUrl;
                            z = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!z) {
                    this.rosters.add(roster);
                }
            }
            // Sorting happens once after the whole batch rather than per roster.
            this.rosterAdapter.setRosters(sortRosters(this.rosters));
            refreshView();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{arrayList}, this, quickRedirect, false, 7575);
    }

    @Override
    public void onDestroy() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7576)) {
            super.onDestroy();
            // After this, GroupManager no longer reaches this fragment through the
            // "PickRostersFragment" key.
            GroupManager.getInstance().removeRosterListener("PickRostersFragment");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7576);
    }

    private void refreshView() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7577)) {
            // runOnUiThread runs the redraw at once on the UI thread and posts it from any other
            // thread, so roster callbacks may arrive off the main thread.
            getActivity().runOnUiThread(new PickRefreshRunnable(this));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7577);
        }
    }

    @Override
    public void onClick(View view) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 7578)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, quickRedirect, false, 7578);
        } else if (view.getId() == IdRes.btn_pick_roster_confirm) {
            // The result goes into the activity's own starting intent, under the key "uids", as an
            // ArrayList of Long.
            Intent intent = getActivity().getIntent();
            ArrayList arrayList = new ArrayList();
            // The copy of selectedUids into a list has its own redirect id, so it can be replaced
            // apart from the rest of onClick.
            if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7579)) {
                Iterator it = this.selectedUids.iterator();
                while (it.hasNext()) {
                    arrayList.add((Long) it.next());
                }
            } else {
                arrayList = (ArrayList) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7579);
            }
            intent.putExtra("uids", arrayList);
            // -1 is Activity.RESULT_OK; finish() then returns the intent to the caller.
            getActivity().setResult(-1, intent);
            getActivity().finish();
        }
    }

    /**
     * Gives the uids to the adapter and redraws. It does nothing when called before onCreateView
     * has created the adapter, and it never changes selectedUids.
     */
    public final void setSelectedUids(ArrayList<Long> arrayList) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{arrayList}, this, quickRedirect, false, 7581)) {
            if (this.rosterAdapter != null) {
                this.rosterAdapter.setSelectedUids(arrayList);
                this.rosterAdapter.notifyDataSetChanged();
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{arrayList}, this, quickRedirect, false, 7581);
    }

    /**
     * Sorts the given list in place with PickSortComparator and returns that same list. A null
     * argument yields a new empty list, which is not stored back into this.rosters.
     */
    private ArrayList<Roster> sortRosters(ArrayList<Roster> arrayList) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{arrayList}, this, quickRedirect, false, 7582)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arrayList}, this, quickRedirect, false, 7582);
        } else if (arrayList == null) {
            return new ArrayList<>();
        } else {
            Collections.sort(arrayList, new PickSortComparator(this));
            return arrayList;
        }
    }

    @Override
    public final void onListItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, quickRedirect, false, 7583)) {
            // The row's tag must be a PickRosterHolder whose uidView carries the uid as a Long;
            // rows whose uid is 0 are ignored.
            PickRosterHolder pickRosterHolder = (PickRosterHolder) view.getTag();
            long longValue = ((Long) pickRosterHolder.uidView.getTag()).longValue();
            if (longValue != 0) {
                if (this.selectedUids.contains(Long.valueOf(longValue))) {
                    this.selectedUids.remove(Long.valueOf(longValue));
                    // The adapter is given the updated set so rows redrawn later show the same
                    // check state as this box.
                    this.rosterAdapter.setCheckedUids(this.selectedUids);
                    pickRosterHolder.checkBox.setChecked(false);
                } else if (this.selectedUids.size() == this.maxSelect) {
                    // The message is the two resource strings around maxSelect; duration 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), getString(ResString.pick_most_choose) + this.maxSelect + getString(ResString.pick_people), 0).show();
                    return;
                } else {
                    pickRosterHolder.checkBox.setChecked(true);
                    this.selectedUids.add(Long.valueOf(longValue));
                    this.rosterAdapter.setCheckedUids(this.selectedUids);
                }
                // The label tracks the count: with 0 picks the button shows chat_btn_ok and is
                // disabled; with 3 picks it is enabled and the label ends in "(3)".
                int size = this.selectedUids.size();
                if (size == 0) {
                    this.confirmButton.setText(ResString.chat_btn_ok);
                    this.confirmButton.setEnabled(false);
                } else {
                    this.confirmButton.setEnabled(true);
                    this.confirmButton.setText(getString(ResString.chat_btn_ok) + "(" + size + ")");
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, quickRedirect, false, 7583);
        }
    }

    // Accessors used by the helper classes of this fragment.
    public static PickRosterAdapter getRosterAdapter(PickRostersFragment pickRostersFragment) {
        return pickRostersFragment.rosterAdapter;
    }

    public static IndexListView getRosterListView(PickRostersFragment pickRostersFragment) {
        return pickRostersFragment.rosterListView;
    }
}
