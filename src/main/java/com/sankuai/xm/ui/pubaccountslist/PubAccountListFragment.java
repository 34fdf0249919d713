package com.sankuai.xm.ui.pubaccountslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.GroupManager;
import com.sankuai.xm.ui.rosterlist.RosterItem;
import com.sankuai.xm.ui.rosterlist.RosterItemHolder;

public class PubAccountListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, GroupListener {
    private PubAccountsAdapter adapter;
    ArrayList<RosterItem> accounts = new ArrayList<>();
    private ListView listView;

    /**
     * Returns the fragment's adapter, which stays null until onCreateView has run initViews.
     */
    public static PubAccountsAdapter getAdapter(PubAccountListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with setListener(null) in onDestroy, so roster updates stop reaching this
        // fragment once it is destroyed.
        GroupManager.getInstance().setListener(this);
    }

    /**
     * 创建UI，初始化View，ListView加载adapter，注册ListView监听，设置数据以及UI更新
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.grouplist_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * 初始化View，
     */
    private void initViews(View view) {
        listView = (ListView) view.findViewById(IdRes.list_grouplist);

        // The adapter is built on the initial empty list. The field is then replaced on the next
        // lines, so the adapter only receives the fetched accounts through updateData.
        adapter = new PubAccountsAdapter(accounts, getChildFragmentManager());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        accounts = GroupManager.getInstance().getAccounts((short) 3);
        adapter.updateData(sortAccounts(accounts));
        refreshUi();
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ListView中的Item的点击事件
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Relies on PubAccountsItemFragment.bindView, which tags the row with its holder and the
        // nick view with its RosterItem. A row with no item does nothing.
        RosterItemHolder holder = (RosterItemHolder) view.getTag();
        // 获取昵称控件上保存的联系人
        RosterItem item = (RosterItem) holder.nickView.getTag();
        if (item != null) {
            ChatManager.openChat();
            getActivity();
        }
    }


    /**
     * ListView中的Item的长按事件
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so the list can still deliver the
        // normal click.
        return false;

    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().setListener(null);
    }


    /**
     * UI刷新
     */
    private void refreshUi() {
        // getActivity() is null while the fragment is detached, and the refresh is then skipped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RefreshUiRunnable(this));
        }
    }

    /**
     * 联系人信息更新
     */
    @Override
    public final void onRosterUpdated(long appId, RosterItem item) {
        // Matches by uid and updates only the first match. Even when nothing matches, the list is
        // still re-sorted and refreshed.
        for (RosterItem ri : accounts) {
            if (item.uid != ri.uid) {
                continue;
            }

            ri.portraitUrl = item.portraitUrl;
            ri.uid = item.uid;
            ri.status = item.status;
            ri.nickname = item.nickname;
            break;
        }

        if (adapter != null) {
            adapter.updateData(sortAccounts(accounts));
        }
        refreshUi();
    }


    /**
     * 公众号排序
     *
     * @return sorted account list
     */
    private ArrayList<RosterItem> sortAccounts(final ArrayList<RosterItem> list) {
        // A null list yields a new empty list. Otherwise the given list is sorted in place and
        // returned, so the accounts field itself is reordered.
        if (list == null) {
            return new ArrayList<>();
        }

        Collections.sort(list, new SortAccountsComparator(this));
        return list;
    }
}
