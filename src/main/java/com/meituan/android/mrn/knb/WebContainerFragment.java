/*
 * A web fragment that ties its lifecycle to whether it is hidden. A hide change calls the parent's
 * pause and stop, and a show change calls its start and resume. While hidden, the fragment's own
 * start, resume, pause and stop callbacks skip the parent and only set the mCalled flag by
 * reflection. A finish handler is kept here and handed to knbWebCompat either when it is set or
 * when the web compat is created, so either order of those two calls works. Every method first
 * offers the call to PatchProxy with the static redirect.
 */
package com.meituan.android.mrn.knb;

import android.support.v4.app.FragmentManager;

import com.meituan.android.mrn.component.pageview.FinishHandlerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ReflectUtils;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

/**
 * Serves as a FinishHandlerProvider through setOnFinishHandler, which lets the host page replace
 * the finish handler.
 */
public class WebContainerFragment extends KNBWebFragment implements FinishHandlerProvider {

    /**
     * Read by each method and passed to PatchProxy.isSupport; when that returns true,
     * accessDispatch handles the call and the rest of the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as a handler whose onFinish returns false and may be set to null by
     * setOnFinishHandler, which stops it from being pushed in onWebCompatCreated.
     */
    private OnFinishHandler mOnFinishHandler;

    /**
     * False until the first onHiddenChanged call and changed only there; the four lifecycle
     * overrides read it.
     */
    private boolean fragmentHidden;

    public WebContainerFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fb395c25fa49c3671ef990a2c9fcbb51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fb395c25fa49c3671ef990a2c9fcbb51");
            return;
        }
        this.mOnFinishHandler = new OnFinishHandler() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.android.knb.listener.OnFinishHandler
            public boolean onFinish() {
                return false;
            }
        };
    }

    public void onHiddenChanged(boolean hidden) {
        Object[] args = {Byte.valueOf(hidden ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "982c54070026b78e3e13cdbad406ae39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "982c54070026b78e3e13cdbad406ae39");
            return;
        }
        // Hiding runs pause then stop, and showing runs start then resume, matching the order a
        // fragment manager would use. Hiding a resumed fragment, for example, makes the web
        // content pause and stop at once.
        super.onHiddenChanged(hidden);
        if (hidden) {
            super.onPause();
            super.onStop();
        } else {
            super.onStart();
            super.onResume();
        }
        // Once this is true, the lifecycle calls the manager makes while the fragment stays hidden
        // no longer reach the parent. The content therefore stays stopped until the next show
        // change.
        this.fragmentHidden = hidden;
    }

    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7c6bfdce37ad5397e2f0c584e7cd4362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7c6bfdce37ad5397e2f0c584e7cd4362");
        } else if (this.fragmentHidden) {
            performStateChange();
        } else {
            super.onStart();
        }
    }

    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "813dd30ae7facf52eccce5d10c551cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "813dd30ae7facf52eccce5d10c551cb1");
        } else if (this.fragmentHidden) {
            performStateChange();
        } else {
            super.onResume();
        }
    }

    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8a936a907f0243c65c10d24c1f72dd80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8a936a907f0243c65c10d24c1f72dd80");
        } else if (this.fragmentHidden) {
            performStateChange();
        } else {
            super.onPause();
        }
    }

    public void onStop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3c8b09e4a80969eafe2f651fafaeeba3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3c8b09e4a80969eafe2f651fafaeeba3");
        } else if (this.fragmentHidden) {
            performStateChange();
        } else {
            super.onStop();
        }
    }

    /**
     * Unlike the four callbacks above, this one does not check the hidden flag, so destruction
     * reaches the parent even while the fragment is hidden.
     */
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "59dd823d0d6706d0cc2f5cc423a8934e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "59dd823d0d6706d0cc2f5cc423a8934e");
            return;
        }
        super.onDestroy();
    }

    // Marks the skipped lifecycle callback as called so the fragment framework does not complain.
    private void performStateChange() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "736fcb5e01a4986d1bcf4e566c1a673e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "736fcb5e01a4986d1bcf4e566c1a673e");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The flag is set only while a live fragment manager is attached. Without one, nothing is
        // written.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            try {
                // Any failure in the reflective write is swallowed, which leaves the flag as it
                // was.
                ReflectUtils.setFieldValue(this, "mCalled", Boolean.valueOf(true));
            } catch (Throwable e) {
            }
        }
    }

    public void onWebCompatCreated() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed6d95e106e2745d865d91e9a6b203ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ed6d95e106e2745d865d91e9a6b203ec");
            return;
        }
        super.onWebCompatCreated();
        // knbWebCompat exists here, so a handler stored earlier by setOnFinishHandler is applied
        // now.
        if (this.mOnFinishHandler != null) {
            this.knbWebCompat.setOnFinishHandler(this.mOnFinishHandler);
        }
    }

    @Override // com.meituan.android.mrn.component.pageview.FinishHandlerProvider
    public void setOnFinishHandler(OnFinishHandler onFinishHandler) {
        Object[] args = {onFinishHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "112925605611b5b6f55e03d0d3c313f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "112925605611b5b6f55e03d0d3c313f4");
            return;
        }
        this.mOnFinishHandler = onFinishHandler;
        // If the web compat is not created yet, the handler is only stored, and onWebCompatCreated
        // applies it later.
        if (this.knbWebCompat != null) {
            this.knbWebCompat.setOnFinishHandler(this.mOnFinishHandler);
        }
    }
}
