/*
 * Loads and deletes a user's devices, sending each outcome to a DeviceManageView. Each request
 * runs through RxHelper.singleModeThread(view) and then a filter from createUnauthorizedFilter.
 * The filter consumes a 401 status by calling view.refresh() and stops it there, so observers only
 * handle other statuses. Observers add their subscriptions to the inherited disposables. They
 * report status-200 results as success, other statuses with details taken from the response, and
 * transport failures with code -1.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.biz.impl.DeviceApiImpl;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.DeviceManageView;
import io.reactivex.functions.Predicate;

public class DeviceManagePresenter extends BasePresenter {

    /**
     * Read by the PatchProxy.isSupport guard at the start of each method; a supported redirect
     * replaces the method body with PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and used by both requests.
     */
    private DeviceApi api;
    private DeviceManageView view;

    public DeviceManagePresenter(DeviceManageView view) {
        super();

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3e94597622b5811c008354f4404c71d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3e94597622b5811c008354f4404c71d7");
            return;
        }
        this.view = view;
        api = new DeviceApiImpl();
    }

    /**
     * onResult receives the raw DeviceBaseResponse and hands it to a handleResponse typed for
     * DeviceListResponse. This relies on queryDevices2 returning that payload type.
     */
    public void fetchDeviceList(final String userId) {

        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "949776040ac0d940d3fdf9f150f2ce2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "949776040ac0d940d3fdf9f150f2ce2d");
            return;
        }
        // The filter is applied after compose, so a 401 is checked after the threading step and
        // never reaches onResult.
        api.queryDevices2(userId)
                .compose(RxHelper.<DeviceBaseResponse>singleModeThread(view))
                .filter(createUnauthorizedFilter(view))
                .subscribe(new KNetObserver<DeviceBaseResponse>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable disposable) {
                        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "cfd3f71da881f860ec8b2c7c17367bf6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "cfd3f71da881f860ec8b2c7c17367bf6");
                            return;
                        }
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(DeviceBaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(DeviceBaseResponse<DeviceListResponse> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "93cb10503e1b9319ce72e7f7a229030a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "93cb10503e1b9319ce72e7f7a229030a");
                            return;
                        }
                        if (response.getStatus() == 200) {
                            view.showDevices(response.getData().getDevices());
                        } else {
                            // The error code and message come from the nested error object,
                            // whereas deleteDevice reports its failures from the data payload.
                            view.showLoadError(response.getError().getCode(), response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "92bd58d12282655ca44d5ec9792c1cc4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "92bd58d12282655ca44d5ec9792c1cc4");
                            return;
                        }
                        // -1 marks a transport failure, so the view can tell it apart from server
                        // codes passed in the branch above.
                        view.showLoadError(-1, message);
                    }
                });
    }

    /**
     * The parameter shadows the field; both callers pass the field, so the same view is refreshed
     * either way.
     */
    private Predicate<DeviceBaseResponse> createUnauthorizedFilter(final DeviceManageView view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9d9adc06242910f3e84a7c74cce93f48", 4611686018427387904L)) {
            return (Predicate<DeviceBaseResponse>) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9d9adc06242910f3e84a7c74cce93f48");
        }
        // A new Predicate is built for every request, and it keeps no state between calls.
        return new Predicate<DeviceBaseResponse>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(DeviceBaseResponse response) {

                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "7c9f47ee91d1e456c944de6f269003fd", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "7c9f47ee91d1e456c944de6f269003fd");
                }
                // A 401 is handed to the view and the response is dropped
                if (response.getStatus() == 401) {
                    view.refresh();
                    return false;
                } else {
                    return true;
                }
            }
        };
    }

    /**
     * Only sessionId is declared final for the observer's use on success. deviceId is sent to the
     * API and not used afterwards.
     */
    public void deleteDevice(final String deviceId, final String sessionId) {

        if (PatchProxy.isSupport(new Object[]{deviceId, sessionId}, this, changeQuickRedirect, false, "25a27f848f06bf557a448e4e07e24533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceId, sessionId}, this, changeQuickRedirect, false, "25a27f848f06bf557a448e4e07e24533");
            return;
        }
        api.deleteDevice2(deviceId, sessionId)
                .compose(RxHelper.<DeviceBaseResponse>singleModeThread(view))
                .filter(createUnauthorizedFilter(view))
                .subscribe(new KNetObserver<DeviceBaseResponse>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable disposable) {
                        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "7292884c937bafd28c49a5689cbe1a77", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "7292884c937bafd28c49a5689cbe1a77");
                            return;
                        }
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(DeviceBaseResponse response) {
                        handleResponse(response);
                    }

                    // As with the device list, the raw response is treated as carrying a
                    // DeleteDeviceResponse payload.
                    public void handleResponse(DeviceBaseResponse<DeleteDeviceResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "aecc8a8be8a553d81461421c73f4e300", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "aecc8a8be8a553d81461421c73f4e300");
                            return;
                        }
                        if (response.getStatus() == 200) {
                            // The view receives the session id, not the device id, to identify
                            // what was removed.
                            view.showDeleteSuccess(sessionId);
                        } else {
                            // Reports the HTTP-like status itself as the error code, together with
                            // the message from the data payload rather than from an error object.
                            view.showDeleteError(response.getStatus(), response.getData().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "178247895519675edf62a936ef76f76c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "178247895519675edf62a936ef76f76c");
                            return;
                        }
                        // -1 again marks a transport failure, matching fetchDeviceList, so the
                        // view can handle both failure paths the same way.
                        view.showDeleteError(-1, message);
                    }
                });
    }
}
