/*
 * A single row that shows a channel name and carries an integer channel type for whoever reads it
 * back. Rows are created with inflate, which loads the item layout against a parent and casts the
 * result, so that layout's root must be this class. onFinishInflate binds the name label, and
 * setChannelName needs it bound; the type is only stored and is never displayed. As in the other
 * views, each method first offers its call to PatchProxy.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class CompetingChannelItemView extends LinearLayout {
    public static ChangeQuickRedirect redirect;
    private TextView channelNameView;
    /**
     * The name as last shown, with null or empty input stored as an empty string.
     */
    private String channelName;
    /**
     * A plain value set by setChannelType and returned by getChannelType. It stays 0 until set and
     * is not checked against any range.
     */
    private int channelType;

    public CompetingChannelItemView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "34e2f54f105a4a7e9b367f0b73a947a4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "34e2f54f105a4a7e9b367f0b73a947a4", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CompetingChannelItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, redirect, false, "689063bb4f9ec61825fc564371401d39", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, redirect, false, "689063bb4f9ec61825fc564371401d39", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CompetingChannelItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "22e18bdbfbf18c407baf860471b04d72", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "22e18bdbfbf18c407baf860471b04d72", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * The cast needs mh_competing_channel_item_view to have this class as its root view; any other
     * root makes it throw ClassCastException.
     */
    public static CompetingChannelItemView inflate(ViewGroup viewGroup) {
        return PatchProxy.isSupport(new Object[]{viewGroup}, null, redirect, true, "a9a7db6b662a19c29cc27c81d31b1463", 4611686018427387904L, new Class[]{ViewGroup.class}, CompetingChannelItemView.class) ? (CompetingChannelItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, redirect, true, "a9a7db6b662a19c29cc27c81d31b1463", new Class[]{ViewGroup.class}, CompetingChannelItemView.class) : (CompetingChannelItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_competing_channel_item_view);
    }

    /**
     * Declared final, so subclasses cannot change how the type is reported.
     */
    public final int getChannelType() {
        return this.channelType;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "0020414b0d7752aa757bd1726ca2a110", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "0020414b0d7752aa757bd1726ca2a110", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.channelNameView = (TextView) findViewById(R.id.tv_channel);
    }

    public void setChannelName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, redirect, false, "160b1219f96576fd127c3fb44e3a60d4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, redirect, false, "160b1219f96576fd127c3fb44e3a60d4", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null and empty both become "", so the label is cleared instead of keeping old text. For
        // example, setChannelName(null) stores and shows an empty string.
        this.channelName = TextUtils.isEmpty(name) ? "" : name;
        this.channelNameView.setText(this.channelName);
    }

    public void setChannelType(int channelType) {
        // Unlike the other methods, this has no PatchProxy check and refreshes no view; it only
        // records the value.
        this.channelType = channelType;
    }
}
