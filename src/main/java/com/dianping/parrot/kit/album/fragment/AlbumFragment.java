/*
 * Shows the device's photo albums as a vertical list in a dialog and hands the chosen album to the
 * fragment tagged "media". onCreate binds an AlbumCollection to this fragment as its callback and
 * restores its state. onCreateView builds the list and starts loading. onAlbumLoad wraps the
 * returned cursor in an AlbumAdapter that uses BellKit's image loader. Picking an album dismisses
 * the dialog and forwards the album, and Cancel just dismisses. Most methods first ask PatchProxy
 * whether a patch handles the call; if so, the call is dispatched there and the body is skipped.
 */
package com.dianping.parrot.kit.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.album.collection.AlbumCollection;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.widget.image.AlbumAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class AlbumFragment extends DialogFragment implements View.OnClickListener, AlbumCollection.AlbumCallbacks, AlbumAdapter.OnItemClickListener {
    /**
     * Static patch hook passed to every PatchProxy check; while it allows no patch for a method,
     * that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the constructor and then driven through onCreate, onSaveInstanceState and
     * loadAlbums, with this fragment receiving its album callbacks.
     */
    private AlbumCollection albumCollection;
    public RecyclerView rcAlbum;
    public AlbumAdapter albumAdapter;

    public AlbumFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbfcb5ed345fdf4ebbfea92e847eaf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fbfcb5ed345fdf4ebbfea92e847eaf5");
        } else {
            this.albumCollection = new AlbumCollection();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01398d945df2f6b5c4c0d194bb3c6fe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01398d945df2f6b5c4c0d194bb3c6fe1");
            return;
        }
        super.onCreate(bundle);
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme is customised.
        setStyle(0, R.style.bell_camera_jump);
        // The collection gets its activity and callback before it restores state, so the restore
        // step has a bound collection to work on.
        this.albumCollection.onCreate(getActivity(), this);
        this.albumCollection.onRestoreInstanceState(bundle);
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79454c437221cdd217f6f3b12b45a10a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79454c437221cdd217f6f3b12b45a10a");
        }
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view itself.
        View inflate = layoutInflater.inflate(R.layout.layout_chatinput_album, viewGroup, false);
        this.rcAlbum = (RecyclerView) inflate.findViewById(R.id.recycler);
        inflate.findViewById(R.id.tvCancel).setOnClickListener(this);
        // 8 is View.GONE, so the arrow view is hidden and takes up no layout space.
        inflate.findViewById(R.id.imArr).setVisibility(8);
        // Orientation 1 is vertical and the false flag keeps normal top-to-bottom order.
        this.rcAlbum.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        this.rcAlbum.setHasFixedSize(true);
        // Loading starts only after rcAlbum is assigned, because onAlbumLoad sets its adapter
        // directly on that field.
        this.albumCollection.loadAlbums();
        return inflate;
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb783bca33a8a51c337a841ab0f294c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb783bca33a8a51c337a841ab0f294c1");
            return;
        }
        super.onSaveInstanceState(bundle);
        // Stores the collection's state in the same bundle that onCreate later hands to
        // onRestoreInstanceState.
        this.albumCollection.onSaveInstanceState(bundle);
    }

    @Override // com.dianping.parrot.kit.album.collection.AlbumCollection.AlbumCallbacks
    public void onAlbumReset() {
    }

    @Override // com.dianping.parrot.kit.album.collection.AlbumCollection.AlbumCallbacks
    public void onAlbumLoad(Cursor cursor) {
        Object[] objArr = {cursor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e43a3d33e96f025823a0f8f1dc338ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e43a3d33e96f025823a0f8f1dc338ce8");
            return;
        }
        // A new adapter is built on each load and replaces any earlier one on the list, so the
        // latest cursor always drives what is shown.
        this.albumAdapter = new AlbumAdapter(getActivity(), cursor, BellKit.getInstance().getImageLoader());
        this.albumAdapter.setOnItemClickListener(this);
        this.rcAlbum.setAdapter(this.albumAdapter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8052700433787193e5e8a8d9ea3fb8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8052700433787193e5e8a8d9ea3fb8b2");
        } else {
            // Only the Cancel view has this fragment as its click listener, so any click reaching
            // here closes the dialog.
            dismiss();
        }
    }

    @Override // com.dianping.parrot.kit.widget.image.AlbumAdapter.OnItemClickListener
    public void onItemClick(View view, Album album) {
        Object[] objArr = {view, album};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "385fad2bbe6bc6df4f48d1a82ceb2e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "385fad2bbe6bc6df4f48d1a82ceb2e28");
            return;
        }
        // The dialog is closed first, and the album is then passed on when a fragment tagged
        // "media" exists; if none is found, the selection is dropped without error.
        dismiss();
        MediaSelectionFragment mediaSelectionFragment = (MediaSelectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("media");
        if (mediaSelectionFragment != null) {
            mediaSelectionFragment.setAlbum(album);
        }
    }
}
