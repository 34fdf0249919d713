/*
 * Debug screen that lists agent registration problems of one of three kinds, chosen by the
 * wrongType argument, and can send that list as error reports. onCreateView builds the
 * RecyclerView and the header, then defers loadWrongItems to a later main-thread message. That
 * method resolves the modules config, runs one collect method against the global agent map and
 * copies the resulting map into wrongEntries, which the adapter reads by position. The upload
 * button serializes the same wrongItems map to JSON and reports it in 8000-character pieces. These
 * fields are shared by the loader, the adapter and the click handlers, so an upload reflects
 * whatever the last load collected.
 */
package com.dianping.shield.debug;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.eunomia.ModulesConfig;
import com.dianping.eunomia.ModulesConfigLoader;
import com.dianping.model.KV;
import com.dianping.shield.AgentRegisterKey;
import com.dianping.shield.AgentsRegisterMapping;
import com.dianping.shield.R;
import com.dianping.shield.bridge.ErrorReporter;
import com.dianping.shield.framework.ShieldConfigInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugAgentWrongListFragment extends Fragment {
    public static ChangeQuickRedirect patchRedirect2;
    private TextView loadingText;
    /**
     * Result of the last collect method. Each key is the text shown as the row's main line, and
     * each value is a class name, a path, or empty when there is nothing further to show.
     */
    private HashMap<String, String> wrongItems;
    /**
     * Positional copy of wrongItems for the adapter, in the map's iteration order, which a HashMap
     * does not fix.
     */
    private List<Pair<String, String>> wrongEntries;
    private WrongListAdapter adapter;
    private Handler mainHandler;
    private View rootView;
    private String wrongHint;
    /**
     * Both values come from fragment arguments in loadWrongItems. wrongType 1, 2 or 3 selects
     * class-load failures, config names with no local mapping, or registered agents absent from
     * the config.
     */
    private int wrongType;
    /**
     * Remote modules config. When it is null, disabled or has no key-value pairs, both
     * config-based collectors return empty maps.
     */
    private ModulesConfig modulesConfig;
    private HashMap<AgentRegisterKey, ShieldConfigInfo> globalAgentMap;
    private RecyclerView recyclerView;

    public DebugAgentWrongListFragment() {
        // When PatchProxy reports support for this call, it dispatches there and returns early, so
        // the list and handler below are not created. Most methods in this file follow the same
        // pattern.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "12d62d9f0fa23f0c2cbbe3400efb262a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "12d62d9f0fa23f0c2cbbe3400efb262a");
            return;
        }
        this.wrongEntries = new ArrayList();
        // Bound to the main looper, so work posted here runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect2, false, "28699e4353863ec84b23dde311b3b41f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect2, false, "28699e4353863ec84b23dde311b3b41f");
        }
        // The action bar is hidden only when the host is an AppCompatActivity that has one.
        if ((getActivity() instanceof AppCompatActivity) && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
        this.rootView = layoutInflater.inflate(R.layout.shield_debug_wrong_list_layout, viewGroup, false);
        this.loadingText = (TextView) this.rootView.findViewById(R.id.loading_text);
        // The RecyclerView and adapter must exist before loadWrongItems runs, because it posts to
        // the RecyclerView and notifies the adapter.
        initRecyclerView(this.rootView);
        bindHeaderButtons(this.rootView);
        // Loading is posted rather than called directly, so it runs in a later main-thread message
        // after this method has returned the view.
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0a4ecc3b092ec80591589d61f5bd09d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0a4ecc3b092ec80591589d61f5bd09d6");
                } else {
                    DebugAgentWrongListFragment.this.loadWrongItems();
                }
            }
        });
        return this.rootView;
    }

    private void loadWrongItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "067c3cc2ee1e355f4075664988fc270e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "067c3cc2ee1e355f4075664988fc270e");
            return;
        }
        // Tries the cached config first and loads again only when the cache is absent or holds no
        // key-value pairs.
        this.modulesConfig = ModulesConfigLoader.getInstance().getCachedConfig();
        if (this.modulesConfig == null || this.modulesConfig.kvs == null || this.modulesConfig.kvs.length == 0) {
            this.modulesConfig = ModulesConfigLoader.getInstance().loadConfig(getContext());
        }
        // A config that is still empty only changes the loading text. Execution continues, and
        // collectors 2 and 3 then return empty maps.
        if (this.modulesConfig == null || this.modulesConfig.kvs == null || this.modulesConfig.kvs.length == 0) {
            this.loadingText.setText("没有数据哦");
        }
        Bundle arguments = getArguments();
        this.globalAgentMap = AgentsRegisterMapping.getInstance().getGlobalAgentMap();
        this.wrongHint = arguments.getString("wronghint");
        this.wrongType = arguments.getInt("wrongType");
        // Example: wrongType 2, with a config entry listing an agent name that
        // AgentsRegisterMapping cannot resolve, yields one item whose value is empty.
        switch (this.wrongType) {
            case 1:
                this.wrongItems = collectClassLoadErrors(this.globalAgentMap);
                break;
            case 2:
                this.wrongItems = collectUnmappedConfigItems();
                break;
            case 3:
                this.wrongItems = collectUnconfiguredAgents(this.globalAgentMap);
                break;
        }
        // The list is rebuilt from scratch, so a repeated load does not duplicate rows.
        this.wrongEntries.clear();
        for (Map.Entry<String, String> entry : this.wrongItems.entrySet()) {
            this.wrongEntries.add(new Pair<>(entry.getKey(), entry.getValue()));
            // One notify-and-hide runnable is queued on the RecyclerView per entry. With no
            // entries none is queued, so the loading text stays visible.
            this.recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6efd239c8c21437496353c5872ac23ca", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6efd239c8c21437496353c5872ac23ca");
                        return;
                    }
                    DebugAgentWrongListFragment.this.adapter.notifyDataSetChanged();
                    DebugAgentWrongListFragment.this.loadingText.setVisibility(8);
                }
            });
        }
    }

    private void initRecyclerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect2, false, "519601b44368c72f4f25d33bf6e88c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect2, false, "519601b44368c72f4f25d33bf6e88c63");
            return;
        }
        // Items get a 2-pixel bottom gap from WrongListItemDecoration and are stacked vertically
        // by a LinearLayoutManager.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.wrong_recyclerview);
        this.recyclerView.addItemDecoration(new WrongListItemDecoration());
        this.adapter = new WrongListAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void bindHeaderButtons(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect2, false, "23adf051f7e365676b9b572a54551246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect2, false, "23adf051f7e365676b9b572a54551246");
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.debug_backBtn);
        TextView textView = (TextView) view.findViewById(R.id.debug_upload);
        TextView textView2 = (TextView) view.findViewById(R.id.debug_title);
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (PatchProxy.isSupport(new Object[]{view2}, this, patchRedirect, false, "2f383cdbbb75cef2eea8555b5ba80606", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view2}, this, patchRedirect, false, "2f383cdbbb75cef2eea8555b5ba80606");
                } else {
                    DebugAgentWrongListFragment.this.getActivity().onBackPressed();
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                if (PatchProxy.isSupport(new Object[]{view2}, this, patchRedirect, false, "8b224d6f4d9af5df1ae446598dcaaec1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view2}, this, patchRedirect, false, "8b224d6f4d9af5df1ae446598dcaaec1");
                    return;
                }
                // The dialog appears before the reports are sent. It has no item listener, so it
                // only informs.
                new AlertDialog.Builder(DebugAgentWrongListFragment.this.getContext()).setItems(new String[]{"配置错误信息已上报"}, null).show();
                String str = "";
                String str2 = "";
                // wrongType picks the report tag and description. Any other value leaves both as
                // empty strings.
                switch (DebugAgentWrongListFragment.this.wrongType) {
                    case 1:
                        str2 = "ClassMappingError";
                        str = "本地path路径映射成class错误";
                        break;
                    case 2:
                        str2 = "LocalNoContentMappingError";
                        str = "接口有key下发 本地无映射";
                        break;
                    case 3:
                        str2 = "RemoteNokeyMappingError";
                        str = "本地注册 接口没有key下发";
                        break;
                }
                ErrorReporter errorReporter = new ErrorReporter();
                String json = DebugAgentWrongListFragment.this.toJson(str2);
                // report the JSON in chunks of at most 8000 characters
                double ceil = Math.ceil(json.length() / 8000.0d);
                // Example: a 17,000-character JSON gives ceil(2.125) = 3 pieces covering 0–8000,
                // 8000–16000 and 16000–17000. Each report's tag and description carry the piece
                // index i, counted from 0.
                for (int i = 0; i < ceil; i++) {
                    errorReporter.report(DebugAgentWrongListFragment.this.getClass(), str2 + "第" + i + "个" + json.substring(i * 8000, json.length() > (i + 1) * 8000 ? (i + 1) * 8000 : json.length()), str + "第" + i + "个");
                }
            }
        });
    }

    private String toJson(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect2, false, "da4978d4c6cc0f1ee6ee1f0b39bf2c01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect2, false, "da4978d4c6cc0f1ee6ee1f0b39bf2c01");
        }
        // The whole wrongItems map becomes the value of a single key named by the report tag. A
        // JSONException is only printed, and the object's current contents are still returned.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(str, this.wrongItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    private HashMap<String, String> collectUnconfiguredAgents(HashMap<AgentRegisterKey, ShieldConfigInfo> hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, patchRedirect2, false, "77932ea0363414e84ec3b19fd24ba124", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{hashMap}, this, patchRedirect2, false, "77932ea0363414e84ec3b19fd24ba124");
        }
        // Flags each registered agent whose key appears in none of the comma-separated agent lists
        // of the parsed config. A disabled or empty config returns an empty map instead of
        // flagging every agent.
        HashMap<String, String> hashMap2 = new HashMap<>();
        if (this.modulesConfig != null) {
            KV[] kvArr = (!this.modulesConfig.enabled || this.modulesConfig.kvs == null) ? new KV[0] : this.modulesConfig.kvs;
            if (kvArr.length > 0) {
                List<ConfigData> parse = ConfigDataParser.parse(kvArr);
                for (Map.Entry<AgentRegisterKey, ShieldConfigInfo> entry : hashMap.entrySet()) {
                    boolean z = false;
                    // The break only leaves the token loop, so the remaining config entries are
                    // still scanned. z is never reset once it is true.
                    for (ConfigData configData : parse) {
                        String str = configData.key;
                        String str2 = configData.agentList;
                        if (!TextUtils.isEmpty(str2)) {
                            Iterator<String> it = Arrays.asList(str2.split(",")).iterator();
                            while (it.hasNext()) {
                                if (TextUtils.equals(entry.getKey().key, it.next())) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!z) {
                        // Example: an agent registered with a class but found in no config list is
                        // shown as its key with the canonical class name. Without a class, its
                        // agentPath is shown instead.
                        String str3 = entry.getValue().agentClass != null ? entry.getValue().agentClass.getCanonicalName() : entry.getValue().agentPath;
                        hashMap2.put(entry.getKey().key, str3);
                    }
                }
                return hashMap2;
            }
            return hashMap2;
        }
        return hashMap2;
    }

    private HashMap<String, String> collectUnmappedConfigItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "c92e87950fca80a79c2980fd6a30bd0f", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "c92e87950fca80a79c2980fd6a30bd0f");
        }
        // Walks each agent name in the config's comma-separated lists and flags the names that
        // AgentsRegisterMapping cannot resolve to a class or a non-empty path.
        HashMap<String, String> hashMap = new HashMap<>();
        if (this.modulesConfig != null) {
            KV[] kvArr = (!this.modulesConfig.enabled || this.modulesConfig.kvs == null) ? new KV[0] : this.modulesConfig.kvs;
            if (kvArr.length > 0) {
                for (ConfigData configData : ConfigDataParser.parse(kvArr)) {
                    String str = configData.key;
                    String str2 = configData.agentList;
                    if (!TextUtils.isEmpty(str2)) {
                        for (String str3 : Arrays.asList(str2.split(","))) {
                            ShieldConfigInfo agent = AgentsRegisterMapping.getInstance().getAgent(str3);
                            // A name counts as mapped when a registration exists and has either a
                            // class or a non-empty path.
                            boolean z = agent != null && (agent.agentClass != null || !TextUtils.isEmpty(agent.agentPath));
                            // The literal "|" token is never flagged. The message text itself is
                            // the map key and its value is empty, which fillItem renders in red
                            // without a path row. A name repeated under the same config key
                            // collapses into one entry.
                            if (!"|".equals(str3) && !z) {
                                hashMap.put("配置(" + str + ")中:\n" + str3 + "未找到本地映射", "");
                            }
                        }
                    }
                }
                return hashMap;
            }
            return hashMap;
        }
        return hashMap;
    }

    private HashMap<String, String> collectClassLoadErrors(HashMap<AgentRegisterKey, ShieldConfigInfo> hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, patchRedirect2, false, "f78c2af4adb89ee2ea8fecee688952f8", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{hashMap}, this, patchRedirect2, false, "f78c2af4adb89ee2ea8fecee688952f8");
        }
        // Calls Class.forName on each registered agent's path, consulting only agentPath. An agent
        // with an empty path reaches Class.forName with an empty name, which throws, so it is
        // recorded as a failure.
        HashMap<String, String> hashMap2 = new HashMap<>();
        for (Map.Entry<AgentRegisterKey, ShieldConfigInfo> entry : hashMap.entrySet()) {
            String str = "";
            try {
                if (!TextUtils.isEmpty(entry.getValue().agentPath)) {
                    str = entry.getValue().agentPath;
                }
                Class.forName(str);
            } catch (Exception e) {
                // Any exception, not only ClassNotFoundException, marks the agent. The value is
                // the path followed by the failure suffix.
                hashMap2.put(entry.getKey().key, str + "映射失败");
            }
        }
        return hashMap2;
    }

    /**
     * Gives each item a 2-pixel bottom offset, which separates the rows.
     */
    public class WrongListItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect patchRedirect;

        public WrongListItemDecoration() {
            if (PatchProxy.isSupport(new Object[]{DebugAgentWrongListFragment.this}, this, patchRedirect, false, "c7742a35ab56546a111bb7614ec7cd8d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DebugAgentWrongListFragment.this}, this, patchRedirect, false, "c7742a35ab56546a111bb7614ec7cd8d");
            }
        }

        @Override // android.support.v7.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, patchRedirect, false, "01bea54310b80628c2fa42f87703cefe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, patchRedirect, false, "01bea54310b80628c2fa42f87703cefe");
            } else {
                rect.set(0, 0, 0, 2);
            }
        }
    }

    /**
     * Reads rows from wrongEntries by position, so the outer list must be updated before
     * notifyDataSetChanged is called.
     */
    public class WrongListAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;

        private WrongListAdapter() {
            if (PatchProxy.isSupport(new Object[]{DebugAgentWrongListFragment.this}, this, patchRedirect, false, "8bf0380ef1c791ce7337dc26d300af91", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DebugAgentWrongListFragment.this}, this, patchRedirect, false, "8bf0380ef1c791ce7337dc26d300af91");
            }
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            fillItem((WrongListViewHolder) viewHolder, i);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        public WrongListViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, "0328a57a18aa6955de65190e6486161d", 4611686018427387904L)) {
                return (WrongListViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, patchRedirect, false, "0328a57a18aa6955de65190e6486161d");
            }
            // The item is inflated without a parent, so the root layout params in the item XML are
            // dropped. fillItem then sets a match-parent width and a wrap-content height.
            View inflate = LayoutInflater.from(DebugAgentWrongListFragment.this.getActivity()).inflate(R.layout.shield_debug_wrong_config_itemview, (ViewGroup) null);
            WrongListViewHolder wrongListViewHolder = new WrongListViewHolder(inflate);
            wrongListViewHolder.hintView = (TextView) inflate.findViewById(R.id.wrong_hint);
            wrongListViewHolder.valueView = (TextView) inflate.findViewById(R.id.key_value);
            wrongListViewHolder.keyView = (TextView) inflate.findViewById(R.id.key);
            wrongListViewHolder.pathNameView = (TextView) inflate.findViewById(R.id.module_path_name);
            wrongListViewHolder.pathValueView = (TextView) inflate.findViewById(R.id.module_path_value);
            return wrongListViewHolder;
        }

        public void fillItem(WrongListViewHolder wrongListViewHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{wrongListViewHolder, new Integer(i)}, this, patchRedirect, false, "04de699d7be052f1a3b9f78256689d29", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{wrongListViewHolder, new Integer(i)}, this, patchRedirect, false, "04de699d7be052f1a3b9f78256689d29");
                return;
            }
            wrongListViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // An empty wrongHint hides the hint, the key label and the path label. The hint is the
            // same for all rows, so recycled holders stay consistent in this respect.
            if (TextUtils.isEmpty(DebugAgentWrongListFragment.this.wrongHint)) {
                wrongListViewHolder.keyView.setVisibility(8);
                wrongListViewHolder.pathNameView.setVisibility(8);
                wrongListViewHolder.hintView.setVisibility(8);
            } else {
                wrongListViewHolder.hintView.setText(DebugAgentWrongListFragment.this.wrongHint);
            }
            // The first value of the pair is the main text. An empty second value marks a
            // message-only row, drawn larger in dark red with the path row hidden.
            wrongListViewHolder.valueView.setText((CharSequence) DebugAgentWrongListFragment.this.wrongEntries.get(i).first);
            if (TextUtils.isEmpty((CharSequence) DebugAgentWrongListFragment.this.wrongEntries.get(i).second)) {
                wrongListViewHolder.valueView.setTextColor(ContextCompat.getColor(DebugAgentWrongListFragment.this.getActivity(), android.R.color.holo_red_dark));
                wrongListViewHolder.valueView.setTextSize(16.0f);
                wrongListViewHolder.pathValueView.setVisibility(8);
                return;
            }
            // Otherwise the second value, a class name or path, is shown. It is made visible again
            // in case this holder was recycled from a message-only row.
            wrongListViewHolder.pathValueView.setText((CharSequence) DebugAgentWrongListFragment.this.wrongEntries.get(i).second);
            wrongListViewHolder.pathValueView.setVisibility(0);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ad771aa04e0c5447dfa8d1d0b9daa7e0", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ad771aa04e0c5447dfa8d1d0b9daa7e0")).intValue();
            }
            // The count comes straight from wrongEntries, so it is zero until loadWrongItems fills
            // the list.
            return DebugAgentWrongListFragment.this.wrongEntries.size();
        }
    }

    /**
     * Holds the five text views looked up once in createItemViewHolder. fillItem sets their text
     * and visibility for each row.
     */
    public class WrongListViewHolder extends RecyclerView.ViewHolder {
        public TextView hintView;
        public TextView keyView;
        public TextView pathNameView;
        public TextView pathValueView;
        public TextView valueView;

        public WrongListViewHolder(View view) {
            super(view);
        }
    }
}
