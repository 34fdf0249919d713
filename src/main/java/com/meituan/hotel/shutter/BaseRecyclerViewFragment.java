package com.meituan.hotel.shutter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * Fragment that builds its own layout: a progress panel, plus a list frame holding the
 * RecyclerView and an empty frame with default, error and initial panels. setState decides which
 * panels are visible.
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseRxFragment{
    private int state;

    protected BaseListAdapter<T> adapter;
    protected HeaderFooterAdapter headerAdapter;
    protected View progressContainer;
    protected View listContainer;
    protected View emptyView;
    protected RecyclerView recyclerView;
    protected Handler handler = new Handler();
    private View topHolderView;
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs from the handler queue, so it can still fire after the view is gone.
            // onDestroyView removes it before clearing recyclerView.
            recyclerView.focusableViewAvailable(recyclerView);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();

        FrameLayout root = new FrameLayout(context);
        LinearLayout pframe = createProgressContainer(context);
        // The ids set here must match the ones ensureContentView looks up. Otherwise those fields
        // stay null and setState cannot toggle the panels.
        pframe.setId(R.id.internal_progress_container_id);
        root.addView(pframe, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout lframe = new FrameLayout(context);
        lframe.setId(R.id.internal_list_container_id);
        // The empty frame is added before the list, so the list draws above it. setState never
        // shows both at once.
        lframe.addView(createEmptyLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lframe.addView(createListView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        topHolderView = onCreateTopHolderView();
        if (topHolderView == null) {
            root.addView(lframe, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The top holder sits above the list frame and stays while the panels change.
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(topHolderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(lframe, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!ensureContentView())
            throw new IllegalStateException("Content view not yet created");

        // The state field starts at 0, so moving to -1 always changes it and the initial panel is
        // shown.
        setState(-1);
    }

    @Override
    public void onDestroyView() {
        // Remove the pending focus call first, because it dereferences recyclerView, which is
        // cleared below. Clearing the fields makes ensureContentView look them up again on the
        // next view. The adapter is kept so it is rebound then.
        handler.removeCallbacks(focusRunnable);
        recyclerView = null;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        state = 0;
        super.onDestroyView();
    }

    /**
     * Get the recyclerview. Make sure that the fragment's view hierarchy has been instantiated before calling.
     * If not, {@link java.lang.IllegalStateException} will be thrown.
     * @return the internal recyclerview
     */
    public RecyclerView getRecyclerView() {
        if (!ensureContentView()) {
            throw new IllegalStateException("Content view not yet created");
        }

        return recyclerView;
    }

    /**
     * A view shown above the list; none by default.
     */
    public View onCreateTopHolderView() {
        return null;
    }

    public View getTopHolderView() {
        return topHolderView;
    }

    /**
     * The wrapper around the adapter that holds the list's headers and footers; null until the
     * list has an adapter.
     */
    public HeaderFooterAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    /**
     * Get the adapter
     * @return the adapter, can be null if not set
     */
    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Set the adapter to be used.
     * <p>If there is no view hierarchy already instantiated, the adapter is bound to the fragment and set when view hierarchy is created</p>
     * @param adapter the adapter to use
     */
    public void setAdapter(BaseListAdapter<T> adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            // The list is always given a header/footer wrapper around the adapter, never the
            // adapter itself. A new wrapper is made on each call.
            HeaderFooterAdapter oldHeaderAdapter = headerAdapter;
            headerAdapter = new HeaderFooterAdapter(this.adapter);
            // Headers and footers stay across adapter changes.
            if (oldHeaderAdapter != null) {
                headerAdapter.addFixedViews(oldHeaderAdapter);
            }
            recyclerView.setAdapter(headerAdapter);
        }
    }

    public boolean ensureContentView() {
        if (recyclerView != null)
            return true;

        // Returns false before onCreateView has produced a view. Callers treat that as "not
        // ready".
        View root = getView();// The root View of the layout.

        if (root == null)
            return false;

        if (root instanceof RecyclerView) {
            // When the root is the list itself, only recyclerView is filled in. The container and
            // empty fields are not looked up.
            recyclerView = (RecyclerView) root;
        } else {
            emptyView = root.findViewById(android.R.id.empty);
            progressContainer = root.findViewById(R.id.internal_progress_container_id);
            listContainer = root.findViewById(R.id.internal_list_container_id);
            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof RecyclerView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a RecyclerView whose id attribute is " +
                                    "'android.R.id.list'");
                }
                throw new RuntimeException("Content has view with id attribute " +
                        "'android.R.id.list' that is not a IListView class");
            }
            // recyclerView is assigned before the binding below. The nested setAdapter and
            // setState calls then see a ready view and do not re-enter this lookup.
            recyclerView = (RecyclerView) rawListView;
        }

        //if there is an adapter waiting to be bound, bind it.
        if (adapter != null) {
            BaseListAdapter<T> bindingAdapter = adapter;
            // Cleared so setAdapter stores it again and wraps it now that the list exists.
            adapter = null;
            setAdapter(bindingAdapter);
        } else if (progressContainer != null) {
            setState(0);
        }
        // Posted rather than called directly, so the focus request runs on a later message of the
        // handler's looper.
        handler.post(focusRunnable);
        return true;
    }

    private View createEmptyLayout() {
        FrameLayout emptyView = new FrameLayout(getActivity());
        emptyView.setId(android.R.id.empty);

        View defaultEmpty = createDefaultEmptyView();
        defaultEmpty.setId(R.id.internal_default_empty_id);
        // All three panels share the empty frame, centred on top of each other. setState makes at
        // most one of them visible.
        emptyView.addView(defaultEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View errorEmpty = createErrorView();
        errorEmpty.setId(R.id.internal_error_empty_id);
        emptyView.addView(errorEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View initialView = createInitialEmptyView();
        initialView.setId(R.id.internal_initial_empty_id);
        emptyView.addView(initialView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        return emptyView;
    }

    public View createDefaultEmptyView() {
        TextView tv = new TextView(getActivity());
        tv.setText(getEmptyText());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDarkText2));
        return tv;
    }

    public View createErrorView() {
        TextView tv = new TextView(getActivity());
        tv.setClickable(true);
        tv.setText(getString(R.string.str_template_failed_click_to_retry));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDarkText2));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to loading before onRetry, so the progress panel is up while the retry
                // runs. onRetry may set a later state itself.
                setState(0);
                onRetry();
            }
        });
        return tv;
    }

    public View createInitialEmptyView() {
        return new Space(getActivity());
    }

    public abstract void onRetry();

    public CharSequence getEmptyText() {
        return getString(R.string.str_template_empty_info);
    }

    // States: -1 initial, 0 loading, 2 empty, 3 error; 1, 4, 5 and 6 show the list.
    public boolean setState(final int nState) {
        if (!ensureContentView())
            return false;

        // Unknown states are ignored and return false. A repeated state also returns false without
        // touching any view, so true means the panels were updated.
        if ((nState != -1) && (nState != 0) && (nState != 1) && (nState != 2) && (nState != 3)
                && (nState != 4) && (nState != 5) && (nState != 6))
            return false;

        if (this.state == nState)
            return false;

        this.state = nState;

        // Loading shows only the progress panel. Any other state shows the list frame, and inside
        // it either the empty frame (-1, 2, 3) or the list (1, 4, 5, 6).
        progressContainer.setVisibility(this.state == 0 ? View.VISIBLE : View.GONE);
        listContainer.setVisibility(this.state != 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility((this.state == -1) || (this.state == 2) || (this.state == 3) ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility((this.state == 1) || (this.state == 4) || (this.state == 5) || (this.state == 6) ? View.VISIBLE : View.GONE);
        getDefaultEmptyView().setVisibility(this.state == 2 ? View.VISIBLE : View.GONE);
        getErrorEmptyView().setVisibility(this.state == 3 ? View.VISIBLE : View.GONE);
        getInitialEmptyView().setVisibility(this.state == -1 ? View.VISIBLE : View.GONE);
        return true;
    }

    public int getState() {
        return state;
    }

    public View getErrorEmptyView() {
       return emptyView == null?null:emptyView.findViewById(R.id.internal_error_empty_id);
    }

    public View getDefaultEmptyView() {
        return emptyView == null?null:emptyView.findViewById(R.id.internal_default_empty_id);
    }

    /**
     * True once the view hierarchy with its list exists.
     */
    public boolean isListReady() {
        return ensureContentView();
    }

    /**
     * The view that shows the empty text (getEmptyText) when the list has no items; null before the
     * view exists.
     */
    public View getEmptyView() {
        return getDefaultEmptyView();
    }

    /**
     * The parent header views are inflated against: the list itself.
     */
    public ViewGroup getHeaderContext() {
        return getRecyclerView();
    }

    /**
     * A new header/footer wrapper around the current adapter.
     */
    public HeaderFooterAdapter createHeaderAdapter() {
        return new HeaderFooterAdapter(adapter);
    }

    /**
     * Puts the given wrapper on the list in place of the current one.
     */
    public void setHeaderAdapter(HeaderFooterAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(headerAdapter);
        }
    }

    public View getInitialEmptyView() {
        return emptyView == null?null:emptyView.findViewById(R.id.internal_initial_empty_id);
    }

    /**
     * Create the list view. Default is an id with {@link android.R.id#list}
     *
     * @return the created list view.
     */
    public View createListView() {
        RecyclerView listView = new RecyclerView(getActivity());
        listView.setId(android.R.id.list);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(RecyclerView parent, View view, int position) {
                if(adapter != null) {
                    // Subtracts the header rows so positions are indexes into the wrapped adapter.
                    // For example, with 2 headers, row 5 becomes item 3. Header and footer rows
                    // fall outside 0..getItemCount()-1 and are dropped.
                    position = position - headerAdapter.getHeaderCount();
                    if(position>=0 && position<adapter.getItemCount())
                        return BaseRecyclerViewFragment.this.onItemClick(parent, view, position);
                }
                return false;
            }

            @Override
            public void onItemLongClick(RecyclerView parent, View view, int position) {
                if(adapter == null)
                    return;
                position = position - headerAdapter.getHeaderCount();
                if(position<0 || position>=adapter.getItemCount())
                    return;
                BaseRecyclerViewFragment.this.onItemLongClick(parent, view, position);
            }
        }));
        listView.setLayoutManager(createLayoutManager());
        return listView;
    }

    public RecyclerView.LayoutManager createLayoutManager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * called when item long clicked
     * @param parent the recycler view
     * @param view the item view clicked
     * @param position the position of the item, start from 0
     */
    public void onItemLongClick(RecyclerView parent, View view, int position) {
    }

    /**
     * called when item clicked
     * @param parent the recycler view
     * @param view the item view clicked
     * @param position the position of the item, start from 0
     */
    public boolean onItemClick(RecyclerView parent, View view, int position) {
        return false;
    }

    public LinearLayout createProgressContainer(Context c) {
        LinearLayout llpc = new LinearLayout(c);
        llpc.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden. Only setState(0) makes it visible.
        llpc.setVisibility(View.GONE);
        llpc.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(c);
        llpc.addView(pb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return llpc;
    }

}
