/*
 * Caches channel promotion content per user. Start-up advert lists and a home lottery model go as
 * Gson JSON into SharedPreferences under a key built from the user's token and id, and their
 * images go as files under the app cache's responses folder. cacheStartUpAds and cacheLottery
 * schedule CacheAdsTask or CacheLotteryTask on an RxJava IO worker, which call back into
 * cacheStartUpAdImages or cacheLotteryImages. Those either download each image straight to a file
 * or load, crop and scale it for a callback. A one-element flag array made per caching call stops
 * later callbacks from saving the JSON again, and findActiveAd picks an advert whose time window
 * holds now.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeLotteryConfigModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.abhorn.HomeAdImgConfig;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapLoadCallback;
import com.sankuai.mhotel.egg.service.bitmapfacade.LoadCallback;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.BitmapUtils2;
import com.sankuai.mhotel.egg.utils.Md5Utils;
import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelPromotionCallbacks {
    /**
     * Passed to PatchProxy.isSupport at the top of most methods here; when that reports support,
     * PatchProxy.accessDispatch runs in place of the body and, for methods with a result, supplies
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and reassigned by each construction, so all instances share the hub from the latest
     * one; uploadCount sends through it.
     */
    protected static volatile ApiClientHub apiClientHub;
    /**
     * Looked up from DataModuleManager in the constructor and may be null, which isLoggedIn treats
     * as logged out; its token and user id form the prefs key.
     */
    protected UserCenter2 userCenter;
    /**
     * Store for the JSON written by saveCache and read back by readStartUpAds and
     * readLotteryModel.
     */
    protected SharedPreferences prefs;
    /**
     * When PatchProxy takes over, the early return skips both assignments; otherwise the static
     * hub is refreshed before the user center is fetched.
     */
    public ChannelPromotionCallbacks(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6c37a93e40efaa11c2cd76536b68e25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6c37a93e40efaa11c2cd76536b68e25");
            return;
        }
        apiClientHub = ApiClientHub.getInstance(context);
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    }

    /**
     * Logged in means a user center is present, its user id is above zero and its token is
     * non-empty. For example, id 0 with any token, or id 42 with an empty token, gives false.
     * findActiveAd and isEnabled depend on this answer.
     */
    public boolean isLoggedIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acd4425548f817bdae30bb3821c33bd5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acd4425548f817bdae30bb3821c33bd5")).booleanValue();
        }
        if (userCenter == null) {
            return false;
        }
        long userId = userCenter.getUserId();
        String token = userCenter.getToken();
        return userId > 0 && !TextUtils.isEmpty(token);
    }

    public static final void onUploadSuccess(APIResult aPIResult) {
        Object[] objArr = {aPIResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "18fd0e24f33777fed4da87b279cb2fca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "18fd0e24f33777fed4da87b279cb2fca");
            return;
        }
    }

    public static final void onUploadError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86eafb4212c2e961d7841f34b80e1596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86eafb4212c2e961d7841f34b80e1596");
            return;
        }
    }

    /**
     * Returns at once: the image work and the JSON save happen later on an RxJava IO worker
     * through CacheAdsTask, which calls cacheStartUpAdImages with this list and the fresh flag.
     */
    public void cacheStartUpAds(List<StartUpAdModule> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92bfabfde40640788ed81fb01fbc3309", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92bfabfde40640788ed81fb01fbc3309");
            return;
        }
        // flag shared by the image callbacks so the list is persisted only once
        boolean[] zArr = {false};
        Schedulers.io().createWorker().schedule(new CacheAdsTask(this, list, zArr));
    }

    /**
     * For each non-null ad with a non-empty image URL, starts one image fetch. With
     * HomeAdImgConfig.isUseGlide() true, the image is downloaded straight to a file named by the
     * ad id; otherwise it goes through loadBitmap to a StartUpAdBitmapCallback. This method never
     * saves the list itself; saving is left to the image callbacks, so a list whose ads all lack
     * an image URL is not saved. The list must not be null, since size() is called on it.
     */
    public final void cacheStartUpAdImages(final List list, final boolean[] zArr) {
        Object[] objArr = {list, zArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "329a1ec3e09f5b1eefa9fadb301e6b91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "329a1ec3e09f5b1eefa9fadb301e6b91");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            StartUpAdModule l = (StartUpAdModule) list.get(i);
            if (l != null) {
                String img = l.getAdImg();
                if (!TextUtils.isEmpty(img)) {
                    if (HomeAdImgConfig.isUseGlide()) {
                        // The file name is the ad id as text, so ad id 1024 gives responses/1024,
                        // the same name onStartUpAdBitmapLoaded writes and getAdImagePath looks
                        // up.
                        downloadToFile(img, String.valueOf(l.getAdId()), new BitmapLoadCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public <T> void onSuccess(T... tArr) {
                                Object[] objArr2 = {tArr};
                                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4bd824edf527a6fb42e13da4a8efef26", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4bd824edf527a6fb42e13da4a8efef26");
                                    return;
                                }
                                // The first successful download saves the full list as JSON and
                                // sets the shared flag, so later downloads for the same call skip
                                // the save. A failed download does nothing, so it neither saves
                                // nor stops a later success from saving.
                                if (!zArr[0]) {
                                    zArr[0] = true;
                                    ChannelPromotionCallbacks.this.saveCache(userCenter, MHotelGsonProvider.getInstance().get().toJson(list));
                                }
                            }

                            @Override
                            public <T> void onFailure(T t) {
                            }
                        });
                    } else {
                        loadBitmap(img, new StartUpAdBitmapCallback(this, l, zArr, list));
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG under the ad id, then saves the list JSON if no earlier image in
     * the same caching call has. The image is written every time, but the list only while the flag
     * is unset.
     */
    public final void onStartUpAdBitmapLoaded(StartUpAdModule startUpAdModule, boolean[] zArr, List list, Bitmap bitmap) {
        Object[] objArr = {startUpAdModule, zArr, list, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5478ef631bc3666b8901b61b95ff5882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5478ef631bc3666b8901b61b95ff5882");
            return;
        }
        writeBitmap(String.valueOf(startUpAdModule.getAdId()), bitmap);
        if (!zArr[0]) {
            zArr[0] = true;
            saveCache(userCenter, MHotelGsonProvider.getInstance().get().toJson(list));
        }
    }

    /**
     * Same pattern as cacheStartUpAds: a fresh flag per call and the work deferred to
     * CacheLotteryTask on an RxJava IO worker.
     */
    public void cacheLottery(HomeLotteryModel homeLotteryModel) {
        Object[] objArr = {homeLotteryModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8f83349e7300f22a764546f8737dbbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8f83349e7300f22a764546f8737dbbd");
            return;
        }
        boolean[] zArr = {false};
        Schedulers.io().createWorker().schedule(new CacheLotteryTask(this, homeLotteryModel, zArr));
    }

    /**
     * Does nothing when the model or its cpmInfo is null. The app image and the result image, each
     * when its URL is non-empty, are downloaded or loaded under the name hashKey(url), so
     * getCachedImagePath(hashKey(url)) can find them. Unlike the ad path, the model JSON is saved
     * right here before any image finishes, so it is stored even if every image fails.
     */
    public final void cacheLotteryImages(HomeLotteryModel homeLotteryModel, boolean[] zArr) {
        Object[] objArr = {homeLotteryModel, zArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcd39372d127bc3c1a0884f3fbba7749", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcd39372d127bc3c1a0884f3fbba7749");
        } else if (homeLotteryModel != null && homeLotteryModel.getCpmInfo() != null) {
            HomeLotteryConfigModel cpmInfo = homeLotteryModel.getCpmInfo();
            String appImgUrl = cpmInfo.getAppImgUrl();
            if (!TextUtils.isEmpty(appImgUrl)) {
                if (HomeAdImgConfig.isUseGlide()) {
                    // No callback is passed, and the model save below does not wait for this
                    // download.
                    downloadToFile(appImgUrl, hashKey(appImgUrl), null);
                } else {
                    loadBitmap(appImgUrl, new CacheBitmapCallback(this, appImgUrl));
                }
            }
            String resultImgUrl = cpmInfo.getResultImgUrl();
            if (!TextUtils.isEmpty(resultImgUrl)) {
                if (HomeAdImgConfig.isUseGlide()) {
                    downloadToFile(resultImgUrl, hashKey(resultImgUrl), null);
                } else {
                    loadBitmap(resultImgUrl, new ShowBitmapCallback(this, resultImgUrl));
                }
            }
            // The flag comes fresh from cacheLottery, so this save runs on each such call unless
            // the same array is passed in again.
            if (!zArr[0]) {
                zArr[0] = true;
                saveCache(userCenter, MHotelGsonProvider.getInstance().get().toJson(homeLotteryModel));
            }
        }
    }

    /**
     * Writes the bitmap as a PNG named hashKey(url), so the same URL always maps to the same file
     * and a later write replaces it; cacheUrlBitmap does exactly the same.
     */
    public final void saveUrlBitmap(String str, Bitmap bitmap) {
        Object[] objArr = {str, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35fa52163de5d2ee51d1b5c203c62a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35fa52163de5d2ee51d1b5c203c62a1a");
        } else {
            writeBitmap(hashKey(str), bitmap);
        }
    }

    /**
     * Identical to saveUrlBitmap: the PNG lands under hashKey(url) in the responses folder.
     */
    public final void cacheUrlBitmap(String str, Bitmap bitmap) {
        Object[] objArr = {str, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06d25c25f1dfcbd88d401f234c0792db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06d25c25f1dfcbd88d401f234c0792db");
        } else {
            writeBitmap(hashKey(str), bitmap);
        }
    }

    /**
     * Asks BitmapFacade to download the URL into responses/<name>. The callback may be null, as
     * cacheLotteryImages passes it.
     */
    private void downloadToFile(String str, String str2, BitmapLoadCallback bitmapLoadCallback) {
        Object[] objArr = {str, str2, bitmapLoadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc139ec2fab1a6cadbd33161f36639e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc139ec2fab1a6cadbd33161f36639e1");
        } else {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(str, new Object[0]).download(getCacheFile(str2), bitmapLoadCallback);
        }
    }

    /**
     * Fetches the URL through BitmapFacade. On success with a non-null bitmap, a cropped and
     * scaled copy goes to bitmapCallback. A load error, a null bitmap or a null result from the
     * helpers leaves the callback uncalled, so callers get no signal for failure.
     */
    public void loadBitmap(String str, final BitmapCallback bitmapCallback) {
        Object[] objArr = {str, bitmapCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "048e8b84ea1820a7e9f740956e7365d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "048e8b84ea1820a7e9f740956e7365d7");
        } else {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(str, new Object[0]).fetch(new LoadCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String str2, Bitmap bitmap) {
                    Object[] objArr2 = {str2, bitmap};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "09456e5490e1bdd616d2c8a9ae1d4c25", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "09456e5490e1bdd616d2c8a9ae1d4c25");
                    } else if (bitmap != null) {
                        // limit the processed bitmap to at most 5 MB, measured before the crop; the
                        // crop recycles what it is given, so it gets a copy, not the loader's bitmap
                        // that a view may be drawing
                        int limit = Math.min(5242880, bitmap.getByteCount());
                        // The limit is 5242880 (5 × 1024 × 1024) for an 8 MB bitmap and the
                        // bitmap's own byte count for a 2 MB one. The crop to the ratio runs
                        // first, then the scale-down to that limit.
                        Bitmap scaleDownToSize = BitmapUtils2.scaleDownToSize(BitmapUtils2.cropToRatio(bitmap.copy(bitmap.getConfig(), false)), limit);
                        if (scaleDownToSize != null) {
                            bitmapCallback.onBitmapLoaded(scaleDownToSize);
                        }
                    }
                }

                @Override
                public void onError(String str2, Exception exc) {
                }
            });
        }
    }

    /**
     * Sends the two counts through the shared static hub on an RxJava IO thread. The result is
     * delivered on the Android main thread to ApiResultAction.INSTANCE, or the error to
     * ThrowableAction.INSTANCE; the caller gets nothing back.
     */
    public void uploadCount(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac325881ec693ed2b8ea083bc0b92c2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac325881ec693ed2b8ea083bc0b92c2f");
        } else {
            apiClientHub.uploadCount(i, i2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ApiResultAction.INSTANCE, ThrowableAction.INSTANCE);
        }
    }

    /**
     * Returns null unless the user is logged in and the list has entries. Otherwise it returns the
     * first non-null ad whose start and end times bound the current Clock time, ends included. For
     * example, with start 1000 and end 2000, a time of 2000 matches but 2001 does not. List order
     * decides between overlapping ads.
     */
    public StartUpAdModule findActiveAd(List<StartUpAdModule> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17cf93355e7bc2d2c0c581f8c1269523", 4611686018427387904L)) {
            return (StartUpAdModule) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17cf93355e7bc2d2c0c581f8c1269523");
        } else if (!isLoggedIn()) {
            return null;
        } else {
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    StartUpAdModule l = list.get(i);
                    if (l != null) {
                        long currentTimeMillis = Clock.currentTimeMillis();
                        if (l.getStartTime() <= currentTimeMillis && currentTimeMillis <= l.getEndTime()) {
                            return l;
                        }
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Same location rule as writeBitmap and getCachedImagePath: a bare name inside the responses
     * folder.
     */
    private File getCacheFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e768850463d82cb68fd42771867831e", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e768850463d82cb68fd42771867831e");
        }
        return new File(getResponseDir(), str);
    }

    /**
     * The parent folder is created first because the cache subfolder may not exist yet, and
     * FileOutputStream would throw FileNotFoundException without it. Failures to open or write are
     * printed and swallowed, so callers get no sign the file is missing.
     */
    private void writeBitmap(String str, Bitmap bitmap) {
        Object[] objArr = {str, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60207e0220a4d7bcd7f5bbddb4c658d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60207e0220a4d7bcd7f5bbddb4c658d1");
            return;
        }
        File file = new File(getResponseDir(), str);
        // written beside it and renamed over it: the start-up advert may be reading the cached image
        // while the list refreshed at start writes it again
        File part = new File(getResponseDir(), str + ".part");
        try {
            file.getParentFile().mkdirs();
            OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(part));
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.close();
            part.renameTo(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * MD5 of the string's bytes in the platform default charset, which is UTF-8 on Android. It is
     * used both as the image file name for URLs and as the per-user prefs key. A null argument
     * throws.
     */
    public String hashKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad635b84de5b990118eae52007d60850", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad635b84de5b990118eae52007d60850");
        }
        byte[] bytes = str.getBytes();
        return Md5Utils.md5(bytes);
    }

    /**
     * The key text is the token followed by the user id, so token "abc" and id 42 hash "abc42";
     * readStartUpAds and readLotteryModel must build the string in the same order. An empty or
     * null JSON string is not written, which leaves any earlier entry in place. apply() writes to
     * disk in the background.
     */
    public void saveCache(UserCenter2 userCenter2, String str) {
        Object[] objArr = {userCenter2, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc4da6ea1d7851e0affd82d15a3a65aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc4da6ea1d7851e0affd82d15a3a65aa");
            return;
        }
        // entries are keyed per user by the hash of token and user id
        String key = hashKey(userCenter2.getToken() + userCenter2.getUserId());
        if (!TextUtils.isEmpty(str)) {
            prefs.edit().putString(key, str).apply();
        }
    }

    /**
     * Returns whatever readStartUpAds gives, including null.
     */
    public List<StartUpAdModule> getStartUpAds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c847345ed14220587e90144846533f5", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c847345ed14220587e90144846533f5") : readStartUpAds();
    }

    /**
     * Reads the JSON saved under the current user's key and parses it as a list of
     * StartUpAdModule. It returns null, not an empty list, when nothing is stored.
     */
    public List<StartUpAdModule> readStartUpAds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ac376aaf5f6febee7e508e0480bc3ee", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ac376aaf5f6febee7e508e0480bc3ee");
        }
        long userId = userCenter.getUserId();
        String key = hashKey(userCenter.getToken() + userId);
        String string = prefs.getString(key, "");
        if (!TextUtils.isEmpty(string)) {
            // The anonymous TypeToken subclass keeps the List<StartUpAdModule> element type, which
            // Gson would otherwise lose to erasure, parsing the entries as maps.
            Type type = new TypeToken<List<StartUpAdModule>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType();
            return (List) MHotelGsonProvider.getInstance().get().fromJson(string, type);
        }
        return null;
    }

    /**
     * Same key and null rule as readStartUpAds, but the JSON is parsed as one HomeLotteryModel.
     */
    public HomeLotteryModel readLotteryModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbe6f306d3eb13663653ae02d885a10d", 4611686018427387904L)) {
            return (HomeLotteryModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbe6f306d3eb13663653ae02d885a10d");
        }
        long userId = userCenter.getUserId();
        String key = hashKey(userCenter.getToken() + userId);
        String string = prefs.getString(key, "");
        if (!TextUtils.isEmpty(string)) {
            return MHotelGsonProvider.getInstance().get().fromJson(string, HomeLotteryModel.class);
        }
        return null;
    }

    /**
     * Looks for the bare name in the responses folder and returns its path, or null when no file
     * is there yet. Pass the ad id for advert images or hashKey(url) for URL images.
     */
    public String getCachedImagePath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92cfde763a64f4b60f623ef70759c7b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92cfde763a64f4b60f623ef70759c7b7");
        }
        File file = new File(getResponseDir(), str);
        if (!file.exists()) {
            return null;
        }
        return file.getPath();
    }

    /**
     * Built fresh on each call from the app cache dir, which Android may clear, so a stored name
     * can vanish; writeBitmap creates the folder before writing.
     */
    private File getResponseDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d604ee7453f0375ae1328af18c900f2", 4611686018427387904L) ? (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d604ee7453f0375ae1328af18c900f2") : new File(MHotelApplication.getInstance().getCacheDir(), "responses");
    }

    public void openUrl(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6eff6e857f8c1c70bb24b49548813f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6eff6e857f8c1c70bb24b49548813f4f");
        } else {
            UrlRouter.openUrl(context, str);
        }
    }

    /**
     * Receives the cropped, scaled copy from loadBitmap, which calls it only on success and only
     * with a non-null bitmap.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Same answer as isLoggedIn.
     */
    public boolean isEnabled() {
        return isLoggedIn();
    }

    /**
     * Same as getStartUpAds, so it may return null.
     */
    public List<StartUpAdModule> getCachedAds() {
        return getStartUpAds();
    }

    /**
     * cacheAds and updateAdList both start the same deferred caching through cacheStartUpAds.
     */
    public void cacheAds(List<StartUpAdModule> list) {
        cacheStartUpAds(list);
    }

    public void updateAdList(List<StartUpAdModule> list) {
        cacheStartUpAds(list);
    }

    /**
     * Forwards to findActiveAd, so it also needs a logged-in user.
     */
    public StartUpAdModule findStartUpAd(List<StartUpAdModule> list) {
        return findActiveAd(list);
    }

    /**
     * Returns readLotteryModel's result, which is null when nothing is stored.
     */
    public HomeLotteryModel getCachedLottery() {
        return readLotteryModel();
    }

    /**
     * The ad id is the file name, matching the Glide download and onStartUpAdBitmapLoaded.
     */
    public String getAdImagePath(String adId) {
        return getCachedImagePath(adId);
    }

    /**
     * showBitmap and cacheBitmap both end in the same PNG write under hashKey(url).
     */
    public final void showBitmap(String url, Bitmap bitmap) {
        saveUrlBitmap(url, bitmap);
    }

    public final void cacheBitmap(String url, Bitmap bitmap) {
        cacheUrlBitmap(url, bitmap);
    }

    /**
     * Forwards all four arguments to onStartUpAdBitmapLoaded, so the same flag rule applies.
     */
    public final void showStartUpAd(StartUpAdModule ad, boolean[] shown, List list, Bitmap bitmap) {
        onStartUpAdBitmapLoaded(ad, shown, list, bitmap);
    }

    public static final void handleApiResult(APIResult result) {
        onUploadSuccess(result);
    }

    public static final void handleError(Throwable error) {
        onUploadError(error);
    }
}
