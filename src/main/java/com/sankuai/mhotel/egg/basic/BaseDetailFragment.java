/*
 * Fragment base for detail screens that stacks four layers in one FrameLayout: a loading spinner,
 * an empty message, a retry-on-click error message, and a container wrapping the subclass's
 * createContentView. Each layer is tagged with a fixed numeric id. showState later finds those ids
 * through getView() and makes one layer visible, or none for an unknown state, so it can only be
 * called after onCreateView has returned. Subclasses customise the empty, error and content layers
 * by overriding the create methods; the default content is just another empty view.
 */
package com.sankuai.mhotel.egg.basic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;

public abstract class BaseDetailFragment extends RxBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 17405)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 17405);
        }

        // Uses getActivity() directly, so the fragment must be attached when its view is created.
        FragmentActivity currentActivity = getActivity();
        FrameLayout root = new FrameLayout(currentActivity);

        LinearLayout loadingProgressView;
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{currentActivity}, this, changeQuickRedirect, false, 17409)) {
            loadingProgressView = (LinearLayout) PatchProxy.accessDispatch(new Object[]{currentActivity}, this,
                    changeQuickRedirect, false, 17409);
        } else {
            loadingProgressView = new LinearLayout(currentActivity);
            loadingProgressView.setOrientation(LinearLayout.VERTICAL);
            loadingProgressView.setGravity(Gravity.CENTER);
            ProgressBar pb = new ProgressBar(getActivity());
            loadingProgressView.addView(pb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // loading view id
        loadingProgressView.setId(16711682);
        // Layers are added in the order loading, empty, error, content, so later ones draw on top;
        // showState keeps just one visible at a time.
        root.addView(loadingProgressView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The empty and error views are centred at their own size, unlike the full-size loading
        // and content layers.
        View emptyView = createEmptyView();
        // empty view id
        emptyView.setId(16711684);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        View errorView = createErrorView();
        // error view id
        errorView.setId(16711685);
        root.addView(errorView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));


        // The content is wrapped so that showState can toggle a container with a known id without
        // changing the id of the subclass's own view.
        FrameLayout contentContainer = new FrameLayout(currentActivity);
        // content container id
        contentContainer.setId(16711683);
        View contentView = createContentView();
        contentContainer.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(contentContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Makes the root fill its parent even when the container passed in gives it no layout
        // params.
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        return root;
    }

    /**
     * Builds a new TextView with R.string.empty_info on every call, because it is used both as the
     * empty layer and as the default content.
     */
    protected View createEmptyView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17406)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17406);
        }
        TextView textView = new TextView(getActivity());
        textView.setText(changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17408)
                ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17408)
                : getString(R.string.empty_info));
        return textView;
    }

    /**
     * Clicking the error text is handled by a RetryClickListener that is given this fragment.
     */
    protected View createErrorView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17407)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17407);
        }
        TextView textView = new TextView(getActivity());
        textView.setText("数据获取失败，点击重试");
        textView.setOnClickListener(new RetryClickListener(this));
        return textView;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onInitViews() {
    }

    /**
     * By default this puts a second empty-message view inside the content container; subclasses
     * override it with their real layout.
     */
    protected View createContentView() {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17411)
                ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17411)
                : createEmptyView();
    }

    /**
     * Sets every layer explicitly to VISIBLE or GONE, so showState(3) after showState(1) hides the
     * content. Any other value leaves all four layers GONE.
     */
    protected final void showState(int state) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 17412)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 17412);
            return;
        }

        boolean isLoading = false, isError = false, isEmptyVisible = false, isContentVisible = false;

        // 0: loading, 1: content, 2: empty, 3: error
        switch (state) {

            case 0:
                isLoading = true;
                isError = false;
                isEmptyVisible = false;
                isContentVisible = false;
                break;

            case 2:
                isLoading = false;
                isError = false;
                isEmptyVisible = true;
                isContentVisible = false;
                break;

            case 1:
                isLoading = false;
                isError = false;
                isEmptyVisible = false;
                isContentVisible = true;
                break;

            case 3:
                isLoading = false;
                isError = true;
                isEmptyVisible = false;
                isContentVisible = false;

                break;
            default:
                break;
        }

        // getView() is null before onCreateView returns and after the view is destroyed, so
        // calling this method then throws NullPointerException.
        getView().findViewById(16711682).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        getView().findViewById(16711685).setVisibility(isError ? View.VISIBLE : View.GONE);
        getView().findViewById(16711684).setVisibility(isEmptyVisible ? View.VISIBLE : View.GONE);
        getView().findViewById(16711683).setVisibility(isContentVisible ? View.VISIBLE : View.GONE);
    }
}
