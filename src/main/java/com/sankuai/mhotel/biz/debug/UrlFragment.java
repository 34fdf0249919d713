/*
 * Debug screen for mapping API and web hosts to replacement hosts. It fetches a staging-site
 * description in the background and falls back to a built-in default on error. It then fills two
 * row containers, preferring any host maps saved in the devmode preferences over the site's own
 * mapping lists. Submit gathers the rows into ordered maps, persists them, turns host switching on
 * and closes the activity. Reset clears the stored maps and moves every row back to its first
 * option. The preferences must be set in onCreate and the inflater in onCreateView, and the views
 * and Gson must exist before loadStagingSite runs, because its callbacks use all of them.
 */
package com.sankuai.mhotel.biz.debug;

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
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.debugpanel.switchhost.MCSwithHostHelper;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.mine.StagingSite;
import com.sankuai.mhotel.egg.bean.mine.StagingUrl;
import com.sankuai.mhotel.egg.bean.mine.StagingUrlsMap;
import com.sankuai.mhotel.egg.component.EditTextWithSelectorAndClearButton;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.component.tipsview.TipsState;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UrlFragment extends RxBaseFragment {

    /**
     * Devmode preferences, whose "host" and "WebHost" entries hold JSON maps from original host to
     * chosen host; read when rows are built, written on submit and reset.
     */
    private SharedPreferences sharedPreferences;
    private Button submitButton;
    private Button resetButton;
    private LinearLayout hostContainer;
    private LinearLayout webHostContainer;
    private ViewGroup scrollViewContainer;

    /**
     * Kept from onCreateView so rows can still be inflated when the asynchronous load finishes.
     */
    private LayoutInflater layoutInflater;

    private Gson gson;

    /**
     * Last bound site, either fetched or default; null until a load callback runs, and
     * saveHostSettings then turns login beta off.
     */
    private StagingSite stagingSite;

    public UrlFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the module registered as "devmode" is a SharedPreferences instance.
        sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        return inflater.inflate(R.layout.mh_fragment_mine_url, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView returned the inflated layout.
        submitButton = (Button) getView().findViewById(R.id.submit_btn);
        resetButton = (Button) getView().findViewById(R.id.reset_btn);
        hostContainer = (LinearLayout) getView().findViewById(R.id.host_container);
        webHostContainer = (LinearLayout) getView().findViewById(R.id.web_host_container);
        scrollViewContainer = (ViewGroup) getView().findViewById(R.id.scroll_view_container);

        submitButton.setOnClickListener(submitListener);
        resetButton.setOnClickListener(resetListener);

        gson = MHotelGsonProvider.getInstance().get();

        ToastUtils.showToast(R.string.mh_str_url_tip);

        // Runs last because its callbacks inflate rows into the containers found above.
        loadStagingSite();
    }

    private void bindStagingSite(StagingSite stagingSite) {
        this.stagingSite = stagingSite;
        // 1: API hosts, 2: web hosts
        populateHostSection(stagingSite, 1);
        populateHostSection(stagingSite, 2);
    }

    /**
     * Saved maps take priority over the site list. Example: saved {"a":"b"} gives one row with key
     * a and value b, titled and offered options from the site entry whose from is "a"; with no
     * such entry the title is empty and b is the only option.
     */
    private void populateHostSection(StagingSite stagingSite, int type) {
        String key;
        LinearLayout hostLayout;
        List<StagingUrlsMap> urlsMapList;
        if (type == 2) {
            key = "WebHost";
            hostLayout = webHostContainer;
            urlsMapList = stagingSite != null ? stagingSite.getWebUrls() : null;
        } else {
            key = "host";
            hostLayout = hostContainer;
            urlsMapList = stagingSite != null ? stagingSite.getUrls() : null;
        }

        // An empty string means nothing is saved, which is also what reset writes, so the site
        // list is shown again after a reset.
        String json = sharedPreferences.getString(key, "");
        if (!"".equals(json)) {
            // Parsing into a LinkedHashMap keeps rows in their saved order; the values are read as
            // strings.
            Map<String, String> hostMap = MHotelGsonProvider.getInstance().get().fromJson(json, LinkedHashMap.class);
            // If parsing yields null, no rows are added and the section keeps whatever it already
            // shows.
            if (hostMap != null) {
                Set<String> keys = hostMap.keySet();
                if (keys.size() > 0) {
                    hostLayout.removeAllViews();
                    String from;
                    String to;
                    String desc;
                    for (int i = 0, len = keys.size(); i < len; i++) {
                        // Indexing the key array of a LinkedHashMap follows insertion order, so
                        // rows appear in save order.
                        from = (String) keys.toArray()[i];
                        to = hostMap.get(from);
                        StagingUrlsMap urlsMap = findUrlMapByFrom(urlsMapList, from);
                        desc = urlsMap == null ? "" : urlsMap.getDesc();
                        addHostItemView(hostLayout, desc, from, to,
                                urlsMap == null ? null : urlsMap.getTo());
                    }
                } else {
                    addUrlMapItems(hostLayout, urlsMapList);
                }
            }
        } else {
            addUrlMapItems(hostLayout, urlsMapList);
        }
    }

    /**
     * Entries with no targets are skipped; key and current value are both set to the entry's from,
     * so each row starts unmapped.
     */
    private void addUrlMapItems(LinearLayout hostLayout, List<StagingUrlsMap> urlsMapList) {
        if (CollectionUtils.isEmpty(urlsMapList)) return;
        StagingUrlsMap urlsMap;
        for (int i = 0; i < urlsMapList.size(); i++) {
            urlsMap = urlsMapList.get(i);
            if (CollectionUtils.isEmpty(urlsMap.getTo())) continue;
            addHostItemView(hostLayout, urlsMap.getDesc(), urlsMap.getFrom(),
                    urlsMap.getFrom(), urlsMap.getTo());
        }
    }

    /**
     * Returns the first entry with a matching from, or null for an empty or null list or no match.
     */
    private StagingUrlsMap findUrlMapByFrom(List<StagingUrlsMap> urlsMapList, String from) {
        if (CollectionUtils.isEmpty(urlsMapList)) return null;
        for (int i = 0; i < urlsMapList.size(); i++) {
            StagingUrlsMap urlsMap = urlsMapList.get(i);
            if (TextUtils.equals(urlsMap.getFrom(), from)) return urlsMap;
        }
        return null;
    }

    private void loadStagingSite() {
        // The loading tip covers the scroll area until one of the two callbacks detaches it.
        TipsViewUtils.attachTip(scrollViewContainer, TipsState.LOADING);
        ApiClientHub.getInstance(getActivity())
                .fetchStagingSite()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<StagingSite>() {
            @Override
            public void call(StagingSite stagingSite) {
                bindStagingSite(stagingSite);
                TipsViewUtils.detachTips(scrollViewContainer, TipsState.LOADING);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error binds the built-in default site, so the screen still shows editable
                // rows.
                bindStagingSite(createDefaultSite());
                TipsViewUtils.detachTips(scrollViewContainer, TipsState.LOADING);
            }
        });
    }

    /**
     * The maps are saved before host switching is enabled and broadcast, and the activity is
     * finished last.
     */
    public View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveHostSettings();
            MCDebug.swithHost(true);
            MCSwithHostHelper.sendRegisterBroadcast(getActivity(), true);
            ToastUtils.showToast("保存成功");
            getActivity().finish();
        }
    };

    public View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetHostSettings();
        }
    };

    /**
     * Builds two API entries and one web entry, each with a single option; the first API entry is
     * titled with the app name.
     */
    private StagingSite createDefaultSite() {
        StagingSite stagingSite = new StagingSite();

        stagingSite.setTitle(StringUtils2.getString(R.string.app_name));
        List<StagingUrlsMap> urlsList = new ArrayList<>();
        stagingSite.setUrls(urlsList);

        StagingUrlsMap testMap = new StagingUrlsMap();
        urlsList.add(testMap);
        testMap.setDesc(stagingSite.getTitle());
        testMap.setFrom("api.hotel-service.example");
        testMap.setTo(Arrays.asList(new StagingUrl("", "api.hotel-service.example")));

        testMap = new StagingUrlsMap();
        urlsList.add(testMap);
        testMap.setDesc("EB Host");
        testMap.setFrom("eb.hotel-service.example");
        testMap.setTo(Arrays.asList(new StagingUrl("", "eb.hotel-service.example")));

        List<StagingUrlsMap> webUrlList = new ArrayList<>();
        testMap = new StagingUrlsMap();
        webUrlList.add(testMap);
        testMap.setDesc("H5链接Host");
        testMap.setFrom("awp.hotel-service.example");
        testMap.setTo(Arrays.asList(new StagingUrl("", "test04.awp.staging.example")));
        stagingSite.setWebUrls(webUrlList);
        return stagingSite;
    }

    /**
     * Adds one row with a title, an editable key and a value field that offers a dropdown of
     * options. When there are no options, the row's own value becomes the only one, so the
     * dropdown is never empty.
     */
    private void addHostItemView(LinearLayout hostContainer, String title, String key, String value, List<StagingUrl> urls) {
        LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.mh_mine_host_item_view, hostContainer, false);
        TextView titleText = item.findViewById(R.id.title);
        titleText.setText(title);

        EditText keyEditText = item.findViewById(R.id.host_key);
        keyEditText.setText(key);

        EditTextWithSelectorAndClearButton valueEditText = item.findViewById(R.id.host_value);

        // 添加自身host
        if (CollectionUtils.isEmpty(urls)) {
            urls = new ArrayList<>();
            urls.add(new StagingUrl("", value));
        }

        // This is -1 when the value matches no option, for example a saved target that is missing
        // from the site list.
        int position = indexOfHost(value, urls);
        StagingUrlAdapter adapter = new StagingUrlAdapter(getActivity(), urls, value);
        valueEditText.setTriggerable(true);
        valueEditText.setAdapter(adapter);
        valueEditText.setSelectedPosition(position);

        hostContainer.addView(item);
    }

    /**
     * Matches against either field of each option and returns the first hit, or -1.
     */
    private int indexOfHost(String host, List<StagingUrl> urls) {
        if (CollectionUtils.isEmpty(urls)) return -1;
        for (int i = 0; i < urls.size(); i++) {
            StagingUrl url = urls.get(i);
            if (TextUtils.equals(host, url.getHost()) || TextUtils.equals(host, url.getIp())) return i;
        }
        return -1;
    }

    /**
     * A section that collects to an empty map leaves its stored string unchanged. The API map is
     * also mirrored into the MC cache, and login beta is derived from the value mapped for the
     * primary API host, which is null when that key is absent.
     */
    private void saveHostSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Map<String, String> map = collectHostMap(hostContainer);
        if (!map.isEmpty()) {
            editor.putString("host", gson.toJson(map));
            String apiHost = map.get("api.hotel-service.example");
            DevModeHelper.setLoginBetaEnabled(stagingSite != null && !stagingSite.shouldLoginOnline(apiHost));
            MCCacheManager.getDefaultInstance().setStorage("host", gson.toJson(map));
        }

        map = collectHostMap(webHostContainer);
        if (!map.isEmpty()) {
            editor.putString("WebHost", gson.toJson(map));
        }

        editor.apply();
    }

    /**
     * Rows with an empty key or value are dropped. A repeated key keeps its first position but
     * takes the later value, for example rows (a,x),(a,y) give {a:y}.
     */
    private Map<String, String> collectHostMap(LinearLayout hostLayout) {
        Map<String, String> map = new LinkedHashMap<>();

        LinearLayout hostItem;
        EditText keyEditText;
        EditTextWithSelectorAndClearButton valueEditText;
        String key;
        String value;

        for (int i = 0; i < hostLayout.getChildCount(); i++) {
            // The cast assumes every child is a row inflated by addHostItemView.
            hostItem = (LinearLayout) hostLayout.getChildAt(i);

            keyEditText = hostItem.findViewById(R.id.host_key);
            valueEditText = hostItem.findViewById(R.id.host_value);

            key = keyEditText.getText().toString();
            value = valueEditText.getTitle();

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Clears both stored maps and the cache, but does not rebuild rows, so edited keys stay on
     * screen; only each value selector is reset. Unlike submit, the activity stays open.
     */
    private void resetHostSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("host", "");
        editor.putString("WebHost", "");
        editor.apply();

        MCCacheManager.getDefaultInstance().setStorage("host", "");

        LinearLayout hostItem;
        EditTextWithSelectorAndClearButton valueEditText;

        for (int i = 0; i < hostContainer.getChildCount(); i++) {
            hostItem = (LinearLayout) hostContainer.getChildAt(i);

            valueEditText = hostItem.findViewById(R.id.host_value);
            // Position 0 is the first option from the site list, or the row's own value when it
            // had no options.
            valueEditText.setSelectedPosition(0);
        }

        for (int i = 0; i < webHostContainer.getChildCount(); i++) {
            hostItem = (LinearLayout) webHostContainer.getChildAt(i);

            valueEditText = hostItem.findViewById(R.id.host_value);
            valueEditText.setSelectedPosition(0);
        }

        MCDebug.swithHost(false);
        MCSwithHostHelper.sendRegisterBroadcast(getActivity(), false);
    }
}
