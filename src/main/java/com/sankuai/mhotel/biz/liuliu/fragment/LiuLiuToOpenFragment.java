/*
 * Shows an opt-in screen with three parts: an intro image loaded from a URL fetched over the
 * network, a checkbox whose label holds one clickable link per contract from a second request, and
 * a button that starts LiuLiuJoinNowActivity with the result passed in through newInstance.
 * newInstance stores that result in the arguments bundle, and onCreate reads it back.
 * onViewCreated binds the three views and then starts both requests, whose callbacks run on the
 * main thread and write into those views. Ticking or unticking the checkbox switches the button's
 * activated state and click listener on or off. Most methods first ask PatchProxy whether a
 * redirect is installed for them and, if so, hand the call over and skip their own body.
 */
package com.sankuai.mhotel.biz.liuliu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.biz.liuliu.activity.LiuLiuJoinNowActivity;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiuLiuToOpenFragment extends RxBaseFragment implements View.OnClickListener {
    /**
     * Redirect slot read by the PatchProxy guards of this outer class; the nested span and the
     * anonymous callbacks each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button openButton;
    private CheckBox protocolCheckBox;
    private ImageView openImageView;
    /**
     * Set in onCreate from the arguments under "keyInsurancePoiList". It stays null when the
     * fragment has no arguments, and it is handed as is to LiuLiuJoinNowActivity when the open
     * button is clicked.
     */
    private LiuLiuInsurancePoiListResult poiListResult;

    public LiuLiuToOpenFragment() {
        // Same guard pattern as the other methods: when PatchProxy reports a redirect for this
        // call, accessDispatch runs in its place; the constructor body is otherwise empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c36cfa7ed88f8eb8c59d490d1e4f2b99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c36cfa7ed88f8eb8c59d490d1e4f2b99", new Class[0], Void.TYPE);
        }
    }

    // Accessor used by the intro image callbacks.
    public static ImageView getOpenImageView(LiuLiuToOpenFragment liuLiuToOpenFragment) {
        return liuLiuToOpenFragment.openImageView;
    }

    /**
     * Preferred factory: the result is written into the arguments bundle so onCreate can read it
     * back, and fragment arguments survive the framework re-creating the fragment.
     */
    public static LiuLiuToOpenFragment newInstance(LiuLiuInsurancePoiListResult poiListResult2) {
        if (PatchProxy.isSupport(new Object[]{poiListResult2}, null, changeQuickRedirect, true, "399757fd9544875a619979f5922a5364", 4611686018427387904L, new Class[]{LiuLiuInsurancePoiListResult.class}, LiuLiuToOpenFragment.class)) {
            return (LiuLiuToOpenFragment) PatchProxy.accessDispatch(new Object[]{poiListResult2}, null, changeQuickRedirect, true, "399757fd9544875a619979f5922a5364", new Class[]{LiuLiuInsurancePoiListResult.class}, LiuLiuToOpenFragment.class);
        }
        LiuLiuToOpenFragment fragment = new LiuLiuToOpenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyInsurancePoiList", poiListResult2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static helper that takes the fragment explicitly and is called from the contracts request's
     * success callback on the main thread. It relies on protocolCheckBox having been bound in
     * onViewCreated before that request started.
     */
    public static void showProtocol(LiuLiuToOpenFragment liuLiuToOpenFragment, List list) {
        if (PatchProxy.isSupport(new Object[]{list}, liuLiuToOpenFragment, changeQuickRedirect, false, "cb6ba6d4e0156e8e89c5167f9d3de355", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, liuLiuToOpenFragment, changeQuickRedirect, false, "cb6ba6d4e0156e8e89c5167f9d3de355", new Class[]{List.class}, Void.TYPE);
        } else if (CollectionUtils.isEmpty(list)) {
            ToastUtils.showToast(R.string.mh_str_data_error);
        } else {
            if (PatchProxy.isSupport(new Object[]{list}, liuLiuToOpenFragment, changeQuickRedirect, false, "7bf18755c3eec6d1ec7948c66179dd23", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, liuLiuToOpenFragment, changeQuickRedirect, false, "7bf18755c3eec6d1ec7948c66179dd23", new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The label is the prefix string, then each contract title in list order as its own
            // link, then the closing string. For example, a 10-char prefix with titles of 6 and 4
            // chars gives links over 10 to 16 and 16 to 20, with the closing text starting at 20.
            SpannableStringBuilder builder = new SpannableStringBuilder(ResourceUtils.getString(R.string.mh_str_liuliu_protocol));
            for (ContractInfo detail : (List<ContractInfo>) list) {
                int length = builder.length();
                builder.append((CharSequence) detail.getTitleWithSymble());
                int length2 = builder.length();
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later never grows this
                // span. Only the title just appended is clickable: with 10 chars already present
                // and a 6-char title, the span covers 10 to 16.
                builder.setSpan(new WebUrlSpan(liuLiuToOpenFragment.getContext(), detail.getWebUrl()), length, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append((CharSequence) ResourceUtils.getString(R.string.mh_str_contract));
            liuLiuToOpenFragment.protocolCheckBox.setText(builder);
            // Without LinkMovementMethod the view does not route touches to the ClickableSpans, so
            // tapping a contract title would not open it.
            liuLiuToOpenFragment.protocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            // Colour shown behind a link while it is being pressed.
            liuLiuToOpenFragment.protocolCheckBox.setHighlightColor(ContextCompat.getColor(liuLiuToOpenFragment.getContext(), R.color.mh_color_toolbar_bg));
        }
    }

    public static void showError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "26315097ae3b4bab2c2751df1cf015c0", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "26315097ae3b4bab2c2751df1cf015c0", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // The toast shows the message that ThrowableUtils.getRootCauseMessage picks from the
            // cause chain, not necessarily the outer exception's own message.
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(th));
        }
    }

    /**
     * Fetches the intro image URL on the io scheduler and handles success or failure on the main
     * thread, so the callbacks may touch views directly.
     */
    private void loadIntroImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2318921a412a574944d72431bf545633", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2318921a412a574944d72431bf545633", new Class[0], Void.TYPE);
            return;
        }
        ApiClientHub.getInstance(getActivity()).introImgUrl().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void call(Object o) {
                String url = (String) o;
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "684fb9798cd8bdf0b342510fc72c0f9d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "684fb9798cd8bdf0b342510fc72c0f9d", new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The fetched string is used directly as the image source. It is drawn into
                // openImageView, which is looked up through the static accessor when the callback
                // runs.
                BitmapFacade.getInstance(MHotelApplication.getInstance())
                        .load(url, new Object[0]).cachePolicy(true, true)
                        .into(LiuLiuToOpenFragment.getOpenImageView(LiuLiuToOpenFragment.this));
            }
        }, new Action1() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void call(Object o) {
                // The fallback goes onto the view's background, not its image content.
                Throwable th = (Throwable) o;
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "54de56c57fa33c5389c2deec72d167f2", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "54de56c57fa33c5389c2deec72d167f2", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Fall back to the bundled guide image.
                LiuLiuToOpenFragment.getOpenImageView(LiuLiuToOpenFragment.this).setBackgroundResource(R.drawable.mh_ic_liuliu_guide_bg);
            }
        });
    }

    /**
     * Public entry that only repeats the intro image request; the contract label and the arguments
     * are not reloaded.
     */
    public final void loadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3881fb7477b6c4aca956aa96f7d30e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3881fb7477b6c4aca956aa96f7d30e7", new Class[0], Void.TYPE);
        } else {
            loadIntroImage();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7eb50634bcd56ccf67ae517356b1a3d3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7eb50634bcd56ccf67ae517356b1a3d3", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The open button and the checkbox both use this fragment as their listener, so the view
        // id decides the action.
        switch (view.getId()) {
            case R.id.liuliu_button_to_open:
                // Reached only while the button still has this listener, which the checkbox branch
                // below removes when the box is unticked.
                LiuLiuJoinNowActivity.startActivity(getActivity(), this.poiListResult, true);
                return;
            case R.id.liuliu_protocol:
                // A CheckBox has already toggled by the time its click listener runs, so isChecked
                // gives the new state.
                if (((CheckBox) view).isChecked()) {
                    this.openButton.setActivated(true);
                    this.openButton.setOnClickListener(this);
                    return;
                }
                // When unticked, the activated state is cleared and the listener is removed, so
                // taps on the button do nothing until the box is ticked again.
                this.openButton.setActivated(false);
                this.openButton.setOnClickListener((View.OnClickListener) null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f22d1894c08455a434ea7a3491e51410", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f22d1894c08455a434ea7a3491e51410", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Arguments are null when the no-arg constructor is used without newInstance; the field
        // then stays null.
        if (arguments != null) {
            this.poiListResult = (LiuLiuInsurancePoiListResult) arguments.getSerializable("keyInsurancePoiList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "05781f999954d10c04412b9c1702e85f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "05781f999954d10c04412b9c1702e85f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.mh_fragment_liuliu_to_open, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "c942300be2a427aca0d331190b9a7a18", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "c942300be2a427aca0d331190b9a7a18", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8b9abcdc79bb0c68c87c91bd44a48a2e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8b9abcdc79bb0c68c87c91bd44a48a2e", new Class[]{View.class}, Void.TYPE);
        } else {
            // The views must be bound before the requests below start, because both their success
            // and error callbacks dereference these fields.
            this.openButton = (Button) view.findViewById(R.id.liuliu_button_to_open);
            this.protocolCheckBox = (CheckBox) view.findViewById(R.id.liuliu_protocol);
            this.openImageView = (ImageView) view.findViewById(R.id.image_to_open);
            // The button starts active and clickable whatever the checkbox's initial state; only a
            // click on the checkbox changes that.
            this.openButton.setActivated(true);
            this.openButton.setOnClickListener(this);
            this.protocolCheckBox.setOnClickListener(this);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee9eca2d01f2fba14752bb256dfeabb0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee9eca2d01f2fba14752bb256dfeabb0", new Class[0], Void.TYPE);
        } else {
            // Contracts go to showProtocol and failures go to showError, both delivered on the
            // main thread by observeOn.
            ApiClientHub.getInstance(getActivity()).getBusinessContracts(200).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> showProtocol(this, (List) list), th -> showError(th));
        }
        // Same request that loadContent repeats. It runs alongside the contracts request, so
        // either one may finish first.
        loadIntroImage();
    }

    /**
     * Link span for one contract title. It keeps the context and URL it was created with and opens
     * that URL in WebViewActivity when tapped.
     */
    private static final class WebUrlSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String url;

        public WebUrlSpan(Context context2, String str) {
            if (PatchProxy.isSupport(new Object[]{context2, str}, this, changeQuickRedirect, false, "83c72501cb489dc036e588fe491dcf21", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context2, str}, this, changeQuickRedirect, false, "83c72501cb489dc036e588fe491dcf21", new Class[]{Context.class, String.class}, Void.TYPE);
                return;
            }
            this.context = context2;
            this.url = str;
        }

        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "06a4b8d1b4ce745343ca1d1289f7ac5b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "06a4b8d1b4ce745343ca1d1289f7ac5b", new Class[]{View.class}, Void.TYPE);
                return;
            }
            WebViewActivity.start(this.context, this.url);
        }

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "8ebb81ce5ad8aa1bb3fa540aa26960d3", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "8ebb81ce5ad8aa1bb3fa540aa26960d3", new Class[]{TextPaint.class}, Void.TYPE);
                return;
            }
            // The default ClickableSpan styling is applied first and then overridden: the link
            // text takes the purple colour resource and the underline is turned off.
            super.updateDrawState(textPaint);
            textPaint.setColor(ContextCompat.getColor(this.context, R.color.mh_color_purple_text));
            textPaint.setUnderlineText(false);
        }
    }
}
