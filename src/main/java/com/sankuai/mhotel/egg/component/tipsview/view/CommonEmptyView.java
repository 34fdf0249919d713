/*
 * A reusable empty-state view that shows a message and, when tapped, asks a registered listener to
 * refresh and then hides itself. Callers get instances from inflate, which builds the layout
 * through ViewPool. onFinishInflate then finds the text and image children, copies the stored text
 * into the text view, hides the image and sets a click listener on the whole view. Text set before
 * inflation is kept in the text field and applied at that point, while setText after inflation
 * updates the view directly. Most methods first offer the call to PatchProxy and skip their own
 * body when it reports support.
 */
package com.sankuai.mhotel.egg.component.tipsview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ViewPool;

/**
 * 全局通用空View
 */
public class CommonEmptyView extends LinearLayout {
    /**
     * Static hook shared by all instances and passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initViews runs after inflation, which is why both setText overloads check it
     * before writing.
     */
    private TextView messageView;
    private ImageView imageView;
    /**
     * Pending or current message, starting as the network-error retry string from the
     * constructors, so a view nobody calls setText on shows that text.
     */
    private String text;
    private int imageRes;
    /**
     * May stay null, in which case a tap does nothing at all, not even hiding the view.
     */
    private OnRefreshListener refreshListener;

    public CommonEmptyView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9303a80f59623059d6b7aac3d7d106bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9303a80f59623059d6b7aac3d7d106bf");
            return;
        }
        // The children do not exist yet during construction, so the default is only stored here
        // and shown later by initViews.
        this.text = StringUtils2.getString(R.string.mh_str_net_error_try);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "397c7d91e2b9766352d11f3064887d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "397c7d91e2b9766352d11f3064887d17");
            return;
        }
        this.text = StringUtils2.getString(R.string.mh_str_net_error_try);
    }

    /**
     * The cast holds only if the root element of mh_tip_empty_view is a CommonEmptyView.
     */
    public static CommonEmptyView inflate(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e98fad4ae0f56c3ce02a209fb7ccb43", 4611686018427387904L)) {
            return (CommonEmptyView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e98fad4ae0f56c3ce02a209fb7ccb43");
        }
        return (CommonEmptyView) ViewPool.inflateView(context, R.layout.mh_tip_empty_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "add7600a950ca477abe6baa89bd16ad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "add7600a950ca477abe6baa89bd16ad5");
            return;
        }
        // The superclass runs first, and initViews must come before bindListeners so the children
        // are bound before any click can arrive.
        super.onFinishInflate();
        initViews();
        bindListeners();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb1c957aae9bccfcfc156bd8e65691b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb1c957aae9bccfcfc156bd8e65691b8");
            return;
        }
        // Both ids must be present in the inflated layout, or the setText and setVisibility calls
        // just below throw a NullPointerException.
        this.messageView = (TextView) findViewById(R.id.empty_view_text);
        this.imageView = (ImageView) findViewById(R.id.empty_view_image);
        this.messageView.setText(this.text);
        // The image starts hidden, and nothing in this class makes it visible again.
        this.imageView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de2398f46be1c5653c55ea7ea1c3071b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de2398f46be1c5653c55ea7ea1c3071b");
        } else {
            // The listener goes on the whole view rather than a child, so a tap anywhere in the
            // empty area triggers a refresh.
            setOnClickListener(new EmptyViewClickListener(this));
        }
    }

    /**
     * It runs onRefresh before hide, so the listener is called while the view is still visible,
     * and without a listener the view stays as it is.
     */
    public final void onRefreshClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "245a7542aa1536e4eda13f43ae7d738d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "245a7542aa1536e4eda13f43ae7d738d");
        } else if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
            hide();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Resolves the resource through StringUtils2 and stores it. It pushes the text to messageView
     * only after inflation, otherwise initViews applies it later.
     */
    public void setText(int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cc15de48cb425baca6ed6c59a2506f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cc15de48cb425baca6ed6c59a2506f6");
        } else {
            this.text = StringUtils2.getString(resId);
            if (this.messageView != null) {
                this.messageView.setText(this.text);
            }
        }
    }

    /**
     * Unlike the resource overload, this one has no patch check. A null text reaches
     * TextView.setText, which then shows nothing.
     */
    public void setText(String text) {
        this.text = text;
        if (this.messageView != null) {
            this.messageView.setText(this.text);
        }
    }

    public void setImage(int resId) {
        this.imageRes = resId;
    }

    /**
     * It dereferences both children without null checks, so it requires onFinishInflate to have
     * run. A later setText does not make the view visible again, since that takes setVisibility.
     */
    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd5e04591d7975a2a88c21d3da2ba3e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd5e04591d7975a2a88c21d3da2ba3e4");
            return;
        }
        this.imageView.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * Called on a tap on the view, just before the view hides itself.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
