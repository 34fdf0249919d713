/*
 * A settings panel that edits the grid column and row counts held in the GridConfig singleton. The
 * cellHeight buttons and field read and write the column count; the bordMargin ones read and write
 * the row count. initViews inflates the layout, loads the stored counts into the two fields, and
 * wires the switch, the plus/minus buttons, the text watchers and the done actions, then turns the
 * grid on. onClick serves both the panel itself and the four buttons. Outside listeners are
 * attached through setters after construction and are told of switch changes, text edits and
 * clicks.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.uitool.utils.ClickReporter;
import com.meituan.android.uitool.utils.GridConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class GridSettingsView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button cellHeightMinus;
    private Button cellHeightAdd;
    private Button bordMarginMinus;
    private Button bordMarginAdd;
    private EditText cellHeightEdit;
    private EditText bordMarginEdit;
    private Switch switchGrid;
    private ClickListener clickListener;
    private SwitchChangeListener switchListener;
    /**
     * The column-count watcher calls this without a null check, so it must be set before the user
     * edits that field.
     */
    private CellHeightListener cellHeightListener;
    private MarginListener marginListener;

    /**
     * May be null if the service is unavailable; onClick checks it before hiding the keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Chains to the two-argument constructor, so initViews has already run before this patch
     * check.
     */
    public GridSettingsView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "992f626ae20b6985302a695394678b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "992f626ae20b6985302a695394678b44");
        }
    }

    public GridSettingsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1994f7e8bb4b05928d55ceb1caa613f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1994f7e8bb4b05928d55ceb1caa613f9");
            return;
        }
        initViews();
    }


    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35bcf1fe6ed883262792ff12c5bef54f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35bcf1fe6ed883262792ff12c5bef54f");
            return;
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflate(getContext(), R.layout.pxe_grid_settings, this);
        // Resolves to View's setOnClickListener, because this class implements
        // View.OnClickListener and not ClickListener. A tap on the panel background therefore
        // reaches onClick, matches no button id, and only hides the keyboard and notifies
        // clickListener.
        setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        cellHeightMinus = (Button) findViewById(R.id.cell_height_minus);
        cellHeightAdd = (Button) findViewById(R.id.cell_height_add);
        bordMarginMinus = (Button) findViewById(R.id.bord_margin_minus);
        bordMarginAdd = (Button) findViewById(R.id.bord_margin_add);
        cellHeightEdit = (EditText) findViewById(R.id.cell_height);
        bordMarginEdit = (EditText) findViewById(R.id.bord_margin);
        switchGrid = (Switch) findViewById(R.id.switch_grid);

        // Set before the text watchers are registered further down, so this initial text fires no
        // watcher; the selection call puts the cursor at the end.
        cellHeightEdit.setText(String.valueOf(GridConfig.getInstance().getColumnCount()));
        cellHeightEdit.setSelection(cellHeightEdit.getText().length());
        bordMarginEdit.setText(String.valueOf(GridConfig.getInstance().getRowCount()));
        bordMarginEdit.setSelection(bordMarginEdit.getText().length());

        switchGrid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0cfc6b3826a9b509164fe64a351c6c84", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0cfc6b3826a9b509164fe64a351c6c84");
                    return;
                }
                // In the constructor this listener is still null, so the setChecked call at the
                // end of initViews reaches no outside code.
                if (switchListener != null) {
                    switchListener.onSwitchChanged(isChecked);
                }
            }
        });

        cellHeightMinus.setOnClickListener(this);
        bordMarginMinus.setOnClickListener(this);
        cellHeightAdd.setOnClickListener(this);
        bordMarginAdd.setOnClickListener(this);

        cellHeightEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "ba0ca97954307257cc08a7b3c61759fc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "ba0ca97954307257cc08a7b3c61759fc");
                    return;
                }
                // Empty text is read as 1, and values above 999 are stored as 999; nothing
                // enforces a lower bound, so "0" stores 0. Example: typing "1500" stores 999 while
                // the field still shows 1500. Text that parseInt cannot read, such as a number
                // beyond int range, throws NumberFormatException.
                cellHeightListener.onCellHeightChanged(s);
                int cellHeight = Integer.parseInt(cellHeightEdit.getText().toString().length() > 0 ? cellHeightEdit.getText().toString() : "1");
                cellHeight = Math.min(cellHeight, 999);
                GridConfig.getInstance().setColumnCount(cellHeight);
                cellHeightEdit.setSelection(cellHeightEdit.getText().length());
            }
        });
        cellHeightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, "d4a17d0b273021a333fb3f8373b3c050", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, "d4a17d0b273021a333fb3f8373b3c050");
                }
                // Rewrites the field with the stored, clamped count, so a field showing 1500
                // becomes 999. That setText fires the watcher again, which stores the same value.
                // Returning true consumes the done action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cellHeightEdit.setText(String.valueOf(GridConfig.getInstance().getColumnCount()));
                    return true;
                }
                return false;
            }
        });

        bordMarginEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "eee3476b462cd7ecfad6cb03b0b044b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "eee3476b462cd7ecfad6cb03b0b044b4");
                    return;
                }
                // The whole update depends on marginListener; without it, typed row counts are
                // never written to GridConfig.
                if (marginListener != null) {
                    marginListener.onMarginChanged(s);
                    bordMarginEdit.setSelection(bordMarginEdit.getText().length());
                    int bordMargin = Integer.parseInt(bordMarginEdit.getText().toString().length() > 0 ? bordMarginEdit.getText().toString() : "1");
                    bordMargin = Math.min(bordMargin, 999); //最大不能超过999
                    GridConfig.getInstance().setRowCount(bordMargin);
                    bordMarginEdit.setSelection(bordMarginEdit.getText().length());
                }
            }
        });
        bordMarginEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, "4b7bdb5c8ade3b00b4f4998878055e09", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, "4b7bdb5c8ade3b00b4f4998878055e09");
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    bordMarginEdit.setText(String.valueOf(GridConfig.getInstance().getRowCount()));
                    return true;
                }
                return false;
            }
        });

        //默认打开网格
        GridConfig.getInstance().setGridEnabled(true);
        // Runs after the switch listener is attached, so a change here would notify
        // switchListener, but that listener is still unset during construction.
        switchGrid.setChecked(GridConfig.getInstance().isGridEnabled());
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "38d78f1fc5554ce6481268a54809b27a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "38d78f1fc5554ce6481268a54809b27a");
            return;
        }
        // The buttons keep counts between 1 and 99: minus acts only above 1 and plus only below
        // 99, so plus at 99 does nothing. Typing can still reach 0 to 999. setText runs first and
        // fires the field's watcher, which already stores the new value; the explicit set that
        // follows writes the same number again.
        if (v.getId() == R.id.cell_height_minus) {
            int cellHeight = GridConfig.getInstance().getColumnCount();
            if (cellHeight > 1) {
                cellHeightEdit.setText(String.valueOf(--cellHeight));
                GridConfig.getInstance().setColumnCount(cellHeight);

            }
        } else if (v.getId() == R.id.cell_height_add) {
            int cellHeight = GridConfig.getInstance().getColumnCount();
            if (cellHeight < 99) {
                cellHeightEdit.setText(String.valueOf(++cellHeight));
                GridConfig.getInstance().setColumnCount(cellHeight);
            }
        } else if (v.getId() == R.id.bord_margin_minus) {
            int bordMargin = GridConfig.getInstance().getRowCount();
            if (bordMargin > 1) {
                bordMarginEdit.setText(String.valueOf(--bordMargin));
                GridConfig.getInstance().setRowCount(bordMargin);
            }
        } else if (v.getId() == R.id.bord_margin_add) {
            int bordMargin = GridConfig.getInstance().getRowCount();
            if (bordMargin < 99) {
                bordMarginEdit.setText(String.valueOf(++bordMargin));
                GridConfig.getInstance().setRowCount(bordMargin);
            }
        }
        // Runs for every click, panel taps included, and hides the keyboard for both fields
        // whichever one has focus.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(cellHeightEdit.getWindowToken(), 0); //强制隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(bordMarginEdit.getWindowToken(), 0);
        }
        if (clickListener != null) {
            clickListener.onPanelClick();
        }
        // Reports every click, whether or not a count changed.
        ClickReporter.report(v);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type. It only stores the
     * callback for onClick to notify, and leaves the view's own click handler unchanged.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnSwitchChangeListener(SwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setCellHeightListener(CellHeightListener cellHeightListener) {
        this.cellHeightListener = cellHeightListener;
    }

    public void setMarginListener(MarginListener marginListener) {
        this.marginListener = marginListener;
    }

    public interface ClickListener {
        void onPanelClick();
    }

    public interface SwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }

    public interface CellHeightListener {
        void onCellHeightChanged(Editable s);
    }

    public interface MarginListener {
        void onMarginChanged(Editable s);
    }
}
