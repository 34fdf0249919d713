/*
 * Reports a page name to StatisticsReporter on every resume when the subclass supplies a non-empty
 * cid, then runs an overridable statistics hook before the framework's own resume.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set in the constructor to the runtime subclass's simple name, not this base class's name.
     */
    protected String TAG;

    public BaseActivity() {
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        String cid = getCid();
        if (!TextUtils.isEmpty(cid)) {
            StatisticsReporter.setPageName(this, cid);
        }
        customizeStatistics();
        super.onResume();
    }

    public void customizeStatistics() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returning null here means onResume skips the page-name report unless a subclass overrides
     * this.
     */
    public String getCid() {
        return null;
    }

}
