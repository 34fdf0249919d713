/*
 * Compound view that shows three steps, setting one step to SELECT, earlier steps to DONE and
 * later ones to UNDO. The current step is fixed once, during construction. The three-argument
 * constructor reads the integer viewTag attribute, inflates step_status_view into itself, looks up
 * its three StepItemView children and then applies their statuses. The text setters only relabel
 * those children afterwards, so they depend on initView having run. Each method first asks
 * PatchProxy whether a replacement exists and, if so, dispatches to it instead of running its own
 * body.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class StepStatusView extends ConstraintLayout {
    /**
     * Step indices 0 to 2, the same values as the viewTag cases handled in setStepStatusView.
     */
    private static final int STATUS_STEP_ONE = 0;
    private static final int STATUS_STEP_THREE = 2;
    private static final int STATUS_STEP_TWO = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private StepItemView stepOne;
    private StepItemView stepThree;
    private StepItemView stepTwo;
    /**
     * Index of the step to show as current, read from the viewTag layout attribute. It is 0 when
     * no value is found, and any value outside 0 to 2 leaves every item's status untouched.
     */
    private int viewTag;

    public StepStatusView(Context context) {
        // Delegates through the two-argument constructor to the three-argument one, so inflation
        // and step setup finish before this constructor's own patch check runs.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d467db6570941b65c37bbf455edc1c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d467db6570941b65c37bbf455edc1c2");
        }
    }

    public StepStatusView(Context context, AttributeSet attributeSet) {
        // Passes defStyleAttr 0, so no default style attribute is looked up from the theme.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ae27fa311f1a5a9ef43d8bd95a81d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ae27fa311f1a5a9ef43d8bd95a81d49");
        }
    }

    public StepStatusView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46d23dbcad85f7d5699a742cbe74392b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46d23dbcad85f7d5699a742cbe74392b");
            // If a replacement is dispatched here, initView and setStepStatusView are skipped,
            // leaving stepOne, stepTwo and stepThree null for the text setters.
            return;
        }
        // initView must run first, because setStepStatusView reads viewTag and the three children
        // that initView assigns.
        initView(attributeSet);
        setStepStatusView();
    }

    /**
     * Each step has a text setter in both a string-resource-id form and a String form. They change
     * only the label, not the status set at construction, and they rely on initView having
     * assigned the child.
     */
    public void setFirstStepText(@StringRes int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c12ceb61e3a36b2db8c4bec2bd61ab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c12ceb61e3a36b2db8c4bec2bd61ab1");
            return;
        }
        this.stepOne.setText(i);
    }

    public void setFirstStepText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "825d9ba2b8fa391b50cc2eb1e17d06b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "825d9ba2b8fa391b50cc2eb1e17d06b3");
            return;
        }
        this.stepOne.setText(str);
    }

    public void setSecondStepText(@StringRes int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c41317c0cff07c7b4b87332967272123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c41317c0cff07c7b4b87332967272123");
            return;
        }
        this.stepTwo.setText(i);
    }

    public void setSecondStepText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "581b34fa571139da7eb8e1ff360320fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "581b34fa571139da7eb8e1ff360320fd");
            return;
        }
        this.stepTwo.setText(str);
    }

    public void setThirdStepText(@StringRes int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f267f5dd5d8c9a59ec235a3cbf096b15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f267f5dd5d8c9a59ec235a3cbf096b15");
            return;
        }
        this.stepThree.setText(i);
    }

    public void setThirdStepText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79c948002c3f7e945c5d5b1f8430e78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79c948002c3f7e945c5d5b1f8430e78d");
            return;
        }
        this.stepThree.setText(str);
    }

    private void initView(AttributeSet attributeSet) {
        Object[] objArr = {attributeSet};
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce739378ef5a8f8de5557a0cb2419c88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce739378ef5a8f8de5557a0cb2419c88");
            return;
        }
        // Only R.attr.viewTag is requested, so index 0 of the returned array is that attribute.
        // When no value is found, getInteger returns its default of 0, which selects step one.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, new int[]{R.attr.viewTag});
        this.viewTag = obtainStyledAttributes.getInteger(0, 0);
        // The TypedArray is released once viewTag has been read and must not be used after this
        // call.
        obtainStyledAttributes.recycle();
        // attachToRoot true adds the layout's views as children of this view, which is why
        // findViewById on this view finds step_one, step_two and step_three below.
        LayoutInflater.from(getContext()).inflate(R.layout.step_status_view, this, true);
        this.stepOne = (StepItemView) findViewById(R.id.step_one);
        this.stepTwo = (StepItemView) findViewById(R.id.step_two);
        this.stepThree = (StepItemView) findViewById(R.id.step_three);
    }

    private void setStepStatusView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StepStatusView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6531cc74bd175a9df4efc4ca37965c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6531cc74bd175a9df4efc4ca37965c9");
            return;
        }
        // 0 is View.VISIBLE, so the view is shown whatever viewTag holds, even when the default
        // branch runs.
        setVisibility(0);
        // viewTag from the layout attribute marks the current step (0, 1 or 2)
        switch (this.viewTag) {
            // viewTag 0: step one is SELECT and the other two are UNDO, and each item gets its
            // setStepOne, setStepTwo or setStepThree call before its status.
            case 0:
                this.stepOne.setStepOne();
                this.stepOne.setStatus(StepStatus.SELECT);
                this.stepTwo.setStepTwo();
                this.stepTwo.setStatus(StepStatus.UNDO);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.UNDO);
                return;
            // viewTag 1: step one only gets status DONE, with no setStepOne call. Step two is then
            // SELECT and step three UNDO.
            case 1:
                this.stepOne.setStatus(StepStatus.DONE);
                this.stepTwo.setStepTwo();
                this.stepTwo.setStatus(StepStatus.SELECT);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.UNDO);
                return;
            // viewTag 2: steps one and two are DONE, and only stepThree gets setStepThree before
            // becoming SELECT.
            case 2:
                this.stepOne.setStatus(StepStatus.DONE);
                this.stepTwo.setStatus(StepStatus.DONE);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.SELECT);
                return;
            // Any other viewTag, such as 3 or -1, touches none of the three items.
            default:
                return;
        }
    }
}
