/*
 * Builds its step list once, in the constructor, from VideoManager's current record. Each row gets
 * a title, a change button that opens frame selection for its position, and an image. The title is
 * used as is when the step detail is visible, and otherwise is wrapped in a string resource. The
 * image is loaded in two stages. Bind first resets the row to a placeholder, then a task on
 * VideoExecutor reads the step time, extracts a frame and posts it back through the view. Position
 * and time are checked again after extraction, so results meant for a recycled row are dropped.
 * setChangeVisible toggles the change buttons through a payload bind that skips frame work, while
 * notifyStepChanged fully rebinds one row, which extracts its frame again.
 */
package com.meituan.poi.video.page.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.util.PageNavigator;
import com.meituan.poi.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per VideoStep of the current VideoManager record. Each row shows a frame taken from the
 * recorded file at the step's time, or the "none" text when the time is -1.
 */
public class StepImageAdapter extends RecyclerView.Adapter {
    /**
     * Each adapter method, listener and task here checks this first: when PatchProxy.isSupport
     * accepts it, PatchProxy.accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean allowAll;
    /**
     * Filled only in the constructor and holds references to the record's VideoStep objects.
     * getTime is read from them at bind time, so a changed time appears on the next bind, but
     * added or removed record steps do not.
     */
    private List<VideoStep> steps;
    /**
     * Starts true, so change buttons are shown until setChangeVisible(false) is called.
     */
    private boolean changeVisible;

    /**
     * Weak so the adapter does not keep the Activity alive; get() can return null after the
     * Activity is collected.
     */
    private WeakReference<Activity> activityRef;

    public StepImageAdapter(Activity activity, boolean allowAll) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(allowAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d169c7c29034e4b36800ef031e10d31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(allowAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1d169c7c29034e4b36800ef031e10d31");
            return;
        }
        this.steps = new ArrayList<>();
        changeVisible = true;
        this.allowAll = true;

        setActivity(activity);
        VideoRecord record = VideoManager.getInstance().getRecord();
        // With no record or no step list, the adapter stays empty.
        if (record == null || record.getSteps() == null) { return; }
        // When the allowAll argument is true, every step is kept, including null entries.
        // Otherwise null steps and steps without a detail are skipped, and a step is kept if its
        // detail is visible or its time is not -1. Example: an invisible detail with time -1 is
        // dropped, while the same detail with time 3000 is kept.
        if (allowAll) {
            steps.addAll(record.getSteps());
        } else {
            for (VideoStep step : record.getSteps()) {
                if (step == null || step.getDetail() == null) { continue; }
                if (step.getDetail().isVisible() || step.getTime() != -1) {
                    steps.add(step);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "7cdf7fec08dd549f974cdf4a30d1d449", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "7cdf7fec08dd549f974cdf4a30d1d449");
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new StepImageViewHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.view_step_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "45f6a2b23abc338b9fac59b244d5aeaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "45f6a2b23abc338b9fac59b244d5aeaf");
            return;
        }
        if (!(holder instanceof StepImageViewHolder)) { return; }

        StepDetail detail = steps.get(position) == null ? null : steps.get(position).getDetail();

        // A null step or detail returns before any view is set, leaving the row's views as they
        // were.
        if (steps.get(position) == null || detail == null) { return; }

        final StepImageViewHolder stepHolder = (StepImageViewHolder) holder;
        // The title goes through Html.fromHtml, so it may carry markup. For a step whose detail is
        // not visible, the title is formatted into the poi_video_upload_title_not_force resource.
        String title = detail.isVisible() ? detail.getTitle() : activityRef.get().getResources().getString(R.string.poi_video_upload_title_not_force, detail.getTitle());
        stepHolder.titleView.setText(Html.fromHtml(title));
        stepHolder.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "26f47dbfa26bece9120e24d60b8f1743", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "26f47dbfa26bece9120e24d60b8f1743");
                    return;
                }
                // Position is read when the click happens; NO_POSITION means the row is being
                // removed or is not yet laid out, so nothing opens.
                if (stepHolder.getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
                PageNavigator.jumpToSelectFrame(activityRef.get(), stepHolder.getAdapterPosition());
            }
        });
        ((StepImageViewHolder) holder).changeView.setVisibility(changeVisible ? View.VISIBLE : View.GONE);

        ((StepImageViewHolder) holder).imageView.setImageResource(R.drawable.bg_step_image_none);
        ((StepImageViewHolder) holder).noneTextView.setVisibility(View.GONE);
        // The placeholder image and hidden none-text are set just above, before the task runs, so
        // a reused row does not show the previous step's frame while this one loads. The task's
        // results reach the views only through View.post.
        VideoExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acc8fc70298754749d4c8878d104a85c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acc8fc70298754749d4c8878d104a85c");
                    return;
                }
                if (stepHolder.imageView == null) { return; }

                // Position is read again when the task runs rather than at bind time, since the
                // holder may have moved or been detached in between.
                final int adapterPosition = stepHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) { return; }
                final int time = steps.get(adapterPosition).getTime();
                // A time of -1 means the step has no frame: the none text is shown and the
                // placeholder stays.
                if (time == -1) {
                    stepHolder.noneTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebce9e9f7046792bd8b3f72715262115", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebce9e9f7046792bd8b3f72715262115");
                                return;
                            }
                            stepHolder.noneTextView.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                // The frame is taken from the record's file at the step's time; a null bitmap
                // leaves the placeholder in place.
                final Bitmap bitmap = VideoUtils.getVideoFrame(VideoManager.getInstance().getRecord().getFilePath(), time);
                if (bitmap == null) { return; }
                stepHolder.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a2642d92e83e0bc35d96a698243d6ea", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a2642d92e83e0bc35d96a698243d6ea");
                            return;
                        }
                        int current = stepHolder.getAdapterPosition();
                        // Drops the bitmap if the holder now sits at another position or the
                        // step's time changed during extraction. Example: a task starts for row 2
                        // at time 5000 and the holder is reused for row 7 before the post runs, so
                        // current is 7, not 2, and the bitmap is discarded.
                        if (current != adapterPosition || steps.get(current).getTime() != time) { return; }
                        stepHolder.imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "e70deafd49c29be782a8d11e4d101c1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, "e70deafd49c29be782a8d11e4d101c1a");
            return;
        }
        // Only the first payload is checked. When it is "UPDATE_CHANGE_TEXT", only the change
        // button's visibility is updated, so no frame is extracted; any other payload, or none,
        // does a full bind.
        if (payloads.isEmpty() || !"UPDATE_CHANGE_TEXT".equals(payloads.get(0))) {
            onBindViewHolder(holder, position);
        } else {
            if (!(holder instanceof StepImageViewHolder)) { return; }
            ((StepImageViewHolder) holder).changeView.setVisibility(changeVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2dfa689c449529ca89342cff18f4e22", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2dfa689c449529ca89342cff18f4e22");
        }
        return steps.size();
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "c7f9302d6f7810c4d28fd161f1a2e862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "c7f9302d6f7810c4d28fd161f1a2e862");
            return;
        }
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void notifyStepChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "469fb934050cf85ee583c3f20d4724ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "469fb934050cf85ee583c3f20d4724ce");
            return;
        }
        // Positions outside the list are ignored. No payload is sent, so the row gets a full bind
        // and its frame is extracted again at the step's current time.
        if (position < 0 || position >= steps.size()) { return; }
        notifyItemChanged(position);
    }

    public void setChangeVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "531f466598ef2f0305fe9c8e1efe82d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "531f466598ef2f0305fe9c8e1efe82d7");
            return;
        }
        this.changeVisible = visible;
        // Sends the payload to every row so the partial bind path updates button visibility
        // without reloading images.
        notifyItemRangeChanged(0, getItemCount(), "UPDATE_CHANGE_TEXT");
    }

    /**
     * Caches the row's four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class StepImageViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView titleView;
        public ImageView imageView;
        public TextView changeView;
        public TextView noneTextView;

        public StepImageViewHolder(View view) {
            super(view);

            this.titleView = view.findViewById(R.id.step_image_title);
            this.imageView = view.findViewById(R.id.step_imageview);
            this.changeView = view.findViewById(R.id.step_image_change);
            this.noneTextView = view.findViewById(R.id.step_image_none_text);
        }
    }
}
