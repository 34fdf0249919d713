/*
 * Drives a chat screen's server-backed features through one merchant IM data service. These
 * features are: checking whether an agreement must be signed, changing online status, submitting
 * an input answer for a robot intent, loading a chat hint tag and checking whether a transfer
 * button should show. setParams stores the user, shop and extra ids that loadTags and
 * loadTransferButton read, so it should run before those two. Each request is asynchronous and
 * reports back by calling a method on the CommunicationCallback given at construction. Error
 * callbacks and array replies are left empty, so failures produce no view change.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.ResultCallback;
import com.dianping.communication.data.MerchantImApi;
import com.dianping.communication.data.MerchantImApiImpl;
import com.dianping.communication.view.CommunicationCallback;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgreementPresenter implements IPresenter {
    /**
     * Patch hook shared by all instances. When it supports a method, that method's body is skipped
     * in favour of the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by setParams and null until then. getUserId returns it.
     */
    public String mUserId;

    /**
     * Set only by setParams. getShopId returns it, and it is sent with the hint and transfer
     * queries.
     */
    public String mShopId;

    /**
     * Set only by setParams and read only by loadTags, which passes it to the chat hint query.
     */
    public String mExtraId;

    /**
     * Created in the constructor. sendMessage, loadAgreement and loadTags skip their request when
     * it is null, while sign and loadTransferButton call it directly.
     */
    public MerchantImApi dataService;

    /**
     * Receives every result. loadAgreement and loadTags check it for null before use; the other
     * callbacks call it directly.
     */
    public CommunicationCallback view;

    /**
     * Unless a patch takes over, builds the concrete data service and keeps the callback that all
     * replies go to.
     */
    public AgreementPresenter(CommunicationCallback view) {
        Object[] objects = new Object[]{view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "31fcc87e284181f9a4cf387aadae18ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "31fcc87e284181f9a4cf387aadae18ff");
            return;
        }
        this.dataService = new MerchantImApiImpl();
        this.view = view;
    }

    /**
     * Overwrites all three ids at once. Passing null for one means later queries pass null for
     * that id to the data service.
     */
    public void setParams(String userId, String shopId , String extraId) {
        Object[] objects = new Object[]{userId, shopId, extraId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "ec64f6ca97757e7cd29588749696931d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "ec64f6ca97757e7cd29588749696931d");
            return;
        }
        this.mUserId = userId;
        this.mShopId = shopId;
        this.mExtraId = extraId;
    }

    /**
     * Requests an online status change with the given code. Only a reply whose boolean result is
     * true triggers view.onRefresh2; a false result or an error leaves the view unchanged.
     */
    public void sign(final int code) {
        Object[] objects = new Object[]{code};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "c88dc60ef3f4a937c107b5c66fb9f3a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "c88dc60ef3f4a937c107b5c66fb9f3a3");
            return;
        }
        this.dataService.changeOnlineStatus(code, new ResultCallback() {
            @Override
            public void result(DPObject onlineStatus) {
                Object[] objects = new Object[]{onlineStatus};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirect, false, "054d2a686b8594e3796d6c5c737f08eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirect, false, "054d2a686b8594e3796d6c5c737f08eb");
                    return;
                }
                boolean isSigned = onlineStatus.getBoolean("result");
                if (isSigned) {
                    view.onRefresh2();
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
     * Submits the message body and the message's intent robot id under sessionId. The final
     * message is captured so the reply can be paired with it.
     */
    public void sendMessage(final BaseMessage message, String sessionId){
        Object[] objects = new Object[]{message, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "7d015fedf99be2009290b35755ce3950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "7d015fedf99be2009290b35755ce3950");
            return;
        }
        if(dataService != null){
            dataService.submitInputAnswer(message.getMessageBody(), message.intentRobotId(), sessionId, new ResultCallback() {
                @Override
                public void result(DPObject result) {
                    Object[] objects = new Object[]{result};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, redirect, false, "f0e33b0188a523abe61312880f9c478d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, redirect, false, "f0e33b0188a523abe61312880f9c478d");
                        return;
                    }

                    // Hands the raw reply and the original message to the view together, so the
                    // view can match the answer to the message that was sent.
                    view.onResult(result, message);
                }

                @Override
                public void result(DPObject[] result) {

                }

                @Override
                public void error(String error) {

                }

            });
        }
    }
    /**
     * Returns the shop id from setParams. It is used as the first argument to the hint and
     * transfer queries.
     */
    @Override public String getShopId() {
        return mShopId;
    }

    @Override public String getShopLogo() {
        return null;
    }

    @Override public String getShopName() {
        return null;
    }

    /**
     * Returns the user id from setParams. It is used as the second argument to the hint and
     * transfer queries.
     */
    @Override public String getUserId() {
        return mUserId;
    }

    @Override public String getUserLogo() {
        return null;
    }

    @Override public String getUserName() {
        return null;
    }

    /**
     * Queries whether signing is required and only reports to the view when it is.
     */
    public void loadAgreement(){
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "f18697d6d14f696dd3bd8f70a32783a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "f18697d6d14f696dd3bd8f70a32783a4");
            return;
        }
        if(dataService != null){
            dataService.queryAgreementSign(new ResultCallback() {
                @Override
                public void result(DPObject result) {
                    Object[] objects = new Object[]{result};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objects, this, redirect, false, "345750f5156a0e5a77a026ea3d839b82", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, redirect, false, "345750f5156a0e5a77a026ea3d839b82");
                        return;
                    }

                    // All three fields are read before the check but used only when signing is
                    // needed. For example, needSign false means nothing is shown whatever the URL
                    // or code. When it is true and a view exists, view.onError receives the
                    // agreement URL and code.
                    String agreementUrl = result.getString("agreementUrl");
                    boolean needLogin = result.getBoolean("needSign");
                    int agreementCode = result.getInt("agreementCode");
                    if(needLogin && view != null){
                        view.onError(agreementUrl, agreementCode);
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
    }

    /**
     * Fetches a chat hint for the current shop, user and extra id. If setParams has not run, all
     * three ids go out as null.
     */
    public void loadTags(){
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "784f3f5644992a53373040977fbb288a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "784f3f5644992a53373040977fbb288a");
            return;
        }
        if(dataService != null){
            dataService.queryChatHint(getShopId(), getUserId(), mExtraId, new ResultCallback() {
                        @Override
                        public void result(DPObject result) {
                            Object[] objects = new Object[]{result};
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(objects, this, redirect, false, "aa1d5aa94edadfe494b2bcabe3a977f2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objects, this, redirect, false, "aa1d5aa94edadfe494b2bcabe3a977f2");
                                return;
                            }

                            // This reply uses the lowercase keys clickurl and bizid. The tag,
                            // click URL and bizid are forwarded together to view.onShare.
                            String tag = result.getString("tag");
                            String clickUrl = result.getString("clickurl");
                            String bizId = result.getString("bizid");
                            if (view != null) {
                                view.onShare(tag, clickUrl, bizId);
                            }
                        }

                        @Override
                        public void result(DPObject[] result) {

                        }

                        @Override
                        public void error(String error) {

                        }

                    }
            );
        }
    }

    /**
     * Asks whether the transfer button should show for the current shop and user.
     */
    public void loadTransferButton() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "02f0ce98edb6d95bddaae56476f21765", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "02f0ce98edb6d95bddaae56476f21765");
            return;
        }

        dataService.queryTransferShow(getShopId(), getUserId(),
                new ResultCallback() {
                    @Override public void result(DPObject result) {
                        Object[] objects = new Object[]{result};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirect, false, "1ee0de185e4d305f5471cffd63c80d9e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirect, false, "1ee0de185e4d305f5471cffd63c80d9e");
                            return;
                        }
                        // When showTransferButton is true, the reply's jumpUrl is passed to
                        // view.showToast; when it is false nothing happens.
                        boolean transferButtonShow = result.getBoolean("showTransferButton");
                        if (transferButtonShow) {
                            String transferUrl = result.getString("jumpUrl");
                            view.showToast(transferUrl);
                        }
                    }

                    @Override public void result(DPObject[] result) {

                    }

                    @Override public void error(String error) {

                    }
                });

    }

    /**
     * After the patch guard this method has no body. It neither clears the view nor cancels
     * requests already started.
     */
    @Override
    public void onDestroy() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "fb1335efcfb5f6a6291aab94b6c36b59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "fb1335efcfb5f6a6291aab94b6c36b59");
            return;
        }
    }
}
