/*
 * Shows a full-screen start-up advertisement for a StartUpAdModule passed in the intent. onCreate
 * uses the ad style to pick which close view to show and which statistics ids to use. It then
 * loads the ad image and attaches listener objects built from the same values that
 * onAdvertCloseClicked and onAdvertClicked take. A tap on the ad saves the popup time, opens the
 * ad URL, reports a click and finishes. Closing finishes too, but reports a click only for the
 * floating style, and a view event is reported once the page is built.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeAdvertManager;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

/**
 * 开机广告页面
 */
public class HomeAdvertActivity extends BaseToolbarActivity {
    /**
     * Redirect slot checked by every PatchProxy call in this class; a method that a patch handles
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9ea223e9e38bc86eb33d9bbf55a944de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9ea223e9e38bc86eb33d9bbf55a944de");
        }else {
          super.onCreate(savedInstanceState);
          this.showToolbar(false);
          if (this.getIntent() != null) {
            // The ad arrives as the serializable extra that createIntent stores under ad_module.
            StartUpAdModule startUpAdModule = (StartUpAdModule)this.getIntent().getSerializableExtra("ad_module");
            // One builder feeds every statistics event of this page. It is keyed by the selected
            // store and the ad name, plus an inner_name JSON field holding the same name.
            AnalyseParamBuilder analyseParamBuilder = AnalyseParamFactory.withBannerName(HomePrefs.getSelectedPoi(), startUpAdModule.getAdName());
            analyseParamBuilder.putJsonField("inner_name", startUpAdModule.getAdName());
            // Only ad style 1 counts as a floating layer. Style 1 shows advert_close_v2 and
            // reports b_hotel_pms_3nliz8so_mv on view. Style 0, or any other value, shows
            // advert_close and reports b_hotel_pms_auhhui7g_mv.
            boolean floatingLayer = startUpAdModule.getAdStyle() == 1;
            View.OnClickListener advertCloseClickListener = new AdvertClickListener(this, floatingLayer, analyseParamBuilder);
            View advertClose = this.findViewById(R.id.advert_close);
            View advertCloseV2 = this.findViewById(R.id.advert_close_v2);
            // Exactly one of the two close views is shown, and only the shown one gets the
            // listener.
            if (startUpAdModule.getAdStyle() == 1) {
              advertClose.setVisibility(View.GONE);
              advertCloseV2.setVisibility(View.VISIBLE);
              advertCloseV2.setOnClickListener(advertCloseClickListener);
            } else {
              advertCloseV2.setVisibility(View.GONE);
              advertClose.setVisibility(View.VISIBLE);
              advertClose.setOnClickListener(advertCloseClickListener);
            }
            ImageView advertPic = (ImageView)this.findViewById(R.id.advert_pic);
            if (startUpAdModule != null) {
              // The remote image loads only when a URL is set, with the default advert drawable as
              // placeholder; otherwise the layout's own picture stays.
              if (!TextUtils.isEmpty(startUpAdModule.getAdImg())) {
                BitmapFacade.getInstance(MHotelApplication.getInstance()).load(startUpAdModule.getAdImg(), new Object[0]).transformSize(AppInfo2.dpToPx(5), 15).placeholder(R.drawable.mh_ic_home_advert_default).cachePolicy(false, true).into(advertPic);
              }
              HomeAdvertManager homeAdvertManager = HomeAdvertManager.getInstance(MHotelApplication.getInstance());
              View.OnClickListener advertModuleClickListener = new AdvertModuleClickListener(this, homeAdvertManager, startUpAdModule, floatingLayer, analyseParamBuilder);
              // The whole picture is the tap target for the ad.
              advertPic.setOnClickListener(advertModuleClickListener);
              if (floatingLayer) {
                StatisticsReporter.reportModelView("b_hotel_pms_3nliz8so_mv", analyseParamBuilder.build(), "c_piu5hxas");
              } else {
                StatisticsReporter.reportModelView("b_hotel_pms_auhhui7g_mv", analyseParamBuilder.build(), "c_piu5hxas");
              }
            }
          }
        }
    }
    /**
     * Returns null for a null module, so a caller has nothing to start when there is no ad.
     */
    public static Intent createIntent(Context context, StartUpAdModule adModule) {
        if (PatchProxy.isSupport(new Object[]{context, adModule}, (Object)null, changeQuickRedirect, true, "ca22e7ab288579777b884855466113d5", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context, adModule}, (Object)null, changeQuickRedirect, true, "ca22e7ab288579777b884855466113d5");
        }else {
          if (adModule == null) {
            return null;
          } else {
            Intent intent = new Intent(context, HomeAdvertActivity.class);
            intent.putExtra("ad_module", adModule);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
          }
        }
    }
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_home_advert;
    }
    /**
     * Back is consumed, so the page leaves only when finish() is called, as both click handlers
     * below do.
     */
    @Override
    public void onBackPressed() {
    }

    public final void onAdvertClicked(HomeAdvertManager manager, StartUpAdModule startUpAdModule, boolean floatingLayer, AnalyseParamBuilder analyseParamBuilder, View view) {
        if (PatchProxy.isSupport(new Object[]{manager, startUpAdModule, Byte.valueOf((byte)(floatingLayer ? 1 : 0)), analyseParamBuilder, view}, this, changeQuickRedirect, false, "31a56dd975fbac998709870ce27dff52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, startUpAdModule, Byte.valueOf((byte)(floatingLayer ? 1 : 0)), analyseParamBuilder, view}, this, changeQuickRedirect, false, "31a56dd975fbac998709870ce27dff52");
            return;
        }
        // The popup time is saved first, so it is kept even if opening the URL throws.
        manager.savePopupTime(TimeUtils.now(), 1);
        String url = startUpAdModule.getAdUrl();
        // Only business type 2 gets bsid appended to the URL; every other type opens the URL as
        // configured.
        if (startUpAdModule.getBusinessType() == 2) {
            url = CommonUtils2.appendBsid(url);
        }

        manager.openUrl(this, url);
        // A floating-layer click reuses the view event's id with the _mc suffix. A non-floating
        // click uses its own id, which differs from its view event's id.
        if (floatingLayer) {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_3nliz8so_mc", analyseParamBuilder.build(), "c_piu5hxas");
        } else {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_e9ycrb8n_mc", analyseParamBuilder.build(), "c_piu5hxas");
        }

        this.finish();
    }

    public final void onAdvertCloseClicked(boolean floatingLayer, AnalyseParamBuilder analyseParamBuilder, View view) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(floatingLayer ? 1 : 0)), analyseParamBuilder, view}, this, changeQuickRedirect, false, "516a37c6300590cc48818ca7ee8a99ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(floatingLayer ? 1 : 0)), analyseParamBuilder, view}, this, changeQuickRedirect, false, "516a37c6300590cc48818ca7ee8a99ea");
            return;
        }
        //点击关闭的时候上报
        if (floatingLayer) {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_3hqg26vh_mc", analyseParamBuilder.build(), "c_piu5hxas");
        }
        this.finish();
    }

}
