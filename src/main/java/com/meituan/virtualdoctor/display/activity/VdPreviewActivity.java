/*
 * Shows a list of screenshot items as pages in a ViewPager and lets the user mark them up with a
 * rectangle or text pen, a colour, undo, delete and save. Each page's sketch view exposes a
 * controller that is held in mVdActionWrapper, and the chosen tool and colour are reapplied
 * whenever that controller changes. Moving to another page or pressing save runs screenshotAndSave
 * first. It exports the sketch items with a fingerprint and caches them per page. When the
 * fingerprint has changed, it writes the pager's on-screen area as a JPEG and records that file as
 * the page's lastPath. Save then promotes lastPath to curPath and either returns to the entry
 * float view or opens the feedback page, while close deletes the uncommitted files.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.VdDeviceInfo;
import com.meituan.virtualdoctor.display.adapter.VdPreviewPagerAdapter;
import com.meituan.virtualdoctor.display.type.VdFloatViewType;
import com.meituan.virtualdoctor.display.widget.sketch.VdSketchView;
import com.meituan.virtualdoctor.model.VdDrawableData;
import com.meituan.virtualdoctor.model.VdPreviewItemModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import com.meituan.virtualdoctor.display.PreviewCallback;
import com.meituan.android.mss.utils.ListUtils;

/**
 * 屏幕截图预览及编辑页面
 */
public class VdPreviewActivity extends AppCompatActivity {

    // 每三项一组：颜色按钮id、选中标记id、颜色值
    private int[] mColorViews = new int[]{
            R.id.vd_preview_color_black_btn, R.id.vd_preview_color_black_picker, Color.BLACK,
            R.id.vd_preview_color_white_btn, R.id.vd_preview_color_white_picker, Color.WHITE,
            R.id.vd_preview_color_red_btn, R.id.vd_preview_color_red_picker, Color.RED,
            R.id.vd_preview_color_green_btn, R.id.vd_preview_color_green_picker, Color.GREEN,
            R.id.vd_preview_color_blue_btn, R.id.vd_preview_color_blue_picker, Color.BLUE,
            R.id.vd_preview_color_yellow_btn, R.id.vd_preview_color_yellow_picker, Color.YELLOW,
            R.id.vd_preview_color_purple_btn, R.id.vd_preview_color_purple_picker, 0xFF9933FF
    };
    /**
     * 0 selects the rectangle tool and 1 the text tool, as set in mStatusListener. It is kept here
     * so that every newly attached sketch controller receives the same tool.
     */
    private int mPaintType = 0;
    /**
     * Last chosen pen colour, taken from the third entry of a mColorViews triple and reapplied
     * whenever the controller is replaced.
     */
    private int mPenColor = Color.BLACK;
    private int mCurPosition = 0; //当前VPitem项
    /**
     * These start as the pager's measured size in pixels, then one side is shrunk so the ratio
     * matches the device screen.
     */
    private int mSketchWidth = 0, mSketchHeight = 0;
    /**
     * Defaults to true when the extra is absent. In this mode the delete button is shown and the
     * save label reads 保存, and close or save return to the entry float view. Otherwise delete is
     * hidden, the label reads 提交, and save opens the feedback page with the saved paths.
     */
    private boolean isInitiativeMode = true;
    /**
     * Only a result with this request code and RESULT_OK replaces the current page's image in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PREVIEW = 1203;

    private TextView mTitleView;
    private FrameLayout mContainerFather;
    private RelativeLayout mContainer;
    private ImageView mForwardLeft;
    private ImageView mForwardRight;
    private ViewPager mViewPager;
    private VdPreviewPagerAdapter mPagerAdapter;

    /**
     * One item per page, received through the intent extras. curPath is the committed image path
     * and lastPath is the newest JPEG written by saveBitmap that has not yet been committed.
     */
    private ArrayList<VdPreviewItemModel> mArrayList;
    /**
     * Parallel to mArrayList by index, with one VdDrawableData per page built in onCreate. Each
     * entry holds that page's exported sketch items and the fingerprint of its last saved state.
     */
    private List<VdDrawableData> mDrawableCache;

    private ImageView mCloseButton;
    private LinearLayout mRectButton;
    private LinearLayout mTextButton;
    private LinearLayout mUndoButton;
    private LinearLayout mDeleteButton;
    private LinearLayout mSaveButton;

    /**
     * Controller of the sketch view on the shown page. It is replaced on page selection, by the
     * adapter callback and after an image result, and it stays null until one of those runs.
     */
    private VdActionWrapper mVdActionWrapper;

    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Outside initiative mode nothing is cleaned up, and the page simply closes.
            if (!isInitiativeMode) {
                finish();
                return;
            }
            // 删除preview预览中的缓存数据
            for (VdPreviewItemModel item : mArrayList) {
                // Every unsaved edit file is deleted, so closing discards edits made since the
                // last save.
                if (!TextUtils.isEmpty(item.getLastPath())) {
                    removeFile(item.getLastPath());
                    item.setLastPath(null);
                }
                // 新选择的图片资源直接删除
                if (item.isNewRes() && !TextUtils.isEmpty(item.getCurPath())) {
                    removeFile(item.getCurPath());
                    item.setCurPath(null);
                }
            }
            // 关闭当前preview页面，重新显示入口页
            finish();
            Bundle data = new Bundle();
            // The cleaned list is handed to the entry float view under KEY_PREVIEW_ITEMS.
            data.putParcelableArrayList(VdDeviceInfo.KEY_PREVIEW_ITEMS, mArrayList);
            FloatViewManager.getInstance().show(VdPreviewActivity.this, data, VdFloatViewType.ENTRY);
        }
    };

    // 左箭头：保存后切到上一页
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Saves the current page first, and the page only moves when the callback runs. The
            // callback runs whether the save succeeded, failed or was skipped.
            screenshotAndSave(leftCompleteListener);
        }
    };

    private CompleteCallback leftCompleteListener = new CompleteCallback() {
        @Override
        public void onComplete() {
            int curPosition = mViewPager.getCurrentItem() - 1;
            // Clamped at 0, so on page 0 the target -1 becomes 0.
            curPosition = curPosition > 0 ? curPosition : 0;
            mViewPager.setCurrentItem(curPosition);
        }
    };

    // 右箭头：保存后切到下一页
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            screenshotAndSave(rightCompleteListener);
        }
    };

    private CompleteCallback rightCompleteListener = new CompleteCallback() {
        @Override
        public void onComplete() {
            int count = mPagerAdapter.getCount();
            int curPosition = mViewPager.getCurrentItem() + 1;
            // Clamped to the last index, so with 3 pages on index 2 the target 3 becomes 2.
            curPosition = curPosition < count - 1 ? curPosition : count - 1;
            mViewPager.setCurrentItem(curPosition);
        }
    };

    // 画笔颜色
    private View.OnClickListener mColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectColor(view.getId());
        }
    };

    // 画笔样式
    private View.OnClickListener mStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any view other than the rect button selects the text tool. The two buttons' selected
            // states are kept mutually exclusive.
            if (view.getId() == R.id.vd_preview_tool_rect) {
                mRectButton.setSelected(true);
                mTextButton.setSelected(false);
                mPaintType = 0;
                setPaintType(mPaintType);
            } else {
                mRectButton.setSelected(false);
                mTextButton.setSelected(true);
                mPaintType = 1;
                setPaintType(mPaintType);
            }
        }
    };

    /**
     * Shared by the undo, delete and save buttons, and any view id other than undo or delete is
     * treated as save.
     */
    private View.OnClickListener mPressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vd_preview_tool_undo){
                // 记录undo次数
                VdPreviewItemModel item = mPagerAdapter.getItem(mCurPosition);
                if(item != null){
                    // The undo count lives on the item and is reset only by delete.
                    item.increaseUndoCount();
                }
                undo();
            } else if (v.getId() == R.id.vd_preview_tool_delete) {
                // 删除修改的屏幕截图内容
                VdPreviewItemModel item = mPagerAdapter.getItem(mCurPosition);
                if (item == null) {
                    return;
                }
                // 删除当前页面截图所有操作缓存文件及引用
                if (!TextUtils.isEmpty(item.getLastPath())) {
                    removeFile(item.getLastPath());
                }
                item.setLastPath(null);
                if (!TextUtils.isEmpty(item.getCurPath())) {
                    removeFile(item.getCurPath());
                }
                item.setCurPath(null);
                item.cleanUndoCount();
                // Clears the canvas through the controller, then rebinds the adapter so the page
                // reflects the emptied item.
                cleanScreen();
                mPagerAdapter.notifyDataSetChanged();
            } else {
                // 保存截图处理内容
                screenshotAndSave(saveCompleteListener);
            }
        }
    };

    // 选择图片滑动的回调
    private ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        // 页面状态变化的时候调用
        @Override
        public void onPageScrollStateChanged(int state) {
            // 滚动空闲的时候 重新设置画布状态
            if (state == ViewPager.SCROLL_STATE_IDLE && mVdActionWrapper != null) {
                // Runs only when scrolling has come to rest and a controller exists.
                mVdActionWrapper.reset();
            }
        }

        // VPitem滑动的时候调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // VPitem切换时调用 切换画布
        @Override
        public void onPageSelected(int position) {
            // mCurPosition must follow the pager, because saving, undo and the cache all index by
            // it.
            mCurPosition = position;
            // 刷新左右箭头显示状态
            refreshViewPagerRoundView(mCurPosition);
            // 获取当前position的页面VPitem
            View view = mPagerAdapter.getPrimaryView();
            // If the adapter has no primary view or sketch view yet, tool setup and cache restore
            // are skipped for this selection.
            if (view == null) {
                return;
            }
            VdSketchView vdSketchView = (VdSketchView) view.findViewById(R.id.vd_item_preview_res);
            if (vdSketchView == null) {
                return;
            }
            // Takes the new page's controller before reapplying the tool and colour, which would
            // otherwise reach the previous page's controller.
            mVdActionWrapper = vdSketchView.getSketchController();
            // 重新设置画布状态, 还原画笔类型、颜色
            setPaintType(mPaintType);
            setPaintColor(mPenColor);
            // 当前的数据缓存, 还原画布操作
            restoreCacheByPosition(mCurPosition);
        }
    };

    /**
     * The adapter calls this with a page's controller. The controller is adopted and the tool and
     * colour are reapplied, but cached items are not restored here.
     */
    private PreviewCallback viewPagerListener = new PreviewCallback() {
        @Override
        public void onPreviewChanged(int position, VdActionWrapper vdActionWrapper) {
            mVdActionWrapper = vdActionWrapper;
            // 重新设置画笔颜色和类型
            setPaintType(mPaintType);
            setPaintColor(mPenColor);
        }
    };

    private CompleteCallback saveCompleteListener = new CompleteCallback() {
        @Override
        public void onComplete() {
            // Commits every page. The new flag is cleared, and where lastPath exists it replaces
            // curPath after the old curPath file is deleted. Example: curPath a.jpg and lastPath
            // b.jpg leads to a.jpg being deleted, curPath becoming b.jpg and lastPath becoming
            // null.
            for (VdPreviewItemModel item : mArrayList) {
                item.setNewRes(false);
                if (!TextUtils.isEmpty(item.getCurPath()) && !TextUtils.isEmpty(item.getLastPath())) {
                    removeFile(item.getCurPath());
                }
                if (!TextUtils.isEmpty(item.getLastPath())) {
                    item.setCurPath(item.getLastPath());
                    item.setLastPath(null);
                }
            }
            finish();
            if (isInitiativeMode) {
                Bundle data = new Bundle();
                data.putParcelableArrayList(VdDeviceInfo.KEY_PREVIEW_ITEMS, mArrayList);
                FloatViewManager.getInstance().show(VdPreviewActivity.this, data, VdFloatViewType.ENTRY);
            } else {
                // Only non-empty committed paths go to the feedback page, so pages emptied by
                // delete are left out.
                ArrayList<String> filePathList = new ArrayList<>();
                for (VdPreviewItemModel item : mArrayList) {
                    if (!TextUtils.isEmpty(item.getCurPath())) {
                        filePathList.add(item.getCurPath());
                    }
                }
                VdFeedbackActivity.startFeedbackActivity(VdPreviewActivity.this, filePathList, isInitiativeMode);
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself on the first layout pass, so the resize below happens
            // once.
            mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mSketchWidth = mViewPager.getWidth();
            mSketchHeight = mViewPager.getHeight();
            // Skipped when the screen size is unknown or zero, which leaves the container as laid
            // out.
            if (VdDeviceInfo.screenWidth > 0 && VdDeviceInfo.screenHeight > 0) {
                float deviceRatio = (float) VdDeviceInfo.screenWidth / (float) VdDeviceInfo.screenHeight;
                float ratio = (float) mSketchWidth / (float) mSketchHeight;
                // Example: a 1000x1600 pager gives ratio 0.625, and a 1080x1920 screen gives
                // 0.5625. Because the device ratio is smaller, the width becomes 1600*1080/1920 =
                // 900 and the height stays 1600.
                if (deviceRatio > ratio) {
                    mSketchHeight = mSketchWidth * VdDeviceInfo.screenHeight / VdDeviceInfo.screenWidth;
                } else if (deviceRatio < ratio) {
                    mSketchWidth = mSketchHeight * VdDeviceInfo.screenWidth / VdDeviceInfo.screenHeight;
                } else {
                    // Equal ratios need no resize, so the container is left as it is.
                    return;
                }
                mContainerFather.removeAllViews();
                // The container is re-added centred and widened by 30 dp, converted to pixels, on
                // each side of the fitted sketch width.
                int width = mSketchWidth + VdDisplayUtils.dpToPx(VdPreviewActivity.this, 30f) * 2;
                int height = mSketchHeight;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                mContainerFather.addView(mContainer, params);
            }
        }
    };

    public VdPreviewActivity() {}

    @Override
    public void finish() {
        super.finish();
        // Uses the same fade animations as onCreate for closing.
        overridePendingTransition(R.anim.vd_anim_alpha_in_common, R.anim.vd_anim_alpha_out_common);
    }

    /**
     * The empty body means the back key does nothing, so the page can only be left through close
     * or save/submit, which handle the temporary files.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 清屏
     */
    private void cleanScreen() {
        if (mVdActionWrapper != null) {
            mVdActionWrapper.clear();
        }
    }

    /**
     * 剪切图片
     */
    private Bitmap imageCrop(Bitmap originBitmap) {
        // Cuts the pager's on-screen rectangle out of the emitted bitmap, using the pager's screen
        // location as the origin. Bitmap.createBitmap throws if that rectangle falls outside the
        // source bitmap.
        int width = mViewPager.getWidth();
        int height = mViewPager.getHeight();
        int[] location = new int[2];
        mViewPager.getLocationOnScreen(location);
        return Bitmap.createBitmap(originBitmap, location[0], location[1], width, height, null, false);
    }

    //リソース初期化
    private void initResource() {
        // 关闭按钮
        findViewById(R.id.vd_preview_close).setOnClickListener(mCloseListener);

        // 标题
        mTitleView = (TextView) findViewById(R.id.vd_preview_title);

        // 预览container
        mContainerFather = (FrameLayout) findViewById(R.id.vd_preview_container_father);
        mContainer = (RelativeLayout) findViewById(R.id.vd_preview_container);

        // 左箭头
        mForwardLeft = (ImageView) findViewById(R.id.vd_preview_forward_left);
        mForwardLeft.setOnClickListener(mLeftListener);

        // 右箭头
        mForwardRight = (ImageView) findViewById(R.id.vd_preview_forward_right);
        mForwardRight.setOnClickListener(mRightListener);

        // 画布页切换的viewpager
        mPagerAdapter = new VdPreviewPagerAdapter(viewPagerListener);
        mViewPager = (ViewPager) findViewById(R.id.vd_preview_pager);
        // The global layout listener fits the container once the pager has been measured.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPagerListener);
        // At this point the adapter has no items yet, so onCreate sets the current item again
        // after binding them.
        mViewPager.setCurrentItem(mCurPosition);

        // 画笔的类型
        mRectButton = (LinearLayout) findViewById(R.id.vd_preview_tool_rect);
        mRectButton.setOnClickListener(mStatusListener);
        mTextButton = (LinearLayout) findViewById(R.id.vd_preview_tool_text);
        mTextButton.setOnClickListener(mStatusListener);
        // 默认画笔类型
        mRectButton.setSelected(true);
        mTextButton.setSelected(false);

        // 回退上一步操作
        mUndoButton = (LinearLayout) findViewById(R.id.vd_preview_tool_undo);
        mUndoButton.setOnClickListener(mPressListener);

        // 删除对屏幕的操作
        mDeleteButton = (LinearLayout) findViewById(R.id.vd_preview_tool_delete);
        // Delete is only offered in initiative mode, so in the other mode its click listener is
        // never set.
        if (isInitiativeMode) {
            mDeleteButton.setVisibility(View.VISIBLE);
            mDeleteButton.setOnClickListener(mPressListener);
        } else {
            mDeleteButton.setVisibility(View.GONE);
        }

        // 保存所有对画布的操作
        mSaveButton = (LinearLayout) findViewById(R.id.vd_preview_tool_save);
        mSaveButton.setOnClickListener(mPressListener);
        if (isInitiativeMode) {
            TextView title = (TextView) mSaveButton.findViewById(R.id.vd_preview_tool_save_text);
            title.setText("保存");
        } else {
            TextView title = (TextView) mSaveButton.findViewById(R.id.vd_preview_tool_save_text);
            title.setText("提交");
        }
        setColorListener();
    }

    /**
     * 缓存对画布的操作
     */
    private void recordCacheByPosition(int position, List<VdSketchItem> items) {
        // Ignored when the cache is missing or the position is out of range.
        if (mDrawableCache != null && position >= 0 && position < mDrawableCache.size()) {
            VdDrawableData data = mDrawableCache.get(position);
            data.setCache(items);
        }
    }

    /**
     * 刷新左右箭头和标题
     */
    private void refreshViewPagerRoundView(int position) {
       // 存储数据列表的第一个 不显示左箭头
        if (position == 0) {
            mForwardLeft.setVisibility(View.INVISIBLE);
        } else {
            mForwardLeft.setVisibility(View.VISIBLE);
        }

        // 最后一个 不显示右箭头
        if (position == mPagerAdapter.getCount() - 1) {
            mForwardRight.setVisibility(View.INVISIBLE);
        } else {
            mForwardRight.setVisibility(View.VISIBLE);
        }
        // Shows a 1-based index and the page count through a format string, so index 0 of 3 pages
        // passes 1 and 3.
        mTitleView.setText(VdResourceUtils.getStringResFromId(this, R.string.preview_title_select, position + 1, mPagerAdapter.getCount()));
    }

    /**
     * 删除文件
     */
    private void removeFile(String path) {
        // A missing file is ignored.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private void restoreCacheByPosition(int position) {
        // Restores only when this page has cached items and a controller exists.
        if (mDrawableCache != null && position >= 0 && position < mDrawableCache.size()) {
            VdDrawableData data = mDrawableCache.get(position);
            if (data.getCache() != null && mVdActionWrapper != null) {
                mVdActionWrapper.restoreItems(data.getCache());
            }
        }
    }

    /**
     * 保存bitmap
     */
    private void saveBitmap(final CompleteCallback completeCallback) {
        // 保存编辑的图片
        VdScreenshotHelper.from(this).subscribe(
                new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        BufferedOutputStream bufferedOutputStream = null;
                        File file = null;
                        // Stays false unless compress reports success, and it decides the cleanup
                        // in the finally block.
                        boolean written = false;
                        try {
                            // A new file is created on every save. The page's previous lastPath
                            // file is deleted and replaced by this path before any bytes are
                            // written, which is why a failure has to undo it below.
                            file = VdFileHelper.createImageFile(VdPreviewActivity.this);
                            if (mCurPosition >= 0 && mCurPosition < mArrayList.size()) {
                                VdPreviewItemModel data = mArrayList.get(mCurPosition);
                                if (data != null) {
                                    if (!TextUtils.isEmpty(data.getLastPath())) {
                                        removeFile(data.getLastPath());
                                    }
                                    data.setLastPath(file.getAbsolutePath());
                                }
                            }
                            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                            Bitmap dstBitmap = imageCrop(bitmap);
                            // Writes the cropped pager area as a JPEG at quality 75.
                            boolean compressed = dstBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bufferedOutputStream);
                            bufferedOutputStream.flush();
                            written = compressed;
                        } catch (IOException e) {
                        } finally {
                            if (bufferedOutputStream != null) {
                                try {
                                    bufferedOutputStream.close();
                                } catch (IOException ex) {
                                }
                            }
                            // On failure, the partial file is deleted and lastPath is dropped only
                            // if it still points to that file. The stored fingerprint is also
                            // cleared so the next attempt is not skipped as unchanged.
                            if (!written && file != null) {
                                String failedPath = file.getAbsolutePath();
                                removeFile(failedPath);
                                if (mCurPosition >= 0 && mCurPosition < mArrayList.size()) {
                                    VdPreviewItemModel failedItem = mArrayList.get(mCurPosition);
                                    if (failedItem != null && failedPath.equals(failedItem.getLastPath())) {
                                        failedItem.setLastPath(null);
                                    }
                                }
                                if (mDrawableCache != null && mCurPosition >= 0 && mCurPosition < mDrawableCache.size()) {
                                    mDrawableCache.get(mCurPosition).setFingerprint(null);
                                }
                            }
                            // The callback runs in finally, so page moves and the commit go ahead
                            // even after a failed write.
                            if (completeCallback != null) {
                                completeCallback.onComplete();
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path also completes, so callers never wait on a failed
                        // screenshot.
                        if (completeCallback != null) {
                            completeCallback.onComplete();
                        }
                    }
                }
        );
    }

    /**
     * 保存截图
     */
    private void screenshotAndSave(final CompleteCallback completeCallback) {
        // Without a controller there is nothing to export, so the callback runs at once.
        if (mVdActionWrapper == null) {
            if (completeCallback != null) {
                completeCallback.onComplete();
            }
            return;
        }
        StringBuilder fingerprint = new StringBuilder();
        // exportItems fills fingerprint as it returns the items. The items are cached before any
        // early return, so edits survive page changes even when no file is written.
        List<VdSketchItem> items = mVdActionWrapper.exportItems(fingerprint);
        // 记录所有的操作，防止跳页导致数据丢失
        recordCacheByPosition(mCurPosition, items);
        if (mCurPosition >= 0 && mCurPosition < mArrayList.size()) {
            VdPreviewItemModel data = mArrayList.get(mCurPosition);
            // Pages without a current image, such as after delete, are not saved.
            if (data == null || data.getCurPath() == null) {
                if (completeCallback != null) {
                    completeCallback.onComplete();
                }
                return;
            }
        }
        // 操作指纹未变化时不重复保存
        if (mCurPosition >= 0 && mCurPosition < mDrawableCache.size()) {
            String fingerprintTag = fingerprint.toString();
            VdDrawableData data = mDrawableCache.get(mCurPosition);
            // An unchanged fingerprint for this page means its last saved JPEG already matches, so
            // the write is skipped.
            if (fingerprintTag != null && fingerprintTag.equals(data.getFingerprint())) {
                if (completeCallback != null) {
                    completeCallback.onComplete();
                }
                return;
            }
            // The new fingerprint is stored before the asynchronous save starts, and saveBitmap
            // clears it again if the write fails.
            if (TextUtils.isEmpty(fingerprintTag)) {
                data.setFingerprint("default_fingerprint");
            } else {
                data.setFingerprint(fingerprintTag);
            }
            saveBitmap(completeCallback);
        } else {
            if (completeCallback != null) {
                completeCallback.onComplete();
            }
        }
    }

    /**
     *  选择颜色操作
     */
    private void selectColor(int viewId) {
        // Walks the triples, showing the tick of the matching button and hiding all others.
        // Example: the purple id matches at i=18, so the tick at index 19 shows and 0xFF9933FF at
        // index 20 becomes the pen colour. An id that is not in the table hides every tick and
        // keeps the colour.
        for (int i = 0; i < mColorViews.length; i += 3) {
            if (mColorViews[i] == viewId) {
                findViewById(mColorViews[i + 1]).setVisibility(View.VISIBLE);
                mPenColor = mColorViews[i + 2];
                setPaintColor(mPenColor);
            } else {
                findViewById(mColorViews[i + 1]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置颜色按钮的点击监听
     */
    private void setColorListener() {
        // Only the first entry of each triple is a clickable button.
        for (int i = 0; i < mColorViews.length; i += 3) {
            findViewById(mColorViews[i]).setOnClickListener(mColorListener);
        }
    }

    /**
     * 设置画笔颜色
     */
    private void setPaintColor(int color) {
        // Before any controller exists, the colour is held only in mPenColor.
        if (mVdActionWrapper != null) {
            mVdActionWrapper.setPaintColor(color);
        }
    }

    /**
     * 设置画笔类型
     */
    private void setPaintType(int type) {
        // Same null guard as setPaintColor, with the type reapplied later from mPaintType.
        if (mVdActionWrapper != null) {
            mVdActionWrapper.setPaintType(type);
        }
    }

    /**
     * 屏幕截图展示页入口
     */
    public static void startPreviewActivity(Context context, ArrayList<VdPreviewItemModel> arrayList, int currentPosition, boolean isInitiativeMode) {
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP reuses an existing
        // instance in the task.
        Intent intent = new Intent(context, VdPreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        // These extra keys must match the ones read in onCreate.
        data.putParcelableArrayList("key_preview_path_array", arrayList);
        data.putInt("key_preview_position", currentPosition);
        data.putBoolean("key_preview_initiative", isInitiativeMode);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * undo一个操作
     */
    private void undo() {
        // Undo acts only on the controller of the page currently shown.
        if (mVdActionWrapper != null) {
            mVdActionWrapper.undo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the fade transition before super.onCreate, mirroring finish.
        overridePendingTransition(R.anim.vd_anim_alpha_in_common, R.anim.vd_anim_alpha_out_common);
        super.onCreate(savedInstanceState);
        // 获取mArrayList的数据 并且为每一条数据生成一个缓存vddata对象
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mArrayList = data.getParcelableArrayList("key_preview_path_array");
            if (mArrayList == null) {
                mArrayList = new ArrayList<VdPreviewItemModel>();
            }
            mDrawableCache = new ArrayList<>();
            // One empty cache entry is added per item so that cache indexes line up with pages.
            for (int i = 0; i < mArrayList.size(); i++) {
                mDrawableCache.add(new VdDrawableData());
            }
            mCurPosition = data.getInt("key_preview_position", mCurPosition);
            // Initiative mode defaults to true when the flag is absent.
            isInitiativeMode = data.getBoolean("key_preview_initiative", true);
        }
        // 初始化activity_preview布局
        setContentView(R.layout.vd_activity_preview);
        // 根据布局初始化其中的动态资源
        initResource();
        // 初始化画笔的默认属性
        selectColor(R.id.vd_preview_color_black_btn);
        // 绑定界面显示的pager数据源
        mPagerAdapter.setItemModels(mArrayList);
        // Items are bound only after initResource has created the adapter, and the current page is
        // set once they exist.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurPosition);
        // Sets the arrows and title for the start page, since no page-selected event is relied on
        // for it.
        refreshViewPagerRoundView(mCurPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && REQUEST_CODE_PREVIEW == requestCode && resultCode == RESULT_OK) {
            ArrayList<String> resultList = data.getStringArrayListExtra("key_selected_image");
            if (!ListUtils.isEmpty(resultList)) {
                // Only the first returned path is used. The page is marked new, so closing without
                // saving deletes that file.
                VdPreviewItemModel itemModel = mArrayList.get(mCurPosition);
                itemModel.setNewRes(true);
                itemModel.setCurPath(resultList.get(0).toString());
                mPagerAdapter.notifyDataSetChanged();
                // 获得布局
                View view = mPagerAdapter.getPrimaryView();
                if (view == null) {
                    return;
                }
                VdSketchView vdSketchView = (VdSketchView) view.findViewById(R.id.vd_item_preview_res);
                if (vdSketchView == null) {
                    return;
                }
                // 获取画布控制器
                mVdActionWrapper = vdSketchView.getSketchController();
                // 重新设置画笔类型、颜色
                setPaintType(mPaintType);
                setPaintColor(mPenColor);
                // 还原画布操作
                restoreCacheByPosition(mCurPosition);
            }
        }
    }
}
