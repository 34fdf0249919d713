package com.sankuai.mhotel.biz.im;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.MerchantVCard;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 商家名片：聊天里点自己的头像打开，列出商家在消息里对外显示的联系人（名称、电话）。
 */
public class MerchantVCardActivity extends BaseToolbarActivity {

    private LinearLayout cardList;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_im_merchant_vcard);
        cardList = (LinearLayout) findViewById(R.id.im_vcard_list);
        emptyView = (TextView) findViewById(R.id.im_vcard_empty);
        ApiClientHub.getInstance(getApplicationContext()).getImMerchantCard()
                .compose(this.<List<MerchantVCard>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MerchantVCard>>() {
                    @Override
                    public void call(List<MerchantVCard> cards) {
                        showCards(cards);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        emptyView.setText(R.string.mh_str_im_merchant_vcard_failed);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_im_merchant_vcard;
    }

    private void showCards(List<MerchantVCard> cards) {
        cardList.removeAllViews();
        if (cards == null || cards.isEmpty()) {
            emptyView.setText(R.string.mh_str_im_merchant_vcard_empty);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        for (MerchantVCard card : cards) {
            View item = getLayoutInflater().inflate(R.layout.mh_item_im_merchant_vcard, (ViewGroup) cardList, false);
            ((TextView) item.findViewById(R.id.im_vcard_name)).setText(card.getName());
            ((TextView) item.findViewById(R.id.im_vcard_phone)).setText(card.getPhone());
            cardList.addView(item);
        }
    }
}
