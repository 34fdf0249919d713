/*
 * Shows the picker's list of albums and sends a tapped album to the matching media grid. When its
 * activity is created, it reads the MediaFilter from the hosting MediaPickActivity, sets the title
 * from it and starts a MediaLoader. The loader delivers albums through onFoldersLoaded, which
 * refills BucketAdapter. Each row view carries a BucketHolder as its tag; onListItemClick reads
 * the holder's type and bucket id from it to choose the image, video or GIF grid. The fragment
 * must run inside MediaPickActivity, because it casts getActivity() to that class, and it hides
 * that activity's title bar while shown.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.integration.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MediaBucketFragment extends ListFragment implements MediaLoader.FolderCallback {

    /**
     * When PatchProxy.isSupport reports a redirect registered on this field, each guarded method
     * passes its arguments to PatchProxy.accessDispatch and returns without running its own body.
     * Otherwise the body below runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only on the first onActivityCreated and then kept, so a later call reuses the same
     * adapter and its current rows.
     */
    private BucketAdapter adapter;

    /**
     * These three are assigned in onActivityCreated and stay null until then.
     */
    private MediaPickActivity activity;
    private MediaFilter config;
    private MediaLoader loader;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d5f8026f68fc59aabf9e160673de3bbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d5f8026f68fc59aabf9e160673de3bbd");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (MediaPickActivity) getActivity();
        config = activity.getConfig();
        // Replaces whatever title the activity set earlier with the title held by the filter.
        activity.setTitle(config.getTitle());
        loader = new MediaLoader(getContext(), getLoaderManager(), config);
        // The callback is registered before loadAlbums so that the loaded folders reach
        // onFoldersLoaded on this fragment.
        loader.setFolderCallback(this);
        loader.loadAlbums();
        // Guards against replacing an adapter that already holds rows when the activity is created
        // again.
        if (adapter == null) {
            adapter = new BucketAdapter(getActivity());
            setListAdapter(adapter);
        }

        ((MediaPickActivity) getActivity()).setTitleBarShown(false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3a93c46e828583130af8ac5a0903b03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3a93c46e828583130af8ac5a0903b03");
            return;
        }
        super.onStart();

    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f52a469414f8bc3829b5326d2eaf691e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "f52a469414f8bc3829b5326d2eaf691e");
            return;
        }
        // The tag is the BucketHolder that getView stored on the row, with the bucket id and type
        // it last bound. Type 1 opens the video grid, titled with the all-videos string. Type 0
        // opens the image grid with that bucket's id and the name shown in the row. Type 2 opens
        // the GIF grid, titled with the filter's title. Any other type does nothing. For example,
        // a row bound to an album with type 0 and name "Camera" sends bucketId and bucketName
        // "Camera".
        BucketHolder holder = (BucketHolder) v.getTag();
        if (holder.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("bucketName", getResources().getString(R.string.xm_sdk_media_title_all_video));
            ((MediaPickActivity) getActivity()).showVideoGrid(bundle);
        } else if (holder.type == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("bucketId", holder.bucketId);
            bundle.putString("bucketName", holder.nameView.getText().toString());
            ((MediaPickActivity) getActivity()).showImageGrid(bundle);
        } else if (holder.type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("bucketName", config.getTitle());
            ((MediaPickActivity) getActivity()).showGifGrid(bundle);
        }
    }

    @Override
    public void onFoldersLoaded(List<AlbumItem> albums) {
        if (PatchProxy.isSupport(new Object[]{albums}, this, changeQuickRedirect, false, "65c7f7e0c4dbaa0203ef1b32932abde9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{albums}, this, changeQuickRedirect, false, "65c7f7e0c4dbaa0203ef1b32932abde9");
            return;
        }
        // Albums delivered by the loader replace the list wholesale; a null list is turned into an
        // empty one by setItems.
        adapter.setItems(albums);
    }

    public class BucketAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<AlbumItem> items;
        private Context context;

        /**
         * The constructor is private, so only the enclosing fragment creates adapters, starting
         * with an empty list.
         */
        private BucketAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{MediaBucketFragment.this, context}, this, changeQuickRedirect, false, "77f01f604cc5e7143164d155cf1c25f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MediaBucketFragment.this, context}, this, changeQuickRedirect, false, "77f01f604cc5e7143164d155cf1c25f8");
                return;
            }
            this.items = new ArrayList<>();
            this.context = context;
        }

        public void setItems(List<AlbumItem> albums) {
            if (PatchProxy.isSupport(new Object[]{albums}, this, changeQuickRedirect, false, "6a2b7509dc445c1a90a18feb2ec86468", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{albums}, this, changeQuickRedirect, false, "6a2b7509dc445c1a90a18feb2ec86468");
                return;
            }
            // Clearing first means repeated loads replace the rows instead of appending
            // duplicates. A null argument leaves an empty list, and the list is still refreshed.
            items.clear();
            if (albums != null) {
                items.addAll(albums);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc0c14baf6dcd0eca87deba817d56cfe", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc0c14baf6dcd0eca87deba817d56cfe");
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ae7ac6b4d4f415e6ab52ad82029e64ab", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ae7ac6b4d4f415e6ab52ad82029e64ab");
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "e7637e7c15f15f58976ee59cd69e0cd1", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "e7637e7c15f15f58976ee59cd69e0cd1");
            }

            BucketHolder holder;
            // Row views are recycled. A fresh row inflates the layout and caches its child views
            // in a new holder stored as the tag. A recycled row reuses that holder, which skips
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new BucketHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.xm_sdk_chooser_imagebucket_listitem, null);
                holder.cover = convertView.findViewById(R.id.bucket_cover);
                holder.nameView = (TextView) convertView.findViewById(R.id.bucket_name);
                holder.countView = (TextView) convertView.findViewById(R.id.image_count);
                convertView.setTag(holder);
            } else {
                holder = (BucketHolder) convertView.getTag();
            }

            // Every bind overwrites the id, name, count and type. Without this, a recycled row
            // would keep the previous album's bucketId and type, and onListItemClick would route
            // to the wrong album.
            AlbumItem item = items.get(position);
            holder.bucketId = item.bucketId;
            holder.nameView.setText(item.bucketName);
            // The count is shown in parentheses; an album of 12 items displays "(12)".
            holder.countView.setText("(" + item.count + ")");
            holder.type = item.type;

            // The same default drawable is shown both while the cover loads and when loading
            // fails.
            ImageLoader2.load(item.cover)
                    .mode(1)
                    .placeholder(R.drawable.xm_sdk_img_default)
                    .error(R.drawable.xm_sdk_img_default)
                    .into(holder.cover);
            return convertView;
        }
    }

    /**
     * The holder is shared by getView, which fills it, and onListItemClick, which reads bucketId
     * and type back from the tapped row.
     */
    public static final class BucketHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View cover;
        public TextView nameView;
        public TextView countView;
        public String bucketId;
        public int type;
    }
}
