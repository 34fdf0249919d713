package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;

import java.util.List;

public interface IEPassportChooseAccountPresenter extends IBasePresenter {

    void setAccountListData(List<NeedAcctSwitch> data);

    void chooseAndLogin(MobileInfoNew mobileInfo, String ticket);

    void chooseAccountLoginAndBindWX(MobileInfoNew mobileInfo, String ticket, String code);

    void chooseAccountLoginAndBindNation(MobileInfoNew mobileInfo, String ticket, String ctCode);
}
