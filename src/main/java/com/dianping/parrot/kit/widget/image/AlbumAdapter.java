/*
 * Shows album rows from a cursor in a RecyclerView, each with a cover image and a "name(count)"
 * label, and passes item taps to a registered listener. Each bind turns the cursor row into an
 * Album and stores it as the item view's tag. The shared click handler reads that tag back, so an
 * item must be bound before a click on it can report an album.
 */
package com.dianping.parrot.kit.widget.image;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.parrot.kit.adapter.CursorRecyclerViewAdapter;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.sankuai.mhotel.R;

public class AlbumAdapter extends CursorRecyclerViewAdapter<AlbumAdapter.AlbumHolder> implements View.OnClickListener {
    public IImageLoader imageLoader;
    public Context context;
    public AlbumAdapter.OnItemClickListener listener;

    public AlbumAdapter(Context context, Cursor cursor, IImageLoader imageLoader) {
        super(context, cursor);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(AlbumAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        // For example, an album named Camera with 12 items shows "Camera(12)".
        holder.tvName.setText(album.getDisplayName() + "(" + album.getCount() + ")");
        // Cover loading is skipped when no image loader was given, but the label and tag are still
        // set.
        if (imageLoader != null)
            imageLoader.loadImage(context, holder.album, album.getCoverPath());
        // the album is kept on the item view so the click handler can report it
        holder.itemView.setTag(album);
    }

    @Override
    public AlbumAdapter.AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is inherited from the base adapter and is overwritten with the parent's context
        // each time a holder is created.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_cover, parent, false);
        // The one adapter instance is the click listener for every item view.
        itemView.setOnClickListener(this);
        return new AlbumHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // Clicks that happen before a listener is set are dropped.
        if (listener != null)
            listener.onItemClick(v, (Album) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Album album);
    }

    /**
     * Looks up the cover image and label views once for each inflated item view.
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {
        private ImageView album;
        private TextView tvName;

        public AlbumHolder(View itemView) {
            super(itemView);
            album = (ImageView) itemView.findViewById(R.id.album);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
