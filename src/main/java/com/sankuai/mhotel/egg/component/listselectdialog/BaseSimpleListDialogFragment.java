/*
 * Shows a bottom dialog holding a single-choice list of strings, and closes it once a row is
 * tapped. onCreate builds the SimpleListAdapter and copies an optional "checkItem" int argument
 * into it. onCreateView inflates the list layout into the parent's dialog_content frame, and
 * onViewCreated registers a one-shot global layout listener. After the first layout pass, that
 * listener posts a SelectPositionRunnable so the list jumps to the checked row or past the dimmed
 * rows. Each tap is forwarded to the listener given through setOnItemClickListener, and then the
 * dialog is dismissed.
 */
package com.sankuai.mhotel.egg.component.listselectdialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseBottomDialogFragment;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class BaseSimpleListDialogFragment extends BaseBottomDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * When PatchProxy reports a redirect for a method, the call is dispatched there and the body
     * that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument key read in onCreate, holding the row index to show as checked when the dialog
     * opens.
     */
    private static final String KEY_CHECK_ITEM = "checkItem";
    protected SimpleListAdapter adapter;
    /**
     * Stays -1, meaning no row checked, unless the arguments carry the checkItem key.
     */
    protected int checkedPosition;
    protected Button confirmButton;
    protected ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Kept in a field so the listener can remove itself after its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public BaseSimpleListDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c74d69c4319732bb1e9076a853774eb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c74d69c4319732bb1e9076a853774eb5");
            return;
        }
        checkedPosition = -1;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d53b50771052682a899434fdd54dbc25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d53b50771052682a899434fdd54dbc25");
                    return;
                }
                // A checked row of 0 does not take this branch and falls through to the dim check.
                // For example, checked 5 scrolls to row 5, while checked -1 with dimFromPosition 3
                // scrolls to row 4, the first row after the dimmed block.
                if (adapter.getCheckedPosition() > 0) {
                    postScrollToPosition(adapter.getCheckedPosition());
                } else if (adapter.getDimFromPosition() >= 0) {
                    postScrollToPosition(adapter.getDimFromPosition() + 1);
                }
                // Removing the listener makes the scroll happen once; otherwise every later
                // relayout would jump the list back to this row.
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bbe14082ab62e0a951dab5124dc84a9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bbe14082ab62e0a951dab5124dc84a9e");
            return;
        }
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists, so initListView can attach it and the
        // checked position can be set here.
        adapter = new SimpleListAdapter(getContext());
        // Bundle.getInt returns 0 for a missing key, so the containsKey check keeps -1 and leaves
        // row 0 unchecked when no argument was passed.
        if (getArguments() != null && getArguments().containsKey(KEY_CHECK_ITEM)) {
            checkedPosition = getArguments().getInt(KEY_CHECK_ITEM);
            adapter.setCheckedPosition(checkedPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20b0ed4f6c05cbaa592e12c5b0828e2e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20b0ed4f6c05cbaa592e12c5b0828e2e");
        }
        // The dialog frame comes from the superclass layout, and the cast below relies on it
        // containing a FrameLayout with id dialog_content.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout dialogContent = (FrameLayout) view.findViewById(R.id.dialog_content);
        initListView(dialogContent);
        return view;
    }

    private void initListView(FrameLayout dialogContent) {
        if (PatchProxy.isSupport(new Object[]{dialogContent}, this, changeQuickRedirect, false, "728f7cbedbc9e870ebc7ce56c88f8fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogContent}, this, changeQuickRedirect, false, "728f7cbedbc9e870ebc7ce56c88f8fc0");
            return;
        }
        View view = ViewPool.inflateView(getContext(), R.layout.mh_common_simple_list_dialog_fragment_base);
        confirmButton = (Button) view.findViewById(R.id.confirm_button);
        listView = (ListView) view.findViewById(R.id.dialog_list);
        // Binds the adapter created in onCreate, so onCreate must have run before this view is
        // built.
        listView.setAdapter(adapter);
        // The fragment handles clicks itself so it can forward each one and then dismiss.
        listView.setOnItemClickListener(this);
        // The list fills the dialog content.
        dialogContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "890ef6666326813a7a46f597a4b26f96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "890ef6666326813a7a46f597a4b26f96");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered here because scrolling needs the list to have been laid out
        // with its rows.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * 延迟选中列表中的指定位置
     *
     * @param position 要选中的位置
     */
    private void postScrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "87dd65a762e098443c792fb48f388f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "87dd65a762e098443c792fb48f388f2e");
        } else {
            // Posting runs setSelection after the current layout callback returns, instead of
            // changing the list while it is still being laid out.
            listView.post(new SelectPositionRunnable(this, position));
        }
    }

    public final void selectPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "93ec619574e944752627149a7264ffb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "93ec619574e944752627149a7264ffb8");
        } else {
            // Moves the given row into view. The adapter's checked mark is left unchanged.
            listView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "63c697f5855c4626d7637ea4d3b39112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "63c697f5855c4626d7637ea4d3b39112");
            return;
        }
        if (parent.getAdapter() instanceof SimpleListAdapter) {
            SimpleListAdapter simpleListAdapter = (SimpleListAdapter) parent.getAdapter();
        }
        // The outside listener is optional; with none set, a tap only closes the dialog.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        // Dismiss runs after the callback, so the listener still sees the dialog open.
        dismiss();
    }

    /**
     * Replaces any earlier listener. Only taps made after this call reach the new one.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
