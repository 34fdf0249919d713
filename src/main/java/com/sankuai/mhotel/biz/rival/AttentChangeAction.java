package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.biz.rival.model.bean.PoiDetail;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 详情页的关注 / 取消关注：请求成功后切换底部按钮，并记下关注关系已变，离开详情页时列表重新加载。
 */
final class AttentChangeAction {

    private AttentChangeAction() {
    }

    static void change(PoiDetailFragment fragment, boolean attent) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        long bizAcctId = DataModuleManager.getInstance().getByClass(UserCenter2.class).getUserId();
        RivalService.getInstance(fragment.getActivity())
                .setAttent(PoiDetailFragment.getMyId(fragment), PoiDetailFragment.getPoiId(fragment), bizAcctId, attent)
                .compose(fragment.<APIResult>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(fragment, attent, result), throwable -> ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(throwable)));
    }

    private static void onResult(PoiDetailFragment fragment, boolean attent, APIResult result) {
        if (result == null || !result.isOk()) {
            ToastUtils.showToast(result != null && result.getMessage() != null ? result.getMessage() : "操作失败，请稍后重试");
            return;
        }
        ToastUtils.showToast(attent ? "关注成功" : "已取消关注");
        PoiDetailFragment.markFragmentLoaded(fragment, true);
        if (fragment.getView() != null) {
            fragment.updateFooterButtons(attent);
        }
    }
}
