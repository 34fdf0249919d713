/*
 * Developer screen for overriding A/B test strategies on the device. onCreate inflates the layout,
 * gets the ABTestReader and wires the on/off toggle to the local switcher. It then builds the list
 * from the ABTestBean list in the intent extra "client_abtest_pref", finishing at once if that
 * extra is missing. The override map is loaded from ABTestLocalConfig and seeded with the reader's
 * current strategies when nothing was stored. That map is shared with ABTestAdapter and saved
 * again in onStop.
 */
package com.meituan.android.base.abtestsupport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ABTestDevConfigActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ABTestReader valueSource;
    /**
     * Loaded or created in initList and handed to the adapter by reference, so onStop saves
     * whatever the adapter wrote into it.
     */
    private Map<String, String> overrides;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch covers this method, the patch runs instead of everything below,
        // including super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bd35ae79a751f28301ab1a3af963f37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bd35ae79a751f28301ab1a3af963f37");
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.abtest_config_layout);
            listView = (ListView) findViewById(R.id.list);
            valueSource = ABTestProvider.getInstance(this);
            // Order matters here: valueSource must already be set when initList runs, because
            // initList reads it to seed the override map.
            initToggle();
            initList();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "068271bfe8b0d6386b78a03655982db7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "068271bfe8b0d6386b78a03655982db7");
        } else {
            super.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "0ee93f87cddf6d2c0b17d9472f6feea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "0ee93f87cddf6d2c0b17d9472f6feea5");
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30f205e8edf852ed7808b6ad20aa4a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30f205e8edf852ed7808b6ad20aa4a1f");
        } else {
            // After an unpatched onCreate, initList has always left overrides non-null, even on
            // the path where it finishes for a missing extra.
            super.onStop();
            // 记录用户配置
            ABTestLocalConfig.saveConfig(this, overrides);
        }
    }

    /**
     * 初始化ListView
     */
    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5e0ee909a75c1e1dce63398eba6cd00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5e0ee909a75c1e1dce63398eba6cd00");
        } else {
            // A null stored map and an empty one both count as nothing saved. A null map is
            // replaced by a new HashMap so that the seeding puts and the adapter have a map to
            // work on.
            overrides = ABTestLocalConfig.loadConfig(this);
            boolean shouldPutValues = false;
            if (overrides == null) {
                shouldPutValues = true;
                overrides = new HashMap<String, String>();
            } else if (overrides.isEmpty()) {
                shouldPutValues = true;
            }
            // Without the extra the screen has nothing to show, so it finishes and no adapter is
            // set.
            if (getIntent().hasExtra("client_abtest_pref")) {
                List<ABTestBean> abTestBeanList = (List<ABTestBean>) getIntent().getSerializableExtra("client_abtest_pref");
                // A null or empty list skips the filtering and is handed to the adapter unchanged.
                if (null != abTestBeanList && abTestBeanList.size() > 0) {
                    // 过滤掉非法的ab策略
                    Iterator<ABTestBean> iterator = abTestBeanList.iterator();
                    while (iterator.hasNext()) {
                        ABTestBean abTestBean = iterator.next();
                        // Beans that are null or have no values are removed through the iterator,
                        // because a for-each loop cannot remove entries. Keeping only beans with
                        // at least one value also backs the adapter's values[0] fallback.
                        if (abTestBean != null && abTestBean.getValues() != null && abTestBean.getValues().length > 0) {
                            // 本地没有配置时，用当前策略填充
                            if (shouldPutValues) {
                                // Seeding only fills a fresh map, so stored overrides are never
                                // replaced by live strategies. For example, a stored {a: "B"}
                                // keeps "B" even if the reader now reports "A". A new key missing
                                // from a non-empty stored map gets no seed, and the adapter falls
                                // back to that bean's first value.
                                overrides.put(abTestBean.getKey(), valueSource.getStrategy(abTestBean.getKey()));//当前策略
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
                ABTestAdapter testAdapter = new ABTestAdapter(this, abTestBeanList, overrides);
                listView.setAdapter(testAdapter);
            } else {
                finish();
            }
        }
    }

    /**
     * 初始化Toggle
     */
    private void initToggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e7a65b01a3ad3adfbe0e412d01485e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e7a65b01a3ad3adfbe0e412d01485e0");
        } else {
            ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
            // The toggle shows checked only when the stored switcher is exactly 1; any other value
            // shows unchecked.
            int sign = ABTestLocalConfig.getSwitcher(this);
            toggleButton.setChecked(sign == 1);
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c96e45c962acea1baea7c3d8763c399", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2c96e45c962acea1baea7c3d8763c399");
                    } else {
                        // Checking saves 1 and unchecking saves 0. This is the same switcher the
                        // adapter reads to choose between override values (0) and the reader's
                        // strategy. Rows already drawn are not refreshed by this listener.
                        if (isChecked) {
                            ABTestLocalConfig.saveSwitcher(ABTestDevConfigActivity.this, 1);
                            Toast.makeText(ABTestDevConfigActivity.this, "已经打开abtest", Toast.LENGTH_SHORT).show();
                        } else {
                            ABTestLocalConfig.saveSwitcher(ABTestDevConfigActivity.this, 0);
                            Toast.makeText(ABTestDevConfigActivity.this, "已经关闭abtest", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "e87d16257e8ea8777aaa69996c12a28e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "e87d16257e8ea8777aaa69996c12a28e");
        }
        // The home (up) button acts as back unless the activity is already finishing, and the
        // event counts as handled either way. All other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (!isFinishing()) {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
