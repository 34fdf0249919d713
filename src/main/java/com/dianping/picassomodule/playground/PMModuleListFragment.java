/*
 * Debug screen that lists module names from DebugDispatcher, filters them as the user types, and
 * records the chosen one. onCreate builds the adapter and loads the full list, and onCreateView
 * wires up the search box, the clear button and the list. Typing passes the trimmed text to
 * filterModules, which points filteredModules at either the full list or a substring match and
 * tells the adapter to redraw. Tapping a row adds its name to a comma-separated list in shared
 * preferences through saveModule, then goes back. Most methods first offer the call to PatchProxy
 * and skip their body when the dispatched version runs.
 */
package com.dianping.picassomodule.playground;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dianping.picassomodule.utils.DebugDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PMModuleListFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reads filteredModules through the outer instance, so it shows whatever list that field
     * points to when the list asks for rows.
     */
    public ModuleListAdapter adapter;
    /**
     * The full list from DebugDispatcher. It is only read and searched here, never changed.
     */
    public List<String> allModules;
    /**
     * Either the same object as allModules or a new list from searchModules. Filtering replaces
     * the reference and never edits either list.
     */
    public List<String> filteredModules;
    public EditText searchEditText;
    public ImageView clearButton;

    public PMModuleListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a62729587eb10f9a5d7a89e534372bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a62729587eb10f9a5d7a89e534372bea");
            return;
        }
        super.onCreate(savedInstanceState);
        // The adapter is built before any view exists. It reads filteredModules on demand, so the
        // assignments below are in place by the time the list asks for rows.
        this.adapter = new ModuleListAdapter(this.getActivity());
        this.allModules = DebugDispatcher.getInstance().getModules();
        // The list starts unfiltered by sharing the full list's reference.
        this.filteredModules = this.allModules;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "be836ae6d7a72123fca1f2d60a694fa6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false, "be836ae6d7a72123fca1f2d60a694fa6");
        }
        View rootView = inflater.inflate(R.layout.pm_module_list_fragment, container, false);
        rootView.setBackgroundColor(this.getResources().getColor(R.color.pm_black6));
        this.searchEditText = (EditText)rootView.findViewById(R.id.module_search);
        this.clearButton = (ImageView) rootView.findViewById(R.id.search_clear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] args = {v};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "251da5298e524fbb7ce2e589b61376ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "251da5298e524fbb7ce2e589b61376ae");
                    return;
                }
                // Clearing the text fires afterTextChanged below, which hides this button and
                // restores the full list, so nothing more is needed here.
                PMModuleListFragment.this.searchEditText.setText("");
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] args = {s};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "298950449d8e43e6f1ab72e40fa3c04b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "298950449d8e43e6f1ab72e40fa3c04b");
                    return;
                }
                // The text is trimmed, so input of only spaces counts as empty: "  " hides the
                // clear button and shows every module.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    // 4 is View.INVISIBLE, which hides the button but keeps its layout space; 0
                    // below is View.VISIBLE.
                    PMModuleListFragment.this.clearButton.setVisibility(4);
                } else {
                    PMModuleListFragment.this.clearButton.setVisibility(0);
                }

                PMModuleListFragment.this.filterModules(keyword);
            }
        });
        ListView listView = (ListView)rootView.findViewById(R.id.module_list);
        listView.setAdapter(this.adapter);
        return rootView;
    }

    private void filterModules(String keyword) {
        Object[] args = {keyword};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f238cc962f38ad9593e140a04abb8266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f238cc962f38ad9593e140a04abb8266");
            return;
        }
        // An empty keyword restores the full list by reference instead of searching, since every
        // string contains "" and a search would match every name anyway.
        if (!TextUtils.isEmpty(keyword)) {
            this.filteredModules = this.searchModules(keyword);
        } else {
            this.filteredModules = this.allModules;
        }

        // This call is required because the adapter reads filteredModules on demand; without it
        // the list keeps showing the old rows.
        this.adapter.notifyDataSetChanged();
    }

    private List<String> searchModules(String keyword) {
        Object[] args = {keyword};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1a75c63b7b7ae5ac6623497f1070c2c", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(args, this, redirect, false, "b1a75c63b7b7ae5ac6623497f1070c2c");
        } else {
            List<String> result = new ArrayList();
            // A null or empty full list gives an empty result instead of an exception.
            if (this.allModules != null && this.allModules.size() != 0) {
                Iterator iterator = this.allModules.iterator();

                while(iterator.hasNext()) {
                    String module = (String)iterator.next();
                    // This is a plain case-sensitive substring match: "list" matches
                    // "home/list_card" but not "home/List".
                    if (module.contains(keyword)) {
                        result.add(module);
                    }
                }

                return result;
            } else {
                return result;
            }
        }
    }

    public void saveModule(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ddf4c632214cb41e2890b337fc4f5ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6ddf4c632214cb41e2890b337fc4f5ed");
            return;
        }
        // Uses the application context from getContext(), so the fragment must be attached when
        // this runs.
        SharedPreferences sharedPreferences = com.dianping.shield.env.ShieldEnvironment.INSTANCE.getStorage()
                .getSharedPreferences(this.getContext().getApplicationContext(), "com.dianping.picassomodule.settings");
        // The stored value is one string of names joined by commas. A missing key gives "", which
        // leaves the list empty.
        String modules = sharedPreferences.getString("picasso_modules_playground_modules", "");
        List<String> original = new ArrayList();
        if (!TextUtils.isEmpty(modules)) {
            original.addAll(Arrays.asList(modules.split(",")));
        }

        // Duplicates are skipped and new names go to the end: stored "a,b" plus "c" becomes
        // "a,b,c", while saving "a" again leaves it unchanged.
        if (!original.contains(name)) {
            original.add(name);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("picasso_modules_playground_modules", this.joinWithSeparator(original, ','));
        // apply writes to disk asynchronously, so the caller can go back right away without
        // waiting.
        editor.apply();
    }

    private String joinWithSeparator(List<String> src, char separator) {
        Object[] args = {src, Character.valueOf(separator)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7df1ead54b1540d3151fb579a943a8c4", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "7df1ead54b1540d3151fb579a943a8c4");
        } else if (src != null && !src.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();

            String str;
            // The separator is appended in the loop's update step, after every element including
            // the last: ["a","b"] builds "a,b," before the trim below gives "a,b".
            for(Iterator iterator = src.iterator(); iterator.hasNext(); stringBuilder.append(separator)) {
                str = (String)iterator.next();
                stringBuilder.append(str);
            }

            str = stringBuilder.toString();
            // drop the trailing separator
            return str.substring(0, stringBuilder.toString().length() - 1);
        } else {
            // Null or empty input gives "". saveModule never passes that, since its list holds at
            // least the new name.
            return "";
        }
    }

    /**
     * Caches the row's TextView in the row's tag, so getView looks it up only when a row is first
     * inflated.
     */
    public class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;

        ViewHolder2() {
        }
    }

    public class ModuleListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in the constructor from the context's layout inflater service and used for every new
         * row.
         */
        private LayoutInflater inflater = null;

        public ModuleListAdapter(Context context) {
            Object[] args = {PMModuleListFragment.this, context};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4a02e6258ff78a3d1e8e6a5ec43d09a1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "4a02e6258ff78a3d1e8e6a5ec43d09a1");
                return;
            }
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "2080f0f5b21ae2995f205b5143549e9a", 4611686018427387904L) ? (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "2080f0f5b21ae2995f205b5143549e9a") : PMModuleListFragment.this.filteredModules.size();
        }

        @Override
        public Object getItem(int i) {
            Object[] args = new Object[]{i};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "582304406bbcb3b6afaaee1f79daadf0", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "582304406bbcb3b6afaaee1f79daadf0") : PMModuleListFragment.this.filteredModules.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they change whenever the filter changes.
            return (long)i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Object[] args = {position, view, viewGroup};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "69f695e6f861cb3cf6b777aa7934692f", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(args, this, redirect, false, "69f695e6f861cb3cf6b777aa7934692f");
            }
            ViewHolder2 holder;
            // Recycled rows reuse the holder stored in their tag; new rows are inflated with no
            // parent and get a fresh holder.
            if (view == null) {
                holder = new ViewHolder2();
                view = this.inflater.inflate(R.layout.pm_module_select_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.module_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2)view.getTag();
            }

            // Names with a slash show only the second slash-separated part: "home/banner" displays
            // "banner", while the full name is what gets saved on tap.
            if (PMModuleListFragment.this.filteredModules.get(position).contains("/")) {
                holder.nameView.setText(((String)PMModuleListFragment.this.filteredModules.get(position)).split("/")[1]);
            } else {
                holder.nameView.setText((CharSequence)PMModuleListFragment.this.filteredModules.get(position));
            }

            // A new listener is set on every bind, so a recycled row captures its current position
            // rather than the one it was first built for.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] args = {v};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "2165e94e825ce25f488a5fb8089a7be0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "2165e94e825ce25f488a5fb8089a7be0");
                        return;
                    }
                    // Saves the full name from the current filtered list, then closes this screen
                    // through the activity's back handling.
                    PMModuleListFragment.this.saveModule((String)ModuleListAdapter.this.getItem(position));
                    PMModuleListFragment.this.getActivity().onBackPressed();
                }
            });
            return view;
        }
    }
}
