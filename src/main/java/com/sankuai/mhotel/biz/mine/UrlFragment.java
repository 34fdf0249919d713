/*
 * Lets a developer choose which host each staging URL mapping points at, for API hosts and web
 * (H5) hosts, and keeps the choices as JSON in the "devmode" preferences. Once the view is ready,
 * it fetches the staging site list off the main thread and falls back to a built-in default site
 * on error. It then builds one editable row per mapping in each of two containers, restoring saved
 * choices where they exist. Submitting serializes each container's rows back to JSON under the
 * keys "host" and "WebHost". Resetting blanks both keys and moves every row's selector to its
 * first entry.
 */
package com.sankuai.mhotel.biz.mine;

import com.sankuai.mhotel.biz.debug.StagingUrlAdapter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.mine.StagingSite;
import com.sankuai.mhotel.egg.bean.mine.StagingUrl;
import com.sankuai.mhotel.egg.bean.mine.StagingUrlsMap;
import com.sankuai.mhotel.egg.component.EditTextWithSelectorAndClearButton;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UrlFragment extends RxBaseFragment {
    /**
     * Set in onCreate, so saveHosts, resetHosts and loadHostViews all depend on onCreate having
     * run first.
     */
    private SharedPreferences prefs;
    private Button submitButton;
    private Button resetButton;
    private LinearLayout hostContainer;
    private LinearLayout webHostContainer;
    private ViewGroup scrollViewContainer;
    /**
     * Kept from onCreateView so addHostItemView can inflate rows later, when the site list
     * arrives.
     */
    private LayoutInflater inflater;
    private Gson gson;

    public View.OnClickListener submitClickListener;
    public View.OnClickListener resetClickListener;

    public UrlFragment(){
        // Hosts are written before the activity is finished, while the rows still exist to be
        // read.
        submitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHosts(UrlFragment.this);
                ToastUtils.showToast("保存成功");
                getActivity().finish();
            }
        };

        // Only clears stored settings and selector positions; rows are not rebuilt, so their keys
        // and option lists stay as loaded.
        resetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetHosts(UrlFragment.this);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The data module is looked up by name and cast; every read or write of host settings goes
        // through this field.
        prefs = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.inflater = inflater;
        return inflater.inflate(R.layout.mh_fragment_mine_url,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // These lookups must come before fetchAvailableSites, because its callbacks fill
        // hostContainer and webHostContainer and toggle tips on scrollViewContainer.
        submitButton = (Button)getView().findViewById(R.id.submit_btn);
        resetButton = (Button)getView().findViewById(R.id.reset_btn);
        hostContainer = (LinearLayout)getView().findViewById(R.id.host_container);
        webHostContainer = (LinearLayout)getView().findViewById(R.id.web_host_container);
        scrollViewContainer = (ViewGroup) getView().findViewById(R.id.scroll_view_container);
        submitButton.setOnClickListener(submitClickListener);
        resetButton.setOnClickListener(resetClickListener);
        // Must be set before any row is saved, because collectHostMapJson serializes with it.
        gson = MHotelGsonProvider.getInstance().get();
        ToastUtils.showToast(R.string.mh_str_url_tip);
        fetchAvailableSites();
    }
    
    /**
     * Returns the first position whose host or IP equals the given text, or -1 for an empty list
     * or no match; for example, if only the second entry's IP is "b", looking up "b" gives 1.
     */
    private int findHostIndex(String host, List<StagingUrl> availableHosts) {
        if (CollectionUtils.isEmpty(availableHosts)) {
            return -1;
        }
        for (int i = 0; i < availableHosts.size(); i++) {
            StagingUrl h = availableHosts.get(i);
            if (TextUtils.equals(host, h.getHost()) || TextUtils.equals(host, h.getIp())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search on each mapping's source host; the first match wins, and null comes back when
     * the list is empty or nothing matches.
     */
    private StagingUrlsMap findUrlsMapByFrom(List<StagingUrlsMap> urlsMaps, String from) {
        if (CollectionUtils.isEmpty(urlsMaps)) {
            return null;
        }
        for (int i = 0; i < urlsMaps.size(); i++) {
            StagingUrlsMap urlsMap = urlsMaps.get(i);
            if (TextUtils.equals(urlsMap.getFrom(), from)) {
                return urlsMap;
            }
        }
        return null;
    }

    /**
     * Each child must be a LinearLayout holding a host_key EditText and a host_value selector.
     * Rows with an empty key or an empty selected title are dropped. Order follows row order, and
     * a repeated key keeps its first position but takes the later row's value. With no usable rows
     * the result is "{}".
     */
    private String collectHostMapJson(LinearLayout container) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) container.getChildAt(i);
            EditText editText = (EditText) item.findViewById(R.id.host_key);
            EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton = (EditTextWithSelectorAndClearButton)item.findViewById(R.id.host_value);
            String keyText = editText.getText().toString();
            String valueText = editTextWithSelectorAndClearButton.getTitle();
            if (!TextUtils.isEmpty(keyText) && !TextUtils.isEmpty(valueText)) {
                map.put(keyText, valueText);
            }
        }

        return gson.toJson(map);
    }

    /**
     * Inflates one row with a label, an editable source key and a selector over the candidate
     * hosts, preselecting the candidate that matches value. With no candidates, a one-element list
     * built from value is used so the selector still offers the current value, and findHostIndex
     * then returns 0.
     */
    private void addHostItemView(LinearLayout container, String desc, String key, String value, List<StagingUrl> availableHosts) {
        LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.mh_mine_host_item_view, container, false);
        TextView keyTextView = (TextView) inflate.findViewById(R.id.title);
        EditText keyEditText = (EditText) inflate.findViewById(R.id.host_key);
        EditTextWithSelectorAndClearButton hostValueEditWithSelectorAndClear = (EditTextWithSelectorAndClearButton) inflate.findViewById(R.id.host_value);
        if (CollectionUtils.isEmpty(availableHosts)) {
            availableHosts = new ArrayList<>();
            availableHosts.add(new StagingUrl("", value));
        }
        int selectedIndex = findHostIndex(value, availableHosts);
        StagingUrlAdapter sugPlugin = new StagingUrlAdapter(getActivity(), availableHosts, value);

        keyTextView.setText(desc);
        keyEditText.setText(key);
        hostValueEditWithSelectorAndClear.setTriggerable(true);
        hostValueEditWithSelectorAndClear.setAdapter(sugPlugin);
        hostValueEditWithSelectorAndClear.setSelectedPosition(selectedIndex);
        container.addView(inflate);
    }

    private void addHostItems(LinearLayout container, List<StagingUrlsMap> urlsMaps) {
        // Mappings with no target hosts are skipped. Key and value are both the source host, so
        // the preselected candidate is the one whose host or IP equals it.
        for (int i = 0; !CollectionUtils.isEmpty(urlsMaps) && i < urlsMaps.size(); i++) {
            StagingUrlsMap urlsMap = urlsMaps.get(i);
            if (CollectionUtils.isEmpty(urlsMap.getTo())) {
                continue;
            }
            addHostItemView(container, urlsMap.getDesc(), urlsMap.getFrom(), urlsMap.getFrom(), urlsMap.getTo());
        }
    }

    // category 2 fills the web host list, any other value the API host list
    private void loadHostViews(StagingSite site,int category){
        // Saved JSON under the category's key takes priority: each saved pair becomes a row,
        // labelled and given candidates from the site mapping with the same source, or a blank
        // label and a single-value selector when the site has none. An empty saved string or a
        // saved empty map falls back to the site's own mappings.
        LinearLayout container;
        List<StagingUrlsMap> urlsMaps;
        String key;
        if (category == 2){
            container = webHostContainer;
            urlsMaps = (site == null) ? null : site.getWebUrls();
            key = "WebHost";
        } else {
            container = hostContainer;
            urlsMaps = (site == null) ? null : site.getUrls();
            key = "host";
        }
        String hostSetting = prefs.getString(key, "");
        if (!"".equals(hostSetting)) {
            // Parsed into a LinkedHashMap so rows come back in the order they were saved.
            LinkedHashMap<String, String> savedHostMap = MHotelGsonProvider.getInstance().get().fromJson(hostSetting, LinkedHashMap.class);
            if (savedHostMap != null) {
                Set<String> hostKeySet = savedHostMap.keySet();
                if (hostKeySet.size() > 0) {
                    // The container is cleared only on this branch; the fallback paths append to
                    // whatever it already holds.
                    container.removeAllViews();
                    for (String hostKey : hostKeySet) {
                        String hostValue = savedHostMap.get(hostKey);
                        StagingUrlsMap associatedUrlsMap = findUrlsMapByFrom(urlsMaps, hostKey);
                        addHostItemView(container, associatedUrlsMap == null ? "" : associatedUrlsMap.getDesc(), hostKey, hostValue, (associatedUrlsMap == null) ? null : associatedUrlsMap.getTo());
                    }
                } else {
                    addHostItems(container, urlsMaps);
                }
            }
        } else {
            addHostItems(container, urlsMaps);
        }
    }

    
    private void fetchAvailableSites() {
        // The loading tip covers scrollViewContainer until either callback hides it. The request
        // is bound to this fragment's lifecycle, runs on the IO scheduler and delivers on the main
        // thread, where views may be touched.
        TipsHelper.updateTips(scrollViewContainer, TipsType.LOADING);
        ApiClientHub.getInstance(getActivity())
                .fetchStagingSite()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StagingSite>() {
                    @Override
                    public void call(StagingSite site) {
                        applySite(UrlFragment.this, site);
                        TipsHelper.hide(scrollViewContainer, TipsType.LOADING);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure is handled as if the default site had arrived, so both lists
                        // still get rows.
                        applySite(UrlFragment.this, buildDefaultSite(UrlFragment.this));
                        TipsHelper.hide(scrollViewContainer, TipsType.LOADING);
                    }
                });
    }

    public static void applySite(UrlFragment urlFragment, StagingSite site) {
        // Category 1 fills the API host list and category 2 the web host list, both from the same
        // site.
        urlFragment.loadHostViews(site, 1);
        urlFragment.loadHostViews(site, 2);
    }

    // fallback site used when the staging list could not be fetched
    public static StagingSite buildDefaultSite(UrlFragment urlFragment) {
        // Holds two API host mappings and one web host mapping, each with a single candidate. The
        // web candidate differs from its source host, so findHostIndex gives -1 when that row is
        // built from these defaults.
        StagingSite site = new StagingSite();
        site.setTitle(ResourceUtils.getString(R.string.app_name));

        List<StagingUrlsMap> urlsMaps = new ArrayList<>();
        site.setUrls(urlsMaps);
        StagingUrlsMap hotelMap = new StagingUrlsMap();
        urlsMaps.add(hotelMap);
        hotelMap.setDesc(site.getTitle());
        hotelMap.setFrom("api.hotel-app.example");
        hotelMap.setTo(Arrays.asList(new StagingUrl("", "api.hotel-app.example")));

        StagingUrlsMap ebHostMap = new StagingUrlsMap();
        urlsMaps.add(ebHostMap);
        ebHostMap.setDesc("EB Host");
        ebHostMap.setFrom("eb.hotel-app.example");
        ebHostMap.setTo(Arrays.asList(new StagingUrl("", "eb.hotel-app.example")));

        List<StagingUrlsMap> webUrlsMaps = new ArrayList<>();
        StagingUrlsMap webMap = new StagingUrlsMap();
        webUrlsMaps.add(webMap);
        webMap.setDesc("H5链接Host");
        webMap.setFrom("awp.hotel-app.example");
        webMap.setTo(Arrays.asList(new StagingUrl("", "test04.awp.staging.example")));
        site.setWebUrls(webUrlsMaps);
        return site;
    }

    public static void saveHosts(UrlFragment urlFragment) {
        // Both maps are staged in one editor and written together by apply(), which persists
        // asynchronously.
        SharedPreferences.Editor editor = urlFragment.prefs.edit();
        String json = urlFragment.collectHostMapJson(urlFragment.hostContainer);
        if (!TextUtils.isEmpty(json)) {
            editor.putString("host", json);
        }
        String webJson = urlFragment.collectHostMapJson(urlFragment.webHostContainer);
        if (!TextUtils.isEmpty(json)) {
            editor.putString("WebHost", webJson);
        }
        editor.apply();
    }

    public static void resetHosts(UrlFragment urlFragment) {
        // Empty strings mark the settings as unset; loadHostViews treats "" as nothing saved and
        // uses the site mappings next time.
        SharedPreferences.Editor editor = urlFragment.prefs.edit();
        editor.putString("host", "");
        editor.putString("WebHost", "");
        editor.apply();

        // Each selector returns to its first candidate; rows restored from saved settings keep the
        // candidate list they were built with.
        for (int i = 0; i < urlFragment.hostContainer.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) urlFragment.hostContainer.getChildAt(i);
            EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton = (EditTextWithSelectorAndClearButton)item.findViewById(R.id.host_value);
            editTextWithSelectorAndClearButton.setSelectedPosition(0);
        }

        for (int i = 0; i < urlFragment.webHostContainer.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) urlFragment.webHostContainer.getChildAt(i);
            EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton = (EditTextWithSelectorAndClearButton)item.findViewById(R.id.host_value);
            editTextWithSelectorAndClearButton.setSelectedPosition(0);
        }
    }

    /**
     * Returns the container that shows the loading tip; it is null until onActivityCreated has
     * run.
     */
    public static ViewGroup getScrollViewContainer(UrlFragment urlFragment) {
        return urlFragment.scrollViewContainer;
    }
}
