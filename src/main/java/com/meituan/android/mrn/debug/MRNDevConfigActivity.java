/*
 * Builds a debug screen with two switches that read and write update-check flags on the shared
 * MRNUpdater, plus a list of the bundles MRNBundleManager reports. onCreate inflates the layout,
 * attaches both switch listeners, then loads each switch from the updater's stored value, and
 * finally wires BundleAdapter to the list with an empty view. The adapter takes its bundle list
 * once, in its constructor, so rows show the bundles known when the screen opened. Each row's
 * installed-or-loaded status is worked out again on every getView call from MRNInstanceManager's
 * current instance.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MRNDevConfigActivity extends AppCompatActivity {
    public MRNDevConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ffa0582b18b50cd32cc0fc8be8d56a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ffa0582b18b50cd32cc0fc8be8d56a2", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static hook read by the PatchProxy checks that open most methods here: when
     * PatchProxy.isSupport accepts the call, the result comes from PatchProxy.accessDispatch, and
     * methods that return right after it skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Switch mTestEnvironmentSwitch;
    private Switch mCheckUpdateSwitch;
    private ListView mBundleListView;
    private View mBundleEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ad3f2497358244c326725547b66e6594", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ad3f2497358244c326725547b66e6594", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow in the action bar; pressing it arrives as android.R.id.home in
        // onOptionsItemSelected, which closes this screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.mrn_common_dev_config);
        mTestEnvironmentSwitch = (Switch) findViewById(R.id.mrn_switch_test_server);
        mCheckUpdateSwitch = (Switch) findViewById(R.id.mrn_checkupdate_rightnow);
        mBundleListView = (ListView) findViewById(R.id.mrn_bundle_list);
        mBundleEmptyView = findViewById(R.id.mrn_bundle_empty);
        // Writes the switch's new state straight into MRNUpdater's test-environment flag, so the
        // choice lasts beyond this screen.
        mTestEnvironmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "44ee654c09dcf99e7d6be8b0fb8e77c8", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "44ee654c09dcf99e7d6be8b0fb8e77c8", new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                MRNUpdater.getShareInstance().setCheckUpdateOnTestEnv(checked);

            }
        });
        // Writes the switch's new state into MRNUpdater's check-right-now flag.
        mCheckUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a5cba8623bf226291b705132a39175f2", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a5cba8623bf226291b705132a39175f2", new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                MRNUpdater.getShareInstance().setCheckUpdateRightNow(checked);

            }
        });
        // The listeners are already attached, so setChecked fires a listener only when the stored
        // value differs from the switch's current state, and that listener writes the same value
        // back to MRNUpdater.
        mTestEnvironmentSwitch.setChecked(MRNUpdater.getShareInstance().shouldCheckUpdateOnTestEnv());
        mCheckUpdateSwitch.setChecked(MRNUpdater.getShareInstance().shouldCheckUpdateRightNow());

        ListView listView = mBundleListView;
        BundleAdapter adapter = new BundleAdapter(this);
        new ListViewOnScrollerListener().setOnScrollerListener(listView);
        listView.setAdapter(adapter);
        // ListView hides itself and shows mBundleEmptyView whenever getCount returns 0, which
        // includes a null bundle list.
        mBundleListView.setEmptyView(mBundleEmptyView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "28bc13551a7bf909527f0673d286a2a4", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "28bc13551a7bf909527f0673d286a2a4", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // Only the home item is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts a snapshot of the bundle list taken in the constructor; a bundle installed later
     * appears only after a new adapter is built, for example when the screen is opened again.
     */
    private static final class BundleAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private List<MRNBundle> mBundles;

        public BundleAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f09884304c04493ef2bb94789e49942f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f09884304c04493ef2bb94789e49942f", new Class[]{Context.class}, Void.TYPE);
                return;
            }
            mContext = context;
            // Kept as returned and may be null; getCount and getItem treat null as an empty list.
            mBundles = MRNBundleManager.sharedInstance().getAllBundles();
        }

        @Override
        public final int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d19521ef949684d3acb87e1b606d45c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d19521ef949684d3acb87e1b606d45c", new Class[0], Integer.TYPE);
            }
            // With a null list this reports 0 rows, so the ListView never calls getView and the
            // empty view shows.
            return mBundles != null ? mBundles.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5d4387b83941a79b1250d91cd7fb4580", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5d4387b83941a79b1250d91cd7fb4580", new Class[]{Integer.TYPE}, Object.class);
            }
            return mBundles != null ? mBundles.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the id; it is stable only because the snapshot never
            // changes after construction.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, "94acb732303355c48e3b695c210a1af9", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, "94acb732303355c48e3b695c210a1af9", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A recycled row is reused as is, and the texts below overwrite what an earlier bundle
            // left there.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.mrn_common_bundle_item, null);
            }
            TextView nameTV = (TextView) view.findViewById(R.id.mrn_bundle_name);
            TextView versionTV = (TextView) view.findViewById(R.id.mrn_bundle_version);
            TextView statusTV = (TextView) view.findViewById(R.id.mrn_bundle_status);
            // getView is only called for positions below getCount, so mBundles is non-null at this
            // point; a null entry skips the texts, and a reused row keeps the previous bundle's
            // text.
            MRNBundle bundle = mBundles.get(position);
            if (bundle != null) {
                nameTV.setText(bundle.name);
                versionTV.setText(bundle.version);
                MRNInstance instance = MRNInstanceManager.getInstance().getCurrentInstance();
                // Shows the "loaded" label only when there is a current instance, it has a
                // reactInstanceManager, and hasRunJsBundle(bundle) is true. Any other case shows
                // "installed": for example, with no current instance every bundle reads
                // "installed".
                statusTV.setText((instance != null && instance.reactInstanceManager != null && instance.hasRunJsBundle(bundle)) ? "已加载" : "已安装");
            }
            return view;
        }
    }

}
