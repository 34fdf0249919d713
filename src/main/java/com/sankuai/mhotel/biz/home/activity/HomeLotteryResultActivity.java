/*
 * Shows the outcome of a lottery for a HomeLotteryModel read from the intent. onCreate asks the
 * HomeLotteryManager to run the lottery for the model's id and fills the title and two buttons
 * from the model's cpm info. It also sets a result background, taken from a locally cached file
 * when one is found and decodes. Otherwise loadResultImage fetches it, either into lottery_bg_iv
 * through BitmapFacade or as a bitmap from the manager that setContainerBackground can apply to
 * whole_container. loadWareImage is a static step that shows the won item's image and passes the
 * remaining count to the manager.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeLotteryConfigModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.abhorn.HomeAdImgConfig;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * 抽奖活动结果页面
 */
public class HomeLotteryResultActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch claims onCreate, the patch runs in place of the whole else branch,
        // super.onCreate included.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a39ee5f7738eea1576577805820de5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6a39ee5f7738eea1576577805820de5b");
        }else {
          super.onCreate(savedInstanceState);
          this.setToolbarVisible(false);
          this.findViewById(R.id.back_btn).setOnClickListener(new HomeLotteryResultClickListener(this));
          if (this.getIntent() != null) {
            // A lotteryModule query parameter on the data URI wins. The lottery_module extra is
            // read only when that parameter is missing or empty.
            HomeLotteryModel lotteryModel = null;
            // started through start() the intent carries no data uri, only the extra
            Uri data = this.getIntent().getData();
            String lotteryModuleStr = data != null ? data.getQueryParameter("lotteryModule") : null;
            if (!TextUtils.isEmpty(lotteryModuleStr)) {
              lotteryModel = MHotelGsonProvider.getInstance().get().fromJson(lotteryModuleStr, HomeLotteryModel.class);
            } else {
              lotteryModel = (HomeLotteryModel)this.getIntent().getSerializableExtra("lottery_module");
            }

            // With no model from either source, the page closes before any view is filled.
            if (lotteryModel == null) {
              this.finish();
            } else {
              ImageView imageView = (ImageView)this.findViewById(R.id.picture);
              HomeLotteryManager lotteryManager = HomeLotteryManager.getInstance(MHotelApplication.getInstance());
              // The lottery request is sent before the text and background are set up. Its outcome
              // goes to a callback built with the picture view and the manager.
              lotteryManager.startLottery(lotteryModel.getId(), new HomeLotteryResultCallback(imageView, lotteryManager));
              HomeLotteryConfigModel configModel = lotteryModel.getCpmInfo();
              // Without cpm info, the title, the buttons and the background keep their layout
              // defaults, and neither button gets a listener.
              if (configModel != null) {
                ((TextView)this.findViewById(R.id.title)).setText(configModel.getResultText());
                TextView button1 = (TextView)this.findViewById(R.id.button1);
                button1.setText(configModel.getResultLeftBtnText());
                // button1 is the left button and button2 the right one. Their listeners carry the
                // manager and config that onLeftButtonClicked and onRightButtonClicked take.
                button1.setOnClickListener(new HomeLotteryResultSubmitClickListener(this, lotteryManager, configModel));
                TextView button2 = (TextView)this.findViewById(R.id.button2);
                button2.setText(configModel.getResultRightBtnText());
                button2.setOnClickListener(new HomeLotteryResultConfirmClickListener(this, lotteryManager, configModel));
                // The cached background is used only when three things hold: the manager reports a
                // lottery, the hashed result image URL maps to a non-empty cached path, and that
                // file decodes into a Drawable. If any of these misses, loadResultImage is used
                // instead.
                if (lotteryManager.hasLottery()) {
                  // The URL is turned into a cache key first, and the key, not the URL, is looked
                  // up as a file path.
                  String localImg = lotteryManager.hashKey(configModel.getResultImgUrl());
                  localImg = lotteryManager.getCachedImagePath(localImg);
                  Drawable drawable = Drawable.createFromPath(localImg);
                  if (!TextUtils.isEmpty(localImg)) {
                    if (drawable != null) {
                      this.findViewById(R.id.whole_container).setBackground(drawable);
                    } else {
                      this.loadResultImage(lotteryManager, configModel);
                    }
                  } else {
                    this.loadResultImage(lotteryManager, configModel);
                  }
                } else {
                  this.loadResultImage(lotteryManager, configModel);
                }
              }
            }
          }
        }
    }
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_home_lottery_result;
    }
    /**
     * Static, so it needs no activity. It shows the won item's image in the given view only when
     * the result has an image URL, yet always hands the result's remaining count to the manager.
     */
    public static final void loadWareImage(ImageView ware, final HomeLotteryManager lotteryManager, final HomeLotteryResultModel resultModel) {
        if (PatchProxy.isSupport(new Object[]{ware, lotteryManager, resultModel}, (Object)null, changeQuickRedirect, true, "0739152ef041608fc202069f9e93221a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ware, lotteryManager, resultModel}, (Object)null, changeQuickRedirect, true, "0739152ef041608fc202069f9e93221a");
        }else {
          if (!TextUtils.isEmpty(resultModel.getWareImg())) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(resultModel.getWareImg(), new Object[0]).cachePolicy(false, true).placeholder(R.drawable.mh_ic_home_advert_default).into(ware);
          }
          lotteryManager.updateRemainNum(resultModel.getRemainNum());
        }
    }
    /**
     * Delegates to onBackPressed, which this class leaves to the base activity.
     */
    public final void onBackButtonClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f36619d4f564a6c40c3d0a5ed280377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f36619d4f564a6c40c3d0a5ed280377");
            return;
        }
        this.onBackPressed();
    }

    /**
     * Opens the configured left button URL through the manager and keeps this page open.
     */
    public final void onLeftButtonClicked(HomeLotteryManager lotteryManager, HomeLotteryConfigModel configModel, View view) {
        if (PatchProxy.isSupport(new Object[]{lotteryManager, configModel, view}, this, changeQuickRedirect, false, "1e7a138651c796efe2c0606377fdcc9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lotteryManager, configModel, view}, this, changeQuickRedirect, false, "1e7a138651c796efe2c0606377fdcc9a");
            return;
        }
        lotteryManager.openUrl(this, configModel.getResultLeftBtnUrl());
    }

    /**
     * Like the left button, but with the right button's URL.
     */
    public final void onRightButtonClicked(HomeLotteryManager lotteryManager, HomeLotteryConfigModel configModel, View view) {
        if (PatchProxy.isSupport(new Object[]{lotteryManager, configModel, view}, this, changeQuickRedirect, false, "76fb92ece32933b90ae6c070157bc3ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lotteryManager, configModel, view}, this, changeQuickRedirect, false, "76fb92ece32933b90ae6c070157bc3ff");
            return;
        }
        lotteryManager.openUrl(this, configModel.getResultRightBtnUrl());
    }

    /**
     * Picks the loader by the HomeAdImgConfig switch. With isLotteryUseFacade true, the image goes
     * as a bitmap into the lottery_bg_iv view. Otherwise the manager loads it and hands it to a
     * callback built on this activity.
     */
    private void loadResultImage(final HomeLotteryManager lotteryManager, HomeLotteryConfigModel configModel) {
        if (PatchProxy.isSupport(new Object[]{lotteryManager, configModel}, this, changeQuickRedirect, false, "228705a832aa03b74459659d8dbe299a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lotteryManager, configModel}, this, changeQuickRedirect, false, "228705a832aa03b74459659d8dbe299a");
            return;
        }
        if (HomeAdImgConfig.isLotteryUseFacade()) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(configModel.getResultImgUrl(), new Object[0]).asBitmap().into((ImageView)this.findViewById(R.id.lottery_bg_iv));
        } else {
            lotteryManager.loadBitmap(configModel.getResultImgUrl(), new LotteryResultBitmapCallback(this));
        }
    }

    /**
     * Wraps the bitmap with this activity's resources so its density follows the screen. It then
     * makes it the background of whole_container, the same view the cached path paints.
     */
    public final void setContainerBackground(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "2bf564119b158468c3edc41f600032cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "2bf564119b158468c3edc41f600032cf");
            return;
        }
        Drawable background = new BitmapDrawable(HomeLotteryResultActivity.this.getResources(), bitmap);
        HomeLotteryResultActivity.this.findViewById(R.id.whole_container).setBackground(background);
    }

    /**
     * Starts the page itself instead of returning an intent; a null model starts nothing.
     */
    public static void start(Context context, HomeLotteryModel model) {
        if (PatchProxy.isSupport(new Object[]{context, model}, (Object)null, changeQuickRedirect, true, "85d5c6ed93a74eabe306fb2d149e5d16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, model}, (Object)null, changeQuickRedirect, true, "85d5c6ed93a74eabe306fb2d149e5d16");
            return;
        }
        if (model == null) {
            return;
        }

        Intent intent = new Intent(context, HomeLotteryResultActivity.class);
        intent.putExtra("lottery_module", model);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the page.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
