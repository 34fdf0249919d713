/*
 * Shows a full-screen, swipeable gallery of pictures and lets the user save the visible one to the
 * device. The picture list, start page and cid arrive either as URI parameters or as intent extras
 * written by start, and onCreate reads them. setupPager then installs an AlbumPagerAdapter over
 * the same pictures list. Each page change goes through showPicture, which rebuilds the toolbar
 * title and calls the onBeanSelected hook. Saving first checks storage permissions through
 * EasyPermissions. SaveImageTask then downloads the current page's URL off the main thread and
 * hands the bitmap to BitmapSaver.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.metrics.traffic.hurl.HurlTrafficProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.biz.hotelinfo.picture.HackyViewPager;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.BitmapSaver;
import com.sankuai.mhotel.egg.utils.ImageUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AlbumDetailActivity extends BaseToolbarActivity implements ViewPager.OnPageChangeListener, EasyPermissions.PermissionCallbacks {

    protected HackyViewPager pager;
    protected TextView actionOneButton;
    protected TextView actionTwoButton;

    /**
     * The AlbumPagerAdapter holds this same list reference, so page positions and list indexes
     * match. onCreate replaces it, and the Gson path yields null when the "picture_bean" extra is
     * absent.
     */
    protected List<Bean> pictures;

    /**
     * Picture last passed to showPicture; updated on every page selection.
     */
    protected Bean currentBean;
    private ImageView downloadButton;
    private View otherArea;
    /**
     * Filled in onCreate from the decoded "cid" URI parameter, or else from the "cid" extra, which
     * may be null.
     */
    private String cid = "";
    /**
     * Kept so the dialog's button can dismiss the same instance that onPermissionsDenied built.
     */
    private Dialog permissionDialog = null;

    public static void start(Context context, List<Bean> pictures) {
        start(context, pictures, 0);
    }

    /**
     * Pictures travel as one JSON string under "picture_bean", which onCreate reads back with
     * Gson. index is the first page shown; setupPager falls back to 0 when it is out of range.
     */
    public static void start(Context context, List<Bean> pictures, int index) {
        Intent i = new Intent(context, AlbumDetailActivity.class);
        i.putExtra("picture_bean", new Gson().toJson(pictures));
        i.putExtra("index", index);
        context.startActivity(i);
    }

    /**
     * Downloads the first String param off the main thread and returns the decoded Bitmap. Every
     * exception is caught and printed, so the result is null when the URL is malformed, the stream
     * fails or the data is not an image.
     */
    public static class SaveImageTask extends android.os.AsyncTask {
        private Context context;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Saved here, on the main thread, because saving shows a toast.
            BitmapSaver.saveBitmap(context, (Bitmap) result);
        }

        /**
         * The finally block closes the stream whether or not decoding succeeded; a close failure
         * is only printed and does not change the result.
         */
        public Bitmap downloadBitmap(String... strings) {
            String url = strings[0];
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                URL urlPiataile = new URL(url);
                in = HurlTrafficProxy.openStream(urlPiataile);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
    }

    private void dismissPermissionDialog(View view) {
        DialogUtils.dismissDialog(permissionDialog);
    }

    /**
     * EasyPermissions calls this method again after the user grants request code 105, so the
     * download starts without a second tap; the code passed to requestPermissions must stay 105 to
     * match. Without both permissions it asks for them with a rationale text instead of
     * downloading.
     */
    @AfterPermissionGranted(105)
    public void downloadImageTask() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Saves the page the pager currently shows, read from the pager rather than from
            // currentBean.
            new SaveImageTask(this).execute(new String[]{getBean(pager.getCurrentItem()).getUrl()
            });
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "栖云助手需要获取您手机的外部存储读写权限来下载保存图片",
                    105, perms);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reported only when the activity is being recreated from saved state.
        if (savedInstanceState != null) {
            StatisticsReporter.reportClickWithPage("b_c46t93qt", getCid());
        }
        // When the AB-test config for this key equals the string "true", saved state is discarded
        // and the superclass starts fresh; otherwise it is passed through unchanged.
        super.onCreate(TextUtils.equals(AbTestManager.getConfig(StringUtils2.getString(R.string.mh_str_abtest_key_savedInstancestate_switcher)),String.valueOf(true))?null:savedInstanceState);
        setToolbarTitle("图片预览");
        setToolbarThemeBlack();

        pager = (HackyViewPager) findViewById(R.id.view_pager);
        downloadButton = (ImageView) findViewById(R.id.image_download);
        actionOneButton = (TextView) findViewById(R.id.action_one_btn);
        actionTwoButton = (TextView) findViewById(R.id.action_two_btn);
        otherArea = findViewById(R.id.other_area);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick(v);
            }
        });

        otherArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        // Starts empty so a launch without an intent still leaves a non-null list, though that
        // early return skips setupPager.
        pictures = new ArrayList<>();

        if (getIntent() == null) {
            return;
        }

        UriRoutes.UriReader uriReader = new UriRoutes.UriReader(getIntent());
        // photos is a JSON array of objects, each with a URL-encoded "url"; titles are set empty.
        // A JSON error stops the loop and keeps the pictures parsed so far.
        if (uriReader.hasParam("photos")) {
            //解析uri中的图片列表
            String photos = uriReader.getParam("photos");
            try {
                JSONArray jsonArray = new JSONArray(photos);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Bean bean = new Bean();
                    // The url is decoded as UTF-8 before ImageUtils.resizeImageUrl adjusts it.
                    bean.setUrl(ImageUtils.resizeImageUrl(URLDecoder.decode(jsonArray.getJSONObject(i).getString("url"), "UTF-8"), "/"));
                    bean.setTitleDesc("");
                    pictures.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            String picturesJson = getIntent().getStringExtra("picture_bean");
            pictures = new Gson().fromJson(picturesJson, new TypeToken<List<Bean>>() {
            }.getType());
        }


        if (uriReader.hasParam("cid")) {
            try {
                cid = URLDecoder.decode(uriReader.getParam("cid"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            cid = getIntent().getStringExtra("cid");
        }

        setupPager();
    }

    /**
     * The click is reported either way, but the download is skipped while no adapter is set or the
     * adapter holds no pictures, which also keeps getBean from failing on an empty pager.
     */
    public final void onDownloadClick(View view) {
        StatisticsReporter.reportClickWithPage("b_vf3n8otg", getCid());
        if (pager.getAdapter() != null && pager.getAdapter().getCount() != 0) {
            downloadImageTask();
        }
    }

    public final void onCloseClick(View view) {
        StatisticsReporter.reportClickWithPage("b_2x6bd3e7", getCid());
        finish();
    }

    /**
     * A non-numeric "index" URI parameter shows page 0. An out-of-range index,
     * such as 5 for three pictures or -1, shows page 0.
     */
    public void setupPager() {
        int index = 0;
        UriRoutes.UriReader uriReader = new UriRoutes.UriReader(getIntent());
        if (uriReader.hasParam("index")) {
            try {
                index = Integer.parseInt(uriReader.getParam("index"));
            } catch (NumberFormatException e) {
                index = 0;
            }
        } else {
            index = getIntent().getIntExtra("index", 0);
        }

        // With no pictures no adapter is set, but the page listener is still attached below.
        if (!CollectionUtils.isEmpty(pictures)) {
            pager.setAdapter(new AlbumPagerAdapter(pictures));
            if (index >= pictures.size() || index < 0) {
                pager.setCurrentItem(0);
                showPicture(0);
            } else {
                pager.setCurrentItem(index);
                showPicture(index);
            }

        }
        pager.setOnPageChangeListener(this);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_album_detail;
    }

    /**
     * Builds the toolbar title from titleDesc, adding a count only when both of its parts are
     * positive. titleDesc "Lobby" with 2 and 5 gives "Lobby 2/5", an empty titleDesc gives " 2/5",
     * and a numerator of 0 gives just "Lobby". index must be valid for pictures.
     */
    public void showPicture(int index) {
        currentBean = pictures.get(index);
        String title = "";
        if (!TextUtils.isEmpty(currentBean.getTitleDesc())) {
            title += currentBean.getTitleDesc();
        }

        if (currentBean.getCountNumerator() > 0 && currentBean.getCountDenominator() > 0) {
            title = title + " " + currentBean.getCountNumerator() + "/" + currentBean.getCountDenominator();
        }

        setToolbarTitle(title);
        onBeanSelected(currentBean);
    }

    /**
     * Works only after setupPager has installed an AlbumPagerAdapter.
     */
    private Bean getBean(int position) {
        return ((AlbumPagerAdapter) pager.getAdapter()).getBean(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showPicture(position);
    }

    /**
     * Empty hook run at the end of each showPicture, for subclasses to react to the selected
     * picture.
     */
    public void onBeanSelected(Bean bean) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Shows a one-button notice; its button dismisses the dialog kept in permissionDialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionDialog = DialogUtils.createSingleButtonDialog(this, "", StringUtils2.getString(R.string.mh_str_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPermissionDialog(v);
            }
        });
        DialogUtils.showDialog(permissionDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Page id used by every click report in this class; it is fixed whatever the cid field holds.
     */
    @Override
    public String getCid() {
        return "c_m1l7pg9h";
    }

    /**
     * Gson fills these fields from the "picture_bean" JSON by matching keys to the field names, so
     * renaming a field changes the JSON it expects. showPicture shows a count only when both
     * countNumerator and countDenominator exceed 0.
     */
    @NoProguard
    public static class Bean {
        private String url;
        private String titleDesc;
        private boolean isHeader;

        private int countNumerator;
        private int countDenominator;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleDesc() {
            return titleDesc;
        }

        public void setTitleDesc(String titleDesc) {
            this.titleDesc = titleDesc;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean header) {
            isHeader = header;
        }

        public int getCountNumerator() {
            return countNumerator;
        }

        public void setCountNumerator(int countNumerator) {
            this.countNumerator = countNumerator;
        }

        public int getCountDenominator() {
            return countDenominator;
        }

        public void setCountDenominator(int countDenominator) {
            this.countDenominator = countDenominator;
        }
    }

    /**
     * Creates one zoomable PhotoView per page on demand. The view itself is the page key, so
     * isViewFromObject compares by identity and destroyItem removes that view.
     */
    public class AlbumPagerAdapter extends PagerAdapter {

        private List<Bean> pictures;

        public AlbumPagerAdapter(List<Bean> pictures) {
            this.pictures = pictures;
        }


        public Bean getBean(int position) {
            return pictures.get(position);
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Loads the image resized to the screen size taken from AppInfo2, with centerInside.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(pictures.get(position).getUrl())
                    .resize(AppInfo2.screenWidth, AppInfo2.screenHeight)
                    .centerInside()
                    .cachePolicy(false, false)
                    .into(photoView);
            // Now just add PhotoView to ViewPager and return it
            try {
                // A failure to add the view is only printed, and the view is still returned as the
                // page key.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
