/*
 * Loads the device's images, videos and image folders from MediaStore through a LoaderManager and
 * hands them as MediaItem and BucketMediaItem lists to listeners on the UI thread. The public load
 * methods start loaders with ids -1 to -4. onCreateLoader builds the query for each id, and
 * onLoadFinished reads each cursor on the activity's ExecutorService, filling the lists and flags
 * this object keeps. Once both the image (-3) and video (-4) loads have finished, the images are
 * merged with the videos (unless the config is image-only), sorted newest first and stored in the
 * MediaPickActivity. Those stored lists then supply the header entries of the folder list built
 * after the -1 load. The context must be a MediaPickActivity, because results are posted with its
 * runOnUiThread and stored through its setters.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.integration.mediapicker.R;
import com.sankuai.xm.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The class is its own loader callback, so every loader it starts, whatever the id, comes back
 * through onCreateLoader and onLoadFinished below.
 */
@SuppressWarnings("PMD")
public class MediaCursorLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read by the PatchProxy guard at the top of each method. When PatchProxy.isSupport returns
     * true for a call, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private PickConfig config;

    /**
     * Owns the loaders. Ids -1 to -4 are the only ones onCreateLoader builds a query for; any
     * other id gets a null loader.
     */
    private LoaderManager mLoaderMgr;

    /**
     * Set once the -3 and -4 cursors have been read. Nothing in this class clears them, so once
     * both are true the merge block in onLoadFinished runs again at the end of every later load,
     * bucket loads included.
     */
    private boolean mImageLoaded;
    private boolean mVideoLoaded;
    /**
     * Set when the -1 cursor has been read, and cleared right after the folder list is dispatched,
     * so the header is rebuilt once per bucket-list load.
     */
    private boolean mBuckedLoaded;
    /**
     * Bucket id for the -2 query. It is null until loadBucket is called, and while it is null
     * onCreateLoader returns no loader for -2.
     */
    private String mBucketId;

    /**
     * Held only while mTotalItems is cleared, refilled and sorted.
     */
    private Object mLock;

    /**
     * Images kept from the last -3 load, in the cursor's newest-first order.
     */
    private ArrayList<MediaItem> mImageItems;
    /**
     * Videos kept from the last -4 load.
     */
    private ArrayList<MediaItem> mVideoItems;
    /**
     * The merged and sorted list built once both the image and video flags are set.
     */
    private ArrayList<MediaItem> mTotalItems;
    /**
     * Images of the bucket named by mBucketId, from the last -2 load.
     */
    private ArrayList<MediaItem> mBucketMedia;
    /**
     * One entry per image folder that has at least one accepted image, from the last -1 load.
     */
    private ArrayList<BucketMediaItem> mBucketList;
    /**
     * Header entries for all media and all videos, placed ahead of the folders.
     */
    private ArrayList<BucketMediaItem> mFolderHeader;
    /**
     * The list sent to the bucket listener: header entries followed by mBucketList.
     */
    private ArrayList<BucketMediaItem> mBucketHeader;

    /**
     * These hold the same items as mBucketMedia and mImageItems. They are cleared only before each
     * load's loop and are used only to hand the first 100 kept images to the listener early.
     */
    private ArrayList<MediaItem> mBucketPage;
    private ArrayList<MediaItem> mImagePage;

    /**
     * Both methods are called on the UI thread. onImagesLoaded may get an early page, the merged
     * list, a bucket's images, or null after a loader reset; onVideosLoaded gets the image list or
     * null.
     */
    public interface MediaCallback {
        void onImagesLoaded(List<MediaItem> items);
        void onVideosLoaded(List<MediaItem> items);
    }

    public MediaCallback mMediaListener;

    /**
     * Called on the UI thread with the header entries followed by one entry per image folder.
     */
    public interface BucketCallback {
        void onBucketsLoaded(List<BucketMediaItem> items);
    }

    public BucketCallback mBucketListener;

    /**
     * Reads cursors off the UI thread. It is taken from the activity in the constructor, and if it
     * is null, onLoadFinished drops the result.
     */
    public ExecutorService executorService;

    /**
     * Casts context to MediaPickActivity, so any other Context throws ClassCastException here. All
     * lists start empty and are reused for the object's lifetime; each load clears only its own
     * lists.
     */
    public MediaCursorLoader(Context context, LoaderManager loaderMgr, PickConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, loaderMgr, config}, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, loaderMgr, config}, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98");
            return;
        }
        mLock = new Object();
        mImageItems = new ArrayList<MediaItem>();
        mVideoItems = new ArrayList<MediaItem>();
        mTotalItems = new ArrayList<MediaItem>();
        mBucketMedia = new ArrayList<MediaItem>();
        mBucketList = new ArrayList<BucketMediaItem>();
        mFolderHeader = new ArrayList<BucketMediaItem>();
        mBucketHeader = new ArrayList<BucketMediaItem>();
        mBucketPage = new ArrayList<MediaItem>();
        mImagePage = new ArrayList<MediaItem>();
        this.context = context;
        mLoaderMgr = loaderMgr;
        this.config = config;
        executorService = ((MediaPickActivity) context).getExecutorService();
    }

    /**
     * Starts the image (-3) and video (-4) loaders. initLoader reuses a loader that already exists
     * for an id, so calling this again runs no new query and an earlier cursor may be delivered to
     * onLoadFinished again. Any exception from the LoaderManager is printed and swallowed, leaving
     * the lists as they are.
     */
    public void loadMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e");
            return;
        }
        try {
            // -3: all images, -4: all videos
            mLoaderMgr.initLoader(-3, null, this);
            mLoaderMgr.initLoader(-4, null, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses restartLoader rather than initLoader, so a new bucket id replaces any running or
     * finished -2 query and the cursor is read again with the new selection argument.
     */
    public void loadBucket(String bucketId) {
        if (PatchProxy.isSupport(new Object[]{bucketId}, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketId}, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c");
            return;
        }
        // Must be set before restartLoader, because onCreateLoader reads it when it builds the -2
        // query.
        mBucketId = bucketId;
        try {
            // -2: images of one bucket
            mLoaderMgr.restartLoader(-2, null, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the folder-list loader. Like loadMedia it uses initLoader, so a second call reuses
     * the existing -1 loader.
     */
    public void loadBuckets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df");
            return;
        }
        try {
            // -1: image buckets
            mLoaderMgr.initLoader(-1, null, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Image and video queries keep only rows whose DATA path sorts after '/0' as a string. For
     * example, /storage/emulated/0/a.jpg passes because 's' sorts after '0', an empty path does
     * not, and a null path drops out because SQL comparisons with NULL are not true. Rows come
     * ordered by DATE_MODIFIED descending, newest first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{id, args}, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1", 4611686018427387904L)) {
            return (Loader<Cursor>) PatchProxy.accessDispatch(new Object[]{id, args}, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1");
        }
        if (id == -3) {
            // All photos
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID};
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.DATA + ">'" + File.separator + "0'", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else if (id == -2) {
            // All photos in bucket
            if (mBucketId == null) {
                return null;
            }

            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID};
            // Binds mBucketId as the selection argument, so the id is passed to the query rather
            // than being pasted into the SQL text.
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'" + File.separator + "0'", new String[]{mBucketId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } else if (id == -4) {
            // All videos
            String[] projection = {
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.BUCKET_ID};
            // SIZE and DURATION are projected for the video items. onLoadFinished reads them with
            // getColumnIndexOrThrow, so a missing column aborts the whole video load into the
            // catch block.
            return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Video.Media.DATA + ">'" + File.separator + "0'", null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        } else if (id == -1) {
            // all image buckets
            Uri bucketUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true").build();

            // The distinct=true parameter on the URI asks the provider for unique bucket id and
            // name pairs rather than one row per image. No selection or sort order is given.
            String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };

            return new CursorLoader(context, bucketUri, projection, null, null, null);
        }

        // Any other id gets no loader.
        return null;
    }

    /**
     * The cursor is handed to the executor and read there, off the delivering thread. loaderId is
     * captured first because the Runnable uses it after this method returns. Each branch refills
     * only the lists for its own id, then the shared merge and header blocks run for whichever
     * flags are set.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader, cursor}, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae");
            return;
        }
        final int loaderId = loader.getId();

        // Without an executor the cursor is never read, and no listener is called for this result.
        if (executorService == null) {
            return;
        }
        executorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26b66a63f1dacde3f69d62d005dee28f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26b66a63f1dacde3f69d62d005dee28f");
                    return;
                }
                try {
                    // The loader may close this cursor when it replaces or resets it while the
                    // Runnable is still queued, so a closed cursor is ignored. The loop conditions
                    // check this again for every row.
                    if (cursor == null || cursor.isClosed()) {
                        return;
                    }

                    MediaItem item;
                    // Rewinds before reading. A cursor delivered again through initLoader may
                    // already sit at its end from an earlier read, and moveToNext would then
                    // return false at once.
                    cursor.moveToPosition(-1);

                    if (loaderId == -4) {
                        // The list is rebuilt from scratch on every delivery, so items from an
                        // earlier read of the same cursor do not pile up.
                        mVideoItems.clear();

                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            // Video items keep a content URI built from the row id (id 42 gives
                            // the video EXTERNAL_CONTENT_URI with /42 appended), while image items
                            // below use file URIs.
                            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                            String bucketid = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                            // Rows whose file is gone from disk, or that have no bucket id, are
                            // dropped, so the list can be shorter than the cursor.
                            File file = new File(path);

                            if (!file.exists() || TextUtils.isEmpty(bucketid)) {
                                continue;
                            }

                            item = new MediaItem();

                            item.id = id;
                            item.uri = uri;
                            // video
                            item.type = 1;
                            // dateModified is the file's lastModified time in milliseconds, not
                            // the DATE_MODIFIED column, which only orders the query. The merge
                            // sort below compares these file times.
                            item.dateModified = file.lastModified();
                            item.bucketId = bucketid;
                            item.bucketName = name;
                            item.duration = duration;
                            item.path = path;
                            // size is the SIZE column, while length is the file's current length
                            // on disk; the two are kept separately.
                            item.size = size;
                            item.length = file.length();

                            mVideoItems.add(item);
                        }

                        // Marks only that the videos are ready; the merged list also waits for the
                        // image flag.
                        mVideoLoaded = true;
                    } else if (loaderId == -2) {
                        // Only the bucket lists are cleared; mImageItems and the merged list stay
                        // as they were.
                        mBucketMedia.clear();
                        mBucketPage.clear();

                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            String bucketid = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                            File file = new File(path);

                            // The same file and bucket-id checks as the video loop, plus
                            // ImageUtils.isImage on the file URI, decide which rows become items.
                            // Rejected rows still reach the page-size check below.
                            if (file.exists() && !TextUtils.isEmpty(bucketid)) {
                                Uri uri = Uri.fromFile(file);

                                if (ImageUtils.isImage(uri)) {
                                    item = new MediaItem();
                                    item.id = id;
                                    item.uri = uri;
                                    // image
                                    item.type = 0;
                                    item.dateModified = file.lastModified();
                                    item.bucketId = bucketid;
                                    item.bucketName = name;
                                    item.length = file.length();
                                    mBucketMedia.add(item);
                                    mBucketPage.add(item);
                                }
                            }

                            // Whenever the page holds exactly 100 items, they are the first 100
                            // kept images, so a copy of them reaches onImagesLoaded before the
                            // rest of the cursor is read. The page itself is not cleared here.
                            if (mBucketPage.size() == 100) {
                                dispatchImageList(new ArrayList<MediaItem>(mBucketPage));
                            }
                        }
                    } else if (loaderId == -3) {
                        // Clears both the full list and the page before refilling them from this
                        // cursor.
                        mImageItems.clear();
                        mImagePage.clear();

                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            String bucketid = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                            File file = new File(path);

                            if (file.exists() && !TextUtils.isEmpty(bucketid)) {
                                Uri uri = Uri.fromFile(file);

                                if (ImageUtils.isImage(uri)) {
                                    item = new MediaItem();
                                    item.id = id;
                                    item.uri = uri;
                                    // image
                                    item.type = 0;
                                    item.dateModified = file.lastModified();
                                    item.bucketId = bucketid;
                                    item.bucketName = name;
                                    item.length = file.length();

                                    mImageItems.add(item);
                                    mImagePage.add(item);
                                }
                            }

                            // The same early hand-off as in the bucket branch, here for the
                            // all-images list.
                            if (mImagePage.size() == 100) {
                                dispatchImageList(new ArrayList<MediaItem>(mImagePage));
                            }
                        }

                        // Set only after the whole cursor has been read, so the merge below never
                        // sees a half-filled image list from this load.
                        mImageLoaded = true;
                    } else if (loaderId == -1) {
                        // Each bucket row triggers its own query for that bucket's images, run
                        // synchronously on this executor thread, so the cost grows with the number
                        // of bucket rows.
                        mBucketList.clear();

                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                            BucketMediaItem bucket = new BucketMediaItem();
                            bucket.bucketId = bucketId;
                            bucket.bucketName = bucketName;

                            String[] projection = {
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA};

                            ContentResolver resolver = MediaCursorLoader.this.context.getContentResolver();
                            // The selection and sort order match the -2 query in onCreateLoader,
                            // newest first within the bucket.
                            Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    projection, MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.DATA + ">'" + File.separator + "0'", new String[]{"" + bucketId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                            // If the resolver returns a null cursor, this bucket is skipped
                            // entirely.
                            if (c == null) {
                                continue;
                            }

                            String path = null;
                            Uri imageuri = null;
                            int size = 0;
                            boolean haveMediauri = false;

                            c.moveToPosition(-1);

                            // Counts the rows whose file URI ImageUtils.isImage accepts. Rows come
                            // newest first, so the first accepted one becomes the folder's cover:
                            // if isImage rejects only the first of rows r1, r2, r3, the count is 2
                            // and the cover is r2.
                            while (c.moveToNext()) {
                                path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                                Uri uri = Uri.fromFile(new File(path));

                                if (ImageUtils.isImage(uri)) {
                                    size++;
                                    if (!haveMediauri) {
                                        imageuri = uri;
                                        haveMediauri = true;
                                    }
                                }
                            }
                            // Buckets with no accepted image, or with an empty id, are left out of
                            // the folder list; mediaType 0 marks an image folder.
                            if (size > 0 && !TextUtils.isEmpty(bucketId)) {
                                bucket.mediaUri = imageuri;
                                bucket.count = size;
                                bucket.mediaType = 0;
                                mBucketList.add(bucket);
                            }
                            // Closed here because this loop, not a loader, owns the cursor it got
                            // from the resolver.
                            c.close();
                        }

                        mBuckedLoaded = true;
                    }

                    // Runs after every branch once both flags are true, so it also follows -1 and
                    // -2 loads. Each run rebuilds the merged list from the current image and video
                    // lists.
                    if (mImageLoaded && mVideoLoaded) {

                        synchronized (mLock) {
                            mTotalItems.clear();
                            mTotalItems.addAll(mImageItems);
                            // Videos join the merged list only when the config is not image-only;
                            // the activity still receives the full video list below either way.
                            if (!config.isImageOnly()) {
                                mTotalItems.addAll(mVideoItems);
                            }
                            // Sorts newest first by file time. Collections.sort is stable, so
                            // items with equal times keep their order, images before videos: an
                            // image and a video both modified at 1000 ms stay image, then video.
                            sortByDate(mTotalItems);
                        }
                        // The listeners receive copies, so later reloads do not change lists
                        // already handed to the UI. As in MediaLoader, the video listener gets
                        // the image list, which the grid uses to map positions for the preview.
                        ArrayList<MediaItem> totalCopy = new ArrayList<MediaItem>(mTotalItems);
                        ArrayList<MediaItem> imageCopy = new ArrayList<MediaItem>(mImageItems);
                        dispatchImageList(totalCopy);
                        dispatchVideoList(imageCopy);
                        ((MediaPickActivity) context).setTotalGridItems(totalCopy);
                        ((MediaPickActivity) context).setVideoGridItems(new ArrayList<MediaItem>(mVideoItems));
                        ((MediaPickActivity) context).setImageGridItems(imageCopy);
                    }

                    // Builds the folder list for the bucket listener: the all-media entry, then
                    // the all-videos entry, then one entry per image folder.
                    if (mBuckedLoaded) {
                        mBucketHeader.clear();
                        mFolderHeader.clear();
                        // The header entries come from lists read back from the activity, which
                        // the merge block sets. Each entry is added only if its list is non-null
                        // and non-empty when this runs.
                        ArrayList<MediaItem> totalGridItems = ((MediaPickActivity) context).getTotalGridItems();
                        if (totalGridItems != null && totalGridItems.size() > 0) {
                            // The first merged item, the newest after the sort, becomes the cover.
                            // The count is the size of the merged list, so in image-only mode it
                            // counts images only.
                            MediaItem mediaItem = totalGridItems.get(0);
                            BucketMediaItem rootFolder = new BucketMediaItem();
                            rootFolder.mediaUri = mediaItem.uri;
                            rootFolder.count = totalGridItems.size();
                            rootFolder.bucketName = config.getAllMediaTitle();
                            // header entry for all media
                            rootFolder.mediaType = 2;
                            mFolderHeader.add(rootFolder);
                        }

                        ArrayList<MediaItem> videoGridItems = ((MediaPickActivity) context).getVideoGridItems();
                        if (videoGridItems != null && videoGridItems.size() > 0) {
                            MediaItem mediaItem = videoGridItems.get(0);
                            BucketMediaItem videoFolder = new BucketMediaItem();
                            videoFolder.count = videoGridItems.size();
                            videoFolder.bucketName = context.getResources().getString(R.string.xm_sdk_media_title_all_video);
                            videoFolder.mediaUri = mediaItem.uri;
                            // header entry for all videos
                            videoFolder.mediaType = 1;
                            // In image-only mode the all-videos entry is built but not added.
                            if (!config.isImageOnly()) {
                                mFolderHeader.add(videoFolder);
                            }
                        }

                        ((MediaPickActivity) context).getVideoGridItems();

                        // The dispatched list holds the header entries first, then the folders in
                        // the order the -1 cursor returned them.
                        mBucketHeader.addAll(mFolderHeader);
                        mBucketHeader.addAll(mBucketList);

                        dispatchBucketList(new ArrayList<BucketMediaItem>(mBucketHeader));
                        // Cleared so that later media or bucket loads do not dispatch the folder
                        // list again until the next -1 load finishes.
                        mBuckedLoaded = false;

                    }

                    // For a bucket load, the full bucket list is dispatched last, after any early
                    // page and any merged-list dispatch from the block above. An empty bucket
                    // dispatches nothing here.
                    if (loaderId == -2) {
                        if (mBucketMedia.size() > 0) {
                            dispatchImageList(new ArrayList<MediaItem>(mBucketMedia));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading, such as a cursor closed mid-loop or a missing
                    // column, ends this run with a log entry. Lists filled so far keep their
                    // partial content, and a branch that sets a loaded flag does not set it.
                    Logger.error("MediaCursorLoader", e, "MediaCursorLoader::onLoadFinished");
                }
            }
        });
    }

    /**
     * Both listener methods receive null whichever loader was reset, so listeners must accept a
     * null list. The lists held here are left unchanged.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de");
            return;
        }
        dispatchImageList(null);
        dispatchVideoList(null);
    }

    /**
     * Sorts the given list in place, newest file time first, and returns the same list instance;
     * the caller here ignores the return value.
     */
    private List<MediaItem> sortByDate(List<MediaItem> mediaList) {
        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236", 4611686018427387904L)) {
            return (List<MediaItem>) PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236");
        }
        Collections.sort(mediaList, new Comparator<MediaItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(MediaItem lhs, MediaItem rhs) {
                return compareItems(lhs, rhs);
            }

            // Compares with branches instead of subtracting the two longs, so a large difference
            // cannot overflow when narrowed to int. For example, lv 5000 and rv 2000 return -1,
            // which puts lhs first.
            public int compareItems(MediaItem lhs, MediaItem rhs) {
                if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "9e34b325c9601cee829f6163d882674b", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, "9e34b325c9601cee829f6163d882674b");
                }
                long lv = lhs.dateModified;
                long rv = rhs.dateModified;
                if (lv > rv) {
                    return -1;
                } else if (lv < rv) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return mediaList;
    }

    /**
     * Posts the list to onImagesLoaded on the UI thread. The listener is checked when the post is
     * made, and the list is passed on as given, so callers pass copies to keep later changes to
     * their own lists out of the UI.
     */
    private void dispatchImageList(final List<MediaItem> mediaList) {
        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907");
            return;
        }
        if (mMediaListener != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f11d840ce3357626f39c158039f994e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f11d840ce3357626f39c158039f994e7");
                        return;
                    }
                    mMediaListener.onImagesLoaded(mediaList);
                }
            });
        }
    }

    /**
     * Same as dispatchImageList, but calls onVideosLoaded.
     */
    private void dispatchVideoList(final List<MediaItem> mediaList) {
        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3");
            return;
        }
        if (mMediaListener != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af2097b06f51a7d000e352fc20ccf0ef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af2097b06f51a7d000e352fc20ccf0ef");
                        return;
                    }
                    mMediaListener.onVideosLoaded(mediaList);
                }
            });
        }
    }

    /**
     * Posts the folder list to onBucketsLoaded on the UI thread. If no bucket listener is set, the
     * list is dropped, since nothing stores it for later.
     */
    private void dispatchBucketList(final List<BucketMediaItem> bucketList) {
        if (PatchProxy.isSupport(new Object[]{bucketList}, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketList}, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c");
            return;
        }
        if (mBucketListener != null) {
            ((MediaPickActivity) context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "676271402d17d01497173c78fa71c416", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "676271402d17d01497173c78fa71c416");
                        return;
                    }
                    mBucketListener.onBucketsLoaded(bucketList);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. A result already posted reaches whichever listener is set
     * when its Runnable runs, since run reads the field at that time.
     */
    public void setMediaListener(MediaCallback mediaListener) {
        mMediaListener = mediaListener;
    }

    /**
     * Affects only dispatches made after it is set; a folder list finished earlier is not sent
     * again.
     */
    public void setBucketListener(BucketCallback bucketListener) {
        mBucketListener = bucketListener;
    }
}
