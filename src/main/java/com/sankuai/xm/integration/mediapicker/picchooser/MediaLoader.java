/*
 * Queries the device media store through four cursor loaders, told apart by negative ids, and
 * turns the results into picker lists: all images, all videos, one bucket's images, and albums.
 * The load methods start loaders, the loader manager calls onCreateLoader to build each query, and
 * onCursorLoaded hands each finished cursor to the activity's executor, where rows are filtered
 * into the shared lists. Once both the image and video loads have finished, each later completion
 * rebuilds a date-sorted merged list under a lock and passes copies to the media callback and the
 * hosting activity. An album load also builds and posts a folder list. The two callbacks run on
 * the UI thread through the activity, which must be a MediaPickActivity.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MediaLoader implements LoaderManager.LoaderCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the hosting activity in the constructor; every cursor is parsed on it, and while
     * it is null onCursorLoaded drops results.
     */
    public ExecutorService executor;
    /**
     * Filled by the -4 load with one item per kept video row and cleared at the start of each such
     * load.
     */
    private ArrayList<MediaItem> videos;
    /**
     * Images plus, unless the filter is image-only, videos, sorted newest first; rebuilt while
     * holding lock.
     */
    private ArrayList<MediaItem> mergedItems;
    private ArrayList<MediaItem> images;
    /**
     * Per-bucket albums from the -1 load; only buckets with at least one valid image and a
     * non-empty id get in.
     */
    private ArrayList<AlbumItem> albums;
    private ArrayList<MediaItem> bucketImages;
    /**
     * Folder list as published: synthetic entries first, then the bucket albums.
     */
    private ArrayList<AlbumItem> albumItems;
    /**
     * Synthetic entries built for one folder publish before they are copied into albumItems.
     */
    private ArrayList<AlbumItem> tempAlbums;
    private Context context;
    private MediaFilter config;
    /**
     * videosLoaded and imagesLoaded are set once and never reset, so after both first loads every
     * later completion republishes the merged list; foldersLoaded is reset after each folder
     * publish.
     */
    private boolean videosLoaded;
    private boolean imagesLoaded;
    private boolean foldersLoaded;
    /**
     * Held only while mergedItems is cleared, refilled and sorted.
     */
    private Object lock;
    private LoaderManager loaderManager;
    /**
     * Read by onCreateLoader when the -2 loader is built, so it has to be set before that loader
     * starts.
     */
    private String bucketId;
    public MediaCallback mediaCallback;
    public FolderCallback folderCallback;
    /**
     * Working list for the -2 load, used for a 100-item snapshot before the full bucket list is
     * posted.
     */
    private ArrayList<MediaItem> batchImages;
    /**
     * Filled by the -3 load with image items for its own 100-item snapshot.
     */
    private ArrayList<MediaItem> batchVideos;

    public MediaLoader(Context context, LoaderManager loaderManager, MediaFilter config) {
        Object[] params = {context, loaderManager, config};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        // When PatchProxy reports support for this call, the dispatched code runs instead and this
        // constructor body is skipped, leaving every field unset.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "cdf69023728c01914d42c82a264e1f98");
            return;
        }
        // All lists are created empty up front so each load can clear and refill them without null
        // checks.
        this.lock = new Object();
        this.images = new ArrayList();
        this.videos = new ArrayList();
        this.mergedItems = new ArrayList();
        this.bucketImages = new ArrayList();
        this.albums = new ArrayList();
        this.tempAlbums = new ArrayList();
        this.albumItems = new ArrayList();
        this.batchImages = new ArrayList();
        this.batchVideos = new ArrayList();
        this.context = context;
        this.loaderManager = loaderManager;
        this.config = config;
        // The context must be a MediaPickActivity: the executor comes from it here, and later
        // results go through its runOnUiThread and setters, so any other context fails with
        // ClassCastException.
        this.executor = ((MediaPickActivity) context).getExecutor();
    }

    public void loadImagesAndVideos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e82a30727c47e59828c62698bb75fa6e");
            return;
        }
        try {
            // initLoader reuses an existing loader with the same id rather than starting a new
            // query. Both the -3 and -4 loads must finish before the merged list is published.
            this.loaderManager.initLoader(-3, null, this);
            this.loaderManager.initLoader(-4, null, this);
        } catch (Exception e) {
            // A failure here is only printed; no callback fires.
            e.printStackTrace();
        }
    }

    public void loadBucket(String bucketId) {
        Object[] params = {bucketId};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9e6ea744674f9801b3d95f8b88f5e46c");
            return;
        }
        // Stored before initLoader because onCreateLoader reads it to build the bucket query; if
        // it is null, no -2 loader is created.
        this.bucketId = bucketId;
        try {
            this.loaderManager.initLoader(-2, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAlbums() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53b2a919e6243670177091d3ab5333df");
            return;
        }
        try {
            // The result comes back through onCursorLoaded with id -1, which then runs one extra
            // query per bucket to count its images.
            this.loaderManager.initLoader(-1, null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loader ids: -3 all images, -4 all videos, -2 images of one bucket, -1 bucket list
    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        Object[] params = {Integer.valueOf(i), bundle};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "0835c40285dde135227075da4ccf9ff1");
        }
        String[] projection;
        if (i == -3) {
            projection = new String[]{"_id", "date_modified", "_data", "bucket_display_name", "bucket_id"};
            // Plain string comparison on the path: '/storage/emulated/0/a.jpg' passes because 's'
            // sorts after '0', while a NULL or empty _data fails.
            String selection = "_data>'/0'";
            // Newest first, so the merged list and bucket covers start from recent media.
            return new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "date_modified DESC");
        } else if (i == -2) {
            // With no bucket id there is nothing to select, so the -2 request yields no loader.
            if (this.bucketId == null) {
                return null;
            }
            projection = new String[]{"_id", "_data", "bucket_display_name", "bucket_id"};
            String selection = "bucket_id=? AND _data>'/0'";
            // The bucket id is bound as a selection argument rather than pasted into the SQL text.
            return new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{this.bucketId}, "date_modified DESC");
        } else if (i == -4) {
            // Must keep duration and _size, which the -4 parser reads with getColumnIndexOrThrow.
            projection = new String[]{"_size", "date_modified", "duration", "_id", "_data", "_data", "_data", "bucket_display_name", "bucket_id"};
            String selection = "_data>'/0'";
            return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "date_modified DESC");
        } else if (i != -1) {
            return null;
        } else {
            projection = new String[]{"bucket_id", "bucket_display_name"};
            // Only the bucket id and name are fetched here; counts and covers come from separate
            // per-bucket queries in onCursorLoaded.
            return new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(), projection, null, null, null);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // The loader and its result are cast to Cursor types, which matches every loader
        // onCreateLoader builds.
        onCursorLoaded((Loader<Cursor>) loader, (Cursor) obj);
    }

    /**
     * Parsing, filtering and the per-bucket follow-up queries all run on the executor, not on the
     * calling thread. The branch taken depends on the loader id, and the shared publish steps
     * after the branches run for every id.
     */
    public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
        Object[] params = {loader, cursor};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9b9a1072f35449c166979cbf4965d1ae");
            return;
        }
        // The id is read here so the background task needs only the int, not the loader.
        final int id = loader.getId();
        // With no executor the cursor is ignored and nothing is published.
        if (this.executor == null) {
            return;
        }
        this.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                Object[] params = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "26b66a63f1dacde3f69d62d005dee28f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "26b66a63f1dacde3f69d62d005dee28f");
                    return;
                }
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        // A loader can deliver the same cursor again after it was already read, so
                        // it is rewound to start before the first row.
                        cursor.moveToPosition(-1);
                        if (id == -4) {
                            // Cleared first so that a redelivered cursor replaces the list instead
                            // of adding duplicates.
                            MediaLoader.this.videos.clear();
                            // isClosed is checked on every row because the loader owns the cursor
                            // and can close it while this task runs on another thread.
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long mediaId = cursor.getLong(cursor.getColumnIndex("_id"));
                                String path = cursor.getString(cursor.getColumnIndex("_data"));
                                // Items are keyed by a content URI built from the row id; the
                                // existence check, modified time and MIME type all use this URI
                                // string.
                                Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
                                String folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                                String folderId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                                // getColumnIndexOrThrow throws if the column is missing, and the
                                // outer catch then abandons the whole task with videosLoaded still
                                // unset.
                                long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                                // A row is dropped when FileUtils.exists reports false for its URI
                                // or when its bucket id is empty.
                                if (FileUtils.exists(uri.toString()) && !TextUtils.isEmpty(folderId)) {
                                    MediaItem mediaItem = new MediaItem();
                                    mediaItem.id = mediaId;
                                    mediaItem.uri = uri;
                                    // Type 1 marks videos; the image branches use 0.
                                    mediaItem.type = 1;
                                    mediaItem.lastModified = FileUtils.getLastModified(uri.toString());
                                    mediaItem.bucketId = folderId;
                                    mediaItem.bucketName = folderName;
                                    mediaItem.duration = duration;
                                    mediaItem.path = path;
                                    mediaItem.size = size;
                                    mediaItem.mimeType = FileUtils.getMimeType(uri.toString());
                                    MediaLoader.this.videos.add(mediaItem);
                                }
                            }
                            // Set even when no row was kept, so an empty video library still lets
                            // the merge run.
                            MediaLoader.this.videosLoaded = true;
                        } else if (id == -2) {
                            // Both lists are reset so a reload of this bucket does not append to
                            // the previous one.
                            MediaLoader.this.bucketImages.clear();
                            MediaLoader.this.batchImages.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long mediaId = cursor.getLong(cursor.getColumnIndex("_id"));
                                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
                                String folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                                String folderId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                                // Images must also pass ImageUtils.isSupportedImage on their
                                // resolved path, on top of the existence and bucket checks that
                                // videos get.
                                if (FileUtils.exists(uri.toString()) && !TextUtils.isEmpty(folderId) && ImageUtils.isSupportedImage(FileUtils.getPath(uri.toString()))) {
                                    MediaItem mediaItem = new MediaItem();
                                    mediaItem.id = mediaId;
                                    mediaItem.uri = uri;
                                    mediaItem.type = 0;
                                    mediaItem.lastModified = FileUtils.getLastModified(uri.toString());
                                    mediaItem.bucketId = folderId;
                                    mediaItem.bucketName = folderName;
                                    mediaItem.mimeType = FileUtils.getMimeType(uri.toString());
                                    MediaLoader.this.bucketImages.add(mediaItem);
                                    MediaLoader.this.batchImages.add(mediaItem);
                                }
                                // The check runs after each row. A copy is posted whenever the
                                // batch holds exactly 100 items at that point; the batch is not
                                // cleared inside the loop, and the full bucket list is posted
                                // after the publish steps.
                                if (MediaLoader.this.batchImages.size() == 100) {
                                    MediaLoader.this.notifyImages(new ArrayList<MediaItem>(MediaLoader.this.batchImages));
                                }
                            }
                        } else if (id == -3) {
                            // The -3 load refills the full image list and uses batchVideos for its
                            // snapshot.
                            MediaLoader.this.images.clear();
                            MediaLoader.this.batchVideos.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                long mediaId = cursor.getLong(cursor.getColumnIndex("_id"));
                                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
                                String folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                                String folderId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                                if (FileUtils.exists(uri.toString()) && !TextUtils.isEmpty(folderId) && ImageUtils.isSupportedImage(FileUtils.getPath(uri.toString()))) {
                                    MediaItem mediaItem = new MediaItem();
                                    mediaItem.id = mediaId;
                                    mediaItem.uri = uri;
                                    mediaItem.type = 0;
                                    mediaItem.lastModified = FileUtils.getLastModified(uri.toString());
                                    mediaItem.bucketId = folderId;
                                    mediaItem.bucketName = folderName;
                                    mediaItem.mimeType = FileUtils.getMimeType(uri.toString());
                                    MediaLoader.this.images.add(mediaItem);
                                    MediaLoader.this.batchVideos.add(mediaItem);
                                }
                                if (MediaLoader.this.batchVideos.size() == 100) {
                                    MediaLoader.this.notifyImages(new ArrayList<MediaItem>(MediaLoader.this.batchVideos));
                                }
                            }
                            // Marks the image half of the merge as ready; combined with
                            // videosLoaded this gates the merged publish.
                            MediaLoader.this.imagesLoaded = true;
                        } else if (id == -1) {
                            // Rebuilt from scratch on each -1 load, one entry per distinct bucket
                            // row that survives the checks below.
                            MediaLoader.this.albums.clear();
                            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                                String folderId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                                String folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.bucketId = folderId;
                                albumItem.bucketName = folderName;
                                String selection = "bucket_id=?";
                                // On SDK 29 and below the per-bucket query also gets the path
                                // filter; on SDK 30, for example, the selection stays
                                // "bucket_id=?".
                                if (Build.VERSION.SDK_INT <= 29) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(selection);
                                    stringBuilder.append(" AND _data>'/0'");
                                    selection = stringBuilder.toString();
                                }
                                // A synchronous query per bucket on the executor thread, fetching
                                // all columns newest first, so the cost grows with the number of
                                // buckets.
                                Cursor bucketCursor = FileUtils.resolver(MediaLoader.this.context).query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{"" + folderId}, "date_modified DESC");
                                if (bucketCursor != null) {
                                    bucketCursor.moveToPosition(-1);
                                    int count = 0;
                                    int found = 0;
                                    Uri uri = null;
                                    // Counts rows that pass ImageUtils.isValidImage and keeps the
                                    // first valid one, the newest, as cover. Example: three rows
                                    // where the newest fails give count 2 and the second row as
                                    // cover.
                                    while (bucketCursor.moveToNext()) {
                                        bucketCursor.getString(bucketCursor.getColumnIndex("_data"));
                                        long imageId = bucketCursor.getLong(bucketCursor.getColumnIndex("_id"));
                                        Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                                        if (ImageUtils.isValidImage(imageUri)) {
                                            count++;
                                            if (found == 0) {
                                                uri = imageUri;
                                                found = 1;
                                            }
                                        }
                                    }
                                    // Buckets with no valid image or an empty id are left out of
                                    // the album list.
                                    if (count > 0 && !TextUtils.isEmpty(folderId)) {
                                        albumItem.cover = uri;
                                        albumItem.count = count;
                                        albumItem.type = 0;
                                        MediaLoader.this.albums.add(albumItem);
                                    }
                                    bucketCursor.close();
                                }
                            }
                            MediaLoader.this.foldersLoaded = true;
                        }
                        // Runs after any load once both flags are set, so album and bucket loads
                        // republish the merged list too.
                        if (MediaLoader.this.imagesLoaded && MediaLoader.this.videosLoaded) {
                            synchronized (MediaLoader.this.lock) {
                                MediaLoader.this.mergedItems.clear();
                                MediaLoader.this.mergedItems.addAll(MediaLoader.this.images);
                                // In image-only mode videos are left out of the merged list but
                                // still stay in the videos field.
                                if (!MediaLoader.this.config.isImageOnly()) {
                                    MediaLoader.this.mergedItems.addAll(MediaLoader.this.videos);
                                }
                                // Sorts mergedItems in place; the returned list is not used.
                                MediaLoader.this.sortByDateDescending(MediaLoader.this.mergedItems);
                            }
                            // Copies are taken so the lists handed out are not the ones a later
                            // load clears and refills.
                            ArrayList<MediaItem> mergedCopy = new ArrayList<MediaItem>(MediaLoader.this.mergedItems);
                            ArrayList<MediaItem> imagesCopy = new ArrayList<MediaItem>(MediaLoader.this.images);
                            // The merged list goes to onImagesChanged and to the activity's video
                            // slot. The image list goes to onVideosChanged and to the gif slot,
                            // and the video list goes to the activity's image slot. The folder
                            // step below reads the slots back in that arrangement.
                            MediaLoader.this.notifyImages(mergedCopy);
                            MediaLoader.this.notifyVideos(imagesCopy);
                            ((MediaPickActivity) MediaLoader.this.context).setVideos(mergedCopy);
                            ((MediaPickActivity) MediaLoader.this.context).setImages(new ArrayList<MediaItem>(MediaLoader.this.videos));
                            ((MediaPickActivity) MediaLoader.this.context).setGifs(imagesCopy);
                        }
                        // Runs only after a -1 load, since foldersLoaded is reset at the end of
                        // this block.
                        if (MediaLoader.this.foldersLoaded) {
                            MediaLoader.this.albumItems.clear();
                            MediaLoader.this.tempAlbums.clear();
                            // Reads back the merged list stored above; if the slot is null or
                            // empty, for example before both media loads finished, no all-media
                            // entry is made. Example: 50 merged items give a type 2 entry with
                            // count 50 and the newest item as cover.
                            ArrayList videos = ((MediaPickActivity) MediaLoader.this.context).getVideos();
                            if (videos != null && videos.size() > 0) {
                                MediaItem first = (MediaItem) videos.get(0);
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.cover = first.uri;
                                albumItem.count = videos.size();
                                albumItem.bucketName = MediaLoader.this.config.getTitle();
                                albumItem.type = 2;
                                MediaLoader.this.tempAlbums.add(albumItem);
                            }
                            // Reads back the video list stored above and builds a type 1 entry
                            // titled from the all-video string resource, added only when the
                            // filter allows videos.
                            ArrayList images = ((MediaPickActivity) MediaLoader.this.context).getImages();
                            if (images != null && images.size() > 0) {
                                MediaItem first = (MediaItem) images.get(0);
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.count = images.size();
                                albumItem.bucketName = MediaLoader.this.context.getResources().getString(R.string.xm_sdk_media_title_all_video);
                                albumItem.cover = first.uri;
                                albumItem.type = 1;
                                if (!MediaLoader.this.config.isImageOnly()) {
                                    MediaLoader.this.tempAlbums.add(albumItem);
                                }
                            }
                            ((MediaPickActivity) MediaLoader.this.context).getImages();
                            // Order of the published list: the all-media entry, then the video
                            // entry if present, then bucket albums in cursor order.
                            MediaLoader.this.albumItems.addAll(MediaLoader.this.tempAlbums);
                            MediaLoader.this.albumItems.addAll(MediaLoader.this.albums);
                            MediaLoader.this.notifyFolders(new ArrayList<AlbumItem>(MediaLoader.this.albumItems));
                            // Reset so later media or bucket completions do not republish folders
                            // until another -1 load finishes.
                            MediaLoader.this.foldersLoaded = false;
                        }
                        // The full bucket list is posted after the shared steps; a bucket with no
                        // kept images posts nothing here.
                        if (id == -2 && MediaLoader.this.bucketImages.size() > 0) {
                            MediaLoader.this.notifyImages(new ArrayList<MediaItem>(MediaLoader.this.bucketImages));
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the task after it is logged; lists cleared earlier stay
                    // partly filled and the flags keep their prior values.
                    LogUtils.error("MediaCursorLoader", e, "MediaCursorLoader::onLoadFinished");
                }
            }
        });
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Object[] params = {loader};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "d3efa0185f254f6d760fc1d5300506de");
            return;
        }
        // Both media callbacks get null, so receivers must accept a null list; the folder callback
        // is not told.
        notifyImages(null);
        notifyVideos(null);
    }

    /**
     * Sorts in place, newest lastModified first, and returns the same list; empty input gets a new
     * empty list instead. Example: times 300, 100, 200 end up as 300, 200, 100.
     */
    private List<MediaItem> sortByDateDescending(List<MediaItem> list) {
        Object[] params = {list};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1b989fcbd3ab209911898dac97fed236");
        } else if (CollectionUtils2.isEmpty(list)) {
            return new ArrayList();
        } else {
            Collections.sort(list, new Comparator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Object obj, Object obj2) {
                    return compareItems((MediaItem) obj, (MediaItem) obj2);
                }

                public int compareItems(MediaItem mediaItem, MediaItem otherItem) {
                    Object[] params = {mediaItem, otherItem};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "9e34b325c9601cee829f6163d882674b", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "9e34b325c9601cee829f6163d882674b")).intValue();
                    } else if (mediaItem == null || otherItem == null) {
                        return 0;
                    } else {
                        long time = mediaItem.lastModified;
                        long otherTime = otherItem.lastModified;
                        if (time > otherTime) {
                            return -1;
                        }
                        return time < otherTime ? 1 : 0;
                    }
                }
            });
            return list;
        }
    }

    /**
     * Posts to the UI thread and passes the given list reference, without copying. Callers pass
     * copies, so a later load does not change a list the receiver still holds.
     */
    private void notifyImages(final List<MediaItem> list) {
        Object[] params = {list};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "5187debde69e5931b6c8e8140e0e0907");
        } else if (this.mediaCallback != null) {
            ((MediaPickActivity) this.context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] params = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "f11d840ce3357626f39c158039f994e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false, "f11d840ce3357626f39c158039f994e7");
                        return;
                    }
                    MediaLoader.this.mediaCallback.onImagesChanged(list);
                }
            });
        }
    }

    /**
     * Same posting pattern as notifyImages but delivers to onVideosChanged; with mediaCallback
     * null, nothing is posted.
     */
    private void notifyVideos(final List<MediaItem> list) {
        Object[] params = {list};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "bd51af858db2f522f0b031102815ebc3");
        } else if (this.mediaCallback != null) {
            ((MediaPickActivity) this.context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] params = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "af2097b06f51a7d000e352fc20ccf0ef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false, "af2097b06f51a7d000e352fc20ccf0ef");
                        return;
                    }
                    MediaLoader.this.mediaCallback.onVideosChanged(list);
                }
            });
        }
    }

    /**
     * Posts to the UI thread. The caller passes a copy of albumItems, which is cleared and refilled
     * on every folder publish.
     */
    private void notifyFolders(final List<AlbumItem> list) {
        Object[] params = {list};
        ChangeQuickRedirect changeQuickRedirect = MediaLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "0b80c95fca2402f010b9d2496564fd1c");
        } else if (this.folderCallback != null) {
            ((MediaPickActivity) this.context).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] params = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "676271402d17d01497173c78fa71c416", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false, "676271402d17d01497173c78fa71c416");
                        return;
                    }
                    MediaLoader.this.folderCallback.onFoldersLoaded(list);
                }
            });
        }
    }

    /**
     * Results from loads that post before this is set are not delivered afterwards.
     */
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    public void setFolderCallback(FolderCallback folderCallback) {
        this.folderCallback = folderCallback;
    }

    /**
     * Receives the folder list on the UI thread: synthetic entries first, then bucket albums.
     */
    public interface FolderCallback {
        void onFoldersLoaded(List<AlbumItem> list);
    }

    /**
     * Both methods are called on the UI thread and may receive null after a loader reset.
     */
    public interface MediaCallback {
        void onImagesChanged(List<MediaItem> list);

        void onVideosChanged(List<MediaItem> list);
    }
}
