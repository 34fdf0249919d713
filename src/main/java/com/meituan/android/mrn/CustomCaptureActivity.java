// Stand-in for the QR-code capture screen of the MRN dev tools (camera scanning, not rebuilt here): it closes at once with no result, as a cancelled scan does.
package com.meituan.android.mrn;

import android.app.Activity;
import android.os.Bundle;

public class CustomCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
