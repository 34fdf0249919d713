package com.sankuai.mhotel.biz.im;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.elephant.ConnectionListener;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.elephant.SessionListener;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.xm.ui.ImUiManager;

import java.lang.ref.WeakReference;

/**
 * IM session list screen. The connection state drives the toolbar title, and session changes
 * refresh the unread count while the screen is started.
 */
public class IMMsgListActivity extends BaseToolbarActivity implements ConnectionListener, SessionListener {

    private IMMsgListFragment fragment;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and weak, so it holds the most recently created instance without keeping it alive.
     * isActivityInvalid checks this instance, not the one that receives the callback.
     */
    private static WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0b1c5f2acfdadf00f45c27c3e7c04da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d0b1c5f2acfdadf00f45c27c3e7c04da");
            return;
        }
        super.onCreate(savedInstanceState);
        fragment = IMMsgListFragment.createEmptyLayout();
        replaceFragment(R.id.content, fragment);
        // The connection listener lives from onCreate to onDestroy. The session listener lives
        // only from onStart to onStop.
        ImListenerHub.getInstance().putConnectionListener("IMMsgListActivity_connect", (ConnectionListener) this);
        // Until this line runs, isActivityInvalid reflects the previous instance, or none at all.
        activityRef = new WeakReference<>(this);
        // Already connected (the IM service connected before this screen opened): no connect event will come.
        if (ImUiManager.getInstance().isConnected()) {
            showImTitle();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "350d307e28c8624d3b73a532438c7907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "350d307e28c8624d3b73a532438c7907");
            return;
        }
        super.onStart();
        // Session updates are registered only when already connected. Any earlier registration
        // under this key is removed first, so the key points at this instance.
        if (ImUiManager.getInstance().isConnected()) {
            if (ImListenerHub.getInstance().hasSessionListener("IMMsgListActivity_msg")) {
                ImListenerHub.getInstance().removeSessionListener("IMMsgListActivity_msg");
            }
            ImListenerHub.getInstance().putSessionListener("IMMsgListActivity_msg", (SessionListener) this);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec82e4ca60c92a3f407739e22f2ae54a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec82e4ca60c92a3f407739e22f2ae54a");
            return;
        }
        super.onStop();
        // Removed on every stop, whether or not onStart registered it.
        ImListenerHub.getInstance().removeSessionListener("IMMsgListActivity_msg");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "043028e633f497d3d29bcfde876575a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "043028e633f497d3d29bcfde876575a2");
            return;
        }
        super.onDestroy();
        ImListenerHub.getInstance().removeConnectionListener("IMMsgListActivity_connect");
    }

    // 消息更新会话列表
    @Override
    public void onSessionsChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fda68ef21209c6230ddf2995fed4680", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fda68ef21209c6230ddf2995fed4680");
            return;
        }
        // UI work is posted to the main thread. The check is repeated there because the activity
        // can start finishing in between.
        if (isActivityInvalid()) {
            return;
        }
        runOnUiThread(new RefreshFragmentTask(this));
    }

    public final void refreshFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f32519f0d8ae547b439b4b51ea71fa48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f32519f0d8ae547b439b4b51ea71fa48");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        fragment.refreshUnreadCount();
    }

    @Override
    public void onConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca33a5a4fc44f2bf0dcbc9793ae71f7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca33a5a4fc44f2bf0dcbc9793ae71f7f");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        runOnUiThread(new ShowImTitleTask(this));
    }

    public final void showImTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e48e49f40bfa1f9a7685cd19a0912c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e48e49f40bfa1f9a7685cd19a0912c6");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        // The fragment title is guarded separately, so a failure there still leaves the toolbar
        // title set.
        setToolbarTitle(StringUtils2.getString(R.string.mh_str_title_im));
        try {
            fragment.setTitle(StringUtils2.getString(R.string.mh_str_title_im));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A plain disconnect leaves the title and fragment unchanged. Only kick-off and error change
     * them.
     */
    @Override
    public void onDisconnected() {
    }

    @Override
    public void onKickedOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d16a8392772099b8b97891e7b8c2c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d16a8392772099b8b97891e7b8c2c96");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        runOnUiThread(new ShowDisconnectedTask(this));
    }

    public final void showDisconnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "192bb034812cfd29356e130112345519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "192bb034812cfd29356e130112345519");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        setToolbarTitle("大象消息(未连接)");
        fragment.showKickedOff();
    }

    @Override
    public void onError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d728f137c82079cc9792617079c19324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d728f137c82079cc9792617079c19324");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        runOnUiThread(new ShowOfflineTask(this));
    }

    public final void showOffline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cc0618981a74e6b01a771d25a574901", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cc0618981a74e6b01a771d25a574901");
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        setToolbarTitle("大象消息(离线中...)");
        fragment.showLoginFailed();
    }

    /**
     * True when no instance was recorded, it has been garbage collected, or it is finishing.
     */
    private static boolean isActivityInvalid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9b8cd9f1d34780031ec61e9afe01f31d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9b8cd9f1d34780031ec61e9afe01f31d");
        }
        return (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing());
    }

    @Override
    public String getCid() {
        return "c_hotel_pms_6ve9jio0";
    }
}
