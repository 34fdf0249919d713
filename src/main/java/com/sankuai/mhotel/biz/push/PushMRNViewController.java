/*
 * Shows push content by keeping one FrameLayout attached to the current activity's content view
 * and hosting a transparent MC fragment inside it. showPushView creates the view once, attaches
 * it, and adds a fragment unless a ready one already exists; when one did exist, it is resumed and
 * the push info is published to it through PublishCenter instead. updateActivity moves a visible
 * view to a newly resumed activity, hidePushView detaches it while keeping view and fragment for
 * reuse, and release removes the fragment and drops all references. The visible flag, pushView and
 * fragment are shared by all of these paths.
 */
package com.sankuai.mhotel.biz.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dianping.networklog.Logan;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.dialogManager.MHotelTransparentMCFragment;
import com.sankuai.mhotel.egg.utils.CrashLogger;
import com.sankuai.titans.protocol.utils.PublishCenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMRNViewController {
    /**
     * Held weakly so the controller does not keep a finished activity reachable.
     */
    private WeakReference<Activity> activityRef;
    private View pushView;
    /**
     * Set true by attachViewToWindow and false by detachView; updateActivity and hidePushView act
     * only when it is true.
     */
    public boolean visible;
    private MHotelTransparentMCFragment fragment;

    public PushMRNViewController(Activity activity) {
        visible = false;
        pushView = null;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * When moving a visible view, detachView clears visible and attachViewToWindow sets it again,
     * so the flag ends true. The reference is replaced in every case, even when nothing is
     * visible.
     */
    public void updateActivity(Activity activity) {
        if (visible && activity != null && activityRef.get() != activity) { //resume的时候不在同一个activity,则移除之前的, 添加到当前activity
            if (pushView != null) {
                detachView(pushView);
                resumeFragment();
                attachViewToWindow(activity, pushView);
            }
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Only the view is detached; pushView and fragment stay, so a later show can reattach and
     * reuse the same fragment.
     */
    public void hidePushView() {
        if (activityRef.get() instanceof Activity && visible) {
            if (pushView != null) {
                detachView(pushView);
            }
        }
    }

    public void showPushView(JSONObject info) {
        if (activityRef.get() instanceof Activity) {
            showPushInActivity(activityRef.get(), info);
        }
    }

    public void release(Context context) {
        if (fragment != null) {
            if (fragment.getFragmentManager() != null) {
                // Removed synchronously while the fragment still has a manager; otherwise
                // onDestroy is called directly so the fragment still tears down.
                fragment.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            } else {
                fragment.onDestroy();
            }
            fragment = null;
        }
        pushView = null;
        activityRef = null;
    }

    private boolean hasPushView() {
        return pushView != null;
    }

    private boolean isViewAttached() {
        return hasPushView() && pushView.getParent() instanceof ViewGroup;
    }

    /**
     * showPushInActivity uses this to choose between reusing the existing fragment and creating a
     * new one.
     */
    private boolean isFragmentReady() {
        return isViewAttached() && fragment != null && fragment.getMRNDelegate() != null && fragment.getMRNInstance() != null;
    }

    /**
     * The attached check looks at pushView, not the view argument; visible is set true even when
     * the view was already attached.
     */
    private void attachViewToWindow(
            @Nullable final Activity activity, @Nullable final View view) {
        //addView
        if (!isViewAttached()) {
            ViewGroup windowContent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Full width, content height, pinned to the top-left of the content frame.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowContent.addView(view, layoutParams);
            CrashLogger.log("PushMRNViewController", "windowManager showPushView=" + activity.getLocalClassName() + ";layoutParams=" + layoutParams.hashCode(), (Throwable) null);
        }
        visible = true;
    }

    private void detachView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Cleared even when the view had no parent.
        visible = false;
    }

    private void showPushInActivity(final Activity activity, final JSONObject info) {
        if (activity == null) {
            return;
        }

        activityRef = new WeakReference<>(activity);

        //pushView
        createPushView(activity);
        //attachView
        attachViewToWindow(activity, pushView);

        // Sampled after attaching but before addFragment, so it means a fragment existed from an
        // earlier show. First show: false, a new fragment gets info in its params, nothing is
        // published. Later show while ready: true, addFragment does nothing, the fragment resumes
        // and receives {"data": info}.
        boolean tryResume = isFragmentReady();
        //Fragment
        addFragment(activity, info, pushView.getId());

        if (tryResume) {
            resumeFragment();
        }

        if (visible && tryResume && info != null) {
            try {
                JSONObject messsage = new JSONObject();
                messsage.put("data", info);
                PublishCenter.getInstance().publish(PushHandler.nativeToMrnMessage, messsage);
            } catch (JSONException e) {
                Logan.w("PushMRNViewController.showPushView;error=" + e.getLocalizedMessage(), 6);
            }
        }
    }

    public void createPushView(Activity activity) {
        if (!hasPushView()) {
            // Built from the application context rather than the activity, so updateActivity can
            // move it between activities.
            pushView = new FrameLayout(activity.getApplicationContext());
            // A generated id gives addFragment a container id for the fragment transaction.
            pushView.setId(View.generateViewId());
        }
    }

    private void addFragment(Activity activity, JSONObject info, int contentId) {
        // Only FragmentActivity exposes the support fragment manager; for other activities no
        // fragment is added and the view stays empty.
        if (!isFragmentReady() && activity instanceof FragmentActivity) {
            FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
            Map<String, String> params = new HashMap<>();
            if (info != null) {
                params.put(PushHandler.infoKey, info.toString());
            }
            MCBundleInfo bundleInfo = new MCBundleInfo.Builder().setBiz("mc").setEntry("mhotel-mcdialogs").setComponent("PushManager").setMiniAppId("mhotel-mcdialogs").build();
            Bundle bundle = new Bundle();
            bundle.putBoolean("support_point_event_none", true);
            fragment = MHotelTransparentMCFragment.createInstance(bundleInfo, params, bundle);
            ft.add(contentId, fragment, "mhotel-mcdialogs");
            // Committed immediately and allowing state loss, so the fragment is in place before
            // the next readiness check even after state was saved.
            ft.commitNowAllowingStateLoss();
        }
    }

    private void resumeFragment() {
        // Resuming is skipped until the fragment has its MRN delegate.
        if (fragment != null && fragment.getMRNDelegate() != null) {
            fragment.onResume();
        }
    }
}
