/*
 * Loads and changes the state of a merchant service status screen through one merchant IM data
 * service, reporting each reply to a CommunicationResultView. loadOnlineStatus shows or hides the
 * online status control, and confirm changes the status, dismissing a dialog on success. loadList
 * shows reply rate summary rows, loadPopup may show an image dialog and loadSurvey passes on the
 * survey entry details. Each result arrives later through its callback, and no method depends on
 * another having run first. Only loadList reports errors to the view; the other error callbacks
 * are empty.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.communication.data.MerchantImApi;
import com.dianping.communication.data.MerchantImApiImpl;
import com.dianping.communication.view.CommunicationResultView;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceStatusPresenter implements IPresenter {
    /**
     * Patch hook shared by all instances. When it supports a method, that method's body is skipped
     * in favour of the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor. Every load method and confirm call it without a null check.
     */
    public MerchantImApi dataService;

    /**
     * The view passed in at construction, used by every callback that updates the screen.
     */
    public CommunicationResultView view;

    /**
     * Unless a patch takes over, builds the concrete data service and keeps the view.
     */
    public ServiceStatusPresenter(CommunicationResultView view) {
        Object[] objects = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "51a0606c27e78b2e2931590801d06883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "51a0606c27e78b2e2931590801d06883");
            return;
        }
        this.dataService = new MerchantImApiImpl();
        this.view = view;
    }

    /**
     * Asks the data service for the current online status and whether it should be displayed.
     */
    public void loadOnlineStatus(){
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "2fc63ff39fa54737a4d29523d238149c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "2fc63ff39fa54737a4d29523d238149c");
            return;
        }
        dataService.queryOnlineStatus(new ResultCallback() {
            @Override
            public void result(DPObject onlineStatus) {
                Object[] objects = new Object[]{onlineStatus};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "99d3af98872a933bf1619c5d70e046b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "99d3af98872a933bf1619c5d70e046b0");
                    return;
                }
                // showOnlineStatus decides visibility, and onlineStatus is read only when it is
                // true. For example, true with onlineStatus 1 calls showProgress(1), while false
                // calls hideProgress and ignores the status value.
                boolean showOnlineStatus = onlineStatus.getBoolean("showOnlineStatus");
                if (showOnlineStatus) {
                    int status = onlineStatus.getInt("onlineStatus");
                    view.showProgress(status);
                } else {
                    view.hideProgress();
                }
            }

            @Override
            public void result(DPObject[] onlineStatus) {

            }

            @Override
            public void error(String status) {

            }
        });
    }

    /**
     * Sends the chosen status to changeOnlineStatus. The dialog is dismissed only when the reply's
     * result flag is true, so a false result or an error leaves it open.
     */
    public void confirm(int status) {
        Object[] objects = new Object[]{status};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "768e299412277c3acc0aa4a2703c0ebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "768e299412277c3acc0aa4a2703c0ebc");
            return;
        }
        dataService.changeOnlineStatus(status, new ResultCallback() {
            @Override
            public void result(DPObject onlineStatus) {
                Object[] objects = new Object[]{onlineStatus};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "f908855ebe5dce00d78a57cba4f0ccd4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "f908855ebe5dce00d78a57cba4f0ccd4");
                    return;
                }
                boolean isSigned = onlineStatus.getBoolean("result");
                if (isSigned) {
                    view.dismissDialog();
                }
            }

            @Override
            public void result(DPObject[] onlineStatus) {

            }

            @Override
            public void error(String status) {

            }
        });
    }

    public void loadList(){
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "cf34aa99e5ca85cebb6c1722118ee3b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "cf34aa99e5ca85cebb6c1722118ee3b2");
            return;
        }

        // The reply rate summary comes back as an array, so only the array overload does work; the
        // single-object overload is empty.
        dataService.queryReplyRateSummary(new ResultCallback() {
            @Override
            public void result(DPObject onlineStatus) {
            }

            @Override
            public void result(DPObject[] objs) {
                Object[] objects = new Object[]{objs};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "65a1beec0c468b82dd4817b3540facee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "65a1beec0c468b82dd4817b3540facee");
                    return;
                }
                // Null or empty arrays are skipped. For example, zero rows leave the current list
                // untouched rather than showing an empty one.
                if (objs != null && objs.length > 0) {
                    view.showList(objs);
                }
            }

            // The only error handler in this presenter that reaches the view; it shows the error
            // text as a message.
            @Override
            public void error(String error) {
                Object[] objects = new Object[]{error};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "ca0a01e8757c3f8d2fb96c27e44732ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "ca0a01e8757c3f8d2fb96c27e44732ac");
                    return;
                }
                view.showMessage(error);
            }

        });
    }

    /**
     * Checks the auto-reply setting to decide whether a popup should appear.
     */
    public void loadPopup() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "24faf31753fda24f90c007b0122ec74b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "24faf31753fda24f90c007b0122ec74b");
            return;
        }

        dataService.queryAutoReplySetting(new ResultCallback() {
            @Override
            public void result(DPObject result) {
                Object[] objects = new Object[]{result};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "8717fb405aaa396f0d0c7c3d5d51e113", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "8717fb405aaa396f0d0c7c3d5d51e113");
                    return;
                }
                // All three fields are read first. The dialog shows only when popupStatus is true,
                // with popupPicUrl as the image and schemaUrl passed alongside.
                boolean needPopup = result.getBoolean("popupStatus");
                String imageUrl = result.getString("popupPicUrl");
                String scheme = result.getString("schemaUrl");
                if (needPopup) {
                    view.showDialog(imageUrl, scheme);
                }
            }

            @Override
            public void result(DPObject[] result) {

            }

            @Override
            public void error(String error) {

            }
        });
    }

    /**
     * Fetches whether a survey entry should be shown, together with its URL and id.
     */
    public void loadSurvey(){
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "519e76ca6025739482dbdca3e53f9bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "519e76ca6025739482dbdca3e53f9bdf");
            return;
        }
        dataService.querySurveyShow(new ResultCallback() {
            @Override
            public void result(DPObject survey) {
                Object[] objects = new Object[]{survey};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "19ebbfa86ef4f017056b950d70a144b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "19ebbfa86ef4f017056b950d70a144b4");
                    return;
                }
                // Unlike the other loads, this always calls the view. It passes the entryShow flag
                // so the view decides visibility, along with surveyUrl and the long surveyId.
                boolean showEntrance = survey.getBoolean("entryShow");
                view.showResult(showEntrance, survey.getString("surveyUrl"), survey.getLong("surveyId"));
            }

            @Override
            public void result(DPObject[] result) {

            }

            @Override
            public void error(String error) {

            }
        });
    }
    /**
     * All six identity getters return null, and none of this presenter's queries take shop or user
     * ids.
     */
    @Override public String getShopId() {
        return null;
    }

    @Override public String getShopLogo() {
        return null;
    }

    @Override public String getShopName() {
        return null;
    }

    @Override public String getUserId() {
        return null;
    }

    @Override public String getUserLogo() {
        return null;
    }

    @Override public String getUserName() {
        return null;
    }

    /**
     * After the patch guard this method has no body. Requests already started are not cancelled
     * and the view is kept.
     */
    @Override
    public void onDestroy() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "097a67038012fb011bb08802ef4a161d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "097a67038012fb011bb08802ef4a161d");
            return;
        }
    }
}
