/*
 * Shows the sorted, letter-indexed roster list and opens a chat with the tapped contact.
 * onCreateView builds the IndexListView with a RosterListAdapter, loads rosters from GroupManager,
 * sorts them and registers the fragment as a roster listener under a fixed key, which onDestroy
 * removes. updateRoster and addRosters merge changes into the rosters list, re-sort it and give it
 * to the adapter, with refreshView posting the redraw to the UI thread. Taps on rows after the
 * headers pass the roster's uid and nick to ChatManager's chat entry handler.
 */
package com.sankuai.xm.ui.rosterlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.view.indexlistview.IndexListView;
import com.sankuai.xm.ui.view.indexlistview.OnListItemClickListener;
import com.sankuai.xm.ui.view.indexlistview.OnListItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import com.sankuai.xm.ui.ChatEntryHandler;
import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.GroupManager;

public class RosterListFragment extends BaseFragment implements RosterListener, OnListItemClickListener, OnListItemLongClickListener {
    /**
     * Static and shared by every instance; while it is null, each guarded method runs its own
     * body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Package-private and possibly null when GroupManager has no list: updateRoster then does
     * nothing, while addRosters creates the list.
     */
    ArrayList<Roster> rosters;
    private IndexListView rosterListView;
    private RosterListAdapter rosterAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 7593)) {
            super.onCreate(bundle);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, quickRedirect, false, 7593);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7594)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7594);
        }
        View inflate = layoutInflater.inflate(LayoutRes.rosterlist_fragment_layout, viewGroup, false);
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{inflate}, this, quickRedirect, false, 7595)) {
            this.rosterListView = (IndexListView) inflate.findViewById(IdRes.list_rosterlist);
            // The adapter takes the activity and the child fragment manager rather than a list;
            // its rows come from setRosters below.
            this.rosterAdapter = new RosterListAdapter(getActivity(), getChildFragmentManager());
            this.rosterListView.setAdapter(this.rosterAdapter);
            this.rosterListView.setOnListItemClickListener(this);
            this.rosterListView.setOnListItemLongClickListener(this);
            this.rosterListView.setOnSideIndexLetterTouchListener(new RosterSideIndexListener(this));
            // Uses the same query argument as PickRostersFragment; sortRosters then sorts this
            // list in place, so the field and the adapter share it.
            this.rosters = GroupManager.getInstance().getRosters((short) 1);
            this.rosterAdapter.setRosters(sortRosters(this.rosters));
            refreshView();
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{inflate}, this, quickRedirect, false, 7595);
        }
        // Registration sits outside the guarded setup, so it also runs when that setup is
        // redirected, and it happens in onCreateView rather than in onCreate.
        GroupManager.getInstance().addRosterListener("RosterListFragment", this);
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(z)}, this, quickRedirect, false, 7596)) {
            super.setUserVisibleHint(z);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(z)}, this, quickRedirect, false, 7596);
        }
    }

    @Override
    public void onResume() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7597)) {
            super.onResume();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7597);
        }
    }

    @Override
    public final void updateRoster(long j, Roster roster) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{new Long(j), roster}, this, quickRedirect, false, 7598)) {
            if (this.rosters != null) {
                Iterator it = this.rosters.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Roster roster2 = (Roster) it.next();
                        if (roster.uid == roster2.uid) {
                            roster2.nick = roster.nick;
                            roster2.avatarUrl = roster.avatarUrl;
                            roster2.status = roster.status;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // A changed nick can move the roster to another letter group, so the whole list is
                // sorted again.
                this.rosterAdapter.setRosters(sortRosters(this.rosters));
                refreshView();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Long(j), roster}, this, quickRedirect, false, 7598);
    }

    @Override
    public final void addRosters(ArrayList<Roster> arrayList) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{arrayList}, this, quickRedirect, false, 7599)) {
            // Creating the list here keeps rosters that arrive when GroupManager had none to give.
            if (this.rosters == null) {
                this.rosters = new ArrayList<>();
            }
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
                            roster2.avatarUrl = roster.avatarUrl;
                            roster2.status = roster.status;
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
            // One sort after the whole batch keeps the cost to a single sort per call.
            this.rosterAdapter.setRosters(sortRosters(this.rosters));
            refreshView();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{arrayList}, this, quickRedirect, false, 7599);
    }

    @Override
    public void onDestroy() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7600)) {
            super.onDestroy();
            // Uses the same key as the registration in onCreateView, so GroupManager stops calling
            // this fragment.
            GroupManager.getInstance().removeRosterListener("RosterListFragment");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7600);
    }

    private void refreshView() {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7601)) {
            // runOnUiThread lets roster callbacks from any thread safely trigger the redraw.
            getActivity().runOnUiThread(new RosterRefreshRunnable(this));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 7601);
        }
    }

    /**
     * Sorts in place with RosterSortComparator and returns the same list; null yields a fresh
     * empty list that is not stored in rosters.
     */
    private ArrayList<Roster> sortRosters(ArrayList<Roster> arrayList) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{arrayList}, this, quickRedirect, false, 7602)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arrayList}, this, quickRedirect, false, 7602);
        } else if (arrayList == null) {
            return new ArrayList<>();
        } else {
            Collections.sort(arrayList, new RosterSortComparator(this));
            return arrayList;
        }
    }

    @Override
    public final void onListItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, quickRedirect, false, 7603)) {
            // Header rows come before the rosters in the list.
            if (i < this.rosterAdapter.getHeaderCount()) {
                if (ChatManager.getInstance().getContactsEntryHandler() != null) {
                    getActivity();
                }
                return;
            }
            // The roster is read from the nickView tag set by RosterItemFragment.getRosterView,
            // not looked up by position i, so header rows cannot shift the match.
            Roster roster = (Roster) ((RosterItemHolder) view.getTag()).nickView.getTag();
            if (roster != null) {
                // A chat opens only when a ChatEntryHandler is registered with ChatManager;
                // otherwise the tap has no effect.
                ChatEntryHandler handler = ChatManager.getInstance().getChatEntryHandler();
                if (handler != null) {
                    handler.openChat(getActivity(), roster.uid, roster.nick);
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, quickRedirect, false, 7603);
        }
    }

    // Accessors used by the helper classes of this fragment.
    public static RosterListAdapter getRosterAdapter(RosterListFragment rosterListFragment) {
        return rosterListFragment.rosterAdapter;
    }

    public static IndexListView getRosterListView(RosterListFragment rosterListFragment) {
        return rosterListFragment.rosterListView;
    }
}
