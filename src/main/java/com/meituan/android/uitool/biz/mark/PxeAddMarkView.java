/*
 * Shows a panel listing the marks of a PxeMarkView as editable rows and reports cancel, confirm or
 * dismiss to a MarkListener. setData copies the marks into markItems, refreshes MarkAdapter, picks
 * the row equal to the given item and sizes the list. setBottomMargin lifts the panel and caps the
 * list height so that it fits the screen. When a row's text field gains focus, the adapter's
 * listener calls selectPosition, which records selectedIndex and passes that mark to setMarkLocked
 * with true. Text typed into a row, or appended by setDescByCandidate, is stored as the temporary
 * description of the model held in the EditText tag.
 */
package com.meituan.android.uitool.biz.mark;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap that reaches this frame, rather than one of its clickable children, is reported as a
 * dismiss; rootView holds the list and buttons and is positioned by its bottom margin.
 */
public class PxeAddMarkView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    public MarkAdapter adapter;
    private TextView cancelView;
    private TextView confirmView;
    private View closeView;
    private LinearLayout rootView;

    /**
     * screenHeight and defaultHeight are read once, at construction; currentHeight is the list
     * height used once the list holds three or more items, and setBottomMargin recomputes it.
     */
    private int screenHeight;
    private int defaultHeight;
    private int currentHeight;

    /**
     * Adapter position of the chosen row, or -1 when none; setData resets it and selectPosition
     * sets it from focus events.
     */
    private int selectedIndex;
    private PxeMarkView markView;
    /**
     * The item to select on the next setData; the adapter clears it once the row holding this same
     * instance is bound.
     */
    private MarkItemModel selectedItem;
    /**
     * Owned by this view and refilled in place by setData, so the adapter and any list handed to
     * onConfirm share this one instance.
     */
    private List<MarkItemModel> markItems;

    /**
     * All four click handlers call this without a null check, so setMarkListener must run before
     * the panel can be clicked.
     */
    private MarkListener markListener;

    /**
     * Reached when a row's text field gains focus; view and data are unused, and position is the
     * holder's adapter position at the moment focus changed.
     */
    public static void selectPosition(PxeAddMarkView markView, View view, int position, Object data) {
        Object[] args = new Object[]{markView, view, new Integer(position), data};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        // PatchProxy.isSupport is asked whether a replacement is registered for this method under
        // its string key; if so, accessDispatch runs that replacement and the body below is
        // skipped. The same check opens most methods in this file.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fdcedb02bf477e0e2bf4b5a2fcba57ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fdcedb02bf477e0e2bf4b5a2fcba57ca");
            return;
        }
        markView.selectedIndex = position;
        markView.markView.setMarkLocked(markView.markItems.get(markView.selectedIndex), true);
    }

    public static void onDismissClick(PxeAddMarkView markView, View v) {
        Object[] args = new Object[]{markView, v};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c39c67918e9d1808382c5fa244729f32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c39c67918e9d1808382c5fa244729f32");
        } else {
            // Fired by a tap on the outer frame, as wired in initViews.
            markView.markListener.onDismiss();
        }
    }

    public static void onCloseClick(PxeAddMarkView markView, View v) {
        Object[] args = new Object[]{markView, v};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fbf2eb8be8bff82bb5f378a90ad6fd5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fbf2eb8be8bff82bb5f378a90ad6fd5c");
        } else {
            // The close view and the cancel text both end in onCancel, so the listener cannot tell
            // them apart.
            markView.markListener.onCancel();
        }
    }

    public static void onConfirmClick(PxeAddMarkView markView, View v) {
        Object[] args = new Object[]{markView, v};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6d980bf13d3e991112795e08adb39d29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6d980bf13d3e991112795e08adb39d29");
        } else {
            // Passes the markItems field itself, with each model's edits held in its tempDesc, so
            // a listener that keeps this list sees it cleared and refilled by the next setData.
            markView.markListener.onConfirm(markView.markItems);
        }
    }

    public static void onCancelClick(PxeAddMarkView markView, View v) {
        Object[] args = new Object[]{markView, v};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "de816e886f2dee29d231369071dc5be0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "de816e886f2dee29d231369071dc5be0");
        } else {
            markView.markListener.onCancel();
        }
    }

    public PxeAddMarkView(@NonNull Context context) {
        // Both shorter constructors chain down to the three-argument one, where all setup happens.
        this(context, null);
        Object[] args = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f1aa9d3554e31ded884b552420d85e11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f1aa9d3554e31ded884b552420d85e11");
            return;
        }
    }

    public PxeAddMarkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd40c6f157d5c5635f2006214d769b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd40c6f157d5c5635f2006214d769b1b");
            return;
        }
    }

    public PxeAddMarkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = new Object[]{context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2be1eb29276937a9edd9b8f4adf3c85e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2be1eb29276937a9edd9b8f4adf3c85e");
            return;
        }
        // 120dp converted to pixels by DisplayUtils; setBottomMargin compares this value against
        // the screen height.
        defaultHeight = DisplayUtils.dpToPx(120.0F);
        currentHeight = defaultHeight;
        screenHeight = DisplayUtils.getScreenHeight();
        markItems = new ArrayList<>();
        // -1 means that no row is chosen yet.
        selectedIndex = -1;

        // markItems must already exist here, because the adapter attached in initViews reads it
        // for its count and for every bind.
        initViews();
    }

    private void initViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ba4c8a13faa7f3b6217aea0589194b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3ba4c8a13faa7f3b6217aea0589194b1");
            return;
        }
        // Attaches the layout as children of this frame, so each findViewById below searches the
        // inflated views.
        inflate(getContext(), R.layout.pxe_add_mark_view, this);
        closeView = findViewById(R.id.closeView);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rootView = (LinearLayout) findViewById(R.id.root_view);

        // Routes focus events from the rows to selectPosition on this view.
        adapter = new MarkAdapter((view, position, data) -> selectPosition(PxeAddMarkView.this, view, position, data));

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The frame's own click is the dismiss; the three listeners below cover the panel's
        // buttons.
        setOnClickListener(v -> onDismissClick(PxeAddMarkView.this, v));
        cancelView.setOnClickListener(v -> onCancelClick(PxeAddMarkView.this, v));
        confirmView.setOnClickListener(v -> onConfirmClick(PxeAddMarkView.this, v));
        closeView.setOnClickListener(v -> onCloseClick(PxeAddMarkView.this, v));
    }


    public MarkListener getMarkListener() {
        return markListener;
    }

    public void setMarkListener(MarkListener markListener) {
        this.markListener = markListener;
    }

    /**
     * Shows the panel for markView and hides the UiToolManager menu. It reloads the list from
     * markView.getMarkModels() and tries to select selectedItem. The match uses indexOf, so it
     * follows MarkItemModel.equals. If there is no match, selectedIndex is reset to -1.
     */
    public void setData(PxeMarkView markView, MarkItemModel selectedItem, int containerMarginBottom) {
        Object[] args = new Object[]{markView, selectedItem, new Integer(containerMarginBottom)};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5bd66cd00cbd023b2b249c3687312373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5bd66cd00cbd023b2b249c3687312373");
            return;
        }
        setVisibility(VISIBLE);
        UiToolManager.getMenu().setVisible(false);
        this.markView = markView;
        this.selectedItem = selectedItem;

        markItems.clear();
        // The list is refilled and the adapter told before any selection, so that the index found
        // below matches the adapter's positions.
        markItems.addAll(markView.getMarkModels());
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
        if (null != markItems && null != selectedItem) {
            // For example, if getMarkModels returns [a, b, c] and selectedItem equals b, index is
            // 1; the list scrolls to row 1 and that row's field gets focus if its holder is
            // already bound.
            int index = markItems.indexOf(selectedItem);
            if (-1 != index) {
                selectedIndex = index;
                recyclerView.scrollToPosition(index);
                // This can be null, for instance when the row has not been laid out yet; focus is
                // then not requested here.
                ItemViewHolder itemViewHolder = getItemViewHolder();
                if (null != itemViewHolder) {
                    // Gaining focus fires the row's focus listener, so selectPosition also runs
                    // for this row.
                    itemViewHolder.requestInputFocus();
                }
            }
        }
        // This applies the list height before the margin is known. setBottomMargin then reapplies
        // it with the height that fits the margin.
        updateListHeight();
        setBottomMargin(containerMarginBottom);
    }

    private void updateListHeight() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "db7fed9f1340b45705ac4f2ce977d869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "db7fed9f1340b45705ac4f2ce977d869");
            return;
        }
        if (null != recyclerView) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // For example, two items give a list that wraps its content, while three or more give
            // a fixed height of currentHeight, and the list scrolls within it.
            if (markItems.size() < 3) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = currentHeight;
            }
            // Setting the params again makes the view lay out with the new height; changing the
            // params object alone does not.
            recyclerView.setLayoutParams(params);
        }
    }

    public void setBottomMargin(int bottomMargin) {
        Object[] args = new Object[]{new Integer(bottomMargin)};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6faf709591cfbc8f1c5a2ff395c7df7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6faf709591cfbc8f1c5a2ff395c7df7d");
            return;
        }
        // Shrink the list so that it still fits on screen above the bottom margin
        if (defaultHeight + bottomMargin > screenHeight) {
            // For example, with defaultHeight 360px, screenHeight 1920px and a margin of 1700px,
            // 360 + 1700 exceeds 1920, so the list gets 220px; a margin of 500px keeps it at
            // 360px.
            currentHeight = screenHeight - bottomMargin;
        } else {
            currentHeight = defaultHeight;
        }
        // The height is pushed to the list on every call.
        updateListHeight();
        // The cast requires rootView's parent to be a FrameLayout; the margin raises the panel by
        // that many pixels from the bottom of this frame.
        FrameLayout.LayoutParams params = (LayoutParams) rootView.getLayoutParams();
        params.bottomMargin = bottomMargin;
        rootView.setLayoutParams(params);
    }


    public void setDescByCandidate(String candidateText) {
        Object[] args = new Object[]{candidateText};
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "097719141f706e6e9d81fe6ac51a09f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "097719141f706e6e9d81fe6ac51a09f1");
            return;
        }
        // Text has nowhere to go until a row is chosen.
        if (-1 == selectedIndex) {
            return;
        }
        // Empty candidates are ignored; a non-empty one is added after the row's current text, for
        // example "ab" and "c" give "abc".
        if (!candidateText.isEmpty()) {
            ItemViewHolder itemViewHolder = getItemViewHolder();
            if (null != itemViewHolder) {
                // Only a row whose holder is currently bound receives the text; for a row scrolled
                // out of view, the call does nothing.
                itemViewHolder.appendDesc(candidateText);
            }
        }
    }

    private ItemViewHolder getItemViewHolder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PxeAddMarkView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7a0d3e56856056cec45835b36aebd6ad", 4611686018427387904L)) {
            return (ItemViewHolder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7a0d3e56856056cec45835b36aebd6ad");
        }
        // An index past the end of the list, for instance left from an earlier focus event, gives
        // null instead of a lookup.
        if (selectedIndex >= markItems.size()) {
            return null;
        }
        // RecyclerView returns null for a position that has no bound holder, and so does the
        // instanceof check below.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (viewHolder instanceof ItemViewHolder) {
            return (ItemViewHolder) viewHolder;
        } else {
            return null;
        }
    }

    /**
     * Adds a 10dp gap above every row except the first.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;

        private ItemSpacingDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Object[] args = new Object[]{outRect, view, parent, state};
            ChangeQuickRedirect changeQuickRedirect = ItemSpacingDecoration.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1aed58a2be61051557ef3d3b77712bad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1aed58a2be61051557ef3d3b77712bad");
                return;
            }
            // The base call leaves all offsets at zero, so only the top offset below can differ.
            super.getItemOffsets(outRect, view, parent, state);
            // For example, rows at positions 0, 1 and 2 get top offsets of 0, 10dp and 10dp.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = DisplayUtils.dpToPx(10.0F);
            }

        }
    }

    /**
     * Holds one row's index label and editable text; the model it shows is kept in the EditText
     * tag by onBindViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public EditText contentEditText;
        public TextView indexTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Object[] args = new Object[]{itemView};
            ChangeQuickRedirect changeQuickRedirect = ItemViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "71ee55dd3e827ed16b19eb67df083bee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "71ee55dd3e827ed16b19eb67df083bee");
                return;
            }
            contentEditText = (EditText) itemView.findViewById(R.id.textContentView);
            indexTextView = (TextView) itemView.findViewById(R.id.textIndexView);
            // Each edit is copied into the tagged model's tempDesc; desc itself is never written
            // here, so confirmed text and edited text stay apart.
            contentEditText.addTextChangedListener(new TextWatcher() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Object[] args = new Object[]{s};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "51a0c2237434c98b6c5303b6d426a4e2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "51a0c2237434c98b6c5303b6d426a4e2");
                        return;
                    }
                    // Before the first bind the tag is unset, so changes made then are not stored.
                    if (contentEditText.getTag() instanceof MarkItemModel) {
                        ((MarkItemModel) contentEditText.getTag()).setTempDesc(s.toString());
                    }
                }
            });
        }

        public void requestInputFocus() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ItemViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e4197930829aaca539bdb66de444ae85", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e4197930829aaca539bdb66de444ae85");
                return;
            }
            // Focus on this field reaches the adapter's focus listener, which selects this row.
            contentEditText.requestFocus();
        }

        public void appendDesc(String text) {
            Object[] args = new Object[]{text};
            ChangeQuickRedirect changeQuickRedirect = ItemViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "389e0e04e625bd45f30eba56fd825189", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "389e0e04e625bd45f30eba56fd825189");
                return;
            }
            // The current text and the appended text are joined; the result can be empty only when
            // both parts are empty.
            String newDesc = contentEditText.getText().toString() + text;
            if (!newDesc.isEmpty()) {
                // setText also fires the text watcher, which stores the same value, so tempDesc
                // ends equal to newDesc either way.
                contentEditText.setText(newDesc);
                if (contentEditText.getTag() instanceof MarkItemModel) {
                    ((MarkItemModel) contentEditText.getTag()).setTempDesc(newDesc);
                }
            }
        }
    }

    /**
     * An inner class, so it reads markItems and selectedItem of the enclosing view directly.
     */
    public class MarkAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public ChangeQuickRedirect changeQuickRedirect;
        private ViewEventListener itemListener;
        private int position;

        public MarkAdapter(ViewEventListener listener) {
            Object[] args = new Object[]{PxeAddMarkView.this, listener};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "13ff8aef04ffdb357aff86b6b7111a3b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "13ff8aef04ffdb357aff86b6b7111a3b");
                return;
            }
            position = 0;
            this.itemListener = listener;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] args = new Object[]{parent, new Integer(viewType)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "70a20d25cf1c90dde5d2f912c0dd9023", 4611686018427387904L)) {
                return (ItemViewHolder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "70a20d25cf1c90dde5d2f912c0dd9023");
            }
            // attachToRoot is false because RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.pxe_add_mark_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            Object[] args = new Object[]{holder, new Integer(position)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8cc8eb9abadf8676162d28fa1673ed1f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8cc8eb9abadf8676162d28fa1673ed1f");
                return;
            }
            MarkItemModel markItemModel = markItems.get(position);
            holder.indexTextView.setText("" + markItemModel.index);
            // The tag is set before setText, so the watcher fired by setText writes into this
            // model and not into one bound earlier to a reused holder; after binding, tempDesc
            // matches the text shown.
            holder.contentEditText.setTag(markItemModel);
            holder.contentEditText.setText(markItemModel.desc);
            // The index label is enabled only for marks whose isConfirm returns true.
            holder.indexTextView.setEnabled(markItemModel.isConfirm());
            if (null != markItemModel.desc && !markItemModel.desc.isEmpty()) {
                // Puts the cursor after the last character, so appended or typed text goes to the
                // end.
                holder.contentEditText.setSelection(markItemModel.desc.length());
            }
            // This compares references, not equals, and clears the pending selection once the row
            // holding that exact instance is bound.
            if (selectedItem == markItemModel) {
                selectedItem = null;
            }
            // A new listener replaces the old one on every bind, so a reused holder never reports
            // for a row it no longer shows.
            holder.contentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override 
                public void onFocusChange(View view, boolean selected) {
                    Object[] args1 = new Object[]{view, new Byte(selected ? (byte) 1 : 0)};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(args1, this, changeQuickRedirect1, false, "75ff8cb18be65e67242be8398a99af5e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args1, this, changeQuickRedirect1, false, "75ff8cb18be65e67242be8398a99af5e");
                        return;
                    }
                    // Only gaining focus counts; losing focus does not change the selection.
                    if (null != itemListener && selected) {
                        // The position is read when the event fires, not taken from the bind, so
                        // it follows the row if items move.
                        itemListener.onEvent(view, holder.getAdapterPosition(), null);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90c530407ff2cd132f1ce79959633d2c", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90c530407ff2cd132f1ce79959633d2c")).intValue();
            }
            // The count comes from the shared markItems, which setData refills before calling
            // notifyDataSetChanged.
            return markItems.size();
        }
    }

    /**
     * onCancel comes from the cancel and close views, onConfirm from the confirm view with the
     * current marks, and onDismiss from a tap on the outer frame.
     */
    public interface MarkListener {

        void onCancel();

        void onConfirm(List<MarkItemModel> list);

        void onDismiss();
    }
}
