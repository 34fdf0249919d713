/*
 * Hosts the mock settings page: a text field for the user id, a switch that registers the device
 * with the mock service, and tabs built from a category list fetched over HTTP. onViewCreated
 * binds the views and restores the saved id and switch state. onActivityCreated requests the
 * categories and, when they arrive, fills the shared fragments list, attaches a MockPagerAdapter
 * to the pager and labels the tabs. A switch click saves the id and then either registers through
 * NVMockManager or turns mocking off, and applyMockState keeps the mock manager, local storage and
 * UEToolConfigStore in step. The static accessors let the anonymous callbacks reach private state.
 */
package com.meituan.android.uitool.biz.mock2;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVMockManager;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.base.net.HttpClient2;
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: mock2 的容器页，包含 mock 开关和分类 Tab
 */
public class PxeMockContainerFragment extends Fragment implements View.OnClickListener {
    /**
     * Every method first asks PatchProxy whether this field routes the call elsewhere. If it does,
     * accessDispatch runs instead and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View finishView;
    private View helpView;
    private EditText misIdInput;
    private SwitchCompat mockSwitch;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the child pages, one PxeMockFragmentV2 per category, in response order. The list is
     * created in the constructor and filled only by the category callback.
     */
    private List<Fragment> fragments;
    /**
     * Stays null until the category request succeeds, and is read back through getPagerAdapter
     * right after being set.
     */
    private MockPagerAdapter pagerAdapter;

    /**
     * Creating the list here means it already exists when the category callback appends to it.
     */
    public PxeMockContainerFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe64119d89b34bb2012398499597fc0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe64119d89b34bb2012398499597fc0f");
        } else {
            this.fragments = new ArrayList();
        }
    }

    /**
     * Static accessors used by the anonymous callbacks below to reach this fragment's private
     * views and state.
     */
    public static SwitchCompat getMockSwitch(PxeMockContainerFragment fragment) {
        return fragment.mockSwitch;
    }

    /**
     * Stores the adapter on the fragment and returns the same instance.
     */
    public static MockPagerAdapter setPagerAdapter(PxeMockContainerFragment fragment, MockPagerAdapter adapter) {
        fragment.pagerAdapter = adapter;
        return adapter;
    }

    public static void showTip(PxeMockContainerFragment fragment, String str) {
        fragment.showToast(str);
    }

    /**
     * Forwards to the full applyMockState, so it changes the mock manager flag, both storage keys
     * and UEToolConfigStore, not just one field.
     */
    public static void setRegistered(PxeMockContainerFragment fragment, boolean z) {
        fragment.applyMockState(z);
    }

    public static TabLayout getTabLayout(PxeMockContainerFragment fragment) {
        return fragment.tabLayout;
    }

    /**
     * Returns the live list, not a copy, so the callback's add calls change the fragment's own
     * list.
     */
    public static List getFragments(PxeMockContainerFragment fragment) {
        return fragment.fragments;
    }

    public static ViewPager getViewPager(PxeMockContainerFragment fragment) {
        return fragment.viewPager;
    }

    public static MockPagerAdapter getPagerAdapter(PxeMockContainerFragment fragment) {
        return fragment.pagerAdapter;
    }

    /**
     * Builds the page with no arguments bundle, because all its state comes from UEToolConfigStore
     * and the category request.
     */
    public static PxeMockContainerFragment newInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f5bc313cc9e78cb17a032c82aec4105", 4611686018427387904L)) {
            return (PxeMockContainerFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f5bc313cc9e78cb17a032c82aec4105");
        }
        return new PxeMockContainerFragment();
    }


    @Nullable
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "405cc605a27c17c0e8cca3ad6504bfab", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "405cc605a27c17c0e8cca3ad6504bfab");
        }
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.pxe_mock2_container, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a21c114fdd4b378364eaecc162c6c530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a21c114fdd4b378364eaecc162c6c530");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.finishView = view.findViewById(R.id.finishView);
        this.helpView = view.findViewById(R.id.helpView);
        this.misIdInput = (EditText) view.findViewById(R.id.pxe_mock_mis_id);
        this.mockSwitch = (SwitchCompat) view.findViewById(R.id.pxe_mock_switch);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The fragment is the single listener for all three views, and onClick tells them apart by
        // id.
        this.finishView.setOnClickListener(this);
        this.helpView.setOnClickListener(this);
        this.mockSwitch.setOnClickListener(this);
        // Restores the last saved id and switch state. Calling setChecked from code does not fire
        // the OnClickListener, so this restore does not start a registration.
        this.misIdInput.setText(UEToolConfigStore.getMockMisId());
        this.mockSwitch.setChecked(UEToolConfigStore.getMockSwitch());
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82aaa0222a3f30ec55e1ee26e73c31c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82aaa0222a3f30ec55e1ee26e73c31c7");
            return;
        }
        super.onResume();
        // Hides the tool's floating menu while this page is in front, but only once the tool has
        // started. onPause shows the menu again under the same condition.
        if (UiToolManager.isStarted()) {
            UiToolManager.getMenu().setVisible(false);
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6185bb08f13e8fa9f2067cf2ed34c273", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6185bb08f13e8fa9f2067cf2ed34c273");
            return;
        }
        super.onPause();
        if (UiToolManager.isStarted()) {
            UiToolManager.getMenu().setVisible(true);
        }
    }


    /**
     * Called with the switch's new state. Turning on stores the preference at once, before the
     * server answers, then registers a URL built from the typed id, and the success and failure
     * callbacks settle the final state. Turning off sends no request.
     */
    private void toggleMockRegistration(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "519203417b620ede783b5a4fde174aeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "519203417b620ede783b5a4fde174aeb");
        } else if (z) {
            // Written before the network result is known; failed() clears it again through
            // setRegistered(false).
            saveMockPreference(true);
            String uid = getUid();
            String buildRegisterUrl = buildRegisterUrl(uid);
            // The network layer is initialized with the context from ActivityUtils2 before the
            // register call is made.
            NVGlobal.init(ActivityUtils2.getContext(), 10, null);
            NVMockManager.getInstance().register(buildRegisterUrl, new NVMockManager.RegisterListener() { // from class: com.meituan.android.uitool.biz.mock2.PxeMockContainerFragment.1
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "26acda411fd6e2e111e03aa47118146d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "26acda411fd6e2e111e03aa47118146d");
                    } else {
                        // Enables mocking and persists it. The toast is guarded by isAdded because
                        // getString needs an attached fragment, and the callback can arrive after
                        // the page is gone.
                        PxeMockContainerFragment.setRegistered(PxeMockContainerFragment.this, true);
                        if (PxeMockContainerFragment.this.isAdded()) {
                            PxeMockContainerFragment.showTip(PxeMockContainerFragment.this, PxeMockContainerFragment.this.getString(R.string.pxe_mock_tip_register_success));
                        }
                    }
                }

                @Override
                public void failed(String str) {
                    Object[] objArr2 = {str};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b7aa61718881b2729e3e952be6424ca8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b7aa61718881b2729e3e952be6424ca8");
                        return;
                    }
                    // Undoes the early saveMockPreference(true) and unchecks the switch so that
                    // the UI matches the disabled state.
                    PxeMockContainerFragment.setRegistered(PxeMockContainerFragment.this, false);
                    PxeMockContainerFragment.getMockSwitch(PxeMockContainerFragment.this).setChecked(false);
                    if (PxeMockContainerFragment.this.isAdded()) {
                        PxeMockContainerFragment.showTip(PxeMockContainerFragment.this, PxeMockContainerFragment.this.getString(R.string.pxe_mock_tip_register_fail));
                    }
                }
            });
        } else {
            applyMockState(false);
            showToast(getString(R.string.pxe_mock_tip_appMock_close));
        }
    }

    /**
     * The one place that applies an on/off state to all three holders: the mock manager, the two
     * storage keys, and UEToolConfigStore, which onViewCreated reads to restore the switch.
     */
    private void applyMockState(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "251df821ca76d496e37bf6f06124e31d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "251df821ca76d496e37bf6f06124e31d");
            return;
        }
        NVMockManager.getInstance().setMockEnabled(z);
        saveMockPreference(z);
        UEToolConfigStore.setMockSwitch(z);
    }

    /**
     * Chooses the registration endpoint from the id. A null or empty id selects the inner endpoint
     * with redirect=true. Otherwise the id is URL-encoded and appended as uid, so an id such as "a
     * b" is sent as "a%20b".
     */
    private String buildRegisterUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3676d21765db0ca64c71d86f9d068f8e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3676d21765db0ca64c71d86f9d068f8e");
        }
        if (TextUtils.isEmpty(str)) {
            return "https://appmockinner.corp.example/mw/register?_=0__0&redirect=true";
        }
        return "https://appmock.corp.example/mw/register?_=0__0&uid=" + Uri.encode(str);
    }

    /**
     * Writes the same flag under two keys in the default CIP storage, and both are set together in
     * every call.
     */
    private void saveMockPreference(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "563a76b7a92fc3963ac46c902bf0f02f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "563a76b7a92fc3963ac46c902bf0f02f");
            return;
        }
        CIPStorageCenter.getDefaultStorageCenter(getActivity()).setBoolean("dianping_mock_enable", z);
        CIPStorageCenter.getDefaultStorageCenter(getActivity()).setBoolean("enable_dianping_mock", z);
    }

    /**
     * Runs on every switch click before the id is checked, so the typed text is stored even when
     * turning the switch on is then refused.
     */
    private void saveUidAndHideKeyboard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0fd47b36e4aac0320307deab998f555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0fd47b36e4aac0320307deab998f555");
            return;
        }
        UEToolConfigStore.setMockMisId(getUid());
        // Hides the keyboard using the id field's window token, and does nothing if the service
        // lookup returns null.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.misIdInput.getWindowToken(), 0);
        }
    }

    private boolean hasUid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0ae6fe2c79bbd9294b76bad4feb4627", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0ae6fe2c79bbd9294b76bad4feb4627")).booleanValue();
        }
        // Rejects only an empty field: TextUtils.isEmpty checks length, so a single space counts
        // as an id.
        return !TextUtils.isEmpty(getUid());
    }

    private String getUid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "127b67a94b6aa7a45f21897b18eba2cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "127b67a94b6aa7a45f21897b18eba2cb");
        }
        // Returns the raw text with no trimming, and this exact string is both stored and placed
        // in the registration URL.
        return this.misIdInput.getText().toString();
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e16700cd9ef2bc4189979173c2f3eab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e16700cd9ef2bc4189979173c2f3eab3");
            return;
        }
        super.onActivityCreated(bundle);
        // Requests the category list, and the tabs and pages are built only in onSuccess.
        HttpClient2.get("/allCategory", null, new HttpClient2.ResponseCallback() { // from class: com.meituan.android.uitool.biz.mock2.PxeMockContainerFragment.2
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.uitool.base.net.HttpClient2.ResponseCallback
            public void onSuccess(String str) {
                Object[] objArr = {str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "f7b926413613ed9a34cd52668afc8cd9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "f7b926413613ed9a34cd52668afc8cd9");
                    return;
                }
                // The page may have been closed before the categories arrive; its child manager is
                // gone then.
                if (!PxeMockContainerFragment.this.isAdded()) {
                    return;
                }
                // Parses the body with Gson. Each category adds one tab and one PxeMockFragmentV2
                // built from its categoryID, so three categories give three pages in response
                // order.
                MockAllCategory mockAllCategory = new Gson().fromJson(str, MockAllCategory.class);
                for (MockAllCategory.Category category : mockAllCategory.data) {
                    PxeMockContainerFragment.getTabLayout(PxeMockContainerFragment.this).addTab(PxeMockContainerFragment.getTabLayout(PxeMockContainerFragment.this).newTab());
                    PxeMockFragmentV2 mockFragment = PxeMockFragmentV2.newInstance(category.categoryID);
                    PxeMockContainerFragment.getFragments(PxeMockContainerFragment.this).add(mockFragment);
                }
                // Binds the tabs to the pager before any adapter is set. The adapter over the
                // fragments list is attached right after, and the labels are applied last.
                PxeMockContainerFragment.getTabLayout(PxeMockContainerFragment.this).setupWithViewPager(PxeMockContainerFragment.getViewPager(PxeMockContainerFragment.this), false);
                PxeMockContainerFragment pxeMockContainerFragment = PxeMockContainerFragment.this;
                // The pages are hosted by this fragment's child fragment manager and read from the
                // same fragments list filled above.
                PxeMockContainerFragment.setPagerAdapter(pxeMockContainerFragment, new MockPagerAdapter(pxeMockContainerFragment.getChildFragmentManager(), PxeMockContainerFragment.getFragments(PxeMockContainerFragment.this)));
                PxeMockContainerFragment.getViewPager(PxeMockContainerFragment.this).setAdapter(PxeMockContainerFragment.getPagerAdapter(PxeMockContainerFragment.this));
                // Tab index i is paired with data index i, so each label depends on the tabs
                // staying in response order.
                for (int i = 0; i < mockAllCategory.data.size(); i++) {
                    PxeMockContainerFragment.getTabLayout(PxeMockContainerFragment.this).getTabAt(i).a(mockAllCategory.data.get(i).categoryName);
                }
            }

            @Override // com.meituan.android.uitool.base.net.HttpClient2.ResponseCallback
            public void onFailure(String str) {

            }
        });
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81aa29cd1a0479485dab9e641d994ca3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81aa29cd1a0479485dab9e641d994ca3");
        } else {
            super.onStop();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d92cf67af27deccac1263b59a100a331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d92cf67af27deccac1263b59a100a331");
            return;
        }
        // finishView closes the hosting activity and the switch runs the flow below; helpView and
        // any other id fall through with no action.
        int id = view.getId();
        if (id != R.id.finishView) {
            if (id != R.id.helpView && id == R.id.pxe_mock_switch) {
                saveUidAndHideKeyboard();
                // The switch has already toggled when onClick runs, so isChecked gives the new
                // state. Turning on without an id is undone here, and a tip is shown instead of
                // registering.
                if (this.mockSwitch.isChecked() && !hasUid()) {
                    this.mockSwitch.setChecked(false);
                    showToast(getString(R.string.pxe_mock_tip_open_mock_switch));
                    return;
                }
                // Reached when turning on with an id, and on every turn-off.
                toggleMockRegistration(this.mockSwitch.isChecked());
                return;
            }
            return;
        }
        getActivity().finish();
    }

    private void showToast(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be8935d24f4762660ad5599808845487", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be8935d24f4762660ad5599808845487");
        } else {
            // Shows the text through ToastHelper on the hosting activity.
            ToastHelper.showToast(getActivity(), str, 0);
        }
    }
}
