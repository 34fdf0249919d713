/*
 * Shows a list of authentication factors in a RecyclerView, each row with a name and a
 * Glide-loaded icon, and reports row taps to a listener. Callers replace the whole list through
 * updateFactors, which copies the entries into the adapter's own list and redraws every row.
 * getItemCount, onBindViewHolder and the click handler all read that same list. Most methods first
 * ask the Robust PatchProxy whether a patch handles them and, if so, return its result instead of
 * running the body.
 */
package com.meituan.ssologin.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AuthFactor;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class AuthTypeAdapter extends RecyclerView.Adapter<AuthTypeAdapter.AuthTypeViewHolder> {
    /**
     * Hook that the Robust patch framework consults in each isSupport check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Owned by the adapter: updateFactors copies entries into it instead of keeping the caller's
     * list, so later edits to the caller's list show only after the next update.
     */
    private List<AuthFactor> factors;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnAuthTypeClickListener listener;

    public AuthTypeAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles this constructor, it runs instead and the fields below are left
        // unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43a2d8232fc9b8a54345a3344fc017b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43a2d8232fc9b8a54345a3344fc017b8");
            return;
        }
        // Starts empty so getItemCount returns 0 before the first updateFactors call.
        this.factors = new ArrayList();
        this.context = context;
    }

    public void updateFactors(List<AuthFactor> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "482ef93d55dfdac1169d5c6d21f706b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "482ef93d55dfdac1169d5c6d21f706b4");
            return;
        }
        // Clear then addAll replaces the contents in place and keeps the same list object; the
        // argument must not be null, since addAll would throw.
        this.factors.clear();
        this.factors.addAll(list);
        // Full redraw, because the new list may differ at any position.
        notifyDataSetChanged();
    }

    public void setListener(OnAuthTypeClickListener onAuthTypeClickListener) {
        this.listener = onAuthTypeClickListener;
    }

    @Override
    public AuthTypeViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d4fc1f1f70e7b57783c35db9bf50b5d", 4611686018427387904L)) {
            return (AuthTypeViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d4fc1f1f70e7b57783c35db9bf50b5d");
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        return new AuthTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auth_list_new_item, viewGroup, false));
    }

    public void onBindViewHolder(AuthTypeViewHolder authTypeViewHolder, final int i) {
        Object[] objArr = {authTypeViewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b01d41b20719c855d6f2590db470ba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b01d41b20719c855d6f2590db470ba4");
            return;
        }
        // i comes from RecyclerView and lies in 0..getItemCount()-1 at bind time.
        final AuthFactor authFactor = this.factors.get(i);
        authTypeViewHolder.nameText.setText(authFactor.getName());
        // auth_icon shows until the remote icon loads; the load is tied to the adapter's context.
        Glide.with(this.context).load(authFactor.getIcon()).placeholder(R.drawable.auth_icon).into(authTypeViewHolder.iconView);
        // Each bind sets a new listener that replaces the old one, so a recycled row never keeps
        // the click handler from its previous position.
        authTypeViewHolder.container.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "376daae0f87906f458f913dc97d16832", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "376daae0f87906f458f913dc97d16832");
                } else if (AuthTypeAdapter.this.listener != null && i >= 0 && i < AuthTypeAdapter.this.factors.size()) {
                    AuthTypeAdapter.this.listener.onItemClick(i, AuthTypeAdapter.this.factors.get(i));
                }
            }
        });
    }

    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e33cc4bfd4c283db93466f0d8d2f453", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e33cc4bfd4c283db93466f0d8d2f453")).intValue();
        }
        return this.factors.size();
    }

    /**
     * Receives the tapped position and the factor currently stored at that position.
     */
    public interface OnAuthTypeClickListener {
        void onItemClick(int i, AuthFactor authFactor);
    }

    public class AuthTypeViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        public View container;
        public ImageView iconView;
        public TextView nameText;

        /**
         * Looks up the three views once per row so later binds reuse them.
         */
        public AuthTypeViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.auth_type_name);
            this.iconView = (ImageView) view.findViewById(R.id.auth_type_icon);
            this.container = view.findViewById(R.id.content_container);
        }
    }
}
