/*
 * Builds a list screen in code: a FrameLayout holds a progress area and a content area, and the
 * content area holds an empty placeholder (standard and error variants) under a ListView.
 * onViewCreated calls ensureList, which finds these views by their ids, attaches the click
 * handlers, and applies any adapter stored earlier; with no adapter it shows the progress area
 * until setListAdapter supplies one. setListShown swaps progress and content, with or without
 * fades, and setEmptyState picks which empty variant is visible. onDestroyView drops the view
 * references, so the next ensureList binds to the new hierarchy while the adapter is kept.
 */
package com.sankuai.mhotel.egg.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;

/**
 * Subclasses can replace the two empty placeholders through createStandardEmptyView and
 * createErrorEmptyView; everything else about the layout is fixed in onCreateView.
 */
public class BaseListFragment extends RxBaseFragment {

    // ids of the views built in onCreateView
    private static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;

    private static final int INTERNAL_CONTENT_ID = 0x00ff0003;

    private static final int INTERNAL_EMPTY_ID = 0x00ff0004;

    /**
     * Looked up inside emptyView, not the root, so the error view must stay a child of the
     * android.R.id.empty frame.
     */
    private static final int EMPTY_ERROR_ID = 0x00ff0005;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; it
     * only carries the focus request posted by ensureList.
     */
    final private Handler handler = new Handler();

    final private Runnable requestFocusRunnable = new RequestFocusRunnable(this);

    private final AdapterView.OnItemClickListener onItemClickHandler = new ItemClickHandler(this);

    private final AdapterView.OnItemLongClickListener onItemLongClickHandler = new ItemLongClickHandler(this);

    /**
     * May be set before any view exists; it is then only stored, and ensureList applies it to the
     * ListView later.
     */
    ListAdapter adapter;

    ListView listView;

    View emptyView;

    View progressContainer;

    View contentContainer;

    /**
     * True while the content area is visible and the progress area is gone; setListShownInternal
     * compares against it to skip repeated calls.
     */
    boolean listShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress container is added first and the content wrapper second, so the content
        // draws on top; setListShownInternal keeps only one of the two visible.
        FragmentActivity activity = getActivity();
        FrameLayout root = new FrameLayout(activity);
        root.addView(getProgressContainer(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout contentWrapper = new FrameLayout(activity);
        contentWrapper.setId(INTERNAL_CONTENT_ID);
        // The empty frame goes in before the ListView so the list draws above it; once ensureList
        // registers it with setEmptyView, the ListView shows one or the other depending on adapter
        // contents.
        contentWrapper.addView(createEmptyContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentWrapper.addView(getListView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(contentWrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Starts GONE; ensureList makes it visible only when no adapter has been set yet.
     */
    private static View getProgressContainer(Context context) {
        LinearLayout progressContainer = new LinearLayout(context);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        progressContainer.setVisibility(View.GONE);
        progressContainer.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressContainer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressContainer.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        return progressContainer;
    }

    /**
     * The frame carries android.R.id.empty so ensureList finds it; the standard view shows by
     * default and the error view stays GONE until setEmptyState(true).
     */
    private View createEmptyContainer() {
        FrameLayout frameView = new FrameLayout(getActivity());
        frameView.setId(android.R.id.empty);
        View standardView = createStandardEmptyView();
        standardView.setId(INTERNAL_EMPTY_ID);
        frameView.addView(standardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        View errorView = createErrorEmptyView();
        errorView.setId(EMPTY_ERROR_ID);
        errorView.setVisibility(View.GONE);
        frameView.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frameView;
    }

    private View getListView(Context context) {
        ListView listView = new ListView(getActivity());
        // ensureList requires a ListView under exactly this id and throws otherwise.
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(true);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here means getListView, setListAdapter and the other methods work as soon as the
        // view exists.
        ensureList();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending focus request so it cannot run against views that are being released.
        handler.removeCallbacks(requestFocusRunnable);
        // Clearing listView makes the next ensureList rebind against the new hierarchy; the
        // adapter field is deliberately kept so it is reapplied.
        listView = null;
        listShown = false;
        contentContainer = null;
        progressContainer = null;
        emptyView = null;
        super.onDestroyView();
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public static boolean isLoading() {
        return false;
    }

    /**
     * Throws IllegalStateException if called before onCreateView has returned, because ensureList
     * needs getView().
     */
    public final ListView getListView() {
        ensureList();
        return listView;
    }

    public final void setListShown(boolean shown) {
        setListShownInternal(shown, true);
    }

    /**
     * Throws when no progress container was found, for example when the root view is itself a
     * ListView. Example: content visible (listShown true) and setListShown(false) fades progress
     * in and content out, then sets progress VISIBLE and content GONE; a second
     * setListShown(false) returns early and starts no animation.
     */
    private void setListShownInternal(boolean shown, boolean animate) {
        ensureList();
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animate) {
                // The animations only fade; the visibility changes below happen immediately on
                // both paths.
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                // Clears any running fade so a view does not keep animating toward the old state.
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    public final ListAdapter getListAdapter() {
        return adapter;
    }

    public final void setListAdapter(ListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            // Only the first adapter reveals a hidden list; replacing one adapter with another
            // never changes which area is visible.
            if (!listShown && !hadAdapter) {
                // Fades only when the view is attached to a window, which is what a non-null
                // window token means.
                setListShownInternal(true, getView().getWindowToken() != null);
            }
        }
    }

    /**
     * Idempotent: once listView is set, every later call returns at once.
     */
    private void ensureList() {
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // A ListView root has no progress or empty containers, so setListShown will throw and
        // setEmptyState will fail.
        if (root instanceof ListView) {
            listView = (ListView) root;
        } else {
            emptyView = root.findViewById(android.R.id.empty);
            progressContainer = root.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
            contentContainer = root.findViewById(INTERNAL_CONTENT_ID);
            View rawListView = root.findViewById(android.R.id.list);
            // instanceof is also false for null, so the inner check only picks which message to
            // throw.
            if (!(rawListView instanceof ListView)) {
                if (rawListView == null) {
                    throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
                }
                throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
            }
            listView = (ListView) rawListView;
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }
        // Marked shown before the adapter step. With a stored adapter, setListAdapter then sees
        // listShown true and leaves the content visible. With none, setListShownInternal(false,
        // false) gets past its equality check and switches to the progress area.
        listShown = true;
        listView.setOnItemClickListener(onItemClickHandler);
        listView.setOnItemLongClickListener(onItemLongClickHandler);
        if (adapter != null) {
            // Clearing the field first makes setListAdapter treat this as a first assignment
            // (hadAdapter false) while it binds the adapter to the new ListView.
            ListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            if (progressContainer != null) {
                setListShownInternal(false, false);
            }
        }
        // Posted rather than run directly, so the focus request runs in a later message on the
        // handler's Looper, after ensureList returns.
        handler.post(requestFocusRunnable);
    }

    /**
     * Whatever id the returned view has is replaced with INTERNAL_EMPTY_ID by
     * createEmptyContainer.
     */
    protected View createStandardEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText(getString(R.string.empty_info));
        return textView;
    }

    /**
     * Clicks on this view go to a RetryClickListener that receives this fragment.
     */
    protected View createErrorEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText("数据获取失败，点击重试");
        textView.setOnClickListener(new RetryClickListener(this));
        return textView;
    }

    /**
     * Only toggles the two children of the empty frame; whether the frame itself shows is still
     * decided by the ListView's empty-view handling.
     */
    public final void setEmptyState(boolean isError) {
        ensureList();
        getEmptyView().setVisibility(isError ? View.GONE : View.VISIBLE);
        emptyView.findViewById(EMPTY_ERROR_ID).setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs ensureList to have found an empty frame; emptyView is null before that and when the
     * root is a ListView.
     */
    public final View getEmptyView() {
        return emptyView.findViewById(INTERNAL_EMPTY_ID);
    }

    protected void onListReady() {
    }

}
