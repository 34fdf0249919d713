/*
 * Shows a pager of pictures and lets the user delete the current one, make it the front picture or
 * move it to another image group. onCreate reads the picture list, the group list and up to two
 * action names from JSON and string-array intent extras, builds the pager and wires the buttons.
 * Each page change re-runs refreshActionButtons, which hides the actions that do not apply to the
 * picture shown. Delete and change-type go through loaders 201 and 200, set-front through
 * SetFrontTask, and removeCurrentPicture rebuilds the pager after a removal; refreshNeeded is
 * returned to the caller as the "refresh" extra.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.AlbumDetailActivity;
import com.sankuai.mhotel.egg.basic.AlbumDetailActivity$Bean;
import com.sankuai.mhotel.egg.basic.AlbumPagerAdapter;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.bean.nativemodules.DialogFactory;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class PictureAlbumDetailActivity extends AlbumDetailActivity implements OnGroupSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Full group list from the intent; it is never shortened, so onGroupSelected can map a dialog
     * index back into it.
     */
    private List<PictureImageGroup> imageGroups;

    private TextView frontLabel;
    /**
     * Set through markRefreshed and sent back as the "refresh" extra by onBackPressed and by
     * removeCurrentPicture when the last picture is gone.
     */
    private boolean refreshNeeded;
    /**
     * Confirm dialog built anew on each delete click; the confirm and cancel handlers dismiss this
     * same instance.
     */
    private Dialog deleteDialog;
    /**
     * Action names from the "actionDescs" extra: index 0 drives actionOneBtn and index 1 drives
     * actionTwoBtn, and only "setting_front" and "change_type" get a label and a listener.
     */
    private String[] actionDescs;
    /**
     * Index in imageGroups of the group left out of the last change-type dialog, or -1 when none
     * was left out.
     */
    private int excludedGroupIndex = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        // When a ChangeQuickRedirect is installed and PatchProxy reports support for this method,
        // the call goes to PatchProxy and the body below is skipped; every method here that has
        // this check follows the same pattern.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 12586)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 12586);
            return;
        }
        super.onCreate(bundle);
        if (getIntent() != null) {
            if (getIntent().hasExtra("picture_image_groups")) {
                // The generic list type comes from the token's getType, because Gson cannot learn
                // the element type from a raw List.
                this.imageGroups = (List) new Gson().fromJson(getIntent().getStringExtra("picture_image_groups"),
                        new ImageGroupListTypeToken(this).getType());
            }
            if (getIntent().hasExtra("picture_bean")) {
                this.pictures = (List) new Gson().fromJson(getIntent().getStringExtra("picture_bean"),
                        new PictureBeanListTypeToken(this).getType());
                initPager();
            }
            if (getIntent().hasExtra("actionDescs")) {
                this.actionDescs = getIntent().getStringArrayExtra("actionDescs");
                // A button is configured only if its index exists. An empty array leaves both
                // buttons untouched, and entries after the second are ignored.
                if (this.actionDescs.length > 0) {
                    setupActionButton(this.actionOneBtn, this.actionDescs[0]);
                }
                if (this.actionDescs.length >= 2) {
                    setupActionButton(this.actionTwoBtn, this.actionDescs[1]);
                }
            }
            // The first button is always the delete action; refreshActionButtons decides its
            // visibility right afterwards, once the action buttons have their labels.
            setFirstButton("删除", DeleteButtonListener.create(this));
            refreshActionButtons();
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                12589)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12589);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("refresh", this.refreshNeeded);
        // -1 is RESULT_OK; the caller reads the "refresh" extra to decide whether to reload its
        // picture data.
        setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    protected final void inflateContent(FrameLayout frameLayout) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{frameLayout}, this,
                changeQuickRedirect, false, 12590)) {
            PatchProxy.accessDispatchVoid(new Object[]{frameLayout}, this, changeQuickRedirect, false, 12590);
            return;
        }
        super.inflateContent(frameLayout);
        // The container is looked up in contentView, so this lookup must come after the base
        // inflateContent call.
        FrameLayout frameLayout2 = (FrameLayout) this.contentView.findViewById(R.id.album_container);
        this.frontLabel = new TextView(this);
        this.frontLabel.setText("首图");
        this.frontLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, which getDimension has already
        // converted to pixels, is applied without being scaled again.
        this.frontLabel.setTextSize(0, getResources().getDimension(R.dimen.text_size_16));
        this.frontLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_black));
        // Gravity 1 is CENTER_HORIZONTAL; it centres the text inside the label here and the label
        // within the container below.
        this.frontLabel.setGravity(1);
        // The badge is 48 by 25 dp and sits 100 dp below the container's top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(48), DensityUtils.dpToPx(25));
        layoutParams.topMargin = DensityUtils.dpToPx(100);
        layoutParams.gravity = 1;
        frameLayout2.addView(this.frontLabel, layoutParams);
    }

    @Override
    protected final void showPage(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this,
                changeQuickRedirect, false, 12591)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12591);
            return;
        }
        super.showPage(i);
        // The buttons are checked again on every page change because each picture's header flag
        // and status decide what may be done to it.
        refreshActionButtons();
    }

    private void refreshActionButtons() {
        // z says whether the picture may be deleted or set as front. It becomes false for the
        // header picture and for a picture whose status is "Checking".
        boolean z = true;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                12592)) {
            // When the current bean is of any other type, every button stays as it was.
            if (this.currentBean instanceof PictureAlbumDetailActivity$PictureBean) {
                final PictureAlbumDetailActivity$PictureBean pictureBean = (PictureAlbumDetailActivity$PictureBean) this.currentBean;
                if (pictureBean.isHeader() || "Checking".equals(pictureBean.getStatus())) {
                    z = false;
                }
                // 0 and 8 are View.VISIBLE and View.GONE; the badge shows only on the header
                // picture.
                this.frontLabel.setVisibility(pictureBean.isHeader() ? 0 : 8);
                setFirstButtonVisibility(z);
                if (this.actionDescs != null) {
                    // A set-front button follows the same rule as delete, while a change-type
                    // button hides only for "Checking". For example, an approved header picture
                    // keeps change-type but loses set-front and delete.
                    if (this.actionDescs.length > 0 && "setting_front".equals(this.actionDescs[0])) {
                        this.actionOneBtn.setVisibility(z ? 0 : 8);
                    }
                    if (this.actionDescs.length > 0 && "change_type".equals(this.actionDescs[0])) {
                        this.actionOneBtn.setVisibility(!"Checking".equals(pictureBean.getStatus()) ? 0 : 8);
                    }
                    if (this.actionDescs.length >= 2 && "setting_front".equals(this.actionDescs[1])) {
                        this.actionTwoBtn.setVisibility(z ? 0 : 8);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12592);
    }

    private void setupActionButton(TextView textView, String str) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{textView, str}, this,
                changeQuickRedirect, false, 12593)) {
            // The button is made visible even for an unknown name, which then keeps its existing
            // text and listener.
            textView.setVisibility(0);
            switch (str) {
                case "setting_front":
                    textView.setText("设为首图");
                    textView.setOnClickListener(SetFrontClickListener.create(this));
                    return;
                case "change_type":
                    textView.setText("更换分类");
                    textView.setOnClickListener(ChangeTypeClickListener.create(this));
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{textView, str}, this, changeQuickRedirect, false, 12593);
        }
    }

    private boolean canHaveMultiplePicture(PictureImageGroup group) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect,
                false, 12596)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false,
                    12596)).booleanValue();
        }
        // True only for a non-null group in category "IMAGE_TYPE" with typeId 10. onGroupSelected
        // lets such a target through even when this is the last approved picture.
        return group != null && "IMAGE_TYPE".equals(group.getImageCategory()) && group.getTypeId() == 10L;
    }

    private int countApprovedPictures(List<AlbumDetailActivity$Bean> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect,
                false, 12597)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false,
                    12597)).intValue();
        }
        // Counts the beans whose status is exactly "Approved" across the whole pager list, not
        // only the current group; beans of other types are skipped.
        int i = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
            if ((list.get(i2) instanceof PictureAlbumDetailActivity$PictureBean)
                    && "Approved".equals(((PictureAlbumDetailActivity$PictureBean) list.get(i2)).getStatus())) {
                i++;
            }
        }
        return i;
    }

    @Override
    public final void onGroupSelected(int i) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(i)}, this,
                changeQuickRedirect, false, 12599)) {
            // Negative indexes select nothing and are ignored.
            if (i >= 0) {
                Analytics.trackEvent("图片详情", "选择分类");
                // The dialog listed imageGroups without the group at excludedGroupIndex, so later
                // positions shift by one. With groups A, B, C, D and B excluded at 1, the dialog
                // shows A, C, D, and choosing 1 (C) reads index 2 here.
                PictureImageGroup pictureImageGroup = this.imageGroups.get(
                        this.excludedGroupIndex != -1 && i >= this.excludedGroupIndex ? i + 1 : i);
                PictureAlbumDetailActivity$PictureBean pictureBean = (PictureAlbumDetailActivity$PictureBean) this.currentBean;
                // The move goes ahead when more than one approved picture remains or the target
                // group passes canHaveMultiplePicture; otherwise only a toast is shown. Restarting
                // loader 200 replaces any earlier change-type request.
                if (countApprovedPictures(this.pictures) > 1 || canHaveMultiplePicture(pictureImageGroup)) {
                    getSupportLoaderManager().restartLoader(200, null,
                            new ChangeTypeLoaderCallbacks(this, pictureImageGroup, pictureBean));
                    return;
                }
                Analytics.trackEvent("图片详情", "无法更换toast");
                ToastUtils.showToast(this, "当前图片为最后一张无法更换分类~", null);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12599);
        }
    }

    public static void onDeleteClick(PictureAlbumDetailActivity pictureAlbumDetailActivity, View view) {
        Analytics.trackEvent("图片详情", "点击删除");
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], pictureAlbumDetailActivity,
                changeQuickRedirect, false, 12587)) {
            // A new dialog is built on each click and stored in deleteDialog, which the cancel and
            // confirm handlers then dismiss.
            pictureAlbumDetailActivity.deleteDialog = DialogFactory.createConfirmDialog(pictureAlbumDetailActivity, "确定删除这张照片?", "", "取消", "确定", DeleteConfirmListener.create(pictureAlbumDetailActivity), DeleteCancelListener.create(pictureAlbumDetailActivity));
            if (!pictureAlbumDetailActivity.deleteDialog.isShowing()) {
                pictureAlbumDetailActivity.deleteDialog.show();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], pictureAlbumDetailActivity, changeQuickRedirect, false,
                12587);
    }

    public static void onDeleteCancelClick(PictureAlbumDetailActivity pictureAlbumDetailActivity, View view) {
        Analytics.trackEvent("图片详情", "点击弹窗取消");
        // This depends on onDeleteClick having created deleteDialog first.
        pictureAlbumDetailActivity.deleteDialog.dismiss();
    }

    public static void onDeleteConfirmClick(PictureAlbumDetailActivity pictureAlbumDetailActivity, View view) {
        Analytics.trackEvent("图片详情", "点击弹窗删除");
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], pictureAlbumDetailActivity,
                changeQuickRedirect, false, 12588)) {
            // Deletion runs through loader 201 with the bean that is current at click time. The
            // dialog is dismissed below whether or not the call went through PatchProxy.
            if (pictureAlbumDetailActivity.currentBean instanceof PictureAlbumDetailActivity$PictureBean) {
                pictureAlbumDetailActivity.getSupportLoaderManager().restartLoader(201, null,
                        new DeleteLoaderCallbacks(pictureAlbumDetailActivity, (PictureAlbumDetailActivity$PictureBean) pictureAlbumDetailActivity.currentBean));
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], pictureAlbumDetailActivity, changeQuickRedirect, false,
                    12588);
        }
        pictureAlbumDetailActivity.deleteDialog.dismiss();
    }

    public static void onSetFrontClick(PictureAlbumDetailActivity pictureAlbumDetailActivity, View view) {
        Analytics.trackEvent("图片详情", "点击设为首图");
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], pictureAlbumDetailActivity,
                changeQuickRedirect, false, 12595)) {
            if (pictureAlbumDetailActivity.currentBean instanceof PictureAlbumDetailActivity$PictureBean) {
                PictureAlbumDetailActivity$PictureBean pictureBean = (PictureAlbumDetailActivity$PictureBean) pictureAlbumDetailActivity.currentBean;
                // The task receives the activity twice, plus the picture, POI and partner ids of
                // the page being viewed.
                new SetFrontTask(pictureAlbumDetailActivity, pictureAlbumDetailActivity, pictureBean.getPictureId(), pictureBean.getPoiId(), pictureBean.getPartnerId()).execute();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], pictureAlbumDetailActivity, changeQuickRedirect, false,
                12595);
    }

    public static void onChangeTypeClick(PictureAlbumDetailActivity pictureAlbumDetailActivity, View view) {
        Analytics.trackEvent("图片详情", "点击更换分类");
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], pictureAlbumDetailActivity,
                changeQuickRedirect, false, 12594)) {
            // When no groups were supplied, no dialog is shown.
            if (!CollectionUtils.isEmpty(pictureAlbumDetailActivity.imageGroups)) {
                int i = -1;
                int i2 = 0;
                // Finds the first group whose type name or room name equals the current picture's
                // title and drops it from a copy, so the dialog does not offer the picture's own
                // group. The dialog gets this shortened copy, and onGroupSelected maps its index
                // back to the full list.
                while (true) {
                    if (i2 >= pictureAlbumDetailActivity.imageGroups.size()) {
                        break;
                    } else if (pictureAlbumDetailActivity.currentBean.getTitleDesc().equals(
                            pictureAlbumDetailActivity.imageGroups.get(i2).getTypeName()) || pictureAlbumDetailActivity.currentBean.getTitleDesc().equals(pictureAlbumDetailActivity.imageGroups.get(i2).getRoomName())) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                // The group is removed from a copy, so imageGroups keeps every group for the index
                // mapping in onGroupSelected. excludedGroupIndex is stored even when it is -1, so
                // an old value cannot shift later choices.
                List<PictureImageGroup> groups = new ArrayList<PictureImageGroup>(pictureAlbumDetailActivity.imageGroups);
                if (i != -1) {
                    groups.remove(i);
                }
                pictureAlbumDetailActivity.excludedGroupIndex = i;
                SelectPictureTypeDialog.newInstance(groups).show(pictureAlbumDetailActivity.getSupportFragmentManager(), "");
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], pictureAlbumDetailActivity, changeQuickRedirect, false,
                12594);
    }

    public static boolean markRefreshed(PictureAlbumDetailActivity pictureAlbumDetailActivity, boolean z) {
        // The boolean argument is not read: every call sets the flag to true and returns true.
        pictureAlbumDetailActivity.refreshNeeded = true;
        return true;
    }

    public static void removeCurrentPicture(PictureAlbumDetailActivity pictureAlbumDetailActivity) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], pictureAlbumDetailActivity,
                changeQuickRedirect, false, 12598)) {
            // The current bean is dropped first; then the counters of the remaining pictures in
            // its room and type are closed up.
            pictureAlbumDetailActivity.pictures.remove(pictureAlbumDetailActivity.currentBean);
            Iterator it = pictureAlbumDetailActivity.pictures.iterator();
            while (it.hasNext()) {
                AlbumDetailActivity$Bean bean = (AlbumDetailActivity$Bean) it.next();
                if ((bean instanceof PictureAlbumDetailActivity$PictureBean) && (pictureAlbumDetailActivity.currentBean instanceof PictureAlbumDetailActivity$PictureBean)) {
                    PictureAlbumDetailActivity$PictureBean pictureBean = (PictureAlbumDetailActivity$PictureBean) bean;
                    PictureAlbumDetailActivity$PictureBean pictureBean2 = (PictureAlbumDetailActivity$PictureBean) pictureAlbumDetailActivity.currentBean;
                    // Pictures match on both roomId and typeId. Each match loses one from its
                    // total, and a match numbered after the removed picture also moves down one:
                    // removing 2 of 5 turns 4/5 into 3/4 and 1/5 into 1/4.
                    if (pictureBean.getRoomId() == pictureBean2.getRoomId() && pictureBean.getTypeId() == pictureBean2.getTypeId()) {
                        pictureBean.setCountDenominator(pictureBean.getCountDenominator() - 1);
                        if (pictureBean.getCountNumerator() > pictureBean2.getCountNumerator()) {
                            pictureBean.setCountNumerator(pictureBean.getCountNumerator() - 1);
                        }
                    }
                }
            }
            // With no pictures left, the activity closes itself and returns the same result that
            // onBackPressed would.
            if (pictureAlbumDetailActivity.pictures.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("refresh", pictureAlbumDetailActivity.refreshNeeded);
                pictureAlbumDetailActivity.setResult(-1, intent);
                pictureAlbumDetailActivity.finish();
                return;
            }
            // If the removed page was the last one, the current index now equals the list size and
            // steps back one: at index 2 of 3, the removal leaves size 2, so index 1 is shown.
            // Otherwise the next picture takes over the same index.
            int currentItem = pictureAlbumDetailActivity.viewPager.getCurrentItem() == pictureAlbumDetailActivity.pictures.size() ? pictureAlbumDetailActivity.viewPager.getCurrentItem() - 1 : pictureAlbumDetailActivity.viewPager.getCurrentItem();
            // A new adapter is set because the list changed under the old one; showPage then
            // re-runs refreshActionButtons for the picture now shown.
            pictureAlbumDetailActivity.viewPager.setAdapter(new AlbumPagerAdapter(pictureAlbumDetailActivity, pictureAlbumDetailActivity.pictures));
            pictureAlbumDetailActivity.viewPager.setCurrentItem(currentItem);
            pictureAlbumDetailActivity.showPage(pictureAlbumDetailActivity.viewPager.getCurrentItem());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], pictureAlbumDetailActivity, changeQuickRedirect, false,
                12598);
    }
}
