/*
 * Runs one log-collection session for debugging, shared through INSTANCE. start stores the
 * activity, a weak application reference and the collector configs, then hands off to the
 * lifecycle base class. onStart shows a draggable upload button, creates a per-session directory,
 * builds the collectors, requests their permissions and starts them. onPause and onResume forward
 * to every collector. onStop stops each collector, unpacks zip outputs into the session directory,
 * archives it, and exposes that archive through getZipFile.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.t;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.FloatViewManager;
import com.meituan.android.mrn.utils.ZipUtil;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogCollectorManager extends BaseActivityLifecycleWorker {

    public static final LogCollectorManager INSTANCE = new LogCollectorManager();
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Application> mApplicationWeakReference;
    /**
     * Prefix inside the mrn_default external storage; each session writes to logs/<startTime> and
     * its archive lands directly under logs/.
     */
    private String LOG_DIRECTION = "logs/";

    /**
     * Stays -1 until onStart; it names both the session directory and the middle part of the
     * archive name.
     */
    private long mStartTime = -1;

    private FloatViewManager.FloatViewConfig mFloatViewConfig;
    private Map<String, Map<String, Object>> mCollectorConfigs;

    private File mLogDir = null;
    private File mZipFile = null;
    /**
     * Null until onStart fills it, and onPause, onResume and onStop iterate it, so they rely on
     * onStart having run first.
     */
    private List<ILogCollector<File>> mCollectors = null;


    public LogCollectorManager() {
    }

    public void start(Activity activity) {
        start(activity, null);
    }

    /**
     * Does nothing when already started or when activity is null, so a second call keeps the first
     * configs; synchronized keeps two concurrent calls from both passing the check.
     */
    public synchronized void start(Activity activity, Map<String, Map<String, Object>> configs) {
        if (!isStarted() && activity != null) {
            // All fields are set before super.start so onStart can read the application reference
            // and configs.
            setCurrentActivity(activity);
            mApplicationWeakReference = new WeakReference<>(activity.getApplication());
            mCollectorConfigs = configs;
            super.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With a start time of 5000 the session directory becomes logs/5000.
        mStartTime = System.currentTimeMillis();


        showUploadFloatView();

        mLogDir = CIPStorageCenter.requestExternalFilePath(mApplicationWeakReference.get(), "mrn_default", LOG_DIRECTION + mStartTime, t.a);
        mLogDir.mkdirs();

        mCollectors = LogCollectorConfigManager.getLogCollectors(mApplicationWeakReference.get(),mLogDir,mCollectorConfigs);
        // Permission requests are asynchronous, so collectors start right after without waiting
        // for the user's answer.
        checkPermissions();

        for (ILogCollector<File> collector:mCollectors) {
            collector.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (ILogCollector<File> collector:mCollectors) {
            collector.stop();
            // Each collector is stopped before its log is read; zip outputs are unpacked into the
            // session directory so the final archive holds plain files.
            handleLogFile(collector.getLog());
        }

        mZipFile = zipLogDir();
        // The raw session directory is deleted only when zipping succeeded; on failure mZipFile is
        // null and the files stay on disk.
        if (mZipFile != null && mZipFile.exists()) {
            FileUtil.deleteDirectory(mLogDir);
        }

        removeUploadFloatView();
        // mZipFile is kept after the session ends so getZipFile can return the last archive.
        mLogDir = null;
    }

    private void handleLogFile(File file) {

        if (file == null || !file.exists()) {
            return;
        }

        // Only files ending in .zip are handled; any other file, or a directory, is left as it is.
        if (file.isFile()) {
            if (file.getName().endsWith(".zip")) {
                ZipUtil.unzip(file, mLogDir);
                file.delete();
            }
        }
    }

    public File getZipFile() {
        return mZipFile;
    }

    private File zipLogDir() {

        String uuid = AppProvider.instance().getUUID();
        // For uuid "abc", start 5000 and stop 9000 the name is abc-5000-9000.zip; an empty uuid is
        // replaced by Build.PRODUCT and Build.MODEL joined with an underscore.
        String zipName = String.format("%s-%s-%s.zip",
                TextUtils.isEmpty(uuid) ? Build.PRODUCT + "_" + Build.MODEL : uuid,
                mStartTime,
                System.currentTimeMillis()
        );

        File zipFile = CIPStorageCenter.requestExternalFilePath(mApplicationWeakReference.get(), "mrn_default", LOG_DIRECTION + zipName, t.a);
        //noinspection ResultOfMethodCallIgnored
        zipFile.getParentFile().mkdirs();

        if (!ZipUtil.zip(mLogDir, zipFile)) {
            return null;
        }
        return zipFile;
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ILogCollector<File> collector:mCollectors) {
            collector.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ILogCollector<File> collector:mCollectors) {
            collector.resume();
        }
    }

    @Override
    public boolean needMonitorActivityLifecycle() {
        return true;
    }

    @Override
    public Application getApplication() {
        return mApplicationWeakReference.get();
    }

    private void showUploadFloatView() {
        // The application is registered before the config is added for the current activity.
        FloatViewManager.getInstance().register(getApplication());
        FloatViewManager.BehaviorConfig behaviorConfig = new FloatViewManager.BehaviorConfig();
        behaviorConfig.draggable = true;
        behaviorConfig.x = 100;
        behaviorConfig.y = 100;
        mFloatViewConfig = new FloatViewManager.FloatViewConfig(behaviorConfig, new FloatViewManager.IViewCreator() {
            @Override
            public View onCreateView(final Activity activity) {
                Button button = new Button(activity);
                button.setText("上传日志");
                button.setTextColor(0xff00ff00);
                button.setBackgroundColor(0xff888888);
                button.getBackground().setAlpha(100);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the LogCollectionPage debug page from whichever activity created
                        // this button.
                        MRNDebugUtils.startDebugPage(activity, "LogCollectionPage", null);
                    }
                });
                return button;
            }
        });

        FloatViewManager.getInstance().addConfig(mFloatViewConfig, getCurrentActivity());
    }

    private void removeUploadFloatView() {
        // Removes the same config object that showUploadFloatView stored in mFloatViewConfig.
        FloatViewManager.getInstance().removeConfig(mFloatViewConfig, getCurrentActivity());
    }

    private void checkPermissions() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // A HashSet merges permissions that several collectors declare, so each one is checked
        // only once.
        Set<String> allPermission = new HashSet<>();
        for (ILogCollector<File> logCollector : mCollectors) {
            if (logCollector instanceof IRequsetPermission) {
                String[] permissions = ((IRequsetPermission) logCollector).getPermissions();
                if (permissions != null) {
                    allPermission.addAll(Arrays.asList(permissions));
                }
            }
        }
        if (allPermission.size() <= 0) {
            return;
        }

        List<String> permissionsAreNotGranted = new ArrayList<>();
        for (String permission : allPermission) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionsAreNotGranted.add(permission);
            }
        }
        if (permissionsAreNotGranted.size() > 0) {
            // Only permissions not yet granted are requested, using request code 1.
            ActivityCompat.requestPermissions(activity, permissionsAreNotGranted.toArray(new String[permissionsAreNotGranted.size()]), 1);
        }
    }
}
