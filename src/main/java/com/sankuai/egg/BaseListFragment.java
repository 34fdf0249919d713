/*
 * Builds a list screen in code and switches it between a centred progress spinner and the list
 * content. onCreateView assembles a root FrameLayout holding the progress container and a content
 * frame in which the empty view sits under the list view. ensureListView then finds those views by
 * id and wires the click listeners and any stored adapter. It returns early once listView is set,
 * so it can be called from several places. contentShown records which container is visible, and
 * onDestroyView drops every view reference so the next view is wired afresh.
 */
package com.sankuai.egg;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A basic list fragment.
 * The ListView created is available as {@link #listView}, its adapter as {@link #adapter}.
 */
public class BaseListFragment extends BaseFragment  {
    /**
     * Static hook checked at the start of guarded methods. While it is null, every guarded method
     * runs its own body. When PatchProxy reports support for a method's index, the call is
     * dispatched there and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed ids set on the views built in onCreateView and createEmptyView. ensureListView looks
     * up the two container ids with findViewById.
     */
    private static final int INTERNAL_PROGRESS_CONTAINER_ID = 16711682;

    private static final int INTERNAL_LISTVIEW_CONTAINER_ID = 16711683;

    private static final int EMPTY_TEXT_ID = 16711684;

    private static final int RETRY_VIEW_ID = 16711685;

    /**
     * Adapter
     */
    ListAdapter adapter;
   
    /**
     * Null until ensureListView finds it, and null again after onDestroyView. Being non-null is
     * what makes ensureListView return early. The adapter field is kept even while this is null
     * and is applied once the list is wired.
     */
    ListView listView;
	
    /**
     * Created with the fragment and used only to post postedRunnable from ensureListView.
     * onDestroyView removes any pending post.
     */
    private final Handler handler = new Handler();

	/**
	 * Runnable posted once the list view has been set up.
	 */
	private final Runnable postedRunnable = new ListSetupRunnable(this);

    /**
     * Both item listeners are installed by ensureListView each time a new list view is wired.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	
    /**
     * Frame holding the empty view and the list. It is null when the root view is itself a
     * ListView, and again after onDestroyView.
     */
    View contentContainer;

	/**
	 * True while the content container is the visible one. ensureListView sets it to true before
	 * deciding what to show, and applyListShown uses it to skip calls that would change nothing.
	 */
	boolean contentShown;

	View emptyView;

	/**
	 * Stays null when the root view is a bare ListView, in which case applyListShown throws.
	 */
	View progressContainer;

    public static void noop() {
    }
    
    
	/**
	 * Always returns false.
	 */
	public static boolean isAutoRefresh() {
	    return false;
	}
	

    /** 
     * Returns the list view, making sure it has been set up.
     */
    public final ListView getListView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2643)) {
            return (ListView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2643);
        }
        // Calling this before onCreateView has produced a view throws IllegalStateException from
        // ensureListView.
        ensureListView();
        return listView;
    }

    /**
     * Shows the progress container with animation; the argument is not used.
     */
    public final void setListShown(boolean shown) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(false)}, this, changeQuickRedirect, false, 2644)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(false)}, this, changeQuickRedirect, false, 2644);
            return;
        }
        // applyListShown compares against contentShown first, so a second call while the progress
        // container is already showing does nothing.
        applyListShown(false, true);
    }

    /**
     * Switches between the progress container and the content container.
     */
    private void applyListShown(boolean shown, boolean animate) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(shown), new Boolean(animate)}, this, changeQuickRedirect, false, 2646)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(shown), new Boolean(animate)}, this, changeQuickRedirect, false, 2646);
            return;
        }
        // Runs setup first so both containers are looked up before they are touched here.
        ensureListView();
        
        // Switching is refused for a root that is a plain ListView, because no containers exist to
        // switch between.
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        
        // Returning on an unchanged state avoids restarting the fades. For example, a call with
        // shown=true while the content is already visible stops here.
        if (contentShown == shown) {
            return;
        }
        
        contentShown = shown;
        // Each branch fades the outgoing container out and the incoming one in, or clears leftover
        // animations when not animating, and then sets the final visibilities.
        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2635)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2635);
        }
        // The hierarchy is built in code, so inflater and container are not used by this method.
        FragmentActivity activity = getActivity();
        
        FrameLayout root = new FrameLayout(activity);
        // ------------------------------------------------------------------

        LinearLayout pframe = createProgressContainer(activity);
        // The fixed id lets ensureListView find this container. It starts GONE, so the content
        // frame is what shows first.
        pframe.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        root.addView(pframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        FrameLayout lframe = new FrameLayout(activity);
        lframe.setId(INTERNAL_LISTVIEW_CONTAINER_ID);
        
        // The empty view is added before the list. ensureListView later passes it to
        // ListView.setEmptyView, which shows it instead of the list while the adapter is null or
        // empty.
        View tv = createEmptyView();
        lframe.addView(tv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // Subclasses replace the list through createListView. Whatever it returns must contain a
        // ListView with id android.R.id.list, or ensureListView throws.
        lframe.addView(createListView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(lframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // ------------------------------------------------------------------
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    
	/**
	 * Sets up the list view once the content view exists.
	 */
	@Override
    public void onViewCreated(View v, Bundle args) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, args}, this, changeQuickRedirect, false, 2636)) {
            PatchProxy.accessDispatchVoid(new Object[]{v, args}, this, changeQuickRedirect, false, 2636);
            return;
        }
        super.onViewCreated(v, args);
        // Wiring here means the list, its listeners and any adapter set earlier are ready as soon
        // as the view exists.
        ensureListView();
    }
    
	@Override
    public void onDestroyView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2637)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2637);
            return;
        }
        // The pending runnable is removed first so it cannot run against views that are about to
        // be released.
        handler.removeCallbacks(postedRunnable);
        // Clearing listView makes ensureListView run its full setup again for the next view.
        // contentShown is reset to false along with it.
        listView = null;
        contentShown = false;
        contentContainer = progressContainer = emptyView = null;
        super.onDestroyView();
    }

	/**
	 * Creates the list view placed in the content container.
	 */
    protected View createListView()
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2658)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2658);
        }
    	ListView listView = new ListView(getActivity());
    	// ensureListView searches for the android.R.id.list id. Drawing the selector on top keeps
    	// the pressed highlight visible above item content.
    	listView.setId(android.R.id.list);
    	listView.setDrawSelectorOnTop(true);
        return listView;
    }
    
    /**
     * Creates the hidden container holding the progress bar.
     */
    private LinearLayout createProgressContainer(FragmentActivity act)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, 2659)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, 2659);
        }
    	LinearLayout view = new LinearLayout(act);
		view.setOrientation(LinearLayout.VERTICAL);
		// Hidden at first. applyListShown makes it visible when ensureListView finds no adapter.
		view.setVisibility(View.GONE);
		view.setGravity(Gravity.CENTER);
    	
		//-- add progress bar view
		ProgressBar progress = new ProgressBar(getActivity());
		view.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
    }
    
    /**
     * Creates the empty view with a hint text and a hidden retry text.
     */
    private View createEmptyView()
	{
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2650)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2650);
        }
    	FrameLayout emptyLayout = new FrameLayout(getActivity());
    	// ensureListView looks up the android.R.id.empty id and passes the view to setEmptyView.
    	emptyLayout.setId(android.R.id.empty);
    	
    	View emptyText ;
    	View retryView;
    	// PatchProxy may supply the hint view. Otherwise a TextView carrying the string from
    	// getEmptyHint is made.
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2651)) {
    		emptyText = (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2651);
    	} else {
    		emptyText = new TextView(getActivity());
    		((TextView) emptyText).setText(getEmptyHint());
    	}
    	
    	emptyText.setId(EMPTY_TEXT_ID);
    	emptyLayout.addView(emptyText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    	
    	// Likewise the retry view may come from PatchProxy. Otherwise it is a TextView whose click
    	// goes to RetryClickListener.
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2652)) {
    		retryView = (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2652);
    	} else {
    		retryView = new TextView(getActivity());
    		((TextView)retryView).setText("数据获取失败，点击重试");
    		retryView.setOnClickListener(new RetryClickListener(this));
    	}
    	retryView.setId(RETRY_VIEW_ID);
    	// The retry view starts hidden, so only the hint shows in the empty state at first. Both
    	// views are centred in the same frame.
    	retryView.setVisibility(View.GONE);
    	emptyLayout.addView(retryView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        
    	return emptyLayout;
	}

	/**
	 * Text shown when the list is empty.
	 */
	private CharSequence getEmptyHint() {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2653)) {
			return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2653);
		}
		return getString(R.string.empty_info);
	}

    /**
     * Sets the adapter; shows the list if it is hidden and had no adapter before.
     */
    private void setListAdapter(ListAdapter adapter) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 2648)) {
            PatchProxy.accessDispatchVoid(new Object[]{adapter}, this, changeQuickRedirect, false, 2648);
            return;
        }
        // hadAdapter is read before the field is overwritten. The content is revealed only for the
        // first adapter set after the progress container was shown.
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        // With no list view yet, the adapter is only stored, and ensureListView applies it later.
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!contentShown && !hadAdapter) {
                // Example: ensureListView shows the progress container and leaves contentShown
                // false. A first call here then finds hadAdapter false and reveals the content,
                // fading only when the view is attached to a window.
                applyListShown(true, getView().getWindowToken() != null);
            }
        }
    }
    
    /**
     * Makes sure the list view and its containers are found and wired up.
     */
    protected void ensureListView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2649)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2649);
            return;
        }
        // Early return keeps repeated calls from getListView, applyListShown and onViewCreated
        // from redoing the setup.
        if (listView != null) {
            return;
        }

        // Any call before onCreateView has produced the view fails here.
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        
        // A root that is itself a ListView skips the container lookup, leaving progressContainer
        // and contentContainer null.
        if (root instanceof ListView) {
            listView = (ListView)root;
        } else {
        	emptyView = root.findViewById(android.R.id.empty);
            
            
            progressContainer = root.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
            contentContainer = root.findViewById(INTERNAL_LISTVIEW_CONTAINER_ID);
            
            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof ListView)) 
            {
                if (rawListView == null) 
                {
                    throw new RuntimeException( "Your content must have a ListView whose id attribute is " +  "'android.R.id.list'");
                }
                throw new RuntimeException(  "Content has view with id attribute 'android.R.id.list' " +  "that is not a ListView class");
            }
            listView = (ListView)rawListView;
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }
		// Starts from the state the built layout is in, with the content frame visible, so the
		// branches below either keep it or switch away from it.
		contentShown = true;
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // The stored adapter is cleared before being re-applied so setListAdapter sees hadAdapter
        // as false. Because contentShown is already true, it only attaches the adapter and does
        // not switch containers.
        if (adapter != null) 
        {
            ListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } 
        else 
        {
            //-- no adapter yet: show the progress container
            if (progressContainer != null) {
                // Trace: contentShown is true, so applyListShown(false, false) proceeds. It shows
                // the progress container without animation and sets contentShown to false.
                applyListShown(false, false);
            }
        }
        
        // Posted once per wiring, since later calls return at the top. onDestroyView removes it if
        // it is still pending.
        handler.post(postedRunnable);
    }

	/**
	 * Triggers loading of the data; does nothing by default.
	 */
	protected void loadData()
	{
	}
	
    

}
