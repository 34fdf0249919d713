/*
 * Serves as a short-lived activity that lends its context to JsBridgeHelper's current host. On
 * create it finishes at once if no host is set; otherwise it gives itself to the host as context
 * and runs executeCapture. An activity result is passed to the host, and then the activity closes
 * without animation, as it also does on a touch-down. On destroy the host's context is set back to
 * null.
 */
package com.dianping.bridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dianping.bridge.helper.JsBridgeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CNBActivity extends Activity{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c422c72b0ba94283be99eda2f2660ceb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c422c72b0ba94283be99eda2f2660ceb");
            return;
        }
        super.onCreate(savedInstanceState);
        // With no current host there is nothing to hand the context to, so the activity closes
        // straight away.
        if (JsBridgeHelper.getInstance().getCurrentHost() == null){
            finish();
        }else{
            //持有acitivity引用，当activity被系统杀死时，可以保证context不因host被持有而不被释放
            JsBridgeHelper.getInstance().getCurrentHost().setContext(this);
            JsBridgeHelper.getInstance().executeCapture();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "e63b468363516d126f6feb5ea806283e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "e63b468363516d126f6feb5ea806283e");
        } else if (event.getAction() == 0) {
            this.finish();
            // Passing 0 for both animations closes the activity with no transition.
            this.overridePendingTransition(0, 0);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3f9ed84b973e007cab28598289952736", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "3f9ed84b973e007cab28598289952736");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (JsBridgeHelper.getInstance().getCurrentHost() != null) {
            JsBridgeHelper.getInstance().getCurrentHost().dispatchActivityResult(requestCode, resultCode, data);
        }
        // finish runs whether or not a host took the result, so each result ends this activity.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4701ed8bcf11ff61ba872ba29c34ff2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4701ed8bcf11ff61ba872ba29c34ff2");
            return;
        }
        if (JsBridgeHelper.getInstance().getCurrentHost() != null){
            JsBridgeHelper.getInstance().getCurrentHost().setContext(null);
        }
        super.onDestroy();
    }
}
