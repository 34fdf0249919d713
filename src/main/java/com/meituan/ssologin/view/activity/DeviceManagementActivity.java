/*
 * Shows the device list for an SSO account and lets the user delete entries. onCreate builds the
 * helpers, binds views, starts loading and wires the click handlers. loadDevices takes the SSO id
 * from an encrypted cache. If the cache is empty or decrypts to nothing, loadSsoId runs the SSO
 * login flow, which stores the new id encrypted for later launches. The presenter reports back
 * through the DeviceManageView methods, which switch between the list and the empty layout. The
 * ssoId field is set before any fetch and is reused for deletes and refetches. The mode field
 * keeps actionText and the adapter's edit state in step.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoLoginLauncher;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.presenter.DeviceManagePresenter;
import com.meituan.ssologin.utils.CryptoUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.utils.StatusBarUtils;
import com.meituan.ssologin.view.adapter.DeviceListAdapter;
import com.meituan.ssologin.view.api.DeviceManageView;
import com.meituan.ssologin.view.widget.DividerDecoration;
import com.sankuai.mhotel.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceManagementActivity extends BaseActivity implements DeviceManageView {
    /**
     * Every method here, including those of the anonymous classes (each declares its own field),
     * first calls PatchProxy.isSupport with this field. When that reports support, accessDispatch
     * handles the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backButton;
    private RecyclerView recyclerView;
    private TextView actionText;
    private View emptyLayout;
    private TextView msgText;
    private View reloadButton;
    /**
     * Edit state: 0 is the normal view and 1 is edit. Only the actionText click handler changes
     * it, and updateActionText and adapter.setEditMode both read it.
     */
    private int mode = 0;
    private DeviceManagePresenter presenter;
    private DialogHelper progressHelper;
    /**
     * Stays null until showDevices gets a non-empty list, so the delete and edit paths check for
     * null before using it.
     */
    private DeviceListAdapter adapter;

    /**
     * Shared by both directions: loadDevices decrypts the cached id with it, and the login success
     * path encrypts the fresh id with it.
     */
    private CryptoUtils decryptor;

    /**
     * Passed as the second argument to SsoLoginLauncher.start on every login attempt.
     */
    private static final String REQUEST_FROM = "YOUR_SSO_CLIENT_ID";

    /**
     * SpUtils key for the encrypted SSO id. loadDevices reads it with an empty default, so an
     * empty result means nothing is cached yet.
     */
    private static final String SSO_KEY = "device_management_key_sso";

    /**
     * Set from the cache or the login callback before fetchDeviceList runs. Deletes and the
     * refetch in showDeleteSuccess read it later.
     */
    private String ssoId;

    /**
     * A single instance is kept so it can be added once and later removed by identity in the
     * empty-list paths.
     */
    private DividerDecoration itemDecoration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1d6ff87be9f8dcb0c7edc5e11888e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1d6ff87be9f8dcb0c7edc5e11888e2c");
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        setContentView(R.layout.activity_device_management);
        progressHelper = new DialogHelper(this);
        presenter = new DeviceManagePresenter(this);
        decryptor = new CryptoUtils();
        // Built once here so that every list refresh reuses the same divider instead of creating
        // new ones.
        itemDecoration = new DividerDecoration(DeviceManagementActivity.this);
        // bindViews must run before loadDevices, because the load and login callbacks write to
        // emptyLayout, msgText and reloadButton.
        bindViews();
        loadDevices();
        bindListeners();
    }

    public void loadDevices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73d0a1b81fa4f175212bdb6c6f3291a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73d0a1b81fa4f175212bdb6c6f3291a");
            return;
        }
        // Three outcomes. With no cached value, login runs. If the cached value decrypts to a
        // non-empty id, the list is fetched directly. If decryption gives an empty string, the
        // code falls back to login and logs the failure.
        String encryptedSso = SpUtils.getInstance().getString(SSO_KEY, "");
        if (TextUtils.isEmpty(encryptedSso)) {
            loadSsoId();
        } else {
            String decryptSso = decryptor.decrypt(encryptedSso);
            if (!TextUtils.isEmpty(decryptSso)) {
                ssoId = decryptSso;
                // The field is assigned before the fetch so that a later delete callback has the
                // id it needs.
                presenter.fetchDeviceList(ssoId);
            } else {
                // An undecryptable cache entry is not removed here. It is overwritten once the
                // login succeeds and the new encrypted id is stored.
                loadSsoId();
                LogUtils2.logWithTag(DeviceManagementActivity.this, "解密DeviceManagement ssoid得到空值");
            }
        }
    }


    private void loadSsoId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06f0eee215fda4e9f491c769c4cd3255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06f0eee215fda4e9f491c769c4cd3255");
            return;
        }
        // Starts the SSO login. The result arrives asynchronously through onSuccess with the id,
        // or through onError with a code and message.
        SsoLoginLauncher.start(this, REQUEST_FROM, new LoginCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String ssoId, String cityId) {
                if (PatchProxy.isSupport(new Object[]{ssoId, cityId}, this, changeQuickRedirect, false, "b20a5065c290807971f98ae656322306", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ssoId, cityId}, this, changeQuickRedirect, false, "b20a5065c290807971f98ae656322306");
                    return;
                }
                // The field must be set first: both the fetch and the encryption step below read
                // DeviceManagementActivity.this.ssoId, not the callback parameter.
                DeviceManagementActivity.this.ssoId = ssoId;
                // The list is fetched right away, without waiting for the caching step.
                presenter.fetchDeviceList(DeviceManagementActivity.this.ssoId);
                // Cache the encrypted SSO id for later launches
                Observable.create(new ObservableOnSubscribe<String>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, "42971b75ff4bd7ae3a171e8491c869b4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, "42971b75ff4bd7ae3a171e8491c869b4");
                            return;
                        }
                        // An empty encryption result becomes an error, so the Throwable consumer
                        // receives it and nothing is written to storage.
                        String encryptSSO = decryptor.encrypt(DeviceManagementActivity.this.ssoId);
                        if (!TextUtils.isEmpty(encryptSSO)) {
                            emitter.onNext(encryptSSO);
                        }else {
                            emitter.onError(new Throwable("ssoid加密失败"));
                        }
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void accept(String encryptSso) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{encryptSso}, this, changeQuickRedirect, false, "b5c6e91eb2145766a843b72e61b1f754", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{encryptSso}, this, changeQuickRedirect, false, "b5c6e91eb2145766a843b72e61b1f754");
                            return;
                        }
                        // This guard repeats the empty check in subscribe, because only non-empty
                        // values are emitted.
                        if (!TextUtils.isEmpty(encryptSso)) {
                            SpUtils.getInstance().putString(SSO_KEY, encryptSso);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "eaab3c870aa17bd18fe5aa1a172db3be", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "eaab3c870aa17bd18fe5aa1a172db3be");
                            return;
                        }
                        // Encryption and storage failures are only printed; the list that was
                        // already fetched is unaffected.
                        throwable.printStackTrace();
                    }
                });
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), errorMsg}, this, changeQuickRedirect, false, "3fb3124f8a6dadec2c38b75bbd8d1a55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), errorMsg}, this, changeQuickRedirect, false, "3fb3124f8a6dadec2c38b75bbd8d1a55");
                    return;
                }
                // A login failure reuses the empty layout to show the error text. Its reload
                // button restarts login rather than reading the cache again.
                emptyLayout.setVisibility(View.VISIBLE);
                msgText.setText(errorMsg);
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7a093ec494237325cbceee3910386ae", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7a093ec494237325cbceee3910386ae");
                            return;
                        }
                        loadSsoId();
                    }
                });
            }
        });
    }


    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "704fdac0547b7465a6ecbc3c7998fa3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "704fdac0547b7465a6ecbc3c7998fa3e");
            return;
        }
        backButton = findViewById(R.id.mBack);
        reloadButton = findViewById(R.id.mReloadBtn);
        msgText = (TextView) findViewById(R.id.mMsgText);
        actionText = (TextView) findViewById(R.id.mActionTextView);
        emptyLayout = findViewById(R.id.mEmptyLayout);
        recyclerView = (RecyclerView) findViewById((R.id.mRecyclerView));
        // Vertical and not reversed, so the items appear in the order the adapter holds them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void updateActionText(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "1ca2203e67ef531cea1bb333869c96ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "1ca2203e67ef531cea1bb333869c96ab");
            return;
        }
        // Any mode other than 0 shows the confirm label. For example, mode 1 gives
        // R.string.sso_confirm.
        if (mode == 0) {
            actionText.setText(R.string.sso_edit);
        } else {
            actionText.setText(R.string.sso_confirm);
        }
    }

    @Override
    public void showDevices(List<DeviceListResponse.DeviceInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3d481e3d746c53cf5adaf64842ff45fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3d481e3d746c53cf5adaf64842ff45fd");
            return;
        }
        LogUtils2.logWithTag(this, "获取设备列表失成功");
        // A null list and an empty list both go to the empty-state branch.
        if (list != null && list.size() > 0) {
            // Each successful load builds a new adapter over the returned list, replacing any
            // earlier one.
            adapter = new DeviceListAdapter(list, new DeviceListAdapter.OnDeviceDeleteListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDelete(int position, DeviceListResponse.DeviceInfo deviceInfo) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position), deviceInfo}, this, changeQuickRedirect, false, "57a15d968d722e72d296caf202c92c21", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position), deviceInfo}, this, changeQuickRedirect, false, "57a15d968d722e72d296caf202c92c21");
                        return;
                    }
                    // Deletes by the stored ssoId and this item's device id. The result returns
                    // through showDeleteSuccess or showDeleteError.
                    presenter.deleteDevice(ssoId, deviceInfo.getDeviceId());
                }
            });
            recyclerView.setAdapter(adapter);
            try {
                // The divider is added only when there is none yet. On later loads the existing
                // one is invalidated instead, so repeated refreshes do not stack duplicate
                // dividers.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(itemDecoration);
                }else {
                    recyclerView.invalidateItemDecorations();
                }
            }catch (Error e) {
                e.printStackTrace();
            }
            // With data present, the empty layout is hidden and the edit/confirm action becomes
            // available.
            emptyLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
        } else {
            LogUtils2.logWithTag(this, "获取设备列表失成功，但无数据");
            // The edit action is hidden because there is nothing to edit.
            actionText.setVisibility(View.GONE);
            try {
                // The shared divider is removed, so a later non-empty load sees a count of 0 and
                // adds it again.
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
            }catch (Error e) {
                e.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            // In this empty state the reload button restarts the login flow, which sets a fresh
            // ssoId and then fetches.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "00d9c5b1fd7042298edfdbe06b3c68e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "00d9c5b1fd7042298edfdbe06b3c68e0");
                        return;
                    }
                    loadSsoId();
                }
            });
        }
    }

    @Override
    public void showLoadError(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "f9d5a0425bc2ec14d4c193e0f9a82e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "f9d5a0425bc2ec14d4c193e0f9a82e46");
            return;
        }
        LogUtils2.logWithTag(this, "获取设备列表失败 失败信息" + errorMsg);
        // The list is left as it is. Only the empty layout is shown on top with the error message,
        // and reload restarts login.
        emptyLayout.setVisibility(View.VISIBLE);
        msgText.setText(errorMsg);
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9df4834f84bbcb635406df357cf7151b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9df4834f84bbcb635406df357cf7151b");
                    return;
                }
                loadSsoId();
            }
        });
    }

    @Override
    public void showDeleteSuccess(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, false, "96c7e4e3eb79ed7e8d1f595722634953", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, false, "96c7e4e3eb79ed7e8d1f595722634953");
            return;
        }
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        LogUtils2.logWithTag(this, "设备列表删除设备成功");
        // Removes the entry by id. The adapter handles the lookup, so no position is passed here.
        if (adapter != null) {
            adapter.removeDevice(deviceId);
        }
        // When the last device is deleted, the screen switches to the same empty state as an empty
        // load. Here, though, reload refetches with the stored ssoId instead of logging in again.
        if (adapter != null && adapter.getItemCount() == 0) {
            actionText.setVisibility(View.GONE);
            try {
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
            }catch (Error e) {
                e.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            reloadButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "700692532286166cb4295a3143f4f2f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "700692532286166cb4295a3143f4f2f2");
                        return;
                    }
                    presenter.fetchDeviceList(ssoId);
                }
            });
        }
    }

    @Override
    public void showDeleteError(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "5254f8d22705ba42f17351dc1834bb27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "5254f8d22705ba42f17351dc1834bb27");
            return;
        }
        LogUtils2.logWithTag(this, "设备列表删除设备失败");
        // A failed delete shows a toast with the server message and leaves the list and the edit
        // mode unchanged.
        Toast.makeText(this, "删除失败:" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void needDegraded() {

    }

    public void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8598eadc8b5bc84afd360269d333eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8598eadc8b5bc84afd360269d333eb0");
            return;
        }
        // Back simply closes the activity; no state is saved.
        backButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "efbbbf9f040c58e23ee4f4e65d360a8c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "efbbbf9f040c58e23ee4f4e65d360a8c");
                    return;
                }
                finish();
            }
        });

        actionText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "127fb7b0f1815299924b4e26e08af540", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "127fb7b0f1815299924b4e26e08af540");
                    return;
                }
                // A simple toggle: 0 becomes 1 and 1 becomes 0. The label and the adapter are then
                // updated to match the new value.
                if (mode == 0) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                updateActionText(mode);
                // Before any list has loaded there is no adapter, so only the label changes. A
                // later adapter is created without this mode being applied.
                if (adapter != null) {
                    adapter.setEditMode(mode);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "926a8be19730b7ff604294e98d9a9d61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "926a8be19730b7ff604294e98d9a9d61");
            return;
        }
        // The presenter calls this around its requests. DialogHelper owns the dialog, and
        // hideProgress dismisses it.
        progressHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3eb29a8c53c995482c331cc7fbc900b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3eb29a8c53c995482c331cc7fbc900b9");
            return;
        }
        progressHelper.dismissProgress();
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "123bbbb91642e65f3b4daf5f296529cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "123bbbb91642e65f3b4daf5f296529cc");
            return;
        }
        // A refresh always goes through login again and never uses the cached encrypted id.
        loadSsoId();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "079fb07a63541a50099c009f4352c580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "079fb07a63541a50099c009f4352c580");
            return;
        }
        super.onStop();
        // Open dialogs are dismissed when the screen stops, so none stays attached to an activity
        // that is no longer visible.
        progressHelper.dismissDialogs();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac6fa742ef3e66c6bd337ebd250539c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac6fa742ef3e66c6bd337ebd250539c5");
            return;
        }
        super.onDestroy();
        // The presenter drops its pending subscriptions first, so no view callback arrives after
        // teardown; the remaining dialogs are then dismissed.
        presenter.clearDisposables();
        progressHelper.dismissDialogs();
    }
}
