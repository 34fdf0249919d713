/*
 * Shows a list of tag strings in a RecyclerView where at most one tag is selected, and that tag is
 * drawn bold with its view marked selected. setTags replaces the list and selectTag toggles the
 * single selected tag. Both redraw every row with notifyDataSetChanged, so bind can restyle each
 * row from selectedTag. Each TagViewHolder is an inner class and reads the adapter's selectedTag
 * and listener directly. A row click first toggles the selection and then reports the resulting
 * selection, not the clicked tag, to the listener.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * When PatchProxy.isSupport reports a redirect through this field, a method hands its
     * arguments to accessDispatch and skips its own body. Each method below starts with this
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setTags is called. While it is null, getItemCount reports zero and
     * onBindViewHolder binds nothing.
     */
    private List<String> tags;

    private Context context;

    private OnItemClickListener listener;

    /**
     * Holds at most one tag, and null means nothing is selected. It is compared with
     * TextUtils.equals, so two equal strings count as the same tag.
     */
    private String selectedTag;

    public TagAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b8c6d497c4230628108ecfd7b726934f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b8c6d497c4230628108ecfd7b726934f");
        } else {
            this.context = context;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, "643938591bbf9080b1d7980f7f00a49e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, "643938591bbf9080b1d7980f7f00a49e");
            return;
        }
        // The caller's list is kept by reference, so changes the caller makes to it later appear
        // only after another notify call.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void selectTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "b63f061bb4c0a54ec9143313f822684a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "b63f061bb4c0a54ec9143313f822684a");
            return;
        }
        // Selecting the tag that is already selected clears the selection. With A selected,
        // selectTag("A") leaves null and selectTag("B") leaves B. TextUtils.equals treats two
        // nulls as equal, so selectTag(null) ends with null whatever was selected before.
        if (TextUtils.equals(selectedTag, tag)) {
            selectedTag = null;
        } else {
            selectedTag = tag;
        }
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be restyled.
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "e4b476b3110914c64b3c375496ac9060", 4611686018427387904L)) {
            return (TagViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "e4b476b3110914c64b3c375496ac9060");
        }
        // Inflating with attachToRoot false leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.pxe_mock_tag_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0bcdbdf4d2a8213b794800731a4b62ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0bcdbdf4d2a8213b794800731a4b62ef");
            return;
        }
        if (null != tags) {
            holder.bind(tags.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d4efa7ed06fd9f50148d6390cde507", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d4efa7ed06fd9f50148d6390cde507");
        }
        return tags == null ? 0 : tags.size();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, String tag);
    }

    /**
     * Non-static, so the click handler and bind can reach the adapter's selectedTag, listener and
     * selectTag.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;

        private TextView nameView;

        /**
         * The tag last passed to bind, read by the click handler so that a recycled row reports
         * the tag it currently shows.
         */
        private String tag;

        public TagViewHolder(View itemView) {

            super(itemView);
            if (PatchProxy.isSupport(new Object[]{TagAdapter.this, itemView}, this, changeQuickRedirect, false, "60100c40d87a50eadf7445df75cd86ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TagAdapter.this, itemView}, this, changeQuickRedirect, false, "60100c40d87a50eadf7445df75cd86ba");
                return;
            }
            nameView = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2718f2325aebbac048f16c36eec414ce", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2718f2325aebbac048f16c36eec414ce");
                        return;
                    }
                    // selectTag runs first, so the listener receives the selection after the
                    // toggle. Clicking the already selected tag passes null, and clicking any
                    // other tag passes that tag.
                    selectTag(tag);
                    if (null != listener) {
                        listener.onItemClick(v, selectedTag);
                    }
                }
            });
        }

        public void bind(String tag) {
            if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "98409c274161e94c175c0d127eb6a629", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "98409c274161e94c175c0d127eb6a629");
                return;
            }
            this.tag = tag;
            nameView.setText(tag);
            // Both branches set the selected state and the typeface, since a recycled view may
            // still carry the style of the row it showed before.
            if (TextUtils.equals(tag, selectedTag)) {
                nameView.setSelected(true);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameView.setSelected(false);
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
