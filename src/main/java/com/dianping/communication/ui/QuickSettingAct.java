/*
 * Shows the list of quick-reply texts and lets the user add, edit and delete them through a
 * ParrotService. onCreate wires the views, builds the long-press dialog, binds an ArrayAdapter to
 * quickTexts and starts the first load. Each load replaces the two parallel lists quickTexts and
 * quickReplies and refreshes the adapter. A long press stores the row in selectedIndex and opens
 * the dialog, whose two choices lead to showEditFragment or deleteSelected. doClickAdd and
 * doClickEdit implement AddQuickFragment.QuickAddListener, and each successful add, edit or delete
 * starts a fresh load rather than changing the lists in place.
 */
package com.dianping.communication.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dianping.communication.utils.ToastUtils;
import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.kit.widget.fragment.AddQuickFragment;
import com.dianping.parrot.parrotlib.ParrotChatService;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.ParrotService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity：设置页面
 */
public class QuickSettingAct extends FragmentActivity implements AddQuickFragment.QuickAddListener {

    /**
     * Read by PatchProxy at the top of most methods here: when PatchProxy.isSupport returns true,
     * the call goes to PatchProxy.accessDispatch and the rest of the method body does not run.
     * Each anonymous class declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 快捷回复数据和服务
     */
    public ParrotService quickReplyService;

    /**
     * 列表
     */
    public ListView quickListView;

    /**
     * 列表适配器
     */
    public ArrayAdapter quickAdapter;

    /**
     * 条目长按时弹出的对话框
     */
    public AlertDialog itemDialog;

    /**
     * 所有的快捷回复数据
     */
    public List<String> quickTexts;

    /**
     * 实际返回的数据
     */
    public List<QuickReplyDo> quickReplies;

    /**
     * 选中的位置
     */
    public int selectedIndex;

    public QuickSettingAct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0591efcaae0f6f284ab6c0e5ee2de82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0591efcaae0f6f284ab6c0e5ee2de82");
            return;
        }
        // Both lists exist before onCreate, because the adapter is built over this quickTexts
        // instance and the load callback refills that same instance; quickTexts.get(i) is always
        // the name of quickReplies.get(i).
        quickTexts = new ArrayList<>();
        quickReplies = new ArrayList<>();
        // selectedIndex starts at 0 and is changed only by a long press, and it indexes both lists
        // at once.
        selectedIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8ca0c1b2c11da610f33ee58791b8946c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8ca0c1b2c11da610f33ee58791b8946c");
            return;
        }
        super.onCreate(savedInstanceState);
        // The service must exist before loadQuickReplies runs at the end of onCreate; the delete,
        // add and edit paths all use this same instance.
        quickReplyService = new ParrotChatService();
        setContentView(R.layout.parrot_add_qick);

        quickListView = (ListView) findViewById(R.id.quickList);

        findViewById(R.id.quickAdd).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0cfa3654b1294b02f217799d70648b41", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0cfa3654b1294b02f217799d70648b41");
                    return;
                }
                // A fresh fragment with no arguments is shown under the tag "addQuick", which is
                // the tag onAdded later uses to find and dismiss it.
                AddQuickFragment addQuickFragment = new AddQuickFragment();
                addQuickFragment.show(getSupportFragmentManager().beginTransaction(), "addQuick");
            }
        });

        findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "eb3391ab7c00b876350a00e335194335", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "eb3391ab7c00b876350a00e335194335");
                    return;
                }
                QuickSettingAct.this.finish();
            }
        });

        // The dialog is built before the long-click listener is set; that listener checks
        // itemDialog for null and does nothing without it.
        createItemDialog();
        // The adapter holds the quickTexts list itself, so clearing and refilling that list and
        // then calling notifyDataSetChanged updates the rows; assigning a new list to the field
        // would leave the adapter on the old one.
        quickAdapter = new ArrayAdapter(this, R.layout.item_quick_text, quickTexts);
        quickListView.setAdapter(quickAdapter);
        quickListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "5913e30cc3f54ccae5222bd049d9ed31", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "5913e30cc3f54ccae5222bd049d9ed31")).booleanValue();
                }
                if(itemDialog != null) {
                    // The position is stored before the dialog opens, because the edit and delete
                    // choices read selectedIndex instead of taking the row as an argument.
                    // Example: long-pressing the second row sets selectedIndex to 1, so a delete
                    // then sends quickReplies.get(1).quickReplyId.
                    selectedIndex = position;
                    itemDialog.show();
                }
                // Returning false reports the long click to the list as not consumed.
                return false;
            }
        });


        // The first load starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged has an adapter to refresh.
        loadQuickReplies();
    }

    /**
     * 加载快捷回复
     */
    private void loadQuickReplies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab23066610ae1fdef08afca7e728e9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab23066610ae1fdef08afca7e728e9ac");
            return;
        }
        // Each call hands setAutoRefresh a new callback; deleteSelected, doClickAdd and
        // doClickEdit all call this method again after a success to fetch the list anew.
        quickReplyService.setAutoRefresh(true, new ReceiveCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Object data) {
                // The cast expects the service to pass a QuickReplyListDo here; any other type
                // throws ClassCastException before onQuickRepliesLoaded runs, while null passes
                // through to the check below.
                onQuickRepliesLoaded((QuickReplyListDo) data);
            }


            @Override
            public void onReceiveError(String errorMsg) {

            }

            public void onQuickRepliesLoaded(QuickReplyListDo quickReplyListDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "4b0e744d30e81bf7791d665fd394ea3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "4b0e744d30e81bf7791d665fd394ea3b");
                    return;
                }
                // A null result or a missing array returns here. The current rows stay as they are
                // and are not cleared. An empty array clears the rows.
                if (quickReplyListDo == null || quickReplyListDo.quickReplyDoList == null) {
                    return;
                }
                // Both lists are cleared and refilled in the same loop, which keeps them the same
                // length and in the same order. Example: entries [A, B] give quickReplies [A, B]
                // and quickTexts [A.quickReplyName, B.quickReplyName].
                quickTexts.clear();
                quickReplies.clear();
                for (QuickReplyDo quickReplyDo : quickReplyListDo.quickReplyDoList) {
                    quickReplies.add(quickReplyDo);
                    quickTexts.add(quickReplyDo.quickReplyName);
                }
                if (quickAdapter != null) {
                    quickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 创建长按时的对话框
     */
    private void createItemDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86e0768f312523e0b3c969fc24d067cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86e0768f312523e0b3c969fc24d067cb");
            return;
        }
        // Each label's position is the which value the click listener receives: 0 for edit, 1 for
        // delete.
        String[] items = {"编辑", "删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "448a3faf0db25a49c15f1c060e5a46c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "448a3faf0db25a49c15f1c060e5a46c6");
                    return;
                }
                // Any other which value does nothing; picking an item in an AlertDialog list
                // closes the dialog by itself.
                switch (which ) {
                    case 0:
                        showEditFragment();
                        break;
                    case 1:
                        deleteSelected();
                        break;
                }
            }
        });
        // The dialog is built once and shown again on each long press.
        itemDialog = builder.create();
    }

    /**
     * 删除快捷用语
     */
    private void deleteSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2055c273b090f126f523b55ed1a9fa31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2055c273b090f126f523b55ed1a9fa31");
            return;
        }
        // The call is skipped when there are no replies or the selected entry is null;
        // selectedIndex must still be below quickReplies.size(), since get is called with it.
        if (quickReplies == null || quickReplies.size() <= 0 || quickReplies.get(selectedIndex) == null) {
            return;
        }
        QuickReplyDo quickReplyDo = quickReplies.get(selectedIndex);
        // Only the id goes to the service; the lists are not touched here, and the deleted row
        // leaves the screen only when the reload in onDeleted refills them.
        quickReplyService.deleteById(quickReplyDo.quickReplyId, new ReceiveCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Object data) {
                onDeleted((QuickReplyOperateResultDo) data);
            }


            @Override
            public void onReceiveError(String errorMsg) {

            }

            public void onDeleted(QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "20b83c9ab282f4f3bd394bf11a9e0ddf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "20b83c9ab282f4f3bd394bf11a9e0ddf");
                    return;
                }
                // The result object is not inspected; any successful reply leads to a full reload.
                loadQuickReplies();
            }
        });
    }

    /**
     * 显示编辑
     */
    private void showEditFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ba473e32d6332a513d0b342cf841c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ba473e32d6332a513d0b342cf841c80");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "编辑快捷回复");
        // The bundle carries the dialog title and the current text of the selected row, read from
        // quickTexts at selectedIndex; the "editQuick" tag below is what onEdited uses to dismiss
        // the fragment.
        bundle.putString("content", quickTexts.get(selectedIndex));
        AddQuickFragment addQuickFragment = new AddQuickFragment();
        addQuickFragment.setArguments(bundle);
        addQuickFragment.show(getSupportFragmentManager().beginTransaction(), "editQuick");
    }

    /**
     * 添加
     *
     * @param text 添加的快捷用语
     */
    @Override
    public void doClickAdd(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "879f50f555081df7de01aaf5d4eccdef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "879f50f555081df7de01aaf5d4eccdef");
            return;
        }
        // The text goes to the service as given; the list is refreshed only when the reply
        // arrives, through onAdded.
        quickReplyService.addQuickReply(text, new ReceiveCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Object data) {
                onAdded((QuickReplyOperateResultDo) data);
            }

            @Override
            public void onReceiveError(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "f6cc7e06a53190af4487629b6a92449f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "f6cc7e06a53190af4487629b6a92449f");
                    return;
                }
                // A failed add only shows a toast; the lists are not reloaded and no fragment is
                // dismissed here.
                ToastUtils.showToast(QuickSettingAct.this, "添加失败");
            }


            public void onAdded(QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "dcc7a352afc785e86e7643b8952366ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "dcc7a352afc785e86e7643b8952366ec");
                    return;
                }
                // The reload starts first, then the add fragment is looked up by its "addQuick"
                // tag, since no reference to it is kept; nothing happens if it is already gone.
                loadQuickReplies();
                DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("addQuick");
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }

    @Override
    public void doClickEdit(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "949b1c9a6554fa5581cf31b01661d4b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "949b1c9a6554fa5581cf31b01661d4b7");
            return;
        }
        // Same guard as deleteSelected: the edit targets the row stored in selectedIndex at the
        // last long press, and only the new text comes from the caller.
        if (quickReplies == null || quickReplies.size() <= 0 || quickReplies.get(selectedIndex) == null) {
            return;
        }
        QuickReplyDo quickReplyDo = quickReplies.get(selectedIndex);
        // Only the id and the new text are sent; on failure a toast is shown and the lists stay as
        // they were.
        quickReplyService.editById(quickReplyDo.quickReplyId, text, new ReceiveCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Object data) {
                onEdited((QuickReplyOperateResultDo) data);
            }


            @Override
            public void onReceiveError(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "c976aad402e2af174abc99d9afcea359", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "c976aad402e2af174abc99d9afcea359");
                    return;
                }
                ToastUtils.showToast(QuickSettingAct.this, "编辑失败");
            }

            public void onEdited(QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "8c15b1d46cc5def70e74b88e74915566", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "8c15b1d46cc5def70e74b88e74915566");
                    return;
                }
                loadQuickReplies();
                // The fragment is found by the "editQuick" tag given in showEditFragment and
                // dismissed only if it is still there.
                DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("editQuick");
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }
}
