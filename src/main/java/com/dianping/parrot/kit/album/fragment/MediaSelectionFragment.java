package com.dianping.parrot.kit.album.fragment;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.Album;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 聊天输入区"+"面板中的选图:显示一个相册(默认所有照片)的图片,点选后"发送"把选中的图片作为图片消息发出。
 * 选中项存在宿主页面提供的SelectedItemCollection中;点相册名换相册(AlbumFragment)。
 */
public class MediaSelectionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;

    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    private Album album = new Album(Album.ALBUM_ID_ALL, null, "所有照片", 0);
    private final List<String> images = new ArrayList<>();
    private TextView albumName;
    private Button sendButton;
    private MediaAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parrot_media_selection, container, false);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.parrot_media_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        albumName = (TextView) view.findViewById(R.id.parrot_media_album);
        albumName.setText(album.getDisplayName());
        albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlbumFragment().show(getActivity().getSupportFragmentManager(), "album");
            }
        });
        sendButton = (Button) view.findViewById(R.id.parrot_media_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        updateSendButton();
        getLoaderManager().initLoader(LOADER_ID, null, this);
        return view;
    }

    private SelectedItemCollection selection() {
        return getActivity() instanceof SelectionProvider ? ((SelectionProvider) getActivity()).provideSelectedItemCollection() : null;
    }

    /**
     * 换成另一个相册的图片
     */
    public void setAlbum(Album album) {
        this.album = album;
        if (albumName != null) {
            albumName.setText(album.getDisplayName());
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    private void updateSendButton() {
        SelectedItemCollection selection = selection();
        int count = selection == null ? 0 : selection.count();
        sendButton.setEnabled(count > 0);
        sendButton.setText(count > 0 ? getString(R.string.parrot_send) + "(" + count + ")" : getString(R.string.parrot_send));
    }

    private void sendSelected() {
        SelectedItemCollection selection = selection();
        if (selection == null || selection.count() == 0 || !(getActivity() instanceof IView)) {
            return;
        }
        Vector<BaseMessage> messages = new Vector<>();
        for (String path : selection.asList()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ImageMessage message = ImageMessage.build().localPath(path).width(options.outWidth).height(options.outHeight);
            message.messageType(MessageTypeGenerate.SEND_IMAGE).isSender(true);
            messages.add(message);
        }
        selection.clear();
        adapter.notifyDataSetChanged();
        updateSendButton();
        IView view = (IView) getActivity();
        view.getPresenter().sendMessages(messages);
        view.releasePlusBtn();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = album.isAll() ? null : Album.COLUMN_ID + "=?";
        String[] selectionArgs = album.isAll() ? null : new String[]{album.getId()};
        return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{Album.COLUMN_COVER},
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        images.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                images.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        images.clear();
        adapter.notifyDataSetChanged();
    }

    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

        class MediaHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView check;

            MediaHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.parrot_media_image);
                check = (TextView) itemView.findViewById(R.id.parrot_media_check);
            }
        }

        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parrot_media, parent, false));
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            final String path = images.get(position);
            if (BellKit.getInstance().getImageLoader() != null) {
                BellKit.getInstance().getImageLoader().loadImage(getContext(), holder.image, path);
            }
            SelectedItemCollection selection = selection();
            holder.check.setSelected(selection != null && selection.isSelected(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectedItemCollection selection = selection();
                    if (selection == null) {
                        return;
                    }
                    if (!selection.remove(path)) {
                        selection.add(path);
                    }
                    notifyDataSetChanged();
                    updateSendButton();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
