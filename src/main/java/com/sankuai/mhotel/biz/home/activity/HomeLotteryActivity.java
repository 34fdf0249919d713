/*
 * Shows a lottery entry page for a HomeLotteryModel passed under lottery_module. onCreate loads
 * the campaign image from the model's cpm info and reports a view event. It attaches the close
 * view and the image to listener objects built with the values that onCloseClicked and
 * onLotteryClicked take. Going through uploads a count for the lottery, opens
 * HomeLotteryResultActivity with the same model and finishes. Closing sets the manager's
 * requesting flag and finishes, and back is ignored, so finish() in these handlers is the way out.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeLotteryConfigModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

/**
 * 抽奖活动首页
 */
public class HomeLotteryActivity extends BaseToolbarActivity {
    /**
     * Redirect slot for the PatchProxy checks below; when a patch handles a method, its own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d224622579241126fa1f42ca0cb5747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d224622579241126fa1f42ca0cb5747");
        }else {
          super.onCreate(savedInstanceState);
          this.showToolbar(false);
          // One manager object, taken from the application context, is handed to both listeners,
          // so the requesting flag and the count upload act on the same instance.
          HomeLotteryManager lotteryManager = HomeLotteryManager.getInstance(MHotelApplication.getInstance());
          if (this.getIntent() != null) {
            // The model is the serializable extra that createIntent stores under lottery_module.
            HomeLotteryModel lotteryModel = (HomeLotteryModel)this.getIntent().getSerializableExtra("lottery_module");
            this.findViewById(R.id.close).setOnClickListener(new LotteryClickListener(this, lotteryManager));
            ImageView imageView = (ImageView)this.findViewById(R.id.picture);
            HomeLotteryConfigModel configModel = lotteryModel.getCpmInfo();
            // Without cpm info no image is loaded, but the view event and both click bindings
            // below still happen.
            if (configModel != null) {
              BitmapFacade.getInstance(MHotelApplication.getInstance()).load(configModel.getAppImgUrl(), new Object[0]).cachePolicy(false, true).into(imageView);
            }
            // Statistics params combine the selected store with the lottery name. The same builder
            // serves the view event here and the click event in onLotteryClicked.
            AnalyseParamBuilder analyseParamBuilder = AnalyseParamFactory.withBannerName(HomePrefs.getSelectedPoi(), lotteryModel.getLotteryName());
            View.OnClickListener lotteryClickListener = new LotteryModelClickListener(this, lotteryManager, lotteryModel, analyseParamBuilder);
            imageView.setOnClickListener(lotteryClickListener);
            StatisticsReporter.reportModelView("b_hotel_pms_2latzgn9_mv", analyseParamBuilder.build(), "c_piu5hxas");
          }
        }
    }
    public static Intent createIntent(Context context, HomeLotteryModel lotteryModel) {
        if (PatchProxy.isSupport(new Object[]{context, lotteryModel}, (Object)null, changeQuickRedirect, true, "6c0bad4e3c12ee95613e4ea228250354", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(new Object[]{context, lotteryModel}, (Object)null, changeQuickRedirect, true, "6c0bad4e3c12ee95613e4ea228250354");
        }else {
          // Returns null for a null model, so there is nothing to start without a lottery.
          if (lotteryModel == null) {
            return null;
          } else {
            Intent intent = new Intent(context, HomeLotteryActivity.class);
            intent.putExtra("lottery_module", lotteryModel);
            // A context that is not an Activity can only start this page in a new task.
            if (!(context instanceof Activity)) {
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
          }
        }
    }
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_home_lottery;
    }
    /**
     * Back is consumed; the page leaves only through finish(), which both click handlers call.
     */
    @Override
    public void onBackPressed() {
    }

    public final void onLotteryClicked(HomeLotteryManager manager, HomeLotteryModel lotteryModel, AnalyseParamBuilder analyseParamBuilder, View view) {
        if (PatchProxy.isSupport(new Object[]{manager, lotteryModel, analyseParamBuilder, view}, this, changeQuickRedirect, false, "b2ed55b9925eaf4ec65b949188be35f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, lotteryModel, analyseParamBuilder, view}, this, changeQuickRedirect, false, "b2ed55b9925eaf4ec65b949188be35f7");
            return;
        }
        // The count for this lottery id is uploaded with 1 before the result page opens.
        manager.uploadCount(lotteryModel.getId(), 1);
        // The result page gets the same model, so it runs the lottery for the same id.
        HomeLotteryResultActivity.start(this, lotteryModel);
        StatisticsReporter.reportClickWithParams("b_hotel_pms_9gi9zyq8_mc", analyseParamBuilder.build(), "c_piu5hxas");
        this.finish();
    }

    public final void onCloseClicked(HomeLotteryManager manager, View view) {
        if (PatchProxy.isSupport(new Object[]{manager, view}, this, changeQuickRedirect, false, "1beae1b512417749646e9f2c7199fa22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, view}, this, changeQuickRedirect, false, "1beae1b512417749646e9f2c7199fa22");
            return;
        }
        // The requesting flag is set on the manager object, which this page does not own, before
        // the page finishes.
        manager.setRequesting(true);
        this.finish();
    }

}
