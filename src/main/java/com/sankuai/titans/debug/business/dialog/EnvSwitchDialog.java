/*
 * Shows two toggles, one for test versus online web config and one for new versus old structure.
 * On creation each switch takes its title and starting state from TitansEnvUtils. Its description
 * text is set to match. Each listener updates the text and writes the new state back through
 * TitansEnvUtils.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.business.env.TitansEnvUtils;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;

/**
 * 环境方案切换 dialog
 */
public class EnvSwitchDialog extends TitansDebugBaseDialog {

    /**
     * Selectors passed to textShow to pick which pair of strings applies.
     */
    private static final int WEB_CONFIG = 0;
    private static final int CUR_STRUCTURE = 1;

    public EnvSwitchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until content
        // exists.
        setContentView(R.layout.titans_env_switch_dialog);
        initView();
    }

    private void initView() {
        final DebugSwitch configSwitch = findViewById(R.id.titans_web_config);
        configSwitch.setTitle(getContext().getResources().getString(R.string.titans_debug_config));
        configSwitch.changeSwitch(TitansEnvUtils.isEnvTest(getContext()));

        final DebugSwitch structureSwitch = findViewById(R.id.titans_cur_structure);
        structureSwitch.setTitle(getContext().getResources().getString(R.string.titans_current_structure));
        structureSwitch.changeSwitch(TitansEnvUtils.newTitansEnable());

        final TextView config = findViewById(R.id.titans_config_content);
        final TextView structure = findViewById(R.id.titans_structure_content);
        // Starting text mirrors the switch state, so label and toggle agree before any tap.
        textShow(config, WEB_CONFIG, TitansEnvUtils.isEnvTest(getContext()));
        textShow(structure, CUR_STRUCTURE, TitansEnvUtils.newTitansEnable());

        configSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isOpen) {
                // The listener receives the new state, so the text changes first and then that
                // same value is stored.
                textShow(config, WEB_CONFIG, isOpen);
                TitansEnvUtils.setEnvTest(getContext(), isOpen);
            }
        });
        structureSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isOpen) {
                textShow(structure, CUR_STRUCTURE, isOpen);
                TitansEnvUtils.setNewTitans(isOpen);
            }
        });
    }

    /**
     * The index picks the string pair and isOpen picks within it, for example CUR_STRUCTURE with
     * false gives titans_structure_old. An index other than the two constants leaves the text
     * unchanged.
     */
    private void textShow(TextView view, int index, Boolean isOpen) {
        if (index == WEB_CONFIG && isOpen) {
            view.setText(R.string.titans_config_test);
        }

        if (index == WEB_CONFIG && !isOpen) {
            view.setText(R.string.titans_config_online);
        }

        if (index == CUR_STRUCTURE && isOpen) {
            view.setText(R.string.titans_structure_new);
        }

        if (index == CUR_STRUCTURE && !isOpen) {
            view.setText(R.string.titans_structure_old);
        }
    }
}
