/*
 * Debug screen that lists every bundle known to the bundle manager and installs a zipped bundle
 * from external storage. Pressing the button copies the named zip into the app's mrn/assets
 * folder, unzips it there and deletes the zip. It then parses the extracted folder and registers
 * the result with the storage manager. Each list row shows the bundle's name and version, whether
 * any pooled instance has already run it, its type, and its dependencies.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.utils.IOUtil;
import com.meituan.android.mrn.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Bundle调试页
 *
 * 功能：
 * 1、展示Bundle列表
 * 2、从外部存储安装指定Bundle
 */
public class MRNDevBundleListActivity extends AppCompatActivity {

    private ListView mBundleListView;

    private View mBundleEmptyView;

    private EditText mPathAddEdit;

    private Button mBtnAdd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_bundle_list);

        mBundleListView = findViewById(R.id.mrn_bundle_list);
        mBundleEmptyView = findViewById(R.id.mrn_bundle_empty);

        BundleAdapter adapter = new BundleAdapter(this);
        new ListViewOnScrollerListener().setOnScrollerListener(mBundleListView);

        mBundleListView.setAdapter(adapter);
        // When the adapter's count is 0 the empty view is shown instead of the list.
        mBundleListView.setEmptyView(mBundleEmptyView);

        mPathAddEdit = findViewById(R.id.mrn_bundle_add_edit);
        mBtnAdd = findViewById(R.id.mrn_bundle_add_btn);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = mPathAddEdit.getText().toString();
                // Any failure, such as a missing file or a failed copy or unzip, ends up here and
                // is shown as a toast with the exception message.
                try {
                    installBundleFromSdCard(path);
                } catch (Exception e) {
                    Log.e("MRNTest", e.getMessage(), e);
                    Toast.makeText(MRNDevBundleListActivity.this, "安装异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An empty name does nothing. Otherwise the name is a file directly under external storage,
     * for example "demo.zip", which ends up extracted to files/mrn/assets/demo.
     */
    private void installBundleFromSdCard(String fileName) throws IOException {
        if (!TextUtils.isEmpty(fileName)) {
            // Every ".zip" in the name is removed, so "demo.zip" becomes "demo", the folder
            // expected after unzipping.
            String bundleName = fileName.replace(".zip", "");
            File file = getFilesDir();
            File assetsDir = new File(file, "mrn/assets");
            File parentPath = Environment.getExternalStorageDirectory();
            File highbundleFile = new File(parentPath, fileName);
            // Opening the stream first makes a missing source file fail with an exception before
            // any directory is created.
            FileInputStream fis = new FileInputStream(highbundleFile);
            File bundleFile = new File(assetsDir, fileName);
            if (!assetsDir.exists()) {
                assetsDir.mkdirs();
            }

            // Both the copy and the unzip are tried up to three times, and an IOException is
            // thrown only after all three attempts fail.
            final int maxCopyCount = 3;

            boolean res = false;
            for (int i = 0; i < maxCopyCount; i++) {
                // A failed attempt may have consumed part of the stream, so each retry reopens the
                // source and copies from the start.
                if (i > 0) {
                    fis.close();
                    fis = new FileInputStream(highbundleFile);
                }
                res = IOUtil.copyToFile(fis, bundleFile);
                if (res) {
                    break;
                }
            }
            if (!res) {
                throw new IOException(String.format("copy %s from assets failed", fileName));
            }

            res = false;
            for (int i = 0; i < maxCopyCount; i++) {
                res = ZipUtil.unzip(bundleFile, assetsDir);
                if (res) {
                    break;
                }
            }
            if (!res) {
                throw new IOException(String.format("unzip %s failed", fileName));
            }
            // The zip is removed only after a successful unzip, so only the extracted folder
            // remains.
            bundleFile.delete();

            File unzipFile = new File(assetsDir, bundleName);
            // A null result means the extracted folder could not be read as a bundle. Nothing is
            // registered then, and only a failure toast appears.
            MRNBundle bundle = MRNBundle.fromFile(unzipFile);
            if (bundle != null) {
                MRNStorageManager.sharedInstance().addBundle(bundle);
                Toast.makeText(this, "安装成功:" + unzipFile.getPath(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "安装失败:", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final class BundleAdapter extends BaseAdapter {

        private Context mContext;

        private List<MRNBundle> mBundles;

        /**
         * The bundle list is fetched once here, when the screen is created.
         */
        public BundleAdapter(Context context) {
            mContext = context;
            mBundles = MRNBundleManager.sharedInstance().getAllBundles();
        }

        @Override
        public final int getCount() {
            // Returning 0 for a null list keeps the ListView from calling getView, which indexes
            // mBundles without a null check.
            return mBundles == null ? 0 : mBundles.size();
        }

        @Override
        public final Object getItem(int position) {
            return mBundles == null ? null : mBundles.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position serves as the id, so ids carry no meaning beyond the current list
            // order.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and every text field is overwritten below, so no stale
            // values carry over from another bundle.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mrn_common_bundle_item, null);
            }
            TextView mName = convertView.findViewById(R.id.mrn_bundle_name);
            TextView mVersion = convertView.findViewById(R.id.mrn_bundle_version);
            TextView mStatus = convertView.findViewById(R.id.mrn_bundle_status);
            TextView mType = convertView.findViewById(R.id.mrn_bundle_type);
            TextView mDependency = convertView.findViewById(R.id.mrn_bundle_dependency);

            MRNBundle bundle = mBundles.get(position);

            if (bundle != null) {
                mName.setText(bundle.name);
                mVersion.setText(bundle.version);

                // The status starts as installed and becomes loaded as soon as any pooled instance
                // that has a react instance manager reports having run this bundle.
                String status = "已安装";
                for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
                    if (instance != null && instance.reactInstanceManager != null && instance.hasRunJsBundle(bundle)) {
                        status = "已加载";
                    }
                }
                mStatus.setText(status);

                String type = "依赖包";
                // bundleType 1: main bundle
                if (bundle.bundleType == 1) {
                    type = "主包";
                    MRNBundle localBundle = MRNBundleManager.sharedInstance().getBundle(bundle.name);
                    MRNBundleManager.sharedInstance().getLastWorkBundle(bundle.name);
                    // The type gets the local-highest-version label only when this entry's version
                    // string is exactly equal to the one the manager returns for the same name.
                    if (bundle.version.compareTo(localBundle.version) == 0) {
                        type += "&本地最高版本";
                    }
                }
                mType.setText(type);

                // Each dependency is appended as name_version followed by a comma, for example
                // "base_1.0,ui_2.3,".
                String dependencyText = "";
                List<MRNBundle.MRNBundleDependency> dependencies = bundle.dependencies;
                if (dependencies != null && dependencies.size() > 0) {
                    for (MRNBundle.MRNBundleDependency dependency : dependencies) {
                        dependencyText += dependency.name + "_" + dependency.version + ",";
                    }
                }
                mDependency.setText(dependencyText);
            }

            return convertView;
        }

    }

}
