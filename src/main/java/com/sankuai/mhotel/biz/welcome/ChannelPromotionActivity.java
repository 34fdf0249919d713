/*
 * Shows a locally stored channel-promotion image full screen during a three-second countdown, then
 * sends the user to the home screen. onCreate decides whether there is anything to show, reports a
 * display count and a view event, and starts an Rx interval. Its ticks pass through
 * CountdownMapper and CountdownAction back into onCountdownTick. Tapping the image opens the ad
 * URL and reports a click, while the skip button or the end of the countdown leaves for home.
 * Upload results and errors go through small action classes to static handlers.
 */
package com.sankuai.mhotel.biz.welcome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.component.activity.BaseFullScreenActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 渠道推广页面，
 */
public class ChannelPromotionActivity extends BaseFullScreenActivity implements View.OnClickListener {

    private StartUpAdModule adModule;
    private TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_channel_promotion);

        countText = (TextView) findViewById(R.id.count_text);

        ChannelPromotionManager promotionManager = ChannelPromotionManager.getInstance(MHotelApplication.getInstance());
        // If there is no promotion, or no stored image path for its ad id, nothing is shown and
        // the screen goes straight to home.
        if (promotionManager.hasPromotion()) {
            adModule = promotionManager.getAdModule(promotionManager.getPromotionInfo());
            String img = promotionManager.getAdImagePath(String.valueOf(adModule.getAdId()));
            if (!TextUtils.isEmpty(img)) {
                // Action code 2 is sent when the ad is displayed, and a tap sends 1.
                reportAdCount(2);
                startCountdown();
                BitmapFacade.getInstance(this).load(img).into((ImageView) findViewById(R.id.bg_iv));
                findViewById(R.id.root).setOnClickListener(this);
                findViewById(R.id.jump_btn).setOnClickListener(this);
                reportAdEvent(false);
            } else {
                jumpToHome();
            }
        } else {
            jumpToHome();
        }
    }


    private void reportAdEvent(boolean click) {
        AnalyseParamBuilder builder = AnalyseParamFactory.withBannerName(HomePrefs.getSelectedPoi(), adModule.getAdName());
        builder.putJsonField("inner_name", adModule.getAdName());
        if (click) {
            //point 渠道落地页点击
            StatisticsReporter.reportClickWithParams("b_hotel_pms_5zgzv681_mc", builder.build(), "c_piu5hxas");
        } else {
            //point 渠道落地页浏览
            StatisticsReporter.reportModelView("b_hotel_pms_r8qeeweq_mv", builder.build(), "c_piu5hxas");
        }
    }

    private void startCountdown() {
        // The label starts at 3 and the first tick arrives one second later, so the user sees 3, 2
        // and 1 before the last tick ends the countdown.
        countText.setText(String.valueOf(3));
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(3)
                .map(CountdownMapper.INSTANCE)
                .compose(this.<Long>bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownAction(this), ErrorLogAction.INSTANCE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                // Home is started before the ad URL is opened, so the URL's screen is launched
                // after it.
                jumpToHome();
                String url = adModule.getAdUrl();
                if (adModule.getBusinessType() == 2) {
                    url = CommonUtils2.appendBsid(url);
                }
                reportAdCount(1);
                UrlRouter.openUrl(this, url);
                reportAdEvent(true);
                finish();
                break;

            case R.id.jump_btn:
                jumpToHome();
                break;
        }
    }

    private void jumpToHome() {
        try {
            // Tries the app's home URI route first. If no activity resolves it, MainActivity is
            // launched directly, and the screen finishes either way.
            Intent intent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(ChannelPromotionActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void reportAdCount(int adAction) {
        ApiClientHub.getInstance(this).uploadCount(adModule.getAdId(), adAction)
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadResultAction.INSTANCE, UploadErrorAction.INSTANCE);
    }

    // the interval emits 0, 1, 2; turn each tick into the seconds still left
    public static final Long remainingSeconds(Long seconds) {
        // For example, tick 0 gives 2, tick 1 gives 1 and tick 2 gives 0.
        return 3L - seconds - 1L;
    }

    public final void onCountdownTick(Long leftSeconds) {
        // Ticks are skipped once the screen is finishing, such as after a tap or a skip, so home
        // is not started twice.
        if (!isFinishing()) {
            // Positive values update the label, and the final 0 sends the user home.
            if (leftSeconds > 0L) {
                countText.setText(String.valueOf(leftSeconds));
            } else {
                jumpToHome();
            }
        }
    }

    public static final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static final void onUploadError(Throwable throwable) {
    }

    public static final void onUploadSuccess(APIResult apiResult) {
    }
}
