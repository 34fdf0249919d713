/*
 * Shows the signed-in login name and a list of entries, and wires each tap to a static handler
 * that records a click event and then opens an activity, a web page or a dialog. While the
 * fragment is resumed it listens for update status and toggles the badge on the about entry.
 * Logout goes through logout(context, target, callback). With no passport token it cleans up at
 * once; otherwise the passport SDK logs out and LogoutResultCallback does the same cleanup on
 * success or failure. Cleanup runs logout3 for the push-token request, then clearAccountData, then
 * opens the login screen.
 */
package com.sankuai.mhotel.biz.mine;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;
import com.sankuai.mhotel.biz.mine.bd.BdListActivity;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.GlobalData;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.service.update.UpdateStatusListener;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;

import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;
import rx.schedulers.Schedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import android.content.DialogInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
/**
 * The click handlers are static methods that take the fragment as their first argument, so they
 * reach user, logoutDialog and virtualDoctorDialog through that argument.
 */
public class MineFragment extends RxBaseFragment implements UpdateStatusListener {

    private TextView usernameText;
    private RelativeLayout userLayout;
    private TextView contactBdText;
    private TextView feedbackText;
    private RelativeLayout aboutTextContainer;
    private TextView aboutUpdateBadge;
    private TextView borrowText;
    /**
     * Fetched in onCreate from DataModuleManager; onViewCreated reads it for the login name and
     * openCustomerService reads it for the user id.
     */
    public UserCenter2 user;
    private TextView csHelpLayout;
    /**
     * Holds the dialog most recently built by showLogoutConfirm, so both of its buttons dismiss
     * that same instance.
     */
    private Dialog logoutDialog;
    private RelativeLayout settingLayout;
    /**
     * Holds the dialog most recently built by showVirtualDoctorDialog, which both of its buttons
     * dismiss.
     */
    private Dialog virtualDoctorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewCreated calls user.getUser() without checking user itself for null, so this lookup
        // has to return an instance.
        user = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, as a fragment's view
        // must not be added to the container here.
        return inflater.inflate(R.layout.mh_fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameText = (TextView) view.findViewById(R.id.username_text);
        userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
        contactBdText = (TextView) view.findViewById(R.id.contact_bd_text);
        feedbackText = (TextView) view.findViewById(R.id.feedback_text);
        aboutTextContainer = (RelativeLayout) view.findViewById(R.id.about_text_container);
        aboutUpdateBadge = (TextView) view.findViewById(R.id.about_update_badge);
        borrowText = (TextView) view.findViewById(R.id.borrow_text);
        csHelpLayout = (TextView) view.findViewById(R.id.cs_help_layout);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
        // With no signed-in user the text keeps whatever the layout defines.
        if (user.getUser() != null) {
            usernameText.setText(user.getUser().getLogin());
        }
        if (hasRent()) {
            borrowText.setVisibility(View.GONE);
        } else {
            borrowText.setVisibility(View.VISIBLE);
        }
        userLayout.setOnClickListener(v -> showLogoutConfirm(this, v));
        contactBdText.setOnClickListener(v -> openBdList(this, v));
        // This entry has no field, so it is looked up here; its handler records no click event.
        view.findViewById(R.id.contact_bd_login).setOnClickListener(v -> openBdLogin(this, v));
        feedbackText.setOnClickListener(v -> openFeedback(this, v));
        aboutTextContainer.setOnClickListener(v -> openAbout(this, v));
        borrowText.setOnClickListener(v -> openLoanWeb(this, v));
        csHelpLayout.setOnClickListener(v -> openCustomerService(this, v));
        settingLayout.setOnClickListener(v -> openSettings(this, v));
        // initView runs last because it can return early, and every listener above must already be
        // set by then.
        initView(view);
    }

    /**
     * Sets up the virtual doctor entry and its new badge.
     */
    private void initView(View view){
        // When the feature is off, the entry is hidden and gets neither a click listener nor badge
        // handling.
        if (!GlobalData.isVirtualDoctorEnabled()){
            view.findViewById(R.id.virtualdoctor).setVisibility(View.GONE);
            return;
        }
        int visibility = View.VISIBLE;
        View mineView = view.findViewById(R.id.virtualdoctor);
        mineView.setVisibility(visibility);
        // mineView is passed on so that the dismiss listener can later hide the badge inside this
        // entry.
        mineView.setOnClickListener(clicked -> showVirtualDoctorDialog(this, mineView, clicked));
        // The badge state is stored in MainActivity.notifyVD, so under any other host activity the
        // badge keeps its layout visibility.
        if (!(getActivity() instanceof MainActivity)){
            return;
        }
        MainActivity activity = ((MainActivity)getActivity());
        View notify_new = mineView.findViewById(R.id.notify_new);
        visibility = activity.notifyVD ? View.VISIBLE : View.GONE;
        notify_new.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed, so badge updates arrive only while the
        // screen is visible.
        UpdateHelper.registerUpdateStatusListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no status change reaches the fragment once it
        // starts pausing.
        UpdateHelper.unregisterUpdateStatusListener(this);
        super.onPause();
    }

    @Override
    public void onUpdateStatusChanged(@Nullable VersionInfo versionInfo, boolean isSelf) {
        // Example: isUpdated true with isSelf false gives VISIBLE, while isSelf true or a null
        // versionInfo gives INVISIBLE, which keeps the badge's layout space.
        boolean show = (versionInfo != null) && versionInfo.isUpdated && !isSelf;
        // Skips the update when the badge view has not been bound.
        if (aboutUpdateBadge != null) {
            aboutUpdateBadge.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Passed as the error consumer in logout3, so a failed request does not fall through to
     * RxJava's missing-error-handler path.
     */
    public static void handleError(Throwable throwable) {

    }

    // The borrow entry is hidden when the home grid already offers the rent business.
    private static boolean hasRent() {
        HomeGridModel gridModel = HomePrefs.getHomeGrid();
        if (gridModel != null) {
            // Null items are skipped, and the first item typed BIZ_APP_RENT ends the scan;
            // getData() is iterated directly, so a stored grid model must carry a non-null list.
            for (HomeGridItemModel itemModel : gridModel.getData()) {
                if (itemModel != null && TextUtils.equals(itemModel.getType(), "BIZ_APP_RENT")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the customer service web page, passing the user and device details as query
     * parameters.
     */
    public static void openCustomerService(MineFragment fragment, View view) {
        EventTracker.trackClick(fragment.getActivity(), "b_dxjk3xde");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://service.example/csCenter/hotelShop");
        urlBuilder.append("?userId=");
        // With no user centre the query carries userId=0, e.g.
        // "...?userId=0&sysName=android&sysVer=...".
        if (fragment.user != null) {
            urlBuilder.append(fragment.user.getUserId());
        } else {
            urlBuilder.append(0);
        }

        // The OS release comes from Build.VERSION.RELEASE and the app name from the app_name
        // string resource; the builder keeps appending to the same urlBuilder.
        StringBuilder formatBuilder = urlBuilder.append("&sysName=")
            .append("android")
            .append("&sysVer=")
            .append(Build.VERSION.RELEASE)
            .append("&appName=")
            .append(fragment.getString(R.string.app_name))
            .append("&appVer=")
            .append(AppInfo2.versionName)
            .append("&locCity=");
        WebViewActivity.start(fragment.getActivity(), formatBuilder.toString());
    }

    public static void openSettings(MineFragment fragment, View view) {
        EventTracker.trackClick(fragment.getActivity(), "b_986qnnp6");
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        fragment.startActivity(intent);
    }

    public static void showLogoutConfirm(MineFragment fragment, View view) {
        EventTracker.trackClick(fragment.getActivity(), "b_o5beb5a7");
        // Each tap builds a new dialog and replaces the stored one; cancel only dismisses it, and
        // confirm logs out with target "home".
        fragment.logoutDialog = DialogUtils2.createDialog(fragment.getActivity(), "确定要退出登录?", "", "取消", "确定", v -> dismissLogoutDialog(fragment, v), v -> logoutAndGoHome(fragment, v));
        DialogUtils2.showDialog(fragment.logoutDialog);
    }


    public static void dismissLogoutDialog(MineFragment fragment, View view) {
        DialogUtils2.dismissDialog(fragment.logoutDialog);
    }

    /**
     * The dialog is dismissed after logout has been started; with a passport token that logout
     * finishes asynchronously in LogoutResultCallback.
     */
    public static void logoutAndGoHome(MineFragment fragment, View view) {
        logout(fragment.getActivity(), "home");
        DialogUtils2.dismissDialog(fragment.logoutDialog);
    }

    /**
     * img is the clicked view and view is the virtual doctor entry that holds the badge.
     */
    public static void showVirtualDoctorDialog(MineFragment fragment, View view, View img){
        fragment.virtualDoctorDialog = DialogUtils2.createDialog(fragment.getActivity(), "", fragment.getString(R.string.mh_str_virtual_doctor_msg), fragment.getString(R.string.cancel), fragment.getString(R.string.ok), v -> dismissVirtualDoctorDialog(fragment, v), v -> confirmVirtualDoctor(fragment, v));
        // DialogUtils2.createDialog may return null, and in that case nothing is shown and no
        // dismiss listener is set.
        if (fragment.virtualDoctorDialog != null){
            // The listener fires on every dismissal, whether from cancel, from confirm or
            // otherwise, so the badge clears whichever way the dialog closes.
            fragment.virtualDoctorDialog.setOnDismissListener(new VirtualDoctorDismissListener(fragment, view));
            fragment.virtualDoctorDialog.show();
        }
    }

    public static void dismissVirtualDoctorDialog(MineFragment fragment, View view){
        EventTracker.trackClick(fragment.getActivity(), "b_pw1qf7f9");
        DialogUtils2.dismissDialog(fragment.virtualDoctorDialog);
    }

    /**
     * Launches first and dismisses afterwards; the dismissal then triggers
     * VirtualDoctorDismissListener.
     */
    public static void confirmVirtualDoctor(MineFragment fragment, View view){
        EventTracker.trackClick(fragment.getActivity(), "b_r1fjwblt");
        // Uses the key from AppConfig; messages reported back arrive in virtualDoctorCallback.
        VirtualDoctorLauncher.launch(fragment.getContext(), AppConfig.virtualDoctorKey, fragment.virtualDoctorCallback);
        DialogUtils2.dismissDialog(fragment.virtualDoctorDialog);
    }

    /**
     * target is passed unchanged to MHotelLoginActivity.launch.
     */
    public static void navigateToLogin(Context context, String target) {
        startLoginActivity(context, target);
    }

    private static void logout(final Context context, final String target) {
        logout(context, target, null);
    }

    /**
     * Both paths end in the same cleanup and navigation; callback may be null and is only used on
     * the SDK path.
     */
    public static void logout(Context context, String target, ILogoutCallback callback) {
        // An empty or missing passport token means there is no session to end remotely, so cleanup
        // runs synchronously here.
        if (TextUtils.isEmpty(EPassportSdkManager.getToken())) {
            logout3();
            clearAccountData(context);
            navigateToLogin(context, target);
            return;
        }

        // The SDK result decides when the cleanup runs; see LogoutResultCallback.
        EPassportSdkManager.logout(context, new LogoutResultCallback(context, target, callback));
    }

    /**
     * Sends the push-token logout request only if the application instance, a non-empty push token
     * and a user centre with a user id above zero all exist; otherwise it returns quietly.
     */
    public static void logout3() {
        Application application = MHotelApplication.getInstance();
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(AppInfo2.getPushToken())) {
            return;
        }

        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userAccount == null) {
            return;
        }
        if (userAccount.getUserId() <= 0) {
            return;
        }

        // The request is subscribed on the io scheduler, and the returned subscription is not
        // kept.
        ApiClientHub.getInstance(application)
            .logout(AppInfo2.getPushToken())
            .subscribeOn(Schedulers.io())
            .subscribe(MineFragment::handleResult, MineFragment::handleError);
    }

    /**
     * Tears down the local account state; the steps run in order, each guarded against a missing
     * data module.
     */
    public static void clearAccountData(Context context) {
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Runs only while an account is still present, so it must come before user.logout() below.
        if (userAccount != null && userAccount.getUser() != null && com.sankuai.xm.ui.ImUiManager.getInstance().isLoggedIn()) {
            com.sankuai.xm.ui.ImUiManager.getInstance().logout();
        }
        // Stops the IM service and deletes the cached network responses before the user centre
        // itself is logged out.
        ElephantService.stopElephantService(context);
        clearCache(context);
        // This is a second lookup of the same module as userAccount above.
        UserCenter2 user = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (user != null) {
            user.logout();
        }
        MerchantStore merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        if (merchantStore != null) {
            merchantStore.clear();
        }
        // Home preferences are cleared through HomePrefs before the generic shared-preferences
        // sweep.
        HomePrefs.clearPrefs();
        clearSharedPrefs(context);
    }

    private static void clearCache(Context context) {
        // Only the "responses" subdirectory of the cache directory is deleted.
        File file = new File(context.getCacheDir(), "responses");
        MiscUtils.deleteRecursively(file);
    }

    private static void clearSharedPrefs(Context appContext) {
        try {
            // Builds <data dir>/shared_prefs from the parent of the files directory. Any exception
            // here or in the recursive walk, such as a null parent, is printed and stops the
            // remaining clearing.
            String targetDir = appContext.getFilesDir().getParentFile().getPath() + "/shared_prefs";
            clearSharedPrefs(appContext, new File(targetDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the directory tree and clears every preferences file except the three names kept
     * below.
     */
    private static void clearSharedPrefs(Context appContext, File file) {
        if (file.isFile()) {
            // The name is cut at the last dot, e.g. "home.xml" becomes "home", which is the name
            // getSharedPreferences expects.
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            // Developer mode, the account list and guide state survive a logout.
            if (!TextUtils.equals(name, "devmode") && !TextUtils.equals(name, "account_manager_sp") && !TextUtils.equals(name, "guide")) {
                // Clearing through the SharedPreferences editor also empties the framework's
                // in-memory copy for that name; apply() writes the file asynchronously.
                SharedPreferences sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (sp != null) {
                    sp.edit().clear().apply();
                }
            }
        } else if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be listed, which ends this branch.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File subFile : fileList) {
                    clearSharedPrefs(appContext, subFile);
                }
            }
        }
    }

    private static void startLoginActivity(Context context, String target) {
        MHotelLoginActivity.launch(context, target, null);
    }

    /**
     * Passed as the success consumer of the push-token logout request in logout3.
     */
    public static void handleResult(APIResult apiResult) {

    }

    public static void openLoanWeb(MineFragment fragment, View mine) {
        EventTracker.trackClick(fragment.getActivity(), "b_qfk79wxi");
        WebViewActivity.start(fragment.getActivity(), "https://loan.example/source/hotel/my?source=16&opBatch=hotel");
    }

    public static void openAbout(MineFragment fragment, View mine) {
        EventTracker.trackClick(fragment.getActivity(), "b_gr9g9uz8");
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        fragment.startActivity(intent);
    }

    public static void openFeedback(MineFragment fragment, View mine) {
        EventTracker.trackClick(fragment.getActivity(), "b_gzsc9jnb");
        Intent intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
        fragment.startActivity(intent);
    }

    public static void openBdLogin(MineFragment fragment, View mine) {
        // Needs a selected POI, because its partner id is the route parameter; without one the
        // handler shows an error toast and opens nothing.
        PoiInfo poiInfo = HomePrefs.getSelectedPoi();
        if (poiInfo == null) {
            ToastUtils.showToast("数据错误，请回到首页切换门店");
            return;
        }
        // Builds an MRN route intent with entry "mhotel-bdlogin", component "bdlogin" and the
        // partnerId parameter.
        fragment.startActivity(new UriRoutes.MrnUriBuilder().setEntry("mhotel-bdlogin").setComponent("bdlogin").appendParam("partnerId", poiInfo.getPartnerId()).toIntent());
    }

    public static void openBdList(MineFragment fragment, View mine) {
        EventTracker.trackClick(fragment.getActivity(), "b_5nqteny5");
        Intent intent = new Intent(fragment.getActivity(), BdListActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Passed to VirtualDoctorLauncher.launch in confirmVirtualDoctor. a(String) shows its message
     * as a toast posted with a 200 ms delay, and the two no-argument methods do nothing.
     */
    private com.meituan.virtualdoctor.c virtualDoctorCallback = new com.meituan.virtualdoctor.c() {
        @Override
        public void a() {
        }

        @Override
        public void b() {
        }

        @Override
        public void a(final String msg) {
            MainThreadPostUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(msg);
                }
            }, 200L);
        }
    };

    /**
     * Clears the virtual doctor new badge when the dialog closes, both on the host activity and in
     * the entry view.
     */
    public static final class VirtualDoctorDismissListener implements DialogInterface.OnDismissListener {
        public static ChangeQuickRedirect patchRedirect;
        public final MineFragment fragment;
        public final View view;

        public VirtualDoctorDismissListener(MineFragment mineFragment, View view) {
            this.fragment = mineFragment;
            this.view = view;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // When the patch proxy reports support for this call, the call is dispatched through
            // it and the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, "ef6a9588b49761cf249682d12e45597b", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, "ef6a9588b49761cf249682d12e45597b", new Class[]{DialogInterface.class}, Void.TYPE);
                return;
            }
            // Tells MainActivity to drop its notice and resets notifyVD, so a later initView
            // leaves the badge hidden.
            if (this.fragment.getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) this.fragment.getActivity();
                mainActivity.notifyUpdate(false);
                mainActivity.notifyVD = false;
            }
            // The badge inside the stored entry view is hidden even when the host is not
            // MainActivity.
            this.view.findViewById(R.id.notify_new).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the passport SDK logout result and then runs the local cleanup and login navigation
     * for the stored context and target.
     */
    public static final class LogoutResultCallback implements ILogoutCallback {
        public static ChangeQuickRedirect patchRedirect;
        public final ILogoutCallback callback;
        public final Context context;
        public final String target;

        public LogoutResultCallback(Context context, String str, ILogoutCallback iLogoutCallback) {
            this.context = context;
            this.target = str;
            this.callback = iLogoutCallback;
        }

        @Override
        public void onLogoutFailure(String msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "12214019e57a274f8468328f384cb48f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "12214019e57a274f8468328f384cb48f", new Class[]{String.class}, Void.TYPE);
                return;
            }
            // On failure the caller's callback is told first, and the local cleanup still runs
            // afterwards, so the account is cleared either way.
            if (this.callback != null) {
                this.callback.onLogoutFailure(msg);
            }
            MineFragment.logout3();
            MineFragment.clearAccountData(this.context);
            MineFragment.navigateToLogin(this.context, this.target);
        }

        @Override
        public void onLogoutSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "154859205cee908fba67e20f050ecfb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "154859205cee908fba67e20f050ecfb6", new Class[0], Void.TYPE);
                return;
            }
            // On success the cleanup and navigation come first, and the caller's callback is told
            // after that.
            MineFragment.logout3();
            MineFragment.clearAccountData(this.context);
            MineFragment.navigateToLogin(this.context, this.target);
            if (this.callback != null) {
                this.callback.onLogoutSuccess();
            }
        }
    }
}
