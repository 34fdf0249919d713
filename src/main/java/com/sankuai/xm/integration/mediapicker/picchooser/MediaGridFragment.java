/*
 * Shows local images and videos in a grid so the user can pick images to send, preview them, edit
 * a single one, or play a video. MediaPickActivity supplies the filter config and, for modes 4 and
 * 5, the item lists; in modes -2 and -1 a MediaLoader fills the grid through onImagesChanged and
 * records a second list through onVideosChanged. The adapter's cells call back into onItemClick,
 * onVideoClick and onImageChecked, which read and change the shared selectedUris list and then
 * refresh the bottom panel. Preview, edit and video screens come from the IMediaEditor service and
 * report back through onActivityResult under request codes 1, 2 and 3, where a non-empty result is
 * passed to the activity's finishWithResult.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.service.PushMessageBuilder;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DisplayUtils;
import com.sankuai.xm.base.util.FileNameUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediaeditor.IMediaEditor;
import com.sankuai.xm.integration.mediapicker.picchooser.utils.PickerKeys;
import com.sankuai.xm.integration.mediapicker.picchooser.utils.StatisticsButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows media thumbnails in a grid for picking
 */
public class MediaGridFragment extends Fragment implements View.OnClickListener, MediaLoader.MediaCallback {

    /**
     * Read by each PatchProxy.isSupport guard below; when a guard reports support, the call goes
     * to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView previewView;
    private StatisticsButton pickButton;
    private StatisticsButton editButton;
    private TextView selectedNumView;
    private CheckBox originalImageBox;
    private View panel;
    private MediaLoader mediaLoader;
    private String bucketId;
    private String bucketName;
    /**
     * The current selection in pick order, shared by the adapter, the panel updaters and the
     * result builders. The add in onImageChecked is skipped when the uri is already present, but
     * onActivityResult may replace the whole list with one returned by the preview screen.
     */
    private ArrayList<Uri> selectedUris;
    /**
     * Filled by onVideosChanged or, in mode 4, from the activity's getGifs list; onItemClick looks
     * up the clicked uri in it to turn a grid position into a position in this list. Stays null in
     * modes where neither runs.
     */
    private List<MediaItem> allItems;
    /**
     * Read from the activity's launching intent; when true, checkboxes and the bottom panel are
     * hidden and a cell click returns that single item at once.
     */
    private boolean plainMode;
    /**
     * Chooses the data source: -2 loads all media through a loader, -1 loads one bucket by id, and
     * 4 and 5 take lists held by the activity. onCreate and onActivityCreated both branch on it.
     */
    private int mode;
    private MediaPickActivity activity;
    private MediaFilter config;
    private MediaGridAdapter adapter;
    private GridView gridView;

    /**
     * Starts with an empty selection and mode 0, which matches none of the branches in onCreate or
     * onActivityCreated, so no items are loaded until setMode picks a source.
     */
    public MediaGridFragment(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9d5fe58b6572010f131ecab0b57470e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9d5fe58b6572010f131ecab0b57470e7");
            return;
        }
        selectedUris = new ArrayList<>();
        mode = 0;
    }

    /**
     * Takes effect only if called before onCreate, since that is where the mode first chooses the
     * loader and arguments to read.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dffba4ab779fa8f23d93995a514303fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dffba4ab779fa8f23d93995a514303fe");
            return;
        }
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to MediaPickActivity; a host of any other type fails here
        // with a ClassCastException.
        activity = (MediaPickActivity) getActivity();
        // The config supplies the selection limit and the count, mime type and size checks used
        // when picking.
        config = activity.getConfig();
        plainMode = getActivity().getIntent().getBooleanExtra("plainMode", false);
        if (mode == -2) {
            // Initialize loader
            mediaLoader = new MediaLoader(getContext(), getLoaderManager(), config);
        } else if (mode == -1){
            // Get grid attributes from bundle
            bucketId = getArguments().getString("bucketId");
            bucketName = getArguments().getString("bucketName");
            // A missing bucket id or name cancels the whole pick through the activity.
            if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(bucketName)) {
                ((MediaPickActivity) getActivity()).cancelPick();
            }
            mediaLoader = new MediaLoader(getContext(), getLoaderManager(), config);
        } else if (mode == 4) {
            // Modes 4 and 5 build no loader and need only the bucket name for the title.
            bucketName = getArguments().getString("bucketName");
        } else if (mode == 5) {
            bucketName = getArguments().getString("bucketName");
        }

        // Saved values from onSaveInstanceState override the ones just read from the arguments, so
        // a recreated fragment keeps the bucket it showed.
        if (savedInstanceState != null) {
            bucketId = savedInstanceState.getString("bucketId");
            bucketName = savedInstanceState.getString("bucketName");
        }
        // Only modes -2 and -1 create a loader; registering this fragment as its callback routes
        // loaded lists to onImagesChanged and onVideosChanged.
        if (mediaLoader != null) {
            mediaLoader.setMediaCallback(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c1d16e4d7285e67cf238a732b14b4add", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c1d16e4d7285e67cf238a732b14b4add");
        }
        View root = inflater.inflate(R.layout.xm_sdk_chooser_fragment_image_grid, null);
        gridView = (GridView) root.findViewById(R.id.gridview);
        previewView = (TextView) root.findViewById(R.id.preview);
        pickButton = (StatisticsButton) root.findViewById(R.id.pick);
        editButton = (StatisticsButton) root.findViewById(R.id.edit);
        selectedNumView = (TextView) root.findViewById(R.id.selected_num);
        originalImageBox = (CheckBox)root.findViewById(R.id.original_image);
        panel = root.findViewById(R.id.panel);
        // Indent the original-image box only while the preview entry is shown
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)originalImageBox.getLayoutParams();
        // Preview, edit and video screens all come from this service, and previewImage,
        // previewBucket, previewVideo and editImage return without doing anything when it is null.
        IMediaEditor mediaEditor = PushMessageBuilder.getService(IMediaEditor.class);
        if (mediaEditor != null) {
            previewView.setVisibility(View.VISIBLE);
            params.leftMargin = DisplayUtils.dp2px(getContext(), 18.0F);
        } else {
            previewView.setVisibility(View.GONE);
            params.leftMargin = 0;
        }
        originalImageBox.setLayoutParams(params);

        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9d9699b731941b636b11257c30eb535c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9d9699b731941b636b11257c30eb535c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Set title to album name
        if (mode == -2) {
            // Mode -2 shows all media, so the title comes from the config; other modes show
            // bucketName taken from the arguments or the saved state.
            activity.setTitle(config.getTitle());
        } else {
            activity.setTitle(bucketName);
        }

        ((MediaPickActivity)getActivity()).setTitleBarShown(true);
        // Passing false makes the progress container visible, because showProgress hides it when
        // given true; it stays until onImagesChanged or the mode 4 and 5 branches of
        // onActivityCreated hide it.
        showProgress(false);
        // Needs the grid to sit in a ViewGroup parent, since setEmptyMessage may add a TextView
        // beside it.
        setEmptyMessage(R.string.xm_sdk_media_image_not_found);
        previewView.setOnClickListener(this);
        // The send button starts with its plain label; updateSendCount adds the count once
        // something is selected.
        pickButton.setText(getResources().getString(R.string.xm_sdk_btn_send));
        pickButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // When items are selected, updateButtons already paints the box in the main colour, so
        // this listener only handles the empty selection, where a checked box stays highlighted
        // and an unchecked one greys out.
        originalImageBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3e825fd04917b0d514d5ee35d1d71ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3e825fd04917b0d514d5ee35d1d71ab");
                    return;
                }
                // Recolour the original-image box only while nothing is selected
                if (selectedUris.size() == 0){
                    if(isChecked){
                        originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color));
                    }else{
                        originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color_disable));
                    }
                }
            }
        });
        // Sets the initial panel state; with an empty selection send and preview start disabled
        // and edit is off because the count is not exactly one.
        updateButtons();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13e1f7057c5d4fe013a4e8f0b534ca92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13e1f7057c5d4fe013a4e8f0b534ca92");
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Always use a grid adapter
        //set photo data source
        adapter = new MediaGridAdapter(getActivity());
        // Plain mode returns a single item on tap, so the selection checkboxes and the panel
        // holding send, preview and edit are hidden.
        if (plainMode) {
            adapter.setShowCheckbox(false);
            panel.setVisibility(View.GONE);
        }
        gridView.setAdapter(adapter);

        // Load data for grid view
        if (mediaLoader != null && mode == -2) {
            // Loader results come back later through onImagesChanged and onVideosChanged, which
            // were hooked up in onCreate.
            mediaLoader.loadImagesAndVideos();
        } else if (mediaLoader != null && mode == -1) {
            mediaLoader.loadBucket(bucketId);
        } else if (mode == 4) {
            // In modes 4 and 5 the lists are already held by the activity, so the progress
            // container is hidden at once and the adapter is filled directly. In mode 4 the grid
            // shows the getVideos list while allItems takes the getGifs list for the position
            // lookup in onItemClick.
            showProgress(true);
            allItems = ((MediaPickActivity) getActivity()).getGifs();
            adapter.setItems(((MediaPickActivity) getActivity()).getVideos());
        } else if (mode == 5) {
            showProgress(true);
            adapter.setItems(((MediaPickActivity) getActivity()).getImages());
        }
    }

    /**
     * Handles clicks on the preview, send and edit buttons.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f64d6910a7590b59b53d6437331e694f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f64d6910a7590b59b53d6437331e694f");
            return;
        }
        // Preview opens at index 0 of the selection and is enabled by updateButtons only while the
        // selection is non-empty. Send hands buildResultIntent's result to the activity. Edit is
        // enabled only when exactly one non-gif item is selected, so index 0 is that item.
        if (view.getId() == R.id.preview) {
            if (selectedUris.size() == 1){
                previewImage(0);
            }else {
                previewImage(0);
            }
        } else if (view.getId() == R.id.pick) {
            ((MediaPickActivity) getActivity()).finishWithResult(buildResultIntent());
        } else if (view.getId() == R.id.edit) {
            editImage(selectedUris.get(0));
        }
    }

    /**
     * Opens the editor on one image under request code 2; onActivityResult then replaces the
     * selection with the edited uri and finishes.
     */
    private void editImage(Uri originImageUri) {
        if (PatchProxy.isSupport(new Object[]{originImageUri}, this, changeQuickRedirect, false, "8339ec2bbb5e605a01b0e382df53eec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{originImageUri}, this, changeQuickRedirect, false, "8339ec2bbb5e605a01b0e382df53eec9");
            return;
        }
        IMediaEditor mediaEditor = PushMessageBuilder.getService(IMediaEditor.class);
        if (mediaEditor == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // When ActivityUtils rejects the activity, a toast is shown and no editor is started.
        if (!ActivityUtils.isActivityValid(activity)) {
            ToastUtils.show(activity, R.string.xm_sdk_video_pre_open_fail);
            return;
        }

        Intent intent = mediaEditor.createEditIntent(getActivity());

        // The send label goes as a resource id rather than as text, and the original-image flag as
        // the box's current state.
        intent.putExtra("input_uri", originImageUri);
        intent.putExtra("action_name", R.string.xm_sdk_btn_send);
        intent.putExtra(PickerKeys.originImageKey, originalImageBox.isChecked());
        // Each failure after the intent is built shows the same toast; the fade transition is
        // applied only after a successful start.
        if (!ActivityUtils.canHandleIntent(activity, intent)) {
            ToastUtils.show(activity, R.string.xm_sdk_video_pre_open_fail);
            return;
        }
        if (!ActivityUtils.startActivityForResult(this, intent, 2)) {
            ToastUtils.show(activity, R.string.xm_sdk_video_pre_open_fail);
            return;
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the preview over the current selection, starting at position, under request code 1;
     * fromPreview true marks this path, while previewBucket sends false together with the bucket
     * id.
     */
    private void previewImage(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "c3f57b5560f7952b46dfd85c468b10d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "c3f57b5560f7952b46dfd85c468b10d3");
            return;
        }
        IMediaEditor mediaEditor = PushMessageBuilder.getService(IMediaEditor.class);
        if (mediaEditor == null) {
            return;
        }
        Intent intent = mediaEditor.createPreviewIntent(getActivity());
        intent.putParcelableArrayListExtra("selectUris", selectedUris);
        intent.putExtra("fromPreview", true);
        intent.putExtra(PickerKeys.originImageKey, originalImageBox.isChecked());
        intent.putExtra("limit", config.maxSelectCount);
        intent.putExtra("position", position);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the preview over the whole bucket at position, passing the current selection along
     * with the mode as currentId. Results come back under request code 1, the same as
     * previewImage.
     */
    private void previewBucket(int position, String bucketId) {
        if (PatchProxy.isSupport(new Object[]{position, bucketId}, this, changeQuickRedirect, false, "c7af9f718bcf8452fd4516b40cdb848f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position, bucketId}, this, changeQuickRedirect, false, "c7af9f718bcf8452fd4516b40cdb848f");
            return;
        }
        IMediaEditor mediaEditor = PushMessageBuilder.getService(IMediaEditor.class);
        if (mediaEditor == null) {
            return;
        }
        Intent intent = mediaEditor.createPreviewIntent(getActivity());
        intent.putParcelableArrayListExtra("selectUris", selectedUris);
        intent.putExtra("fromPreview", false);
        intent.putExtra(PickerKeys.originImageKey, originalImageBox.isChecked());
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("position", position);
        intent.putExtra("currentId", mode);
        intent.putExtra("limit", config.maxSelectCount);
        startActivityForResult(intent, 1);
    }

    /**
     * preview video
     */
    private void previewVideo(MediaItem mediaItem) {
        if (PatchProxy.isSupport(new Object[]{mediaItem}, this, changeQuickRedirect, false, "613846a201e0258420a7304dd438ad36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaItem}, this, changeQuickRedirect, false, "613846a201e0258420a7304dd438ad36");
            return;
        }
        // Uses the editor intent with video extras under request code 3; onActivityResult passes
        // any OK result with data straight to finishWithResult.
        IMediaEditor mediaEditor = PushMessageBuilder.getService(IMediaEditor.class);
        if (mediaEditor == null) {
            return;
        }
        Intent intent = mediaEditor.createEditIntent(getActivity());
        intent.putExtra("videoUri", mediaItem.uri);
        intent.putExtra("videoPath", mediaItem.mimeType);
        intent.putExtra("duration", mediaItem.duration);
        intent.putExtra("size", mediaItem.dateAdded);
        startActivityForResult(intent, 3);
    }

    /**
     * Requires a non-empty selection: the first uri becomes the intent's data, so an empty list
     * throws IndexOutOfBoundsException. The send button is enabled only while the selection is
     * non-empty, and the edit result path adds its uri before calling this.
     */
    private Intent buildResultIntent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "17b687ba9223adc5917d015e09780c00", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "17b687ba9223adc5917d015e09780c00");
        }
        Intent result = new Intent();
        result.setDataAndType(selectedUris.get(0), "image/*");
        // The full list goes under the standard EXTRA_STREAM key, and the original-image flag
        // travels with it.
        result.putParcelableArrayListExtra("android.intent.extra.STREAM", selectedUris);
        result.putExtra(PickerKeys.originImageKey, originalImageBox.isChecked());
        return result;
    }

    /**
     * Handles a click on an image cell.
     * @param view clicked view
     * @param position position of the item in the grid
     */
    public void onItemClick(View view, int position, MediaItem mediaItem) {
        if (PatchProxy.isSupport(new Object[]{view, position, mediaItem}, this, changeQuickRedirect, false, "23bfd25879cdddc8d5909f830c8e724a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, position, mediaItem}, this, changeQuickRedirect, false, "23bfd25879cdddc8d5909f830c8e724a");
            return;
        }
        // Any config check returning true blocks the click; here the pick-count check sees the
        // selection size as it is, without this item.
        if (config.checkPickCount(selectedUris.size()) || config.checkMimeType(mediaItem) || config.checkSize(mediaItem)) {
            // should not be selected, should limit info
            return;
        }
        // In plain mode the activity's own launching intent is reused as the result, carrying this
        // item's uri as its data.
        if (plainMode) {
            Intent intent = getActivity().getIntent();
            intent.setData(mediaItem.uri);
            ((MediaPickActivity) getActivity()).finishWithResult(intent);
        } else {
            // Grid positions and allItems positions can differ, so the clicked uri is matched by
            // string in allItems; for example, a click at grid position 3 whose uri sits at
            // allItems index 7 opens the preview at 7. Without a match, or when allItems is null
            // or empty, the grid position is used.
            int tempPosition = position;
            if (mediaItem.uri != null) {
                if (allItems != null && allItems.size() > 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).uri.toString().equals(mediaItem.uri.toString())) {
                            tempPosition = i;
                            break;
                        }
                    }
                }
            }
            previewBucket(tempPosition, bucketId);
        }
    }

    public void onVideoClick(MediaItem mediaItem){
        if (PatchProxy.isSupport(new Object[]{mediaItem}, this, changeQuickRedirect, false, "28d031c075b1ad2efeb121b4cb66bc92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaItem}, this, changeQuickRedirect, false, "28d031c075b1ad2efeb121b4cb66bc92");
            return;
        }
        // Videos can only be previewed while nothing is selected; with any selection a dialog
        // shows the video-can-not-select message instead.
        if (selectedUris.size() == 0) {//预览播放视频
            previewVideo(mediaItem);
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.xm_sdk_media_video_can_not_select))
                    .setPositiveButton(R.string.xm_sdk_btn_ok, null)
                    .show();
        }
    }

    public void onImageChecked(ImageViewHolder holder, CompoundButton checkBox, int position, MediaItem mediaItem,boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{holder, checkBox, position, mediaItem, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cba94f59926e89f150de5bc2d123a66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, checkBox, position, mediaItem, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cba94f59926e89f150de5bc2d123a66f");
            return;
        }
        // An oversize file is never added; the cell's listener then sees isSelectable false, shows
        // a toast and unchecks the box.
        if (isChecked && !isSizeAllowed(mediaItem.uri)) {
            return;
        }
        // The contains test guards both directions, so a repeated check does not duplicate a uri
        // and an uncheck of an absent uri changes nothing.
        if (selectedUris.contains(mediaItem.uri)){
            if (!isChecked) {
                selectedUris.remove(mediaItem.uri);
            }
        }else{
            if (isChecked) {
                selectedUris.add(mediaItem.uri);
            }
        }
        // The config checks run after the add, so they see the new size and the added uri is the
        // one rolled back. Unchecking the box here fires the cell's listener again with isChecked
        // false, which re-enters this method and removes the uri before the remove below.
        if (selectedUris != null && (config.checkPickCount(selectedUris.size()) || config.checkMimeType(mediaItem) || config.checkSize(mediaItem))) {
            // should not be selected, should limit info
            checkBox.setChecked(false);
            holder.blackMask.setVisibility(View.GONE);
            selectedUris.remove(mediaItem.uri);
        }
        // The panel is refreshed on every call, including rolled-back ones.
        updateOriginalText();
        updateButtons();
        updateSendCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, result}, this, changeQuickRedirect, false, "210e7bc0e6293b194f4d39b2d07c5d2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, result}, this, changeQuickRedirect, false, "210e7bc0e6293b194f4d39b2d07c5d2d");
            return;
        }
        // Request code 1 is the preview opened by previewImage or previewBucket.
        if (1 == requestCode){
            if(resultCode == Activity.RESULT_OK) {
                // An OK preview returns its full selection; a non-empty one is forwarded as is,
                // while an empty one becomes the fragment's new selection and the grid and panel
                // are redrawn.
                selectedUris = result.getParcelableArrayListExtra("android.intent.extra.STREAM");
                if (selectedUris == null) {
                    selectedUris = new ArrayList<>();
                }
                if (selectedUris != null && !selectedUris.isEmpty()) {
                    ((MediaPickActivity) getActivity()).finishWithResult(result);
                } else {
                    adapter.notifyDataSetChanged();
                    updateOriginalText();
                    updateButtons();
                    updateSendCount();
                }
            }else if (resultCode == Activity.RESULT_CANCELED){
                // A cancelled preview may still carry a selection and original-image state changed
                // inside it; these are copied back so the grid and panel reflect them. With no
                // result intent nothing changes.
                if (result != null) {
                    selectedUris = result.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (selectedUris == null) {
                        selectedUris = new ArrayList<>();
                    }
                    // The box's current state is the fallback when the preview sent no flag.
                    originalImageBox.setChecked(result.getBooleanExtra(PickerKeys.originImageKey, originalImageBox.isChecked()));

                    adapter.notifyDataSetChanged();
                    updateOriginalText();
                    updateButtons();
                    updateSendCount();
                }
            }
        }
        else if (2 == requestCode) {
            // The editor returns the edited uri under the same input_uri key; the result then
            // holds just that one image plus the editor's compressed flag, and the previous
            // selection is discarded.
            if (resultCode == Activity.RESULT_OK && result != null) {
                Uri uri = result.getParcelableExtra("input_uri");
                if (uri != null) {
                    boolean compressed = result.getBooleanExtra("compressed", false);
                    selectedUris.clear();
                    selectedUris.add(uri);
                    Intent intent = buildResultIntent();
                    intent.putExtra("compressed", compressed);
                    ((MediaPickActivity) getActivity()).finishWithResult(intent);
                }
            }
        } else if (3 == requestCode) {
            // Video results from previewVideo are forwarded unchanged.
            if (resultCode == Activity.RESULT_OK && result != null) {
                ((MediaPickActivity) getActivity()).finishWithResult(result);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "b9f4199cd99e55ac862a85db6e56d8bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "b9f4199cd99e55ac862a85db6e56d8bc");
            return;
        }
        // Both values are read back in onCreate whenever a saved state exists.
        outState.putString("bucketId", bucketId);
        outState.putString("bucketName", bucketName);
        outState.putInt("maxSelectImage Num", config.maxSelectCount);
    }

    public void setEmptyMessage(int messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "2ea38683c3ed0a3bf6cc6696fa45bfa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "2ea38683c3ed0a3bf6cc6696fa45bfa4");
            return;
        }
        // The text is set only on an existing empty view of the grid, or on a new TextView that is
        // added beside the grid and made its empty view.
        TextView emptyMessageView = (TextView) gridView.getEmptyView();
        // The existing empty view must be a TextView or the cast fails; a second call finds the
        // view added by the first through getEmptyView, so only one TextView is added.
        if (emptyMessageView == null) {
            emptyMessageView = new TextView(getActivity());
            emptyMessageView.setTextAppearance(getActivity(),
                    android.R.style.TextAppearance_DeviceDefault_Small);
            ((ViewGroup) gridView.getParent()).addView(emptyMessageView);
            gridView.setEmptyView(emptyMessageView);
        }
        emptyMessageView.setText(messageId);
    }

    public void showProgress(boolean active) {
        if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "08f5c44e8ebf118086a04aecc661a691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "08f5c44e8ebf118086a04aecc661a691");
            return;
        }
        // getView is null before onCreateView returns and after the view is destroyed, so calls
        // then do nothing. True hides the container and false shows it.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progressContainer).setVisibility(active ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Static bridge to the private size check, used by the adapter's checkbox listener.
     */
    public static boolean isSelectable(MediaGridFragment imageGridFragment, Uri uri) {
        return imageGridFragment.isSizeAllowed(uri);
    }

    /**
     * Returns the live selection list, not a copy, so changes made by a caller change this
     * fragment's selection.
     */
    public static ArrayList getSelectedUris(MediaGridFragment imageGridFragment) {
        return imageGridFragment.selectedUris;
    }

    /**
     * Returns the live checkbox, so callers read and change the state that the result, preview and
     * edit intents carry.
     */
    public static CheckBox getOriginalImageBox(MediaGridFragment imageGridFragment)
    {
        return imageGridFragment.originalImageBox;
    }

    private void updateOriginalText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8daa31aeda0936a56ee3c6edc81bb92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8daa31aeda0936a56ee3c6edc81bb92f");
            return;
        }
        // The label is always reset to the same fixed text; the selection does not change it.
        originalImageBox.setText(R.string.xm_sdk_media_original_image);
    }

    private void updateButtons() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8d38deb48341f32ebfaa203cca59fc2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8d38deb48341f32ebfaa203cca59fc2b");
            return;
        }
        int selectedUrisSize = selectedUris == null ? 0: selectedUris.size();
        // Edit needs exactly one item whose path extension is not gif, compared
        // case-insensitively, so a single .GIF keeps it disabled while a single .jpg enables it.
        if (selectedUrisSize == 1){
            String type = FileNameUtils.getExtension(selectedUris.get(0).getPath());
            if ("gif".equalsIgnoreCase(type)) {
                editButton.setEnabled(false);
            }else {
                editButton.setEnabled(true);
            }
        }else {
            editButton.setEnabled(false);
        }
        // With a selection, send, preview and the original-image box are enabled and coloured.
        // With none, send and preview are disabled, the box's enabled state is left as it was, and
        // its text is greyed only if unchecked, matching the listener set in onViewCreated.
        if (selectedUrisSize > 0){
            pickButton.setEnabled(true);
            previewView.setEnabled(true);
            previewView.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color));
            originalImageBox.setEnabled(true);
            originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color));
        } else {
            pickButton.setEnabled(false);
            previewView.setEnabled(false);
            previewView.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color_disable));
            if(!originalImageBox.isChecked()) {
                originalImageBox.setTextColor(getResources().getColor(R.color.xm_sdk_media_main_style_font_color_disable));
            }
        }
    }

    private void updateSendCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e57e6fa50a44aa77a6575dc0d39095e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e57e6fa50a44aa77a6575dc0d39095e9");
            return;
        }
        int selectNum = selectedUris == null ? 0: selectedUris.size();
        // With nothing selected the counter badge is hidden and the button shows its plain label;
        // otherwise both show the count, so 3 items set the badge to "3" and fill the send_num
        // format with 3. Visibility is set only when it differs.
        if (selectNum == 0){
            pickButton.setText(getResources().getString(R.string.xm_sdk_btn_send));
            if (selectedNumView.getVisibility() != View.GONE) {
                selectedNumView.setVisibility(View.GONE);
            }
        }else {
            if (selectedNumView.getVisibility() != View.VISIBLE) {
                selectedNumView.setVisibility(View.VISIBLE);
            }
            selectedNumView.setText(String.valueOf(selectNum));
            pickButton.setText(String.format(getResources().getString(R.string.xm_sdk_media_image_send_num), selectNum));
        }
    }

    @Override
    public void onImagesChanged(List<MediaItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "dff16a3e9e59aec2fd1a27c67278f3aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "dff16a3e9e59aec2fd1a27c67278f3aa");
            return;
        }
        // Loader delivery hides the progress container and replaces the grid's items; the adapter
        // copies the list it is given.
        showProgress(true);
        adapter.setItems(list);
    }

    @Override
    public void onVideosChanged(List<MediaItem> list) {
        // This list does not reach the adapter; it only serves the position lookup in onItemClick.
        allItems = list;
    }

    /**
     * Grid view adapter
     */
    public class MediaGridAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        //container of images and columns
        private ArrayList<MediaItem> items;
        /**
         * Used only to inflate the cell layouts.
         */
        private Context context;
        private boolean showCheckbox;


        /**
         * Private to the enclosing fragment; checkboxes are shown by default until
         * setShowCheckbox(false) is called.
         */
        private MediaGridAdapter (Context context) {
            if (PatchProxy.isSupport(new Object[]{MediaGridFragment.this, context}, this, changeQuickRedirect, false, "0cb3d83a97a761141abdc0bfed7ea3bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MediaGridFragment.this, context}, this, changeQuickRedirect, false, "0cb3d83a97a761141abdc0bfed7ea3bc");
                return;
            }
            items = new ArrayList<>();
            showCheckbox = true;
            this.context = context;
        }

        private void setShowCheckbox(boolean show) {
            showCheckbox = show;
        }

        public void setItems(List<MediaItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "fec2cc73cbf1696469a1eeee2350be90", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "fec2cc73cbf1696469a1eeee2350be90");
                return;
            }
            // The adapter keeps its own list: it clears it and copies the given items, so later
            // changes to the caller's list do not reach the grid, and null leaves the grid empty.
            this.items.clear();
            if (items != null){
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "73dc84a51873f6f2e61cb9b05e1166f6", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "73dc84a51873f6f2e61cb9b05e1166f6");
            }
            // The item's mediaType picks the layout: getView binds 0 as an image cell and 1 as a
            // video cell. A null item yields -1, and that or any other value falls to getView's
            // default branch, which binds nothing.
            if (items.get(position) == null) {
                return -1;
            }
            return items.get(position).mediaType;
        }

        /**
         * Matches the two layouts getView inflates; the list hands back a recycled view only for a
         * cell of the same type.
         */
        @Override public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e644cdc8b9dc04da0cbf45d81a7cc10b", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e644cdc8b9dc04da0cbf45d81a7cc10b");
            }
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "9483666837e25d7551c6361f1a00e414", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "9483666837e25d7551c6361f1a00e414");
            }
            return items.get(i); // possibly return a mediaItem
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as ids.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{position, view, viewGroup}, this, changeQuickRedirect, false, "5ba6006f1c947ed99576a24c8e92aa9a", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, view, viewGroup}, this, changeQuickRedirect, false, "5ba6006f1c947ed99576a24c8e92aa9a");
            }
            // Each case inflates its layout only when no recycled view is given, and keeps the
            // holder in the view's tag so later binds skip findViewById.
            switch (getItemViewType(position)) {
                case 0: {
                    ImageViewHolder holder;
                    if (view == null) {
                        holder = new ImageViewHolder();
                        view = LayoutInflater.from(this.context)
                                .inflate(R.layout.xm_sdk_chooser_imagelist_griditem, null);
                        holder.typeIcon = (ImageView) view.findViewById(R.id.img_grid_type);
                        holder.imageContainer = view.findViewById(R.id.image);
                        holder.selectBox = (CompoundButton) view.findViewById(R.id.select);
                        holder.blackMask = view.findViewById(R.id.view_black);
                        view.setTag(holder);
                    } else {
                        holder = (ImageViewHolder) view.getTag();
                    }

                    final MediaItem item = items.get(position);
                    final Uri uri = item.uri;
                    // Listeners are rebound on every call, since a recycled view would otherwise
                    // keep the previous item's position and item.
                    holder.imageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6a81bb372717d107d573082dc1429590", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6a81bb372717d107d573082dc1429590");
                                return;
                            }
                            onItemClick(v, position, item);
                        }
                    });
                    ImageLoader2.load(uri).setTaskId(1).setPlaceholder(R.drawable.xm_sdk_img_default).setErrorImage(R.drawable.xm_sdk_img_default).into(holder.imageContainer);
                    // When showCheckbox is false the box keeps the visibility it was inflated
                    // with.
                    if (showCheckbox) {
                        holder.selectBox.setVisibility(View.VISIBLE);
                    }
                    // The old listener is removed before setChecked, otherwise restoring a
                    // recycled cell's checked state from selectedUris would fire the previous
                    // item's listener and change the selection.
                    holder.selectBox.setOnCheckedChangeListener(null);
                    holder.selectBox.setChecked(selectedUris.contains(uri));

                    holder.blackMask.setVisibility(View.GONE);
                    final ImageViewHolder boundHolder = holder;
                    holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                            if (PatchProxy.isSupport(new Object[]{checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5679ba63adadb272366da9ce6591329", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b5679ba63adadb272366da9ce6591329");
                                return;
                            }
                            // onImageChecked updates the selection first; checkBox.isChecked()
                            // then tells whether it rolled the check back. A size rejection shows
                            // a toast and unchecks the box, which fires this listener again with
                            // false and hides the mask.
                            onImageChecked(boundHolder, checkBox, position, item, isChecked);

                            if (isChecked && checkBox.isChecked()) {
                                if (!isSelectable(MediaGridFragment.this, uri)) {
                                    ToastUtils.showText(MediaGridFragment.this.getActivity(), MediaGridFragment.this.getString(R.string.xm_sdk_media_image_not_satisfy_size_tips));
                                    boundHolder.selectBox.setChecked(false);
                                    return;
                                }
                                boundHolder.blackMask.setVisibility(View.VISIBLE);
                            } else {
                                boundHolder.blackMask.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The mask follows the restored checked state, overriding the GONE set just
                    // above.
                    if (holder.selectBox.isChecked()){
                        holder.blackMask.setVisibility(View.VISIBLE);
                    } else {
                        holder.blackMask.setVisibility(View.GONE);
                    }
                    // The gif marker is decided from the extension of the uri string.
                    String type = FileNameUtils.getExtension(uri.toString());
                    if ("gif".equalsIgnoreCase(type)) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                }
                break;
                case 1: {
                    VideoViewHolder holder;

                    if (view == null) {
                        holder = new VideoViewHolder();
                        view = LayoutInflater.from(this.context).inflate(R.layout.xm_sdk_chooser_videolist_griditem, null);
                        holder.thumbnail = (ImageView) view.findViewById(R.id.image);
                        holder.blackMask = view.findViewById(R.id.view_black);
                        holder.typeIcon = (ImageView) view.findViewById(R.id.video_grid_type);
                        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_video_content);
                        holder.durationText = (TextView) view.findViewById(R.id.video_length);
                        view.setTag(holder);
                    } else {
                        holder = (VideoViewHolder) view.getTag();
                    }
                    final MediaItem item = items.get(position);
                    long duration = item.duration;

                    // The whole video cell is clickable, while image cells take clicks only on
                    // their image view.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2ff52de63a4d137aa763ab01ba25ee5e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2ff52de63a4d137aa763ab01ba25ee5e");
                                return;
                            }
                            onVideoClick(item);
                        }
                    });

                    holder.contentLayout.setVisibility(View.VISIBLE);
                    // formatDuration turns item.duration, in milliseconds, into mm:ss.
                    holder.durationText.setText(formatDuration(duration));

                    // The thumbnail load is skipped when the item has no uri.
                    if (item.uri != null) {
                        ImageLoader2.load(item.uri)
                                .setTaskId(1)
                                .setPlaceholder(R.drawable.xm_sdk_img_default)
                                .setErrorImage(R.drawable.xm_sdk_img_default).into(holder.thumbnail);
                    }
                }
                break;

                default:
                    break;
            }
            return view;
        }
    }

    /**
     * Formats a duration in milliseconds as mm:ss
     *
     */
    public String formatDuration(long origDuration) {
        if (PatchProxy.isSupport(new Object[]{origDuration}, this, changeQuickRedirect, false, "8c6ad2ba8519de20a4888d9759f0ce11", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{origDuration}, this, changeQuickRedirect, false, "8c6ad2ba8519de20a4888d9759f0ce11");
        }
        // The duration is rounded to the nearest second, then split into minutes and seconds. For
        // example, 125400 ms rounds to 125 s, so min 2 and sec 5, giving "02:05".
        long totalSec = Math.round(origDuration / 1000.0);
        long min = totalSec / 60;
        long sec = totalSec % 60;

        // Minutes are padded to two digits but not capped, so 6000 s gives "100:00"; seconds below
        // 10 get one leading zero. Durations under 500 ms round to 0 and give "00:00", while 500
        // ms gives "00:01".
        String duration = "";
        duration += (min < 10) ? "" + "0" : "";
        duration += min + ":";
        duration += (sec < 10) ? "0" : "";
        duration += sec;

        return duration;
    }

    /**
     * Caches one video cell's views in the cell's tag so recycled cells skip the lookups.
     */
    public class VideoViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View blackMask;
        public ImageView thumbnail;
        public ImageView typeIcon;
        public TextView durationText;
        public RelativeLayout contentLayout;
    }

    /**
     * Caches one image cell's views; onImageChecked receives it to hide blackMask when a check is
     * rolled back.
     */
    public class ImageViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View imageContainer;
        public CompoundButton selectBox;
        public View blackMask;
        public ImageView typeIcon;
    }

    private boolean isSizeAllowed(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "76407f2246aead5ae3cef363a65d797f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "76407f2246aead5ae3cef363a65d797f");
        }
        // A uri that FileUtils does not find as a file passes. The limit is 30 × 1024 × 1024 =
        // 31457280 bytes, and a file of exactly that size is still allowed, since only a larger
        // one fails.
        if (FileUtils.exists(uri.toString())) {
            // Files larger than 30 MB are not allowed
            return FileUtils.getFileSize(uri.toString()) > 31457280L ? false : true;
        }
        return true;
    }

}
