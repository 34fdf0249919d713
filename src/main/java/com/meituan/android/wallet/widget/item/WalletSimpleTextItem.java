/*
 * A FrameLayout row with a title, a content text and a progress bar, where the content area shows
 * either the progress bar while loading or the text once a value or hint is set. initViews
 * inflates the layout through createView, looks up the three children and takes the hosting
 * Context as the click listener. setContentText shows a value as disabled, non-tappable text,
 * while setContentTextHint shows an enabled hint whose taps reach that listener through onClick.
 * setProgressBar and showContent toggle the two content children so that one is visible and the
 * other gone. Methods first consult PatchProxy and dispatch to a patch when one applies.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WalletSimpleTextItem extends FrameLayout implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView titleView;
    protected TextView contentText;
    protected ProgressBar progressBar;
    /**
     * Taken from the Context in initViews; it receives onContentClick when the content text is
     * tapped in its hint state.
     */
    private ContentClickListener listener;

    public WalletSimpleTextItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9e993ccbf09f590771fdfcae36c0e3c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9e993ccbf09f590771fdfcae36c0e3c0");
        } else {
            initViews(context);
        }
    }

    public WalletSimpleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "79dcc89ac6f18cb536752db09ea36a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "79dcc89ac6f18cb536752db09ea36a0e");
        } else {
            initViews(context);
        }
    }

    public WalletSimpleTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a952428bcbb3f1ac3c0d89e816f2221d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a952428bcbb3f1ac3c0d89e816f2221d");
        } else {
            initViews(context);
        }
    }

    public View initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9c338e639a81de8dac8c15687186deff", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9c338e639a81de8dac8c15687186deff");
        }
        View view = createView(context);
        titleView = (TextView) view.findViewById(R.id.title);
        contentText = (TextView) view.findViewById(R.id.content_text);
        progressBar = (ProgressBar) view.findViewById(R.id.content_progress);
        // The Context must implement ContentClickListener, or this cast throws ClassCastException
        // while the view is being constructed, for example when it is inflated in an Activity that
        // does not implement the interface.
        listener = (ContentClickListener) context;
        return view;
    }

    /**
     * Takes a string resource id, not text; TextView.setText(int) resolves it from resources.
     */
    public void setTitleName(int title) {
        if (PatchProxy.isSupport(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, "9890c9cf457e18d46a98164f337f4b22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, "9890c9cf457e18d46a98164f337f4b22");
        } else if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setContentText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "77ba171293645a0080de2f2d56517612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "77ba171293645a0080de2f2d56517612");
        } else if (contentText != null) {
            contentText.setText(text);
            // showContent also touches progressBar, which this method assumes the layout provides,
            // since only contentText is checked here.
            showContent();
            // A disabled view does not fire its click listener, so a displayed value cannot be
            // tapped until setContentTextHint enables it again.
            contentText.setEnabled(false);
        }
    }

    /**
     * Empties the text only; visibility, the enabled state and the click listener stay as they
     * were.
     */
    public void clearText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfa5251b9a50a74a957628c29f0f855f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfa5251b9a50a74a957628c29f0f855f");
        } else if (contentText != null) {
            contentText.setText("");
        }
    }

    public void setContentTextHint(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "0a3f54536c13d16107e4985240c256db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "0a3f54536c13d16107e4985240c256db");
        } else if (contentText != null) {
            // The text is cleared first because a TextView shows its hint only while its text is
            // empty.
            contentText.setText("");
            contentText.setHint(text);
            showContent();
            contentText.setEnabled(true);
            // Registers this row as the click handler, and onClick then forwards to listener.
            contentText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d6ce8d49bcde6b175a3ce89981090801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d6ce8d49bcde6b175a3ce89981090801");
        } else if (v.getId() == R.id.content_text && listener != null) {
            listener.onContentClick();
        }
    }

    /**
     * Switches the content area from loading to showing text. Neither view is null-checked, so
     * both ids must exist in the layout.
     */
    private void showContent(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bf2ad2f26bb453198e0c3484ff13a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bf2ad2f26bb453198e0c3484ff13a49");
            return;
        }
        contentText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Loading state: the progress bar shows and the content text is set to GONE until
     * setContentText or setContentTextHint calls showContent.
     */
    public void setProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94a2227dd484b48f1294b27a6fe1d1c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94a2227dd484b48f1294b27a6fe1d1c5");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable hook that inflates wallet__simple_text_item into this view; the returned root is
     * this FrameLayout.
     */
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0be86cd8f21dc587a754c1eb43465416", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0be86cd8f21dc587a754c1eb43465416");
        }
        return LayoutInflater.from(context).inflate(R.layout.wallet__simple_text_item, this);
    }

    /**
     * Implemented by the hosting Context and called when the user taps the content text while it
     * shows a hint.
     */
    public interface ContentClickListener {
        void onContentClick();
    }
}
