/*
 * Keeps an undo/redo history of image edits as two stacks of EditStep objects. recordEdit wraps an
 * undo and a redo ElsaEditOperationInfo into one step and empties the redo stack. When both infos
 * share a group id other than "0", it merges them into the top step instead of adding a new one.
 * undo and redo move the top step between the stacks and hand back the child step the caller
 * should apply, tagged with direction 0 or 1. initStacks must run first: until then the counters
 * report 0, clear does nothing, undo and redo return null and recordEdit records nothing.
 */
package com.meituan.android.elsa.clipper.editor.imageeditor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Stack;

public class EditHistory {

    /**
     * When a replacement implementation is registered here, PatchProxy.isSupport reports it, and
     * each method forwards its arguments through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Steps that undo can reverse, newest on top; redoStack holds the steps undone since the last
     * recordEdit, which empties it.
     */
    private Stack<EditStep> undoStack;
    private Stack<EditStep> redoStack;


    /**
     * Replaces both stacks with new empty ones, dropping any history; it must be called before
     * recordEdit, undo or redo.
     */
    public void initStacks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "351372b74e827dbe9194619855297644",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "351372b74e827dbe9194619855297644");
            return;
        }
        // 初始化栈
        undoStack = new Stack<>();
        redoStack = new Stack<>();
    }

    /**
     * Either info may be null, but not both; type is mapped through EditStep's inverse table, and
     * that name is stored on every child built here.
     */
    public void recordEdit(String type, ElsaEditOperationInfo undoOperationInfo, ElsaEditOperationInfo redoOperationInfo) {
        Object[] args = {type, undoOperationInfo, redoOperationInfo};
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "91194ba5a4899dbdf1044207c0fea03b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "91194ba5a4899dbdf1044207c0fea03b");
            return;
        }
        if (undoOperationInfo == null && redoOperationInfo == null) {
            // 这两个都是null，无需处理
            return;
        }

        // 当收到的两个中有null存在时 取其一做后续判断
        ElsaEditOperationInfo info = undoOperationInfo == null ? redoOperationInfo : undoOperationInfo;

        // 对于这两个都不是null的情况，只需要任取其一做出以下的分支即可

        try {
            //上个操作加入undo或redo栈的信息type，可能为undo或redo
            String lastType = undoOperationInfo == null ? "redo" : "undo";
            // lastType names the child key the chosen info came from and currentType names the
            // other key; with undoOperationInfo set they are "undo" and "redo", otherwise the
            // reverse, so the lookup below tries the matching child first.
            String currentType = (undoOperationInfo == null ? "undo" : "redo");

            // An empty group id counts as "0", and "0" never merges with an earlier step.
            String groupId = TextUtils.isEmpty(info.getGroupId()) ? "0" : info.getGroupId();
            EditStep editStep;
            // A fresh step is needed when the edit is ungrouped, when there is nothing to merge
            // into, or when the top step is a leaf with no children whose group id could be
            // compared.
            if (groupId.equals("0") || undoStack.isEmpty() || undoStack.peek().getChildren() == null) {
                editStep = new EditStep();
            } else {
                EditStep lastStep = undoStack.peek().getChildren().get(lastType);
                if (lastStep == null) {
                    lastStep = undoStack.peek().getChildren().get(currentType);
                }
                // Merge only when the top step's child carries the same group id: two calls with
                // group "g1" leave one step on the stack, because the second pops the first and
                // its addChild calls replace the entries under the same keys.
                if (lastStep != null && groupId.equals(lastStep.getGroupId())) {
                    editStep = undoStack.pop();
                } else {
                    editStep = new EditStep();
                }
            }

            // Unknown types, and null, come back unchanged, while for example "addMediaInfo" gives
            // "deleteMediaInfo".
            String inverseOperation = editStep.getInverseOperation(type);
            //需要存入undo的操作不为null的情况下，建立新的step 作为undo子步骤
            if (undoOperationInfo != null) {
                EditStep undoStep = new EditStep();
                undoStep.setOperation(inverseOperation, undoOperationInfo);
                editStep.addChild("undo", undoStep);
            }
            //需要存入redo的操作不为null的情况下，建立新的step 作为redo子步骤
            if (redoOperationInfo != null) {
                EditStep redoStep = new EditStep();
                redoStep.setOperation(inverseOperation, redoOperationInfo);
                editStep.addChild("redo", redoStep);
            }
            undoStack.push(editStep);
            // A new edit drops the redo history; any exception in this block is swallowed, so the
            // call returns quietly.
            redoStack.clear();
        } catch (Exception e) {
            // 捕获并忽略异常
        }
    }

    /**
     * Counts steps rather than operations, so a merged group counts once.
     */
    public int getUndoCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d41de700f685031220b4cd54498c0aa",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1d41de700f685031220b4cd54498c0aa");
        }
        // 获取撤销操作的数量
        return undoStack != null ? undoStack.size() : 0;
    }

    public int getRedoCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d49cc304116306482693b6130587ab62",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "d49cc304116306482693b6130587ab62");
        }
        // 获取恢复操作的数量
        return redoStack != null ? redoStack.size() : 0;
    }

    /**
     * Returns null only when an exception occurs, for example before initStacks; on an empty stack
     * it returns a new EditStep with no operation.
     */
    public EditStep undo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d1a89e1b964c3e1323ccd336100e775d",
                4611686018427387904L)) {
            return (EditStep) PatchProxy.accessDispatch(args, this, redirect, false,
                    "d1a89e1b964c3e1323ccd336100e775d");
        }
        try {
            EditStep editStep = new EditStep();
            if (!undoStack.isEmpty()) {
                EditStep poppedStep = undoStack.pop();
                // Leaf steps are returned themselves, while steps built by recordEdit return their
                // undo child; a step holding only a redo child yields the empty placeholder.
                if (poppedStep.getChildren() == null) {
                    poppedStep.setDirection(0);
                    editStep = poppedStep;
                } else if (poppedStep.getChildren().get("undo") != null) {
                    editStep = poppedStep.getChildren().get("undo");
                    editStep.setDirection(0);
                }
                // The whole popped step, not the returned child, moves to redoStack;
                // invertOperation does nothing for steps from recordEdit, which carry no operation
                // of their own.
                poppedStep.invertOperation();
                redoStack.push(poppedStep);
            }
            return editStep;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors undo: it pops from redoStack, prefers the "redo" child, tags it with direction 1 and
     * pushes the popped step back onto undoStack.
     */
    public EditStep redo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3887e8c157b3e38162430959c4bfc3a9",
                4611686018427387904L)) {
            return (EditStep) PatchProxy.accessDispatch(args, this, redirect, false,
                    "3887e8c157b3e38162430959c4bfc3a9");
        }
        try {
            // 执行恢复操作
            EditStep editStep = new EditStep();
            if (!redoStack.isEmpty()) {
                EditStep poppedStep = redoStack.pop();
                if (poppedStep.getChildren() == null) {
                    poppedStep.setDirection(1);
                    editStep = poppedStep;
                } else if (poppedStep.getChildren().get("redo") != null) {
                    editStep = poppedStep.getChildren().get("redo");
                    editStep.setDirection(1);
                }
                // Inverting again restores the name that undo swapped, since the table pairs add
                // with delete and maps every other name to itself.
                poppedStep.invertOperation();
                undoStack.push(poppedStep);
            }
            return editStep;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike initStacks, this keeps the existing stack objects and is harmless before they exist.
     */
    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EditHistory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6cb32a9578594fc14724fc2a345ca5f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e6cb32a9578594fc14724fc2a345ca5f");
            return;
        }
        // 清空编辑历史栈
        if (undoStack != null) {
            undoStack.clear();
        }
        if (redoStack != null) {
            redoStack.clear();
        }
    }
}
