/*
 * Full-screen picture viewer that shows a list of Bean entries in a HackyViewPager through
 * AlbumPagerAdapter. On each page change it rebuilds the toolbar title from the current entry's
 * description and counter. onCreate receives the list in one of two forms: a "photos" JSON array
 * of objects with URL-encoded "url" fields, read through IntentArgs, or a Gson-serialised
 * "picture_bean" extra written by startPreviewAt. The download button saves the current page's
 * image through ImageDownloadTask once storage read and write permissions are held, and requests
 * them under code 105 otherwise. Tapping the surrounding area closes the screen, and both taps are
 * reported to Analytics with the cid taken from the intent.
 */
package com.sankuai.mhotel.egg.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.HackyViewPager;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.global.IntentArgs;
import com.sankuai.model.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import roboguice.inject.InjectView;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ImageLoader2;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;

public class AlbumDetailActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener, PermissionCallbacks {
    /**
     * When set, each method that checks it can hand its call to PatchProxy and skip its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @InjectView(R.id.view_pager)
    protected HackyViewPager viewPager;
    @InjectView(R.id.action_one_btn)
    protected TextView actionOneBtn;
    @InjectView(R.id.action_two_btn)
    protected TextView actionTwoBtn;
    /**
     * Filled in onCreate. The Gson branch replaces the list outright, so it is null when the
     * "picture_bean" extra is missing, because Gson returns null for null input.
     */
    protected List<Bean> pictures;
    /**
     * Entry of the page most recently passed to showPage.
     */
    protected Bean currentBean;
    @InjectView(R.id.image_download)
    private ImageView downloadButton;
    @InjectView(R.id.other_area)
    private View otherArea;
    /**
     * Analytics id. It starts empty and is overwritten from the intent in onCreate, where a
     * missing plain extra leaves it null.
     */
    private String cid = "";

    /**
     * Opens the viewer on the first picture.
     */
    public static void startPreview(Context from, List<Bean> pictures) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{from, pictures}, null, changeQuickRedirect, true, 17384)) {
            PatchProxy.accessDispatchVoid(new Object[]{from, pictures}, null, changeQuickRedirect, true, 17384);
            return;
        }

        startPreviewAt(from, pictures, 0);
    }

    /**
     * The list travels as JSON under "picture_bean", so every Bean must be serialisable by Gson.
     * The index is clamped later in initPager: for example, index 5 with 3 pictures opens page 0.
     */
    public static void startPreviewAt(Context from, List<Bean> pictures, int index) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{from, pictures, new Integer(index)}, null, changeQuickRedirect,
                true, 17385)) {
            PatchProxy.accessDispatchVoid(new Object[]{from, pictures, new Integer(index)}, null, changeQuickRedirect,
                    true, 17385);
            return;
        }

        Intent intent = new Intent(from, AlbumDetailActivity.class);
        intent.putExtra("picture_bean", new Gson().toJson(pictures));
        intent.putExtra("index", index);
        from.startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {

    }

    @Override
    protected final int getContentLayoutId() {

        return R.layout.activity_album_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17390)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17390);
            return;
        }

        super.onCreate(savedInstanceState);
        setToolbarTitle("图片预览");
        applyBlackToolbarStyle();
        // Does nothing until the pager has an adapter with at least one page, so an empty or
        // missing list never reaches downloadImageTask.
        downloadButton.setOnClickListener(view -> {
            Analytics.trackClick(cid, "点击下载");
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != 0) {
                downloadImageTask();
            }
        });
        otherArea.setOnClickListener(view -> {
            Analytics.trackClick(cid, "点击关闭");
            finish();
        });

        // Starts empty so the "photos" branch can append to it. A JSON error partway through keeps
        // the entries parsed before the error.
        pictures = new ArrayList<>();
        if (getIntent() != null) {
            IntentArgs args = new IntentArgs(getIntent());
            if (args.has("photos")) {
                String photosJson = args.get("photos");
                try {
                    JSONArray photos = new JSONArray(photosJson);
                    for (int i = 0; i < photos.length(); i++) {
                        // Bean is an inner, non-static class, so creating one needs an enclosing
                        // AlbumDetailActivity instance; a throwaway one is built for that.
                        Bean bean = new AlbumDetailActivity().new Bean();
                        // Each url is URL-decoded as UTF-8, then formatted by ImageLoader2 with
                        // "/". The description is set empty, so showPage adds no text of its own
                        // for these entries.
                        bean.setUrl(ImageLoader2.formatUrl(URLDecoder.decode(photos.getJSONObject(i).getString("url"), "UTF-8"), "/"));
                        bean.setTitleDesc("");
                        pictures.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Used only when "photos" is absent; this is the form that startPreviewAt writes.
                String pictureBeanString = getIntent().getStringExtra("picture_bean");
                Type type = new TypeToken<List<Bean>>() {
                }.getType();
                pictures = new Gson().fromJson(pictureBeanString, type);
            }

            // Like "photos", a cid read through IntentArgs arrives URL-encoded, while a plain
            // extra is taken as is.
            if (args.has("cid")) {
                try {
                    cid = URLDecoder.decode(args.get("cid"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                cid = getIntent().getStringExtra("cid");
            }
            // Must run after pictures is filled, because initPager reads it. When there is no
            // intent, the pager is never set up.
            initPager();

        }
    }

    /**
     * The index is either a string from IntentArgs parsed with Integer.parseInt, which throws
     * NumberFormatException if it is not numeric, or the int extra, which defaults to 0. An
     * out-of-range value falls back to 0: with 3 pictures, both 3 and -1 show page 0.
     */
    protected final void initPager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17391)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17391);
            return;
        }

        IntentArgs args = new IntentArgs(getIntent());
        int index;
        if (args.has("index")) {
            index = Integer.parseInt(args.get("index"));
        } else {
            index = getIntent().getIntExtra("index", 0);
        }
        if (!CollectionUtils.isEmpty(pictures)) {

            viewPager.setAdapter(new AlbumPagerAdapter(this, pictures));

            if (index >= pictures.size() || index < 0) {
                index = 0;
            }

            viewPager.setCurrentItem(index);
            // Called directly because the page-change listener is attached only below, so
            // setCurrentItem cannot reach onPageSelected at this point.
            showPage(index);
        }

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * The title is the description followed by " n/m", and the counter is added only when both
     * counts are positive. For example, "Lobby" with 2 of 5 gives "Lobby 2/5", "Lobby" with zero
     * counts gives just "Lobby", and an empty description gives " 2/5". The position must be a
     * valid index into pictures.
     */
    protected void showPage(int position) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17392)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17392);
            return;
        }

        currentBean = pictures.get(position);
        String title = "";
        if (
                !TextUtils.isEmpty(currentBean.getTitleDesc())
                ) {
            title += currentBean.getTitleDesc();
        }
        if (
                currentBean.getCountNumerator() > 0
                        && currentBean.getCountDenominator() > 0
                ) {
            title += " " + currentBean.getCountNumerator() + "/" + currentBean.getCountDenominator();
        }

        setToolbarTitle(title);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps currentBean and the title in step as the user swipes.
     */
    @Override
    public void onPageSelected(int position) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17395)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17395);
            return;
        }

        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Needs both storage permissions. Without them it asks for them with code 105 and the
     * rationale text, and the annotation brings the call back here once they are granted. The URL
     * comes from the adapter's bean at the pager's current item, not from currentBean.
     */
    @AfterPermissionGranted(105)
    public void downloadImageTask() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17388)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17388);
        } else if (EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ImageDownloadTask task = new ImageDownloadTask(this);
            int pageIndex = viewPager.getCurrentItem();
            Bean bean = changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[]{new Integer(pageIndex)}, this, changeQuickRedirect, false, 17393)
                    ? (Bean) PatchProxy.accessDispatch(new Object[]{new Integer(pageIndex)}, this, changeQuickRedirect,
                    false, 17393)
                    : ((AlbumPagerAdapter) viewPager.getAdapter()).getBean(pageIndex);
            task.exe(bean.getUrl());
        } else {
            String rationale = "示例应用需要获取您手机的外部存储读写权限来下载保存图片";
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
            EasyPermissions.requestPermissions(this, rationale, 105, permissions);
        }
    }

    /**
     * Filled and read through Gson in this activity and by direct setters in onCreate. isHeader is
     * stored but never read here.
     */
    @NoProguard
    public class Bean {
        private String url;

        private String titleDesc;
        private boolean isHeader;
        private int countNumerator;
        private int countDenominator;

        public final String getUrl() {

            return url;
        }

        public final void setUrl(String url) {

            this.url = url;
        }

        public final String getTitleDesc() {

            return titleDesc;
        }

        public final void setTitleDesc(String titleDesc) {

            this.titleDesc = titleDesc;
        }

        public final boolean isHeader() {

            return isHeader;
        }

        public final void setHeader(boolean header) {

            isHeader = header;
        }

        public final int getCountNumerator() {

            return countNumerator;
        }

        public final void setCountNumerator(int countNumerator) {

            this.countNumerator = countNumerator;
        }

        public final int getCountDenominator() {

            return countDenominator;
        }

        public final void setCountDenominator(int countDenominator) {

            this.countDenominator = countDenominator;
        }
    }
}
