/*
 * Lets the user pick a shop address type and then loads the video recording steps for that type.
 * On creation it lays out the list and asks the server for address types, using the shop id and
 * address held by PoiVideoManager; the reply fills ShopTypeAdapter and preselects the server's
 * default code. Pressing confirm sends the selected code to the video-elements query. That reply
 * becomes a VideoStep list sorted by step number, which is stored in the manager before the record
 * page is opened. Both requests share one callback class, which holds the activity weakly, posts
 * results to a main-looper Handler and routes them by request path. Leaving before a confirmed
 * selection reports a failure to the manager.
 */
package com.meituan.poi.video.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dianping.monitor.MonitorUtils;
import com.meituan.poi.video.manager.PoiVideoManager;
import com.meituan.poi.video.model.AddressType;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.page.view.ShopTypeAdapter;
import com.meituan.poi.video.util.PageRouter;
import com.meituan.poi.video.util.RequestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopTypeActivity extends Activity {
    /**
     * Static hook passed to every PatchProxy check in this class. When a check reports support,
     * the call's arguments go to PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private ShopTypeAdapter adapter;
    private View backButton, confirmButton;
    /**
     * Network callbacks post their work here, so parsing and view updates run on the UI thread
     * whatever thread RequestUtil calls back on.
     */
    private Handler handler;
    /**
     * Set only by confirmAndFinish and read by onDestroy to tell a confirmed exit from a cancel.
     */
    private boolean confirmed;

    public ShopTypeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18d48e07298929f693142f6b267433c3", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18d48e07298929f693142f6b267433c3");
            return;
        }
        // Bound to the main looper so that runnables posted by ShopTypeRequestCallback can touch
        // views safely.
        this.handler = new Handler(Looper.getMainLooper());
        this.confirmed = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4ebc4e46fc3e09aa53cdbfed5ba4d7be", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4ebc4e46fc3e09aa53cdbfed5ba4d7be");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up views by id.
        setContentView(R.layout.activity_shop_type);
        initViews();
        // Runs after initViews because the response handlers use adapter and confirmButton, which
        // must already be assigned.
        requestAddressTypes();

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3625e01f1a005048878562ccba730fce", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3625e01f1a005048878562ccba730fce");
            return;
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.type_recycler_view);
        // The adapter owns both the loaded type list and the selected code that the confirm
        // handler reads.
        this.adapter = new ShopTypeAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.backButton = findViewById(R.id.type_back_btn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c6b737c5ff9f98341a82690c52936107", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c6b737c5ff9f98341a82690c52936107");
                } else {
                    ShopTypeActivity.this.finish();
                }
            }
        });
        // A successful video-elements reply finishes the activity, and a failed one re-enables
        // this button through showError(2).
        this.confirmButton = findViewById(R.id.type_confirm_button);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4d36a8225dea3f5745f096fd5db24075", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4d36a8225dea3f5745f096fd5db24075");
                } else {
                    // Disabled first so that repeated taps cannot send duplicate video-element
                    // requests while one is pending.
                    ShopTypeActivity.this.confirmButton.setEnabled(false);
                    Map<String, Object> params = new HashMap();
                    // Whatever the adapter holds is sent as is, starting from the server default
                    // set in handleAddressTypes.
                    String code = ShopTypeActivity.this.adapter.getSelectedCode();
                    params.put("dpShopId", PoiVideoManager.getInstance().getParam("dpShopId"));
                    params.put("addressTypeCode", code);
                    params.put("appType", ShopTypeActivity.this.getPackageName());
                    params.put("appVersion", MonitorUtils.getAppVersion(ShopTypeActivity.this));
                    if (!"2".isEmpty()) {
                        params.put("bizSource", "2");
                    }
                    // Stored in the manager before the request is sent, so the code stays recorded
                    // even if the request later fails.
                    PoiVideoManager.getInstance().setAddressTypeCode(code);
                    // This path must match the one passed to RequestUtil. The callback compares it
                    // with the address-type path and sends every other path to
                    // handleVideoElements.
                    ShopTypeRequestCallback callback = new ShopTypeRequestCallback("/poi/merchant/mtHotelApp/qualification/videoElements/query", ShopTypeActivity.this);
                    RequestUtil.request(ShopTypeActivity.this, "GET", "/poi/merchant/mtHotelApp/qualification/videoElements/query", params, callback);
                }
            }
        });
    }

    private void requestAddressTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bc45941cbb1db25af577564173e64b7", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bc45941cbb1db25af577564173e64b7");
            return;
        }
        // The shop id and address come from parameters already held by PoiVideoManager. This page
        // reads them and does not set them.
        Map<String, Object> params = new HashMap();
        params.put("dpShopId", PoiVideoManager.getInstance().getParam("dpShopId"));
        params.put("address", PoiVideoManager.getInstance().getParam("address"));
        params.put("appType", getPackageName());
        params.put("appVersion", MonitorUtils.getAppVersion(this));
        if (!"2".isEmpty()) {
            params.put("bizSource", "2");
        }
        // The response reaches handleAddressTypes on the main thread. A failure only shows error
        // 1, and nothing retries the request.
        RequestUtil.request(this, "GET", "/poi/merchant/mtHotelApp/qualification/addressType/query", params, new ShopTypeRequestCallback("/poi/merchant/mtHotelApp/qualification/addressType/query", this));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1660bf1c43d473ee4a33bfbcdcbcde50", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1660bf1c43d473ee4a33bfbcdcbcde50");
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d16985798093cfbd45640ab1a39e920", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d16985798093cfbd45640ab1a39e920");
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b0182813697fba7d413d13f1292fae", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b0182813697fba7d413d13f1292fae");
            return;
        }
        // Leaving without a confirmed selection counts as a cancel
        if (!(this.confirmed || PoiVideoManager.getInstance().isCompleted())) {
            // Skipped when the manager already reports completion, so a flow that has already
            // ended is not also reported as cancelled.
            PoiVideoManager.getInstance().notifyFailure(1005, "cancel when select shop type");
        }
        super.onDestroy();
    }

    /**
     * Must set confirmed before finish(), because onDestroy reads the flag to decide whether to
     * report a cancel.
     */
    private void confirmAndFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "723b195871e50584455ed2a26a5df556", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "723b195871e50584455ed2a26a5df556");
            return;
        }
        this.confirmed = true;
        // The record page is started before this activity finishes, so the flow moves straight on
        // to recording.
        PageRouter.startRecordPage(this);
        finish();
    }

    // index 1: address type request, index 2: video element request
    private void showError(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b178b5a0d4f553c391fc7283728e1a2d", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b178b5a0d4f553c391fc7283728e1a2d");
            return;
        }
        // Both request kinds show the same toast. Only the index decides whether the confirm
        // button is restored.
        ToastUtils.show(this, getResources().getString(R.string.poi_video_type_request_error));
        if (2 == index) {
            // The confirm handler disabled the button before the video-element request, so it is
            // re-enabled to allow a retry. For index 1 the button is left as it was.
            this.confirmButton.setEnabled(true);
        }
    }

    /**
     * Expects the shape {"data":{"addressTypeList":[...],"defaultTypeCode":...}}. A null response,
     * a missing data object or a missing list each show error 1 and leave the adapter untouched.
     */
    private void handleAddressTypes(JSONObject responseData) {
        if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "c98be62cb6bcdb8ebac96eebee16d39d", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "c98be62cb6bcdb8ebac96eebee16d39d");
        } else if (responseData == null) {
            showError(1);
        } else {
            JSONObject data = responseData.optJSONObject("data");
            if (data == null) {
                showError(1);
                return;
            }
            JSONArray addressTypes = data.optJSONArray("addressTypeList");
            if (addressTypes == null) {
                showError(1);
                return;
            }
            int length = addressTypes.length();
            List list = new ArrayList();
            int i = 0;
            while (i < length) {
                // optJSONObject returns null for entries that are not objects, and those are
                // skipped. For example, [obj, 5, obj] yields two types.
                JSONObject typeJson = addressTypes.optJSONObject(i);
                if (typeJson != null) {
                    AddressType addressType = new AddressType();
                    // org.json optString gives "" for a missing key, so an incomplete entry still
                    // becomes an AddressType with empty fields.
                    addressType.setCode(typeJson.optString("addressTypeCode"));
                    addressType.setName(typeJson.optString("addressTypeName"));
                    addressType.setDesc(typeJson.optString("addressTypeDesc"));
                    addressType.setSamplePic(typeJson.optString("samplePic"));
                    list.add(addressType);
                }
                i++;
            }
            // A missing defaultTypeCode gives "", and that empty code is passed to the adapter.
            String defaultCode = data.optString("defaultTypeCode");
            // The data is set before the selection so the default code can refer to an item that
            // is already loaded.
            this.adapter.setData(list);
            this.adapter.setSelectedCode(defaultCode);
            // A list that parses to nothing replaces any earlier data with an empty list and shows
            // error 1, and the confirm button is not enabled.
            if (list.size() == 0) {
                showError(1);
            } else {
                this.confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * Expects {"data":{"videoElementList":[...]}}. Each missing level shows error 2, which also
     * re-enables confirm. On success it stores the steps and finishes the activity.
     */
    private void handleVideoElements(JSONObject responseData) {
        if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "587e58cbd2f01edfa68afcb999b20368", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "587e58cbd2f01edfa68afcb999b20368");
        } else if (responseData == null) {
            showError(2);
        } else {
            JSONObject data = responseData.optJSONObject("data");
            if (data == null) {
                showError(2);
                return;
            }
            JSONArray videoElements = data.optJSONArray("videoElementList");
            if (videoElements == null) {
                showError(2);
                return;
            }
            int length = videoElements.length();
            List stepList = new ArrayList();
            for (int i = 0; i < length; i++) {
                JSONObject elementJson = videoElements.optJSONObject(i);
                if (elementJson != null) {
                    VideoStep stepBean;
                    // optInt returns 0 when stepNumber is absent or not numeric, so such an
                    // element is handled as the guide step below.
                    int stepIndex = elementJson.optInt("stepNumber");
                    // Step 0 fills the manager's guide step instead of joining the step list
                    if (stepIndex == 0) {
                        // The guide step is the manager's own object, changed in place and not
                        // added to stepList. If several elements have step 0, the last one
                        // processed sets its fields.
                        stepBean = PoiVideoManager.getInstance().getGuideStep();
                        // Unlike the other titles, a missing guide title falls back to the
                        // localized guide dialog title, not to "".
                        stepBean.setTitle(elementJson.optString("stepTitle", getResources().getString(R.string.poi_video_guide_dialog_title)));
                        stepBean.setAudio(elementJson.optString("stepAudio", ""));
                        stepBean.setSample(elementJson.optString("stepSample", ""));
                        stepBean.setCode(elementJson.optString("stepCode", ""));
                    } else {
                        stepBean = new VideoStep();
                        stepBean.setStepNumber(stepIndex);
                        stepBean.setTitle(elementJson.optString("stepTitle", ""));
                        stepBean.setContent(elementJson.optString("stepContent", ""));
                        stepBean.setAudio(elementJson.optString("stepAudio", ""));
                        stepBean.setType(elementJson.optString("stepType", ""));
                        stepBean.setSample(elementJson.optString("stepSample", ""));
                        // isForce defaults to true when absent.
                        stepBean.setForce(elementJson.optBoolean("isForce", true));
                        stepBean.setCode(elementJson.optString("stepCode", ""));
                        stepList.add(stepBean);
                    }
                }
            }
            // Sorts in ascending order by stepNumber. Collections.sort is stable, so elements with
            // equal step numbers keep their response order. For example, steps 3,1,2 come out as
            // 1,2,3.
            Collections.sort(stepList, new Comparator() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Object o1, Object o2) {
                    return compareSteps((VideoStep) o1, (VideoStep) o2);
                }

                public int compareSteps(VideoStep o1, VideoStep o2) {
                    if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "ccf38a0571e83693bc93aefeb03644e5", RobustBitConfig.DEFAULT_VALUE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "ccf38a0571e83693bc93aefeb03644e5")).intValue();
                    }
                    return o1.getStepNumber() - o2.getStepNumber();
                }
            });
            // Index is the position after sorting, counted from 0 even when step numbers have
            // gaps. For example, steps 1,3,7 get indices 0,1,2.
            for (int j = 0; j < stepList.size(); j++) {
                ((VideoStep) stepList.get(j)).setIndex(j);
            }
            // The steps are stored before confirmAndFinish starts the record page. An empty
            // element list is not treated as an error: an empty step list is stored and the flow
            // goes on.
            PoiVideoManager.getInstance().setSteps(stepList);
            confirmAndFinish();
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so a pending request does
     * not keep a destroyed activity reachable.
     */
    public static class ShopTypeRequestCallback implements RequestUtil.ResponseCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ShopTypeActivity> getActivityRef;
        /**
         * Set once in the constructor. It decides which handler or error index a reply is routed
         * to.
         */
        private String getRequestPath;

        public ShopTypeRequestCallback(String requestPath, ShopTypeActivity activity) {
            if (PatchProxy.isSupport(new Object[]{requestPath, activity}, this, changeQuickRedirect, false, "e4c9f11abd6fa462a190916a4db276be", RobustBitConfig.DEFAULT_VALUE)) {
                PatchProxy.accessDispatch(new Object[]{requestPath, activity}, this, changeQuickRedirect, false, "e4c9f11abd6fa462a190916a4db276be");
                return;
            }
            this.getActivityRef = new WeakReference(activity);
            this.getRequestPath = requestPath;
        }

        @Override
        public void onSuccess(final JSONObject responseData) {
            if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, "8186ec00428a57b7545bffefe2817d39", RobustBitConfig.DEFAULT_VALUE)) {
                PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, "8186ec00428a57b7545bffefe2817d39");
                return;
            }
            // Checked again inside the runnable because the activity may be collected between
            // posting and running. An activity that is already finishing does not receive the
            // result.
            if (this.getActivityRef.get() != null) {
                ((ShopTypeActivity) this.getActivityRef.get()).handler.post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc50c792fed9ace44149792c50d2776c", RobustBitConfig.DEFAULT_VALUE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc50c792fed9ace44149792c50d2776c");
                        } else if (ShopTypeRequestCallback.this.getActivityRef.get() != null && !((ShopTypeActivity) ShopTypeRequestCallback.this.getActivityRef.get()).isFinishing()) {
                            // Only the address-type path goes to handleAddressTypes. Every other
                            // path is handled as a video-elements reply.
                            if ("/poi/merchant/mtHotelApp/qualification/addressType/query".equals(ShopTypeRequestCallback.this.getRequestPath)) {
                                ((ShopTypeActivity) ShopTypeRequestCallback.this.getActivityRef.get()).handleAddressTypes(responseData);
                            } else {
                                ((ShopTypeActivity) ShopTypeRequestCallback.this.getActivityRef.get()).handleVideoElements(responseData);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Unlike onSuccess, the posted runnable checks only that the activity is still reachable,
         * not isFinishing, so the error toast can still show during finishing.
         */
        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "322ffc6afdfb0166571d9d0d302c6c71", RobustBitConfig.DEFAULT_VALUE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "322ffc6afdfb0166571d9d0d302c6c71");
            } else if (this.getActivityRef.get() != null) {
                ((ShopTypeActivity) this.getActivityRef.get()).handler.post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9323211dc6ae292e39c5a7c84c69d61", RobustBitConfig.DEFAULT_VALUE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9323211dc6ae292e39c5a7c84c69d61");
                        } else if (ShopTypeRequestCallback.this.getActivityRef.get() != null) {
                            // Maps the request path to showError's index: 1 for the address-type
                            // path and 2 for any other path.
                            if ("/poi/merchant/mtHotelApp/qualification/addressType/query".equals(ShopTypeRequestCallback.this.getRequestPath)) {
                                ((ShopTypeActivity) ShopTypeRequestCallback.this.getActivityRef.get()).showError(1);
                            } else {
                                ((ShopTypeActivity) ShopTypeRequestCallback.this.getActivityRef.get()).showError(2);
                            }
                        }
                    }
                });
            }
        }
    }
}
