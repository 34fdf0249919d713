/*
 * Debug screen that makes sure the MRN launcher exists and then shows the developer fragment in
 * the layout's content container. onCreate creates and launches the launcher only when it reports
 * no earlier creation, and the downgrade config is initialised before the launcher.
 */
package com.meituan.android.mrn.debug;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.downgrade.MRNDownGradeConfig;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.android.mrn.utils.MRNLogger;

/**
 * MRN调试页
 */
public class MRNDevActivity extends AppCompatActivity {

    private void initMRNLauncher() {
        System.out.println("initMRNLauncher");
        MRNLogan.i("MRNLauncher", "initMRNLauncher");
        Application application = getApplication();
        // Without an Application the launcher cannot be built, so setup is skipped and the
        // fragment is still shown.
        if (application == null) return;

        MRNDownGradeConfig.init(this);

        MRNLauncher.createInstance(application)
                .setLogger(new MRNLogger())
                .launch();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_activity);

        if (!MRNLauncher.isCreateInit()) {
            initMRNLauncher();
        }

        MRNDevFragment fragment = new MRNDevFragment();
        // The transaction may be lost if state is restored, but commitAllowingStateLoss does not
        // throw when state is already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

}
