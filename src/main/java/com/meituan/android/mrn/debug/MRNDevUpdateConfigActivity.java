/*
 * Provides a debug settings screen with four switches that toggle update and downgrade flags.
 * onCreate inflates the layout and attaches a listener to each switch. Each listener writes the
 * new state straight to a shared store: the MRNUpdater or MRNDownGrade singleton, or Environments.
 * onCreate then sets each switch from that same store. MRNDownGrade.init must have run first,
 * because getShareInstance throws otherwise. Pressing the action bar's up arrow closes the screen.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.downgrade.MRNDownGrade;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevUpdateConfigActivity extends AppCompatActivity {

    /**
     * Passed to every PatchProxy check in this class, and nothing in this class assigns it. Each
     * nested listener declares its own field of the same name, which shadows this one inside the
     * listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Switch mTestEnvironmentSwitch;
    private Switch mCheckUpdateSwitch;
    private Switch mDownGradeDebugSwitch;
    private Switch mDebugkitSwitch;

    public MRNDevUpdateConfigActivity() {
        // PatchProxy.isSupport decides whether a replacement body exists for this method,
        // identified by the string key; if so, accessDispatch runs it instead. Every method in
        // this class starts with this pair.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9885718b1d5475724d0247f3bd3aeffb", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9885718b1d5475724d0247f3bd3aeffb", new Class[0], void.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "645954893e50278b141209fc51049db0", new Class[]{Bundle.class}, void.class);
            // Returning here skips the normal setup entirely, so a replacement body must do its
            // own layout and listener work.
            return;
        }
        super.onCreate(savedInstanceState);
        // The action bar can be absent, for example under a theme without one. Enabling home-as-up
        // is what lets android.R.id.home reach onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.mrn_common_update_config);

        // Each id must exist in mrn_common_update_config as a Switch. A missing id leaves the
        // field null, and the setOnCheckedChangeListener call below then throws.
        mTestEnvironmentSwitch = (Switch) findViewById(R.id.mrn_switch_test_server);
        mCheckUpdateSwitch = (Switch) findViewById(R.id.mrn_checkupdate_rightnow);
        mDownGradeDebugSwitch = (Switch) findViewById(R.id.mrn_downgrade_debug);
        mDebugkitSwitch = (Switch) findViewById(R.id.mrn_debug_kit);

        // Each toggle is persisted the moment it changes; there is no save or cancel step.
        mTestEnvironmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean argument is boxed as a Byte of 1 or 0 for the PatchProxy argument
                // array.
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c3f85c9eafa33e89eaff563372de567", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c3f85c9eafa33e89eaff563372de567", new Class[]{CompoundButton.class, boolean.class}, void.class);
                } else {
                    MRNUpdater.getShareInstance().setCheckUpdateOnTestEnv(isChecked);
                }
            }
        });

        mCheckUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a6b588bdfd995183c520b31cfea0543", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a6b588bdfd995183c520b31cfea0543", new Class[]{CompoundButton.class, boolean.class}, void.class);
                } else {
                    MRNUpdater.getShareInstance().setCheckUpdateRightNow(isChecked);
                }
            }
        });

        mDownGradeDebugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ed2074ce1e1e4d138100b134d51dcd8", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ed2074ce1e1e4d138100b134d51dcd8", new Class[]{CompoundButton.class, boolean.class}, void.class);
                } else {
                    MRNDownGrade.getShareInstance().setDownGradeOnDebugEnv(isChecked);
                }
            }
        });

        mDebugkitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0815ac865c96c83c979cdce8c71bf025", 4611686018427387904L, new Class[]{CompoundButton.class, boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0815ac865c96c83c979cdce8c71bf025", new Class[]{CompoundButton.class, boolean.class}, void.class);
                } else {
                    // Unlike the other three switches, this flag goes through Environments with
                    // the activity as context rather than through a singleton.
                    Environments.setDebugkitEnable(MRNDevUpdateConfigActivity.this, isChecked);
                }
            }
        });

        // Listeners are attached before these calls. Any setChecked that changes a switch from its
        // layout state therefore fires its listener, which writes the just-read value back and
        // leaves the store unchanged.
        mTestEnvironmentSwitch.setChecked(MRNUpdater.getShareInstance().shouldCheckUpdateOnTestEnv());
        mCheckUpdateSwitch.setChecked(MRNUpdater.getShareInstance().shouldCheckUpdateRightNow());
        // Throws MRNException through getShareInstance if MRNDownGrade.init has not run.
        mDownGradeDebugSwitch.setChecked(MRNDownGrade.getShareInstance().isDownGradeOnDebugEnv());
        mDebugkitSwitch.setChecked(Environments.isDebugkitEnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989", 4611686018427387904L, new Class[]{MenuItem.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "808ab873a2f7cd59fce90341cae2e989", new Class[]{MenuItem.class}, boolean.class);
        }
        // Only the up arrow is handled here: it finishes the activity and consumes the event.
        // Every other item falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
