/*
 * Test screen for crashing the app on purpose, which also shows how many Java exceptions
 * MetricsSwitcher has counted. onCreate sets this activity as click listener on both buttons and
 * keeps the count label. onResume refreshes the count each time the screen comes to the front, and
 * onClick sends each button to a static method that throws. Every method first asks PatchProxy
 * whether a replacement is installed; if so, it runs that replacement and returns without running
 * its own body.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher;

public class CrashTestActivity extends BaseToolbarActivity implements View.OnClickListener {

    private Button firstCrashButton;
    private Button secondCrashButton;

    private TextView crashCountView;

    /**
     * Static hook passed to every PatchProxy check here; the static methods pass null as the
     * instance since they have none.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public int contentLayoutRes() {
        // The layout must hold views with ids a_btn, b_btn and num_show_tv, because onCreate looks
        // them up and casts them without checks.
        return R.layout.mh_activity_dev_test_crash;
    }

    @Override
    public void onCreate(Bundle bundle) {



        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "70b38566663b213cee66b4f9a5702d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "70b38566663b213cee66b4f9a5702d58");
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle("crash测试");
        firstCrashButton = (Button) findViewById(R.id.a_btn);
        firstCrashButton.setOnClickListener(this);
        secondCrashButton = (Button) findViewById(R.id.b_btn);
        secondCrashButton.setOnClickListener(this);
        // The label stays empty here and is filled in onResume, which always runs after onCreate.
        crashCountView = (TextView) findViewById(R.id.num_show_tv);


    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0178a4908a34e55cf9df804e2adc68f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0178a4908a34e55cf9df804e2adc68f0");
            return;
        }
        super.onResume();
        // Read on each resume rather than once in onCreate, so the total is current after leaving
        // and returning to the screen.
        int javaExceptionCount = MetricsSwitcher.getJavaExceptionCount(CrashTestActivity.this);
        crashCountView.setText("总共crash了" + javaExceptionCount + "次");
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5d42f038c276e154fdd4a307a4921661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5d42f038c276e154fdd4a307a4921661");
            return;
        }
        if (view.getId() == R.id.a_btn) {
            // Clicks already arrive on the UI thread, so runOnUiThread runs the action at once and
            // the exception escapes uncaught on the main thread. Views with other ids do nothing.
            runOnUiThread(CrashTestActivity::triggerNullPointerCrash);
        } else if (view.getId() == R.id.b_btn) {
            runOnUiThread(CrashTestActivity::triggerArrayIndexCrash);
        }
    }

    public static final void triggerNullPointerCrash() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "65276e7c460bc9487f52412c9e688404", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "65276e7c460bc9487f52412c9e688404");
            return;
        }
        // Throws whenever no patch took over above; the method never returns normally.
        throw new NullPointerException("Stub!");
    }

    public static final void triggerArrayIndexCrash() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "65ab9d1ad27db0329a181419e26e90a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "65ab9d1ad27db0329a181419e26e90a5");
            return;
        }
        throw new ArrayIndexOutOfBoundsException("Stub!");
    }
}
