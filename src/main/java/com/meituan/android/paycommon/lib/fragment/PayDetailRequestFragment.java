/*
 * Builds a request-driven screen from four layers stacked in one FrameLayout: progress, failure
 * message, error with retry, and content. setViewState chooses which layer is visible.
 * onCreateView gets each layer from an overridable factory method and gives the first three fixed
 * ids, while the content layer is kept in a field. Subclasses can override createContentView and
 * onRetry, then call setViewState with stateProgress, stateContent, stateEmpty or stateError.
 */
package com.meituan.android.paycommon.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 请求类界面的fragment布局
 */
public abstract class PayDetailRequestFragment extends PayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * State codes passed to setViewState. Their values 0 to 3 must match the literal switch cases
     * there, so changing them here alone would break the mapping.
     */
    protected int stateProgress;
    protected int stateContent;
    protected int stateEmpty;
    protected int stateError;

    public PayDetailRequestFragment() {
        // If the constructor is redirected, these assignments are skipped and every state field
        // keeps its default of 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3db6a085d8085a289dee436ccb7da2bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3db6a085d8085a289dee436ccb7da2bc");
            return;
        }
        stateProgress = 0;
        stateContent = 1;
        stateEmpty = 2;
        stateError = 3;
    }

    /**
     * The content layer, held directly because it gets no id; null until onCreateView runs.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "52b78a407dfeeee92f6b0171d1a04363", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "52b78a407dfeeee92f6b0171d1a04363");
        }
        // getActivity is non-null during onCreateView of an attached fragment, and every layer is
        // built with it.
        final FragmentActivity context = getActivity();
        FrameLayout frameLayout = new FrameLayout(context);

        // Children are added bottom to top, so content, added last, draws over the other layers
        // whenever more than one is visible.
        View pframe = createProgressContainer(context);
        pframe.setId(mcView_ID_PROGRESSCONTAINER);

        frameLayout.addView(pframe, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        View message = createMessageView();
        message.setId(mcView_ID_MESSAGE);
        frameLayout.addView(message, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View error = createErrorView();
        error.setId(mcView_ID_ERROR);
        frameLayout.addView(error, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Stored for setViewState; unless overridden, it is a second message TextView.
        contentView = createContentView();
        frameLayout.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    public View createMessageView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79759370883f7b49a3423cf182bbedca", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79759370883f7b49a3423cf182bbedca");
        }
        TextView message = new TextView(getActivity());
        // The text is read once when the view is built, so later changes to getFailedMessage do
        // not update views that already exist.
        message.setText(getFailedMessage());
        return message;
    }

    public View createErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b667df698b11fcd41228ab62b8b4fec", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b667df698b11fcd41228ab62b8b4fec");
        }
        // Inflated with a null parent, so the layout's root params are dropped and the FrameLayout
        // params from onCreateView apply.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.paycommon__list_error, null);
        // A click anywhere on the error layer goes through onRetryClicked to onRetry.
        emptyView.setOnClickListener(this::onRetryClicked);
        return emptyView;
    }


    private void onRetryClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "24b50ddb744b8ccb9a75d65b7e799184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "24b50ddb744b8ccb9a75d65b7e799184");
            return;
        }
        onRetry();
    }

    /**
     * Empty by default, so tapping the error layer does nothing until a subclass overrides this.
     */
    public void onRetry() {

    }

    public CharSequence getFailedMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08e2b97de915df966de483eaecd5ba8a", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08e2b97de915df966de483eaecd5ba8a");
        }
        // getString needs the fragment to be attached to a context.
        return getString(R.string.paycommon__fetch_data_failed);
    }

    public View createProgressContainer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ccb57f73ea1ed6396518a9cd2e680b7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ccb57f73ea1ed6396518a9cd2e680b7");
        }
        // A full-size vertical container that centers the progress view.
        LinearLayout pframe = new LinearLayout(context);

        pframe.setOrientation(LinearLayout.VERTICAL);
        pframe.setGravity(Gravity.CENTER);

        View progress = createProgressView(context);
        pframe.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        return pframe;
    }

    public View createProgressView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "57c3dd2886ae3701c2eb760b00f10169", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "57c3dd2886ae3701c2eb760b00f10169");
        }
        // Inflated without a parent; the container sets its params when it adds the view.
        return LayoutInflater.from(context).inflate(R.layout.paycommon__list_progress, null);
    }

    public View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68796a8bfa2dd9ac418c8f716f927ecd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68796a8bfa2dd9ac418c8f716f927ecd");
        }
        // With this default, the content state shows the same failure text as the message layer.
        return createMessageView();
    }


    public void setViewState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "e90679ef9751da191170eb3656f7f934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "e90679ef9751da191170eb3656f7f934");
            return;
        }
        // For states 0 to 3 exactly one layer is visible, and any other value hides all four.
        // Example: setViewState(3) leaves only the error layer visible, with progress, message and
        // content set to GONE.
        final boolean progress;
        boolean error;
        boolean message;
        boolean content;
        switch (state) {
            case 0:
                progress = true;
                error = false;
                message = false;
                content = false;
                break;
            case 1:
                progress = false;
                error = false;
                message = false;
                content = true;
                break;
            case 2:
                progress = false;
                error = false;
                message = true;
                content = false;
                break;
            case 3:
                progress = false;
                error = true;
                message = false;
                content = false;
                break;
            default:
                progress = false;
                error = false;
                message = false;
                content = false;
                break;
        }

        // getView() is null before onCreateView and after the view is destroyed, so calling
        // setViewState at those times throws NullPointerException.
        getView().findViewById(mcView_ID_PROGRESSCONTAINER).setVisibility(
                progress ? View.VISIBLE : View.GONE);
        getView().findViewById(mcView_ID_ERROR).setVisibility(
                error ? View.VISIBLE : View.GONE);
        getView().findViewById(mcView_ID_MESSAGE).setVisibility(
                message ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            contentView.setVisibility(content ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fixed ids assigned in onCreateView and looked up in setViewState; they must not clash with
     * other ids in this view tree.
     */
    private static final int mcView_ID_PROGRESSCONTAINER = 0x00FF0002;
    private static final int mcView_ID_MESSAGE = 0x00FF0004;
    private static final int mcView_ID_ERROR = 0x00FF0005;
}
