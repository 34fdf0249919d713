/*
 * Base controller for the get-SMS-code part of a screen. The constructor lets the subclass bind
 * its views in onCreate, has it build the send-SMS presenter, then injects that presenter.
 * performClick turns an area code and phone number into a RetrieveInfo request, logging a click
 * first, and hands the request to the presenter. onPause and onDestroy pass the lifecycle on to
 * the same presenter.
 */
package com.meituan.epassport.core.business.sms;

import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.base.track.StatUtil;
public abstract class AbsSMSController extends BasicViewController {

    /**
     * These are stat keys: a click is logged only when pageInfo, cid and bid are all non-empty.
     */
    private String pageInfo;

    private String cid;

    private String bid;

    protected View root;

    protected ViewControllerOwner<SendSmsResult> owner;

    protected AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

    /**
     * Order matters here. root and owner are assigned before onCreate so subclasses can use them
     * there, and the presenter must exist before it is injected. onCreate runs before subclass
     * field initializers, so views it assigns must live in fields that have no initializers.
     */
    public AbsSMSController(ViewControllerOwner<SendSmsResult> owner, View root) {
        this.root = root;
        this.owner = owner;
        onCreate();
        generateSMSPresenter();
        InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(sendSMSPresenter);
    }

    public void performClick(int intercode, String phoneNumber) {
        if (!TextUtils.isEmpty(pageInfo) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(bid)) {
            StatUtil.onClick(pageInfo, cid, bid);
        }
        RetrieveInfo retrieveInfo = new RetrieveInfo();
        retrieveInfo.setIntercode(intercode);
        retrieveInfo.setMobile(phoneNumber);
        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        retrieveInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(owner.mode()));
        sendSMSPresenter.execute(retrieveInfo);
    }

    /**
     * 生成发送短信的Presenter
     */
    public abstract void generateSMSPresenter();

    public abstract void startTicker();

    @Override
    public void onPause() {
        sendSMSPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        // Clears owner, so performClick, which reads owner.mode(), must not run after this.
        sendSMSPresenter.onDestroy();
        owner = null;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
