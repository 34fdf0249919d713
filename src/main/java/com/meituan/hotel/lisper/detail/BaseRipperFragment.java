/*
 * Detail fragment that builds a page out of blocks. onActivityCreated collects blocks from
 * createBlocks through buildBlocks, which gives each RipperDetailBlock this fragment, registers
 * them with a lazily made BlockManager and dispatches create to them. It then subscribes to the
 * model's create_view and update_view events, which lay out or refresh views through a
 * LinearBlockLayout, and finally calls requestCreateView. The manager, layout, model and items map
 * are created on first access by their getters, so code should go through the getters rather than
 * the fields. Most methods first offer themselves to PatchProxy, and a patch that accepts the call
 * replaces the rest of the body.
 */
package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockManager;
import com.meituan.android.hplus.ripper.layout.BlockLayout;
import com.meituan.android.hplus.ripper.layout.linear.LinearBlockLayout;
import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.shutter.BaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

public abstract class BaseRipperFragment extends BaseDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BlockManager blockManager;
    /**
     * Starts null and is created by getItems; checkEmptyState treats an empty map as the signal
     * that data is ready.
     */
    private ConcurrentHashMap<Long, RequestBlock> items;
    private BlockLayout layoutManager;
    private RipperModel model;

    /**
     * Subclasses supply the page's blocks here; buildBlocks post-processes the result.
     */
    public abstract List<Block> createBlocks();

    public boolean canRefresh() {
        return false;
    }

    /**
     * Hook with an empty default, called by checkEmptyState once the items map is empty.
     */
    public void onDataReady() {
    }

    @Override
    public void initContent(View inflatedView, Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        // getContentLayout casts contentView to LinearLayout, so the view held in contentView must
        // be a LinearLayout or that cast throws.
        return com.sankuai.mhotel.R.layout.layout_common_fragment_ripper_base;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "416817d235dbbe29f77bc389d247d6d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "416817d235dbbe29f77bc389d247d6d9");
            return;
        }
        // Blocks are added before dispatchCreate so that every block built from createBlocks
        // receives the create event along with the saved state.
        super.onActivityCreated(savedInstanceState);
        getBlockManager().addBlocks(buildBlocks());
        getBlockManager().dispatchCreate(savedInstanceState);
        // On create_view, the layout is pointed at the content LinearLayout if it has no container
        // yet. Views are laid out only when the event carries null.
        getModel().observe("create_view", Object.class).subscribe(new Action1<Object>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object createViewPara) {
                Object[] objArr = new Object[]{createViewPara};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "b5d5c9658c27c8ea1b7e937ef35157bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "b5d5c9658c27c8ea1b7e937ef35157bc");
                    return;
                }
                // Checked so the container is set once; later create_view events keep the existing
                // one.
                if (BaseRipperFragment.this.getLayoutManager().getContainer() == null) {
                    BaseRipperFragment.this.getLayoutManager().setContainer(BaseRipperFragment.this.getContentLayout());
                }
                if (createViewPara == null) {
                    BaseRipperFragment.this.getLayoutManager().initViews();
                }
            }
        });
        // On update_view, a null payload refreshes the whole layout and a Block payload appends
        // that block. Any other payload type is ignored.
        getModel().observe("update_view", Object.class).subscribe(new Action1<Object>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object updateViewPara) {
                Object[] objArr = new Object[]{updateViewPara};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "986bf510334be4a53d23b82fb010cc52", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "986bf510334be4a53d23b82fb010cc52");
                } else if (updateViewPara == null) {
                    BaseRipperFragment.this.getLayoutManager().refresh();
                } else if (updateViewPara instanceof Block) {
                    BaseRipperFragment.this.getLayoutManager().addBlock((Block) updateViewPara);
                }
            }
        });
        // Issued after both subscriptions are in place, so the create_view handler is already
        // listening when the request goes out.
        getModel().requestCreateView();
    }

    @Override
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc90d1edd5061a0f31b81cc7c8483b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc90d1edd5061a0f31b81cc7c8483b44");
            return;
        }
        // Each lifecycle override from here to onDestroy calls super first and then forwards the
        // same event to the block manager, unless a patch takes the call.
        super.onStart();
        getBlockManager().dispatchStart();
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3a0980f178df79ef19e008ab31d3e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3a0980f178df79ef19e008ab31d3e45");
            return;
        }
        super.onResume();
        getBlockManager().dispatchResume();
    }

    @Override
    public void onPause() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7f429a7fdacb0080490af868cbed6b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7f429a7fdacb0080490af868cbed6b8");
            return;
        }
        super.onPause();
        getBlockManager().dispatchPause();
    }

    @Override
    public void onStop() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "571f2f136ed710cd2be6939675143dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "571f2f136ed710cd2be6939675143dac");
            return;
        }
        super.onStop();
        getBlockManager().dispatchStop();
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fd07b1253ad72e723c3282caa33fac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fd07b1253ad72e723c3282caa33fac2");
            return;
        }
        super.onDestroy();
        getBlockManager().dispatchDestroy();
    }

    /**
     * Redraws every RipperDetailBlock by calling refreshView, which runs its presenter's refresh.
     * Blocks of other types are skipped, and an empty list does nothing.
     */
    public void refreshBlocks() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21995a5382469dbfbe2a7979afa46240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21995a5382469dbfbe2a7979afa46240");
            return;
        }
        List blocks = getBlockManager().getBlocks();
        if (!CollectionUtils.isEmpty(blocks)) {
            for (int m = 0; m < blocks.size(); m++) {
                Object block = blocks.get(m);
                if (block != null && (block instanceof RipperDetailBlock)) {
                    ((RipperDetailBlock) block).refreshView();
                }
            }
        }
    }

    /**
     * Refreshes only blocks whose class equals one of blockTypes exactly, so a subclass of a
     * listed type is not matched. The check runs once per listed type: with blockTypes {A.class,
     * A.class}, each A block gets refreshView twice, and with no types nothing is refreshed.
     */
    public void refreshBlocksOfType(Class<? extends Block>... blockTypes) {
        Object[] objArr = new Object[]{blockTypes};
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "93ae62963f29da7cfc55febc0b5b8e70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93ae62963f29da7cfc55febc0b5b8e70");
            return;
        }
        List blocks = getBlockManager().getBlocks();
        if (!CollectionUtils.isEmpty(blocks)) {
            for (int m = 0; m < blocks.size(); m++) {
                Object block = blocks.get(m);
                if (block != null && (block instanceof RipperDetailBlock)) {
                    RipperDetailBlock ripperDetailBlock = (RipperDetailBlock) block;
                    for (int n = 0; n < blockTypes.length; n++) {
                        if (ripperDetailBlock.getClass() == blockTypes[n]) {
                            ripperDetailBlock.refreshView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls onDataReady only when the items map is empty; with any entry present it returns
     * without effect. The value of action plays no part in that decision.
     */
    public void checkEmptyState(String action) {
        Object[] objArr = new Object[]{action};
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82539fa180c6e9120a106244157eed12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82539fa180c6e9120a106244157eed12");
        } else if (getItems().isEmpty()) {
            onDataReady();
        }
    }

    /**
     * Creates a LinearBlockLayout on first use and binds it to the block manager, which
     * getBlockManager also creates if needed. Later calls return the same layout.
     */
    public BlockLayout getLayoutManager() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bff7e9721630221b90da025e426b0a95", 4611686018427387904L)) {
            return (BlockLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bff7e9721630221b90da025e426b0a95");
        }
        if (this.layoutManager == null) {
            this.layoutManager = new LinearBlockLayout();
            this.layoutManager.setBlockHost(getBlockManager());
        }
        return this.layoutManager;
    }

    /**
     * Returns the very list createBlocks produced, after giving each RipperDetailBlock a reference
     * to this fragment; their getHostActivity and ready-time refresh depend on it. A null or empty
     * result yields a new empty ArrayList instead.
     */
    private List<Block> buildBlocks() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35cc67da0d56c65db767bddb949b8f7f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35cc67da0d56c65db767bddb949b8f7f");
        }
        List<Block> blocks = createBlocks();
        if (CollectionUtils.isEmpty(blocks)) {
            return new ArrayList<>();
        }
        for (int m = 0; m < blocks.size(); m++) {
            Block block = (Block) blocks.get(m);
            if (block != null && (block instanceof RipperDetailBlock)) {
                ((RipperDetailBlock) block).setFragment(this);
            }
        }
        return blocks;
    }

    /**
     * One model per fragment, created on first call. The create_view and update_view subscriptions
     * and requestCreateView all go through it.
     */
    public RipperModel getModel() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c254019ed7aa59b267b1b389bec6198", 4611686018427387904L)) {
            return (RipperModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c254019ed7aa59b267b1b389bec6198");
        }
        if (this.model == null) {
            this.model = new RipperModel();
        }
        return this.model;
    }

    /**
     * Created on first call and kept for the fragment's life. Lifecycle forwarding, block listing
     * and the layout all use this instance.
     */
    public BlockManager getBlockManager() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87213cca03082e8ab2f97f5c9acd618d", 4611686018427387904L)) {
            return (BlockManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87213cca03082e8ab2f97f5c9acd618d");
        }
        if (this.blockManager == null) {
            this.blockManager = new BlockManager();
        }
        return this.blockManager;
    }

    /**
     * Created on first call. ConcurrentHashMap allows access from several threads and rejects null
     * keys and null values.
     */
    public ConcurrentHashMap<Long, RequestBlock> getItems() {
        ChangeQuickRedirect changeQuickRedirect = BaseRipperFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de66850ccc2147a6c293f1ae97abc074", 4611686018427387904L)) {
            return (ConcurrentHashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de66850ccc2147a6c293f1ae97abc074");
        }
        if (this.items == null) {
            this.items = new ConcurrentHashMap<>();
        }
        return this.items;
    }

    /**
     * Casts contentView without a check; if it is not a LinearLayout, this throws
     * ClassCastException here and inside the create_view handler.
     */
    public LinearLayout getContentLayout() {
        return (LinearLayout) this.contentView;
    }
}
