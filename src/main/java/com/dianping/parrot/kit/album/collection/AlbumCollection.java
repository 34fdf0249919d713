package com.dianping.parrot.kit.album.collection;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.dianping.parrot.kit.album.entity.Album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读出设备上的相册:按目录分组的图片,第一行是"所有照片"。结果(列见Album)交给AlbumCallbacks。
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;
    private int currentSelection;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.activity = activity;
        this.loaderManager = activity.getSupportLoaderManager();
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            currentSelection = bundle.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void loadAlbums() {
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (activity != null && callbacks != null) {
            callbacks.onAlbumLoad(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
    }

    /**
     * 按目录汇总媒体库中的图片(最新的在前)
     */
    static class AlbumLoader extends AsyncTaskLoader<Cursor> {
        private Cursor result;

        AlbumLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public Cursor loadInBackground() {
            MatrixCursor albums = new MatrixCursor(new String[]{Album.COLUMN_ID, Album.COLUMN_COVER, Album.COLUMN_NAME, Album.COLUMN_COUNT});
            Cursor images = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            List<String> order = new ArrayList<>();
            String allCover = null;
            int total = 0;
            if (images != null) {
                while (images.moveToNext()) {
                    String bucket = images.getString(0);
                    String path = images.getString(2);
                    if (allCover == null) {
                        allCover = path;
                    }
                    total++;
                    Object[] row = buckets.get(bucket);
                    if (row == null) {
                        row = new Object[]{bucket, path, images.getString(1), 0L};
                        buckets.put(bucket, row);
                        order.add(bucket);
                    }
                    row[3] = (Long) row[3] + 1;
                }
                images.close();
            }
            albums.addRow(new Object[]{Album.ALBUM_ID_ALL, allCover, "所有照片", (long) total});
            for (String bucket : order) {
                albums.addRow(buckets.get(bucket));
            }
            return albums;
        }

        @Override
        public void deliverResult(Cursor data) {
            result = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }
}
