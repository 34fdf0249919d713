/*
 * Shows a pager of hotel pictures decoded from the JSON intent extras "picture_bean" and
 * "picture_image_groups". It offers up to two action buttons, chosen by the "actionDescs" array:
 * set the front image, or change a picture's category. It also offers delete from the toolbar.
 * Each action calls a backend endpoint on the IO scheduler and handles the result on the main
 * thread; on success it updates local bean state and the pager. The isRefresh flag is shared by
 * these flows and is handed back as the "refresh" extra on back press or when the album empties. A
 * category change needs showPictureTypeListDialog to store excludedGroupIndex before
 * onPictureTypeSelected maps the dialog position back into groups.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageRequest;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageResult;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.picture.PictureChangeResult;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.component.activity.AlbumDetailActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog listener so that a category picked in SelectPictureTypeDialog arrives
 * through onPictureTypeSelected.
 */
public class PictureAlbumDetailActivity extends AlbumDetailActivity implements SelectPictureTypeDialog.OnPictureTypeSelectedListener {

    public static final int REQUEST_CODE_PICTURE_ALBUM_DETAIL = 1001;
    /**
     * The two action keys are the values compared against entries of the actionDescs extra, both
     * in enableBtnAction and in changeImageOtherElement.
     */
    public static final String ACTION_SETTING_FRONT = "setting_front";
    public static final String ACTION_CHANGE_TYPE = "change_type";

    /**
     * Kept in a field because the confirm dialog's button listeners run after creation and must
     * dismiss this same instance.
     */
    private Dialog dialog;
    private TextView imageTag;
    /**
     * Set to true after a successful delete, front-image apply or category change, and returned to
     * the caller as the "refresh" extra.
     */
    private boolean isRefresh;

    /**
     * Stays null when the intent has no "actionDescs" extra, so each reader checks for null or
     * length before indexing.
     */
    private String[] btnActionDescs;

    /**
     * Decoded once in onCreate and only read afterwards; it stays null if the extra is absent,
     * which showPictureTypeListDialog treats as empty.
     */
    private List<PictureImageGroup> groups;

    /**
     * Equals -1 when no group was excluded; it is written by showPictureTypeListDialog and read by
     * onPictureTypeSelected to undo the shift.
     */
    private int excludedGroupIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //统计在savedInstanceState保存不为null的比率
        if (savedInstanceState != null) {
            // The restored bundle is only counted here; the line after this may still drop it
            // before it reaches the superclass.
            AnalyticsUtils.trackEvent("b_xqq83pb1", getCid());
        }
        //AB开关打开时不使用保存的状态重建页面
        super.onCreate(String.valueOf(true).equals(AbTestManager.getConfig(ResourceUtils.getString(R.string.mh_str_abtest_key_savedInstancestate_switcher))) ? null : savedInstanceState);


        // Returning here leaves groups, pictures and the buttons unset, and skips the delete
        // button.
        if (getIntent() == null) {
            return;
        }

        if (getIntent().hasExtra("picture_image_groups")) {
            final String imageGroups = getIntent().getStringExtra("picture_image_groups");

            // The TypeToken keeps the generic element type, so Gson builds PictureImageGroup
            // objects rather than untyped maps.
            groups = new Gson().fromJson(imageGroups, new TypeToken<List<PictureImageGroup>>() {
            }.getType());
        }
        if (getIntent().hasExtra("picture_bean")) {
            final String pictureBean = getIntent().getStringExtra("picture_bean");

            // The list fills the inherited pictures field, and the pager is only set up when this
            // extra exists.
            pictures = new Gson().fromJson(pictureBean, new TypeToken<List<PictureBean>>() {
            }.getType());

            setupPager();
        }


        // Descriptions map by position: the first goes to actionOneButton and the second to
        // actionTwoButton. Any further entries are ignored. This runs after the pager set-up because
        // enableBtnAction reads currentBean.
        if (getIntent().hasExtra("actionDescs")) {
            btnActionDescs = getIntent().getStringArrayExtra("actionDescs");

            if (btnActionDescs.length >= 1) {
                enableBtnAction(actionOneButton, btnActionDescs[0]);
            }

            if (btnActionDescs.length >= 2) {
                enableBtnAction(actionTwoButton, btnActionDescs[1]);
            }
        }


        // The toolbar delete only opens a confirmation; the request is sent from the dialog's
        // confirm button.
        setToolbarBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent("b_wik22v3c", getCid());

                showConfirmDeleteImageDialog();
            }
        });

        // Applies the front-image tag and button visibility for the first picture shown; it does
        // nothing if no PictureBean is current.
        changeImageOtherElement();
    }

    /**
     * Cancel only dismisses the dialog. Confirm starts the asynchronous delete and then dismisses
     * right away, without waiting for the server.
     */
    private void showConfirmDeleteImageDialog() {
        dialog = DialogUtils.createConfirmDialog(this, (CharSequence) "确定删除这张照片?", (CharSequence) "", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent("b_2ase8m4p", getCid());


                DialogUtils.dismissDialog(dialog);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackEvent("b_vwr08jpk", getCid());

                deleteImage();
                DialogUtils.dismissDialog(dialog);
            }
        });
        DialogUtils.showDialog(dialog);
    }

    private void deleteImage() {
        // Only PictureBeans carry the poi and picture ids the delete request needs.
        if (!(currentBean instanceof PictureBean)) {
            return;
        }

        final PictureBean currentBean = (PictureBean) this.currentBean;

        // The call runs on the IO scheduler and its result is handled on the main thread, where
        // the views and the pictures list are changed.
        ApiClientHub.getInstance(this)
                .deleteImage(currentBean.getPoiId(), currentBean.getPictureId())
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    // A null map is read as the server refusing to delete the last picture; local
                    // state is left unchanged in that case.
                    if (map != null) {
                        isRefresh = true;
                        ToastUtils.showToast("删除图片成功~");
                        removeCurrentPicture();
                    } else {
                        AnalyticsUtils.trackEvent("b_mrpg1hp7", getCid());
                        ToastUtils.showToast("当前图片为最后一张图,无法删除~");
                    }
                }, (Throwable throwable) -> {
                    ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(throwable));
                });
    }

    /**
     * The result is set before super.onBackPressed so that it is attached when the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("refresh", isRefresh);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Overlays a "首图" label, 48x25 dp and centred 100 dp from the top, on the album container that
     * the superclass layout provides; changeImageOtherElement later toggles its visibility.
     */
    @Override
    public void initContentLayout(FrameLayout layout) {
        super.initContentLayout(layout);

        final FrameLayout albumContainer = (FrameLayout) contentLayout.findViewById(R.id.album_container);
        imageTag = new TextView(this);
        imageTag.setText("首图");
        imageTag.setTextColor(ContextCompat.getColor(this, R.color.white));
        imageTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mh_sp_size_16));
        imageTag.setBackground(ContextCompat.getDrawable(this, R.drawable.mh_bg_round_black_shape));
        imageTag.setGravity(Gravity.CENTER_HORIZONTAL);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppInfo2.dpToPx(48), AppInfo2.dpToPx(25));
        params.topMargin = AppInfo2.dpToPx(100);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        albumContainer.addView(imageTag, params);
    }


    /**
     * Each time the pager shows a picture, this re-applies the tag and button visibility for the
     * new current bean.
     */
    @Override
    public void showPicture(int position) {
        super.showPicture(position);
        changeImageOtherElement();
    }

    /**
     * The delete button shows only for a picture that is not the header and is neither "Checking"
     * nor "UploadFailed". For example, an Approved header picture shows the tag but hides delete
     * and set-front, while a change-type button stays visible.
     */
    private void changeImageOtherElement() {
        if (!(currentBean instanceof PictureBean)) {
            return;
        }

        final PictureBean currentBean = (PictureBean) this.currentBean;

        boolean showToolbarBtn = !currentBean.isHeader() && !"Checking".equals(currentBean.getStatus()) && !"UploadFailed".equals(currentBean.getStatus());
        imageTag.setVisibility(currentBean.isHeader() ? View.VISIBLE : View.GONE);
        showToolbarBtn(showToolbarBtn);

        if (btnActionDescs != null) {

            // The set-front button follows the same rule as delete; the change-type button below
            // depends only on status, and in the second slot only set-front is handled.
            if (btnActionDescs.length >= 1 && ACTION_SETTING_FRONT.equals(btnActionDescs[0])) {
                actionOneButton.setVisibility(showToolbarBtn ? View.VISIBLE : View.GONE);
            }

            if (btnActionDescs.length >= 1 && ACTION_CHANGE_TYPE.equals(btnActionDescs[0])) {
                actionOneButton.setVisibility(!"Checking".equals(currentBean.getStatus()) && !"UploadFailed".equals(currentBean.getStatus()) ? View.VISIBLE : View.GONE);
            }

            if (btnActionDescs.length >= 2 && ACTION_SETTING_FRONT.equals(btnActionDescs[1])) {
                actionTwoButton.setVisibility(showToolbarBtn ? View.VISIBLE : View.GONE);
            }
        }


    }


    /**
     * Returns early without action descriptions, because getApplyFrontButton reads
     * btnActionDescs.length.
     */
    @Override
    public void onBeanSelected(Bean bean) {
        super.onBeanSelected(bean);

        if (btnActionDescs == null || btnActionDescs.length < 1) {
            return;
        }

        updateButtonState();
    }

    /**
     * Disables the apply-front button when the current picture already has mark 1 and enables it
     * otherwise; a non-PictureBean leaves the button as it is.
     */
    private void updateButtonState() {

        final TextView applyFrontButton = getApplyFrontButton();

        if (currentBean instanceof PictureBean) {
            if (((PictureBean) currentBean).isApplyFront()) {
                setButtonEnable(applyFrontButton, false);
            } else {
                setButtonEnable(applyFrontButton, true);
            }
        }
    }

    /**
     * The marks are updated before the button state is, so updateButtonState reads the new mark
     * and disables the button.
     */
    private void successApplyFrontImage() {
        updateCurrentImageBean();
        updateButtonState();
        refreshParentActivity();
    }

    /**
     * Clears the mark on every PictureBean and then sets it on the current one, so after this the
     * current picture is the only one in pictures marked 1.
     */
    private void updateCurrentImageBean() {
        for (Bean bean : pictures) {
            if (bean instanceof PictureBean) {
                ((PictureBean) bean).setApplyFrontMark(0);
            }
        }

        if (currentBean instanceof PictureBean) {
            ((PictureBean) currentBean).setApplyFrontMark(1);
        }
    }

    /**
     * Makes the button visible before the switch, so an action string matching neither case leaves
     * a visible button with no text or listener set here.
     */
    private void enableBtnAction(TextView actionBtn, String action) {
        actionBtn.setVisibility(View.VISIBLE);

        switch (action) {
            case ACTION_SETTING_FRONT:
                actionBtn.setText(ResourceUtils.getString(R.string.mh_str_review_apply_front_image));

                // The button starts disabled and grey when the current picture is already the
                // pending front image; updateButtonState later re-evaluates this on selection.
                if (currentBean instanceof PictureBean && ((PictureBean) currentBean).isApplyFront()) {
                    actionBtn.setEnabled(false);
                    actionBtn.setTextColor(Color.GRAY);
                }

                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.trackEvent("b_dfh3pf86", getCid());

                        settingFrontAction();
                    }
                });
                break;
            case ACTION_CHANGE_TYPE:
                actionBtn.setText("更换分类");
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.trackEvent("b_1rxptndy", getCid());

                        showPictureTypeListDialog();
                    }
                });
                break;
        }
    }

    private void showPictureTypeListDialog() {
        // Does nothing when groups is null or empty, so no dialog appears.
        if (CollectionUtils.isEmpty(groups)) {
            return;
        }

        //排除当前所在分类数据
        int sameIndex = -1;

        // The first group whose type name or room name equals the current title is dropped, so the
        // picture is not offered its own category. The removal is from a copy, so groups keeps
        // every category for later dialogs.
        for (int i = 0; i < groups.size(); i++) {
            if (currentBean.getTitleDesc().equals(groups.get(i).getTypeName())
                    || currentBean.getTitleDesc().equals(groups.get(i).getRoomName())) {
                sameIndex = i;
                break;
            }
        }

        // Stored before the dialog is shown, because onPictureTypeSelected needs it to turn the
        // dialog position back into an index of groups.
        excludedGroupIndex = sameIndex;
        final List<PictureImageGroup> typeGroups = new ArrayList<>(groups);
        if (sameIndex != -1) {
            typeGroups.remove(sameIndex);
        }

        // The dialog lists the reduced copy, so the positions it reports index typeGroups, not
        // groups.
        SelectPictureTypeDialog.newInstance(typeGroups).show(getSupportFragmentManager(), "");
    }

    @Override
    public String getCid() {
        // A fixed page id passed with every analytics event in this class.
        return "c_m1l7pg9h";
    }

    /**
     * An enabled button gets white text and a disabled one gets grey text.
     */
    private void setButtonEnable(TextView applyFrontButton, boolean enable) {
        applyFrontButton.setEnabled(enable);

        if (enable) {
            applyFrontButton.setTextColor(Color.WHITE);
        } else {
            applyFrontButton.setTextColor(Color.GRAY);
        }
    }

    /**
     * With exactly one action description it returns the first button; with two or more it returns
     * the second, whatever that button's action is.
     */
    private TextView getApplyFrontButton() {
        if (btnActionDescs.length == 1) {
            return actionOneButton;
        }

        return actionTwoButton;
    }

    /**
     * The button is disabled before the request so that repeated taps cannot send it again while
     * it is in flight; each failure path enables it again.
     */
    private void settingFrontAction() {
        if (!(currentBean instanceof PictureBean)) {
            return;
        }

        final TextView applyFrontButton = getApplyFrontButton();
        setButtonEnable(applyFrontButton, false);

        final PictureBean currentBean = (PictureBean) this.currentBean;

        ApiClientHub.getInstance(this)
                .applyFrontImage(new ApplyFrontImageRequest(currentBean.getPoiId(), currentBean.getPictureId()))
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((ApplyFrontImageResult applyFrontImageResult) -> {
                    // Status 0 is the only success; a null result or any other status shows the
                    // failure toast.
                    if (applyFrontImageResult != null && applyFrontImageResult.getStatus() == 0) {
                        if (btnActionDescs.length == 1) {
                            // With a single action, the screen navigates away, and the success
                            // toast is posted 300 ms later on the main thread.
                            MainThreadPostUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("首图设置成功，24小时内审核！");
                                }
                            }, 300L);

                            Intent intent = new Intent(PictureAlbumDetailActivity.this, HotelInfoManagerActivity.class);
                            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                            // HotelInfoManagerActivity and hands this intent to that instance
                            // instead of creating a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("refreshMainPage", true);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast("首图设置成功，24小时内审核！");
                            // With two actions the user stays on this screen, so the marks and the
                            // button are updated in place.
                            successApplyFrontImage();
                        }
                    } else {
                        ToastUtils.showToast("设置首图失败~");
                        setButtonEnable(applyFrontButton, true);
                    }
                }, (Throwable throwable) -> {
                    setButtonEnable(applyFrontButton, true);
                    if (throwable == null) {
                        ToastUtils.showToast("设置首图失败~");
                        return;
                    }

                    // Falls back to the generic failure text when the root cause message is empty.
                    ToastUtils.showToast(TextUtils.isEmpty(ThrowableUtils.getRootCauseMessage(throwable)) ? "设置首图失败~" : ThrowableUtils.getRootCauseMessage(throwable));
                });
    }

    /**
     * True only for a group whose category is "IMAGE_TYPE" and whose typeId is 10.
     * onPictureTypeSelected uses it to allow a change even when at most one picture is approved.
     */
    private boolean isOtherType(PictureImageGroup pictureImageGroup) {
        return pictureImageGroup != null
                && "IMAGE_TYPE".equals(pictureImageGroup.getImageCategory())
                && pictureImageGroup.getTypeId() == 10L;
    }

    /**
     * Counts the PictureBeans whose status is "Approved" and skips other bean types; an empty list
     * gives 0.
     */
    private int getCountOfApprovedImage(List<Bean> beans) {
        int count = 0;

        for (int i = 0; i < beans.size(); i++) {
            if (!(beans.get(i) instanceof PictureBean)) {
                continue;
            }

            if (("Approved".equals(((PictureBean) beans.get(i)).getStatus()))) {
                count++;
            }
        }

        return count;
    }

    /**
     * Only sets the flag; the caller acts on it when it reads the "refresh" extra.
     */
    private void refreshParentActivity() {
        isRefresh = true;
    }

    /**
     * After the current picture is removed, each remaining picture with the same roomId and typeId
     * loses one from its denominator. Numerators above the removed one shift down. For example,
     * removing 2 of 5 turns 3/5, 4/5 and 5/5 into 2/4, 3/4 and 4/4, while 1/5 becomes 1/4. The
     * loop still reads currentBean, which refers to the removed bean at this point.
     */
    private void removeCurrentPicture() {
        pictures.remove(currentBean);

        for (Bean bean : pictures) {
            if (!(bean instanceof PictureBean) || !(currentBean instanceof PictureBean)) {
                continue;
            }

            PictureBean imageBean = (PictureBean) bean;

            final PictureBean currentBean = (PictureBean) this.currentBean;

            if (imageBean.getRoomId() != currentBean.getRoomId()
                    || imageBean.getTypeId() != currentBean.getTypeId()) {
                continue;
            }

            imageBean.setCountDenominator(imageBean.getCountDenominator() - 1);
            if (imageBean.getCountNumerator() > currentBean.getCountNumerator()) {
                imageBean.setCountNumerator(imageBean.getCountNumerator() - 1);
            }
        }

        // Removing the last picture finishes the screen and returns the refresh flag to the
        // caller.
        if (pictures.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("refresh", isRefresh);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // If the removed picture was in the last position, the old index now equals the size,
            // so it steps back one. For example, viewing index 2 of 3 leaves size 2, so index 1 is
            // shown.
            int currentItem = pager.getCurrentItem() == pictures.size() ? pager.getCurrentItem() - 1 : pager.getCurrentItem();

            // A new adapter over the shortened list is installed, and showPicture then refreshes
            // the current bean's tag and buttons.
            pager.setAdapter(new AlbumPagerAdapter(pictures));
            pager.setCurrentItem(currentItem);

            showPicture(pager.getCurrentItem());
        }
    }


    @Override
    public void onPictureTypeSelected(int position) {
        // A negative position means no category was picked, so nothing is sent.
        if (position < 0) {
            return;
        }

        AnalyticsUtils.trackEvent("b_0bcmxptr", getCid());

        // The position indexes the list that was handed to the dialog, which is groups with the
        // current category already taken out, so positions from that category on are shifted by
        // one to index groups. If at most one picture is approved, the change is
        // allowed only into a group that isOtherType accepts.
        final PictureImageGroup pictureImageGroup = groups.get(excludedGroupIndex != -1 && position >= excludedGroupIndex ? position + 1 : position);
        final PictureBean currentBean = (PictureBean) this.currentBean;

        //最后一张认证图，不能改类型
        if (getCountOfApprovedImage(pictures) <= 1 && !isOtherType(pictureImageGroup)) {
            AnalyticsUtils.trackEvent("b_bixtfprq", getCid());
            ToastUtils.showToast("当前图片为最后一张无法更换分类~");
            return;
        }

        // Moves the picture into the chosen group's category, room and type, using the group's
        // poiId.
        ApiClientHub.getInstance(this).changeImage(
                pictureImageGroup.getPoiId(),
                currentBean.getPictureId(),
                pictureImageGroup.getImageCategory(),
                pictureImageGroup.getRoomId(),
                pictureImageGroup.getTypeId())
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((PictureChangeResult pictureChangeResult) -> {
                    if (pictureChangeResult == null) {
                        ToastUtils.showToast("更换分类失败~");
                        return;
                    }

                    // On success the picture leaves this album through removeCurrentPicture, which
                    // also renumbers its former siblings.
                    if (pictureChangeResult.getStatus() == 0) {
                        isRefresh = true;
                        ToastUtils.showToast("更换分类成功~");
                        removeCurrentPicture();
                    } else {
                        ToastUtils.showToast("更换分类失败~");
                    }
                }, (Throwable throwable) -> {
                    ToastUtils.showToast("更换分类失败~");
                });
    }


    /**
     * These beans are filled by Gson from the "picture_bean" extra; status, roomId and typeId
     * drive visibility, deletion limits and renumbering in the activity.
     */
    @NoProguard
    public class PictureBean extends Bean {
        private long poiId;
        private long partnerId;
        private long pictureId;
        /**
         * Compared in this class against "Checking", "UploadFailed" and "Approved".
         */
        private String status;
        private long roomId;
        private long typeId;


        public PictureBean() {
            super();
        }

        // 是否为当前预设首图
        private int applyFrontMark;

        /**
         * Only the value 1 counts as the pending front image; updateCurrentImageBean writes only 0
         * or 1.
         */
        public boolean isApplyFront() {
            return applyFrontMark == 1;
        }

        public int getApplyFrontMark() {
            return applyFrontMark;
        }

        public void setApplyFrontMark(int applyFrontMark) {
            this.applyFrontMark = applyFrontMark;
        }

        public long getPoiId() {
            return poiId;
        }

        public void setPoiId(long poiId) {
            this.poiId = poiId;
        }

        public long getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(long partnerId) {
            this.partnerId = partnerId;
        }

        public long getPictureId() {
            return pictureId;
        }

        public void setPictureId(long pictureId) {
            this.pictureId = pictureId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

    }
}
