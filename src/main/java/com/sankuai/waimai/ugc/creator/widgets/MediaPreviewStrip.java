/*
 * Wraps a horizontal RecyclerView of media previews in a LinearLayout and passes the adapter's
 * click events on to one outside listener. Every constructor runs init, which inflates the strip
 * layout into this view, finds the RecyclerView and attaches a MediaPreviewAdapter with a click
 * listener. Callers push data through setMediaList, replaceMedia and setItemSelected, which only
 * forward to the adapter. All methods except setOnMediaSelectionChangeListener first ask
 * PatchProxy about changeQuickRedirect, and if it reports support, accessDispatch runs and the
 * method's own body is skipped.
 */
package com.sankuai.waimai.ugc.creator.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;

import java.util.ArrayList;

public class MediaPreviewStrip extends LinearLayout {

    /**
     * This field is static on the outer class, so every guard reads it, including the one in the
     * anonymous click listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single click fires both callbacks in this order: the item change first, then the list from
     * adapter.getSelectedMedia().
     */
    public interface MediaSelectionListener {
        void onMediaSelected(MediaData media, int position, boolean isSelected);
        void onMediaListChanged(ArrayList<MediaData> selectedMediaList);
    }

    private RecyclerView recyclerView;
    /**
     * This stays null if a dispatched patch skipped init or setupRecyclerView, which is why each
     * forwarding method checks it first.
     */
    private MediaPreviewAdapter adapter;
    /**
     * This is read when a click happens, so it can be set or cleared with null at any time after
     * construction.
     */
    private MediaSelectionListener listener;

    public MediaPreviewStrip(@NonNull Context context) {
        super(context);
        // When the patch path is taken, init does not run, and recyclerView and adapter stay null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "75ba1786122e5afc8bf2ac390a09a4ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "75ba1786122e5afc8bf2ac390a09a4ac");
        } else {
            init(context);
        }
    }

    public MediaPreviewStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c0944d5f5fcf1f0c6ee98fce83181f7b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c0944d5f5fcf1f0c6ee98fce83181f7b");
        } else {
            init(context);
        }
    }

    public MediaPreviewStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "3b6efa0b90bc64a09925bea20a0ae96b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "3b6efa0b90bc64a09925bea20a0ae96b");
        } else {
            init(context);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1adb8c9851da8aaa4cf90717e2162530",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1adb8c9851da8aaa4cf90717e2162530");
            return;
        }
        // With attachToRoot set to true, the inflated children are added directly under this
        // LinearLayout, and findViewById below works only after this step.
        LayoutInflater.from(context).inflate(R.layout.media_preview_strip, this, true);
        recyclerView = findViewById(R.id.media_preview_recycler_view);
        setupRecyclerView(context);
    }

    private void setupRecyclerView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1828847dcdbc8c9c6a0288ba2be3b383",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1828847dcdbc8c9c6a0288ba2be3b383");
            return;
        }
        // The layout is horizontal and not reversed, so item 0 sits at the start edge and the
        // strip scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        
        // The adapter must exist before setListener below, and before the forwarding setters can
        // do anything.
        adapter = new MediaPreviewAdapter(context, null);
        recyclerView.setAdapter(adapter);
        
        adapter.setListener(new MediaPreviewAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaData media, int position, boolean isSelected) {
                if (PatchProxy.isSupport(
                        new Object[]{media, Integer.valueOf(position), Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a05f86b36f80a911d94acd1524a24559",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{media, Integer.valueOf(position), Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a05f86b36f80a911d94acd1524a24559");
                    return;
                }
                // With no listener set, the click is not forwarded at all.
                if (listener != null) {
                    listener.onMediaSelected(media, position, isSelected);
                    listener.onMediaListChanged(adapter.getSelectedMedia());
                }
            }
        });
    }

    public void setMediaList(ArrayList<MediaData> mediaDataList) {
        if (PatchProxy.isSupport(new Object[]{mediaDataList}, this, changeQuickRedirect, false, "d771c510ae33113da120ce9017fa985c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaDataList}, this, changeQuickRedirect, false, "d771c510ae33113da120ce9017fa985c");
            return;
        }
        // If the adapter was never created, the list is dropped and not kept for later.
        if (adapter != null) {
            adapter.replaceMediaList(mediaDataList);
        }
    }

    /**
     * Both items are passed to adapter.setMediaOverride, and this view keeps no reference to
     * either.
     */
    public void replaceMedia(MediaData oldMedia, MediaData newMedia) {
        if (PatchProxy.isSupport(new Object[]{oldMedia, newMedia}, this, changeQuickRedirect, false, "0fdd565ddc0640a3c29c0d377dc2e5cb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldMedia, newMedia}, this, changeQuickRedirect, false, "0fdd565ddc0640a3c29c0d377dc2e5cb");
            return;
        }
        if (adapter != null) {
            adapter.setMediaOverride(oldMedia, newMedia);
        }
    }

    /**
     * Nothing here calls the listener; whether selectPosition leads to onMediaClick depends on the
     * adapter.
     */
    public void setItemSelected(int position, boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0b867b467e8d63faa3c1cb78d3657706",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0b867b467e8d63faa3c1cb78d3657706");
            return;
        }
        if (adapter != null) {
            adapter.selectPosition(position, isSelected);
        }
    }

    /**
     * This method has no PatchProxy guard, and passing null stops all forwarding from
     * onMediaClick.
     */
    public void setOnMediaSelectionChangeListener(MediaSelectionListener listener) {
        this.listener = listener;
    }
}
