/*
 * Binds a list of MediaData items to RecyclerView rows, each showing a thumbnail, a selected
 * border and, for VideoData items, a formatted duration. The adapter keeps one selected index: 0
 * for a non-empty list and -1 for an empty one. The constructor and replaceMediaList reset it,
 * selectPosition moves it, and getSelectedMedia reads it back. A click on an unselected row moves
 * the selection first and then reports it to OnMediaClickListener. A per-item override map lets a
 * caller change which item is drawn for a list entry without touching the list. Each method except
 * setListener first offers the call to PatchProxy and skips its own body when the redirect is
 * taken.
 */
package com.sankuai.waimai.ugc.creator.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.TimeUtils;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.MediaViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ArrayList<MediaData> mediaList;
    private v picasso;
    /**
     * Index into mediaList of the single selected row, or -1 when there is none; the constructor
     * replaces this initial 0.
     */
    private int selectedPosition = 0;

    private int thumbnailSize;
    private OnMediaClickListener listener;
    /**
     * Maps a list entry to the item drawn in its place. Only onBindViewHolder reads it, so
     * getSelectedMedia and the click callback still hand out the original entry; entries are never
     * removed, and replaceMediaList leaves them in place.
     */
    private Map<MediaData, MediaData> mediaOverrides;

    public MediaPreviewAdapter(Context context, ArrayList<MediaData> mediaList) {
        // When PatchProxy.isSupport accepts this call, accessDispatch handles it and none of the
        // setup below runs, leaving every field at its default.
        if (PatchProxy.isSupport(new Object[]{context, mediaList}, this, changeQuickRedirect, false, "62961cf9ce3824b9001e3af412eb107b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mediaList}, this, changeQuickRedirect, false, "62961cf9ce3824b9001e3af412eb107b");
            return;
        }

        this.context = context;
        // A null list becomes an empty one so later size and get calls never see null; a non-null
        // list is kept by reference, not copied.
        this.mediaList = mediaList == null ? new ArrayList<MediaData>() : mediaList;
        selectedPosition = this.mediaList.size() > 0 ? 0 : -1;
        this.picasso = v.k(context);
        // Read once in pixels and passed as both int arguments of the two-int call in
        // onBindViewHolder's thumbnail chain.
        this.thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.video_preview_size);
        mediaOverrides = new HashMap<>();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "1236aabec976aeec7b42da1108212635", 4611686018427387904L)) {
            return (MediaViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "1236aabec976aeec7b42da1108212635");
        }

        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_preview, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "9b17bb446113a45d96abb1388b001edf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "9b17bb446113a45d96abb1388b001edf");
            return;
        }

        MediaData media = mediaList.get(position);
        // An override, when one is mapped and non-null, replaces the entry for drawing only;
        // position and selection still refer to the list entry.
        MediaData override = mediaOverrides.get(media);
        if (null != override) {
            media = override;
        }
        boolean isSelected = (selectedPosition == position);
        picasso.c(media.path)
                .a(picasso)
                .d()
                .a(thumbnailSize, thumbnailSize)
                .a(R.drawable.ugc_creator_img_placeholder)
                .c(R.drawable.ugc_creator_img_placeholder)
                .a(holder.thumbnail);
        // Both branches set visibility because holders are reused; without the GONE branch a
        // recycled row would keep the border of the row it last showed.
        if (isSelected) {
            holder.selectedBorder.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBorder.setVisibility(View.GONE);
        }
        // The type test runs on the possibly overridden item, so an override can add or remove a
        // row's duration; other items get empty text for the same reuse reason as the border.
        if (media instanceof VideoData) {
            VideoData video = (VideoData) media;
            holder.duration.setText(TimeUtils.formatDuration(video.duration));
        } else {
            holder.duration.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15ad50848d361132d331d1bd1d2eecff", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15ad50848d361132d331d1bd1d2eecff");
        }

        return mediaList.size();
    }

    public void replaceMediaList(ArrayList<MediaData> mediaList) {
        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, "4e57254d4fafcb9cc90669b4c8a55dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, "4e57254d4fafcb9cc90669b4c8a55dd4");
            return;
        }

        // Selection goes back to the first item, or -1 when empty, and every row is rebound; the
        // override map is not cleared.
        this.mediaList = (mediaList == null) ? new ArrayList<MediaData>() : mediaList;
        selectedPosition = this.mediaList.size() > 0 ? 0 : -1;
        notifyDataSetChanged();
    }

    public void setMediaOverride(MediaData media, MediaData override) {
        if (PatchProxy.isSupport(new Object[]{media, override}, this, changeQuickRedirect, false, "974c94cfd4252cb043b61b4668fc41bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{media, override}, this, changeQuickRedirect, false, "974c94cfd4252cb043b61b4668fc41bd");
            return;
        }

        // A null override is stored as null, which onBindViewHolder treats as no override. The
        // whole list is rebound because the entry's position is not looked up here.
        mediaOverrides.put(media, override);
        notifyDataSetChanged();
    }

    public void selectPosition(int position, boolean isSelect) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Byte.valueOf(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7ec28b62a06c8d3fff46ed0ac47d5e29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Byte.valueOf(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7ec28b62a06c8d3fff46ed0ac47d5e29");
            return;
        }

        // Example: with selection at 0, selectPosition(2, true) sets it to 2 and rebinds rows 0
        // and 2 so the border moves. With isSelect false the index stays put, the old-row check
        // fails, and only the given row is rebound. The -1 check keeps a missing row from being
        // notified when nothing was selected.
        int oldPosition = selectedPosition;
        if (isSelect) {
            selectedPosition = position;
        }
        if (oldPosition != -1 && oldPosition != selectedPosition) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(position);
    }

    public ArrayList<MediaData> getSelectedMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b8c4f6eb9a1d5ba6e68987afa1a9132", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b8c4f6eb9a1d5ba6e68987afa1a9132");
        }

        // Returns a new list holding at most one item, the original entry at the selected index
        // rather than its override; it is empty when nothing is selected or the index is past the
        // end of the current list.
        ArrayList<MediaData> medias = new ArrayList<>();
        if (selectedPosition != -1 && selectedPosition < mediaList.size()) {
            medias.add(mediaList.get(selectedPosition));
        }
        return medias;
    }

    public void setListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull MediaViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "02cfb622d4585d28b2d77cc7cc7c56ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "02cfb622d4585d28b2d77cc7cc7c56ec");
            return;
        }

        picasso.a(holder.thumbnail);
        super.onViewRecycled(holder);
    }

    public interface OnMediaClickListener {
        void onMediaClick(MediaData media, int position, boolean isSelected);
    }

    /**
     * Inner rather than static so the click handler can read the enclosing adapter's
     * selectedPosition, mediaList and listener.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        private ImageView thumbnail;
        private TextView duration;
        private View selectedBorder;

        public MediaViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MediaPreviewAdapter.this, itemView}, this, changeQuickRedirect, false, "1d0c1ec19c943775bef0da4cff89cf9c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MediaPreviewAdapter.this, itemView}, this, changeQuickRedirect, false, "1d0c1ec19c943775bef0da4cff89cf9c");
                return;
            }

            // These ids must exist in item_media_preview; a missing one leaves its field null, and
            // onBindViewHolder would then dereference it.
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_media);
            duration = (TextView) itemView.findViewById(R.id.duration);
            selectedBorder = itemView.findViewById(R.id.view_selected_border);
            itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e7c680f309082b9ab7d21ce6c0e4f44f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e7c680f309082b9ab7d21ce6c0e4f44f");
                        return;
                    }

                    // NO_POSITION is returned while the row is being removed or before a pending
                    // data change is laid out, so the click is dropped rather than indexing
                    // mediaList with -1.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Selection only changes while a listener is set; with none, clicks do
                    // nothing. A click on the already selected row is also ignored, so the
                    // callback fires only on a change and always with isSelected true.
                    if (listener != null) {
                        boolean isSelected = (selectedPosition == adapterPosition);
                        if (!isSelected) {
                            selectPosition(adapterPosition, true);
                            // The callback receives the list entry, not any override drawn for it.
                            MediaData media = mediaList.get(adapterPosition);
                            listener.onMediaClick(media, adapterPosition, true);
                        }
                    }
                }
            });
        }
    }
}
