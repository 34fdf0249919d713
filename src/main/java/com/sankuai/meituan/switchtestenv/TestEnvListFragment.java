/*
 * Shows the test-environment tree held by SwitchTestEnvManager as a flat, filterable list and lets
 * the user choose the active environment. The fragment keeps its own list, entries, which the
 * adapter reads. A manager callback, a finished fetch, a switch toggle, a group expand and a
 * refresh each replace entries with a fresh copy of SwitchTestEnvManager.groups and then call
 * notifyDataSetChanged. Typing in the URL box swaps entries for a RuleFilter result instead.
 * onCreate seeds entries and registers the listeners, and onActivityCreated builds the adapter.
 * The options menu refreshes the list, launches a scanner by URI, or edits the stored scanner URI.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the list's click handler and as the callback that SwitchTestEnvManager calls once
 * an environment list fetch is ready.
 */
public class TestEnvListFragment extends Fragment
        implements AdapterView.OnItemClickListener, SwitchTestEnvManager.EnvListReadyCallback {
    /**
     * Each method of this class first asks PatchProxy whether a redirect exists for it; if one
     * does, the call is dispatched there and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onActivityCreated, so callbacks that can arrive earlier must check it
     * before use.
     */
    private BaseAdapter adapter;
    public ListView listView;

    public EditText urlInput;

    /**
     * Either a copy of SwitchTestEnvManager.groups or a filtered list from RuleFilter; null before
     * onCreate, in which case the adapter reports zero rows.
     */
    public List<SwitchTestEnvManager.EnvNode> entries;

    /**
     * Registered with SwitchTestEnvManager in onCreate so that changes made elsewhere are
     * reflected in this list.
     */
    private EnvChangeListener envListener;

    public TestEnvListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b2110adfeba8fd6aac26e13e9e65c44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b2110adfeba8fd6aac26e13e9e65c44");
            return;
        }
        // Left null here; onCreate seeds it after asking the manager for the list.
        this.entries = null;
        this.envListener = new EnvChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEnvChanged(final boolean b) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "24073976511cd1b48f7c127442fcd783", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "24073976511cd1b48f7c127442fcd783");
                    return;
                }
                // The listener is registered in onCreate, before onActivityCreated creates the
                // adapter, so a change arriving in between does nothing here.
                if (TestEnvListFragment.this.adapter != null) {
                    // Copying the whole tree drops any filter result typed into urlInput.
                    TestEnvListFragment.this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
                    TestEnvListFragment.this.adapter.notifyDataSetChanged();
                }
            }
        };
    }

    public void onCreate(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "2f0d8ece3629305d5b8bd252233583db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "2f0d8ece3629305d5b8bd252233583db");
            return;
        }
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        // This fragment is passed as the ready callback, so onReady re-copies groups once the
        // manager reports the list is ready.
        SwitchTestEnvManager.fetchEnvListIfNeeded(this);
        // Seeded with whatever groups holds at this moment; onReady replaces it later.
        this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
        SwitchTestEnvManager.addListener(this.envListener);
    }

    public void onActivityCreated(@Nullable final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "dceced51e54ddadd5e9584bfa9dfbe76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "dceced51e54ddadd5e9584bfa9dfbe76");
            return;
        }
        super.onActivityCreated(bundle);
        // getView() returns the layout inflated in onCreateView, which holds both the list and the
        // URL input.
        this.listView = (ListView) this.getView().findViewById(R.id.list);
        this.urlInput = (EditText) this.getView().findViewById(R.id.editurl);
        // Rows are a flattened view of the tree; position-to-node mapping is delegated to
        // SwitchTestEnvManager.findEnvInList, and the row count to countEnvs.
        this.adapter = new BaseAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Row ids are not used; onItemClick works from the position alone.
            public long getItemId(final int n) {
                return 0L;
            }

            public Object getItem(final int n) {
                return this.getEnvName(n);
            }

            // Counts rows through countEnvs rather than entries.size(), because a single entry can
            // stand for a group with child rows.
            public int getCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81b028f544318cf0dc8a7b6e0097e1bd", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81b028f544318cf0dc8a7b6e0097e1bd");
                }
                if (TestEnvListFragment.this.entries == null) {
                    return 0;
                }
                return SwitchTestEnvManager.countEnvs(TestEnvListFragment.this.entries);
            }

            // Returns an empty string both when entries is null and when the position maps to no
            // node.
            public String getEnvName(final int n) {
                if (PatchProxy.isSupport(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "52160dfab21dec42591c46f261cdba06", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "52160dfab21dec42591c46f261cdba06");
                }
                if (TestEnvListFragment.this.entries == null) {
                    return "";
                }
                final SwitchTestEnvManager.EnvNode envInList = SwitchTestEnvManager.findEnvInList(n, TestEnvListFragment.this.entries);
                if (envInList == null) {
                    return "";
                }
                return envInList.name;
            }

            // Reuses the recycled row view when one is given and inflates a new one only
            // otherwise.
            public View getView(final int n, View inflate, final ViewGroup viewGroup) {
                if (PatchProxy.isSupport(new Object[]{new Integer(n), inflate, viewGroup}, this, changeQuickRedirect, false, "5a203d97ca168c8c4e024e174efc5411", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{new Integer(n), inflate, viewGroup}, this, changeQuickRedirect, false, "5a203d97ca168c8c4e024e174efc5411");
                }
                if (inflate == null) {
                    inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_devmode_testenv, viewGroup, false);
                }
                if (TestEnvListFragment.this.entries == null) {
                    return inflate;
                }
                final SwitchTestEnvManager.EnvNode envInList = SwitchTestEnvManager.findEnvInList(n, TestEnvListFragment.this.entries);
                if (envInList != null) {
                    ((TextView) inflate.findViewById(R.id.name)).setText(envInList.name);
                } else {
                    ((TextView) inflate.findViewById(R.id.name)).setText("");
                }
                final Switch switch1 = (Switch) inflate.findViewById(R.id.envswitch);
                // group nodes have no switch of their own
                if (envInList.children.size() > 0) {
                    // 4 is View.INVISIBLE, so the row keeps the switch's space; taps on these rows
                    // are handled by onItemClick, which toggles expansion.
                    switch1.setVisibility(4);
                    return inflate;
                }
                switch1.setVisibility(0);
                // Clearing the old listener first stops setChecked on a recycled row from firing
                // the listener bound to a different node and changing the selection.
                switch1.setOnCheckedChangeListener(null);
                // Compared by identity, so a row is checked only when its node is the same object
                // as SwitchTestEnvManager.currentEnv.
                if (envInList == SwitchTestEnvManager.currentEnv) {
                    switch1.setChecked(true);
                } else {
                    switch1.setChecked(false);
                }
                switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7140726c3d1f04d53257b411e42105f3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7140726c3d1f04d53257b411e42105f3");
                            return;
                        }
                        // Turning a switch on makes its node current and applies it; turning it
                        // off clears the selection altogether.
                        if (b) {
                            SwitchTestEnvManager.currentEnv = envInList;
                            SwitchTestEnvManager.applyCurrentEnv(false);
                        } else {
                            SwitchTestEnvManager.clearSelectedEnv();
                        }
                        // Re-copying and redrawing unchecks the switch of the previously selected
                        // node, because each row's state is read from currentEnv in getView.
                        TestEnvListFragment.this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
                        notifyDataSetChanged();
                    }
                });
                return inflate;
            }
        };
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Filtering is recomputed on every edit, and always from the full groups tree rather than
        // from the current entries.
        this.urlInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
            }

            public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
            }

            public void afterTextChanged(final Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "7958538bc49eec91905b6362ac060287", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "7958538bc49eec91905b6362ac060287");
                    return;
                }
                // Passes the Editable itself to RuleFilter.filterNodes, which takes the search
                // text and SwitchTestEnvManager.groups.
                TestEnvListFragment.this.entries = RuleFilter.filterNodes(editable, SwitchTestEnvManager.groups);
                TestEnvListFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The clicked position is mapped to a node in the same way the adapter maps rows, so a click
     * and the row it lands on agree.
     */
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(n), new Long(n2)}, this, TestEnvListFragment.changeQuickRedirect, false, "4e8dfe9b2cccf657e66d1ef1badcec80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(n), new Long(n2)}, this, TestEnvListFragment.changeQuickRedirect, false, "4e8dfe9b2cccf657e66d1ef1badcec80");
            return;
        }
        if (this.entries == null) {
            return;
        }
        final SwitchTestEnvManager.EnvNode envInList = SwitchTestEnvManager.findEnvInList(n, this.entries);
        if (envInList == null) {
            return;
        }
        // Rows with children are groups and toggle open or closed; rows without children are leaf
        // environments.
        if (envInList.children.size() > 0) {
            // The ArrayList copy holds the same node objects as SwitchTestEnvManager.groups, so
            // this flag is set on the manager's tree and is still there after the re-copy below.
            envInList.expanded = !envInList.expanded;
            this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
            this.adapter.notifyDataSetChanged();
        } else {
            // A leaf opens TestEnvUrlListActivity, which receives the node's id under the extra
            // key "envId".
            final Intent intent = new Intent();
            intent.setClass(this.getActivity(), TestEnvUrlListActivity.class);
            intent.putExtra("envId", envInList.id);
            this.startActivity(intent);
        }
    }

    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "a7f55bb19dd73d525974908d7ac96d1c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, TestEnvListFragment.changeQuickRedirect, false, "a7f55bb19dd73d525974908d7ac96d1c");
        }
        // The inflated layout must contain R.id.list and R.id.editurl, which onActivityCreated
        // looks up.
        return layoutInflater.inflate(R.layout.devmode_testenvurl, viewGroup, false);
    }

    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        if (PatchProxy.isSupport(new Object[]{menu, menuInflater}, this, TestEnvListFragment.changeQuickRedirect, false, "40597af98e5ff42f4eca3784a6ed42cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{menu, menuInflater}, this, TestEnvListFragment.changeQuickRedirect, false, "40597af98e5ff42f4eca3784a6ed42cd");
            return;
        }
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds the refresh, scan and custom items that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.devmode_testenv_refresh, menu);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, TestEnvListFragment.changeQuickRedirect, false, "c344068e50a845a7f31d2cbd85021072", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, TestEnvListFragment.changeQuickRedirect, false, "c344068e50a845a7f31d2cbd85021072");
        }
        // Only refresh returns true directly; the scan and custom branches fall through to the
        // superclass call at the end.
        if (menuItem.getItemId() == R.id.refresh) {
            // Starts a fetch with this fragment as the callback; the copy below shows the current
            // groups at once, and onReady copies again when the manager calls back.
            SwitchTestEnvManager.fetchEnvList(this);
            this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
            this.adapter.notifyDataSetChanged();
            return true;
        }
        if (menuItem.getItemId() == R.id.scan) {
            // Uses the same storage name and "custom_url" key that the custom branch writes, so a
            // saved URI is picked up here.
            final CIPStorageCenter instance = CIPStorageCenter.instance(this.getActivity(), "mtplatform_oneclick", 2);
            // a user-defined scanner url takes precedence over the default one
            Uri uri;
            if (instance.isExist("custom_url")) {
                uri = Uri.parse(instance.getString("custom_url", ""));
            } else {
                uri = Uri.parse("appscheme://www.app.example/scanQRCodeForResult/");
            }
            final Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Restricting the intent to this app's own package means only a scanner inside this
            // app can handle the URI.
            intent.setPackage(this.getActivity().getPackageName());
            // When nothing in the package resolves the URI, a toast is shown instead of starting
            // an activity that would fail.
            if (intent.resolveActivity(this.getActivity().getPackageManager()) == null) {
                new CustomToast(this.getActivity(), "没找到对应的扫码器，请设置扫码器", -1).show();
            } else {
                this.startActivity(intent);
            }
        } else if (menuItem.getItemId() == R.id.custom) {
            final CIPStorageCenter instance2 = CIPStorageCenter.instance(this.getActivity(), "mtplatform_oneclick", 2);
            final EditText editText = new EditText(this.getActivity());
            if (instance2.isExist("custom_url")) {
                editText.setText(instance2.getString("custom_url", ""));
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle("输入扫码器url").setView(editText).setNegativeButton("Cancel", null);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(final DialogInterface dialogInterface, final int n) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(n)}, this, changeQuickRedirect, false, "e72b37d36373cca94f3ca092014913ae", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(n)}, this, changeQuickRedirect, false, "e72b37d36373cca94f3ca092014913ae");
                        return;
                    }
                    final String string = editText.getText().toString();
                    // Empty input is rejected with a toast and the stored value is left as it was.
                    if (!TextUtils.isEmpty(string)) {
                        // The old value is removed before the new one is written under the same
                        // key.
                        instance2.remove("custom_url");
                        instance2.setString("custom_url", string);
                        new CustomToast(TestEnvListFragment.this.getActivity(), "已成功保存输入内容", -1).show();
                    } else {
                        new CustomToast(TestEnvListFragment.this.getActivity(), "输入为空", -1).show();
                    }
                }
            });
            builder.show();
        }
        // The scan and custom items reach this line after their work is done, and so does any item
        // not handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Runs when SwitchTestEnvManager reports the list is ready, after a fetch started in onCreate
     * or by refresh.
     */
    @Override
    public void onReady() {
        if (PatchProxy.isSupport(new Object[0], this, TestEnvListFragment.changeQuickRedirect, false, "dcc142280ac70caf04eacd335b7ba1d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, TestEnvListFragment.changeQuickRedirect, false, "dcc142280ac70caf04eacd335b7ba1d0");
            return;
        }
        // Replaces entries with a copy of the new groups, which also discards any filter typed
        // into urlInput.
        this.entries = new ArrayList<SwitchTestEnvManager.EnvNode>(SwitchTestEnvManager.groups);
        this.adapter.notifyDataSetChanged();
    }
}
