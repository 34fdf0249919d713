/*
 * Builds a debug screen that lists the MRNInstance engines in MRNInstancePool's queue and lets the
 * user set the engine recycle timeout. onCreate wires EngineAdapter to the list with an empty
 * view, then hooks a button that parses a text field and passes the number to the static
 * MRNInstance.setRecycleTimeOut. The adapter copies the queue into an array once, at construction.
 * Each row shows an engine's bundle name and version, state name and reference count. It also
 * lists the source URL of every JS bundle loader the engine's catalyst instance has loaded, which
 * getJsBundleLoaders reads through reflection.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderHelper;
import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;

public class MRNDevEngineActivity extends AppCompatActivity {
    public MRNDevEngineActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c06f7fb36ff6d5e79397fca3cd750bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c06f7fb36ff6d5e79397fca3cd750bf", new Class[0], Void.TYPE);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView mEngineListView;
    private View mEngineEmptyView;
    private EditText mEngineRecycleTime;
    private Button mRecycleBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dbfc3eb943c83b3e97584e9c8d817c9d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_engine_list);
        mEngineListView = (ListView) findViewById(R.id.mrn_engine_list);
        mEngineEmptyView = findViewById(R.id.mrn_engine_empty);

        ListView listView = mEngineListView;
        EngineAdapter adapter = new EngineAdapter(this);
        new ListViewOnScrollerListener().setOnScrollerListener(listView);
        listView.setAdapter(adapter);
        // With a null queue snapshot getCount returns 0, so the ListView hides itself and shows
        // mEngineEmptyView.
        mEngineListView.setEmptyView(mEngineEmptyView);
        mEngineRecycleTime = (EditText) findViewById(R.id.mrn_bundle_recycle_time);
        mRecycleBtn = (Button) findViewById(R.id.mrn_bundle_recycle_btn);
        mRecycleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d8b6a039e1825766539a867576239f40", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d8b6a039e1825766539a867576239f40", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String time = mEngineRecycleTime.getText().toString();
                // Empty input only shows a prompt toast and leaves the timeout unchanged.
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(MRNDevEngineActivity.this, "请输入数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Any exception, from parseInt or from setRecycleTimeOut, shows the
                    // format-error toast. Input such as "12a" or "3000000000" (above
                    // Integer.MAX_VALUE) fails to parse, so the timeout is not set. A negative
                    // number such as "-5" parses and is passed on as is.
                    try {
                        MRNInstance.setRecycleTimeOut(Integer.parseInt(time));
                        Toast.makeText(MRNDevEngineActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(MRNDevEngineActivity.this, "格式错误，请输入数字", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Works from an array copy of the pool queue made in the constructor, so later changes to the
     * pool do not show until the screen is rebuilt.
     */
    private static final class EngineAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private Object[] mrnInstances;

        public EngineAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "af30419880ffa132b80d7de6c9e0b383", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "af30419880ffa132b80d7de6c9e0b383", new Class[]{Context.class}, Void.TYPE);
                return;
            }
            mContext = context;
            // toArray gives a plain Object[]; getView casts each entry back to MRNInstance.
            mrnInstances = MRNInstancePool.getPool().getQueue().toArray();
        }

        @Override
        public final int getCount() {
            // A null snapshot yields 0 rows and getItem returns null.
            return mrnInstances != null ? mrnInstances.length : 0;
        }

        @Override
        public final Object getItem(int position) {
            return mrnInstances != null ? mrnInstances[position] : null;
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the id, which holds because the snapshot array never
            // changes.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, "f820f9a7d283daafd34e2ec404a5357e", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, "f820f9a7d283daafd34e2ec404a5357e", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.mrn_common_engine_item, null);
            }

            TextView nameTV = (TextView) view.findViewById(R.id.mrn_engine_name);
            TextView statusTV = (TextView) view.findViewById(R.id.mrn_engine_status);
            TextView refTV = (TextView) view.findViewById(R.id.mrn_engine_reference);
            TextView versionTV = (TextView) view.findViewById(R.id.mrn_engine_version);
            LinearLayout bundlesLL = (LinearLayout) view.findViewById(R.id.mrn_engine_bundle_list);
            // A recycled row still holds the loader TextViews added for an earlier engine;
            // clearing them first stops URLs from stacking up across rows.
            bundlesLL.removeAllViews();
            MRNInstance mrnInstance = (MRNInstance) mrnInstances[position];
            if (mrnInstance != null) {
                // An engine without a bundle shows empty name and version.
                if (mrnInstance.bundle != null) {
                    nameTV.setText(mrnInstance.bundle.name);
                    versionTV.setText(mrnInstance.bundle.version);
                } else {
                    nameTV.setText("");
                    versionTV.setText("");
                }
                // Shows the state's enum constant name, not a translated label.
                statusTV.setText(mrnInstance.instanceState.name());
                // The reference count is shown as a decimal string.
                refTV.setText(String.valueOf(mrnInstance.getReferenceCount()));
                // Loader URLs are listed only when the engine has a React context; an engine whose
                // context does not exist yet gets no URL lines.
                if (mrnInstance.reactInstanceManager != null && mrnInstance.reactInstanceManager.getCurrentReactContext() != null) {
                    // The cast to CatalystInstanceImpl is what lets getJsBundleLoaders look up the
                    // field declared on that class.
                    CatalystInstanceImpl reactInstance = (CatalystInstanceImpl) mrnInstance.reactInstanceManager.getCurrentReactContext().getCatalystInstance();
                    List<JSBundleLoader> loaders = getJsBundleLoaders(reactInstance);
                    if (loaders != null && loaders.size() > 0) {
                        // Each loaded loader gets its own TextView holding the URL from
                        // JSBundleLoaderHelper, in the list's order.
                        for (JSBundleLoader loader : loaders) {
                            TextView textView = new TextView(mContext);
                            textView.setText(JSBundleLoaderHelper.getBundleSourceURL(loader));
                            bundlesLL.addView(textView);
                        }
                    }
                }

            }
            return view;
        }
    }

    // Reads the loaded bundle loaders from the private field of the catalyst instance.
    private static List<JSBundleLoader> getJsBundleLoaders(CatalystInstanceImpl reactInstance) {
        // Static variant of the patch check: no target object is passed, and the static flag is
        // true.
        if (PatchProxy.isSupport(new Object[]{reactInstance}, null, changeQuickRedirect, true, "ab638caf9634d29d7e99645449b11ab4", 4611686018427387904L, new Class[]{CatalystInstanceImpl.class}, List.class)) {
            return (List<JSBundleLoader>) PatchProxy.accessDispatch(new Object[]{reactInstance}, null, changeQuickRedirect, true, "ab638caf9634d29d7e99645449b11ab4", new Class[]{CatalystInstanceImpl.class}, List.class);
        }
        // Stays null if the field lookup or read throws; the row code treats null like an empty
        // list and shows no URLs.
        List<JSBundleLoader> jsBundleLoadersHasLoad = null;
        try {
            Class reactInstanceCls = reactInstance.getClass();
            // getDeclaredField finds only fields declared on the exact runtime class, so a
            // subclass of CatalystInstanceImpl would throw NoSuchFieldException here and the
            // method would return null.
            Field field = reactInstanceCls.getDeclaredField("mJSBundleHasLoaded");
            field.setAccessible(true);
            // Returns the list object the catalyst instance itself holds, not a copy, cast without
            // a type check on its elements.
            jsBundleLoadersHasLoad = (List<JSBundleLoader>) field.get(reactInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsBundleLoadersHasLoad;
    }
}
