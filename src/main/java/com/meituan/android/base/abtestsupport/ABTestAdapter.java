/*
 * List adapter for a developer screen that shows each A/B test bean with its title, key, current
 * strategy and a spinner of allowed values. Which value counts as current depends on the local
 * switcher. When the switcher is 0 the adapter reads the override map, falling back to the bean's
 * first value; otherwise it asks the ABTestReader. Picking a different spinner entry writes the
 * choice into the override map, persists the whole map through ABTestLocalConfig and redraws the
 * list. The map is the caller's own object, so the caller sees these edits.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.Map;

public class ABTestAdapter extends BaseListAdapter<ABTestBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied, so writes from the spinner land in the map the caller passed
     * in.
     */
    private Map<String, String> overrides;//当前的ABTest策略，保存到本地属性
    private ABTestReader valueSource;//当前的ABTest策略

    public ABTestAdapter(Context context, List<ABTestBean> list, Map<String, String> overrides) {
        super(context, list);
        if (PatchProxy.isSupport(new Object[]{context, list, overrides}, this, changeQuickRedirect, false, "e51c5aed87e768426412f84ea0bae97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, list, overrides}, this, changeQuickRedirect, false, "e51c5aed87e768426412f84ea0bae97e");
        } else {
            // The reader comes from ABTestProvider for this context. It is consulted only when the
            // local switcher is not 0.
            valueSource = ABTestProvider.getInstance(context);
            this.overrides = overrides;
        }
    }

    @Override
    public View getView(int position, View fillView, ViewGroup clusterItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), fillView, clusterItem}, this, changeQuickRedirect, false, "b472b0d8f82450f1857a3499529106bc", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), fillView, clusterItem}, this, changeQuickRedirect, false, "b472b0d8f82450f1857a3499529106bc");
        } else {
            ViewHolder2 viewHolder;
            // Standard view recycling: a new row inflates the layout and caches its four views in
            // a ViewHolder2 tag, and a recycled row reuses that tag.
            if (fillView == null) {
                fillView = LayoutInflater.from(context).inflate(R.layout.abtest_title, null);
                viewHolder = new ViewHolder2();
                viewHolder.title = (TextView) fillView.findViewById(R.id.abtest_title);
                viewHolder.strategy = (TextView) fillView.findViewById(R.id.abtest_strategy);
                viewHolder.name = (TextView) fillView.findViewById(R.id.abtest_name);
                viewHolder.spinner = (Spinner) fillView.findViewById(R.id.abtest_spinner);
                fillView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) fillView.getTag();
            }
            ABTestBean abTestBean = getItem(position);
            viewHolder.title.setText(abTestBean.getTitle());
            viewHolder.name.setText(abTestBean.getKey());
            // The resource format string gets one argument. With switcher 0 it is the local
            // override, or the first allowed value; otherwise it is the reader's strategy for the
            // key. For example, override "B" with switcher 0 shows "B" even if the reader returns
            // "A".
            String abValue = String.format(context.getString(R.string.abtest_current_strategy), ABTestLocalConfig.getSwitcher(context) == 0 ? getCurrentValue(abTestBean) : valueSource.getStrategy(abTestBean.getKey()));
            viewHolder.strategy.setText(abValue);
            // The spinner is rebound on every call, replacing its adapter, selection and listener,
            // because a recycled row may still carry a previous bean's spinner state.
            bindSpinner(viewHolder.spinner, abTestBean);
            return fillView;
        }
    }

    private void bindSpinner(Spinner spinner, final ABTestBean bean) {
        if (PatchProxy.isSupport(new Object[]{spinner, bean}, this, changeQuickRedirect, false, "d3f3fedb631ecf48709db76fa75a6bdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, bean}, this, changeQuickRedirect, false, "d3f3fedb631ecf48709db76fa75a6bdd");
        } else {
            // The bean's values become the spinner entries in array order, so spinner position i
            // always stands for values[i].
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, bean.getValues());
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            int abtestSwitcher = ABTestLocalConfig.getSwitcher(context);

            int index = 0;
            // The loop stops at the first entry equal to the current value. If the current value
            // is not among the values, index stays 0 and the first entry is shown. The current
            // value is recomputed on each pass, though it cannot change inside the loop.
            for (int i = 0; i < bean.getValues().length; i++) {
                String tmpValue = abtestSwitcher == 0 ? getCurrentValue(bean) : valueSource.getStrategy(bean.getKey()); //当前的测试值
                if (TextUtils.equals(tmpValue, bean.getValues()[i])) {
                    index = i;
                    break;
                }
            }
            spinner.setSelection(index);
            // The preset selection is captured so the listener can tell a real change from the
            // callback the Spinner fires for the selection set above.
            final int finalIndex = index;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "0013c4605ff70da2c3337febc7e2a35e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "0013c4605ff70da2c3337febc7e2a35e");
                    } else if (position != finalIndex) {
                        String value = bean.getValues()[position];
                        // Only when a map is present is the choice stored. The entire map, not
                        // just this key, is then persisted at once.
                        if (getOverrides() != null) {
                            getOverrides().put(bean.getKey(), value);
                            //实时更新变量
                            ABTestLocalConfig.saveConfig(context, getOverrides());
                        }
                        // Redrawing refreshes the current-strategy text, which reads the override
                        // map only when the switcher is 0. With the switcher on, the text keeps
                        // showing the reader's value.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Returns the override for the bean's key when it is non-empty, otherwise the bean's first
     * allowed value; for example, an override of "" yields values[0]. This needs a non-null
     * override map and at least one value.
     */
    private String getCurrentValue(ABTestBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, "86e34c55907ef7cb90cfa43b207727d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, "86e34c55907ef7cb90cfa43b207727d6");
        } else if (!TextUtils.isEmpty(getOverrides().get(bean.getKey()))) {
            return getOverrides().get(bean.getKey());
        } else {
            return bean.getValues()[0];
        }
    }

    private Map<String, String> getOverrides() {
        return overrides;
    }

    /**
     * ViewHolder
     */
    public class ViewHolder2 {
        public ChangeQuickRedirect changeQuickRedirect;
        public TextView title;
        public TextView strategy;
        public TextView name;
        public Spinner spinner;
    }
}
