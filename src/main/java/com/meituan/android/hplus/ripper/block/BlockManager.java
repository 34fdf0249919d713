/*
 * Holds an ordered list of blocks, passes each lifecycle call on to them, and tracks which blocks
 * are tied to named concerns so a caller can pick a subset to update. Blocks enter through
 * addBlocks, which also hands each one this manager. Only blocks added that way can later be bound
 * to a concern with bindConcern. addConcern registers the names that getConcernBlocks looks up,
 * and a non-empty lookup uses up the bindings it read.
 */
package com.meituan.android.hplus.ripper.block;

import android.os.Bundle;

import com.meituan.android.hplus.ripper2.debug.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockManager {

    /**
     * PatchProxy hook. In each method below, when PatchProxy.isSupport accepts the call,
     * accessDispatch runs in its place and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every block added through addBlocks, in insertion order. The dispatch methods and the
     * fallback of getConcernBlocks read this list directly.
     */
    private List<Block> blocks;
    /**
     * Maps a concern name to the blocks bound to it. Each set holds a block at most once per
     * concern, and the whole map is emptied after a non-empty getConcernBlocks.
     */
    private Map<String, Set<Block>> blocksByConcern;
    /**
     * Registered concern names. Unlike the bindings, they are kept across getConcernBlocks calls.
     */
    private Set<String> concerns; // Things we care

    private List<BlockListener> listeners;

    public BlockManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59a875fef67c195c8f9426aa180770de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59a875fef67c195c8f9426aa180770de");
        } else {
            blocks = new ArrayList<>();
            blocksByConcern = new HashMap<>();
            concerns = new HashSet<>();
            listeners = new LinkedList<>();
        }
    }

    /**
     * binding a block to a concern
     */
    public void bindConcern(Block block, String concern) {
        if (PatchProxy.isSupport(new Object[]{block, concern}, this, changeQuickRedirect, false, "17a324d4c1ecc85bc6e61a8108be4f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block, concern}, this, changeQuickRedirect, false, "17a324d4c1ecc85bc6e61a8108be4f38");
            return;
        }
        // A block not yet passed to addBlocks is silently ignored, so binding must follow adding.
        if (!blocks.contains(block)) {
            return;
        }
        // Creates the set on the first binding for a concern. Binding the same block twice leaves
        // a single entry.
        if (blocksByConcern.get(concern) == null) {
            blocksByConcern.put(concern, new HashSet<Block>());
        }
        blocksByConcern.get(concern).add(block);
    }

    /**
     * register a concern
     */
    public void addConcern(String concern) {
        if (PatchProxy.isSupport(new Object[]{concern}, this, changeQuickRedirect, false, "f8326f68116cdcdd279e19b2b4341ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{concern}, this, changeQuickRedirect, false, "f8326f68116cdcdd279e19b2b4341ab0");
        } else {
            concerns.add(concern);
        }
    }

    /**
     * get all blocks bound to the registered concerns, or all blocks if none is bound
     */
    public List<Block> getConcernBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbc5ce7a881eaae03269df7da1110550", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbc5ce7a881eaae03269df7da1110550");
        }

        List<Block> result = new LinkedList<>();
        // Only registered concerns are read, so a binding under a name never passed to addConcern
        // is skipped. A block bound to two registered concerns is added once for each: with
        // concerns {a, b}, a -> {X} and b -> {X, Y}, the result holds X, X and Y.
        for (String concern : concerns) {
            Set<Block> concernBlocks = blocksByConcern.get(concern);
            if (concernBlocks != null) {
                result.addAll(concernBlocks);
            }
        }
        // When nothing matched, because there were no concerns or no bindings, this returns the
        // whole block list itself and leaves the bindings in place.
        if (result.size() == 0) {
            DebugLog.log("no concern block, update all");
            return blocks;
        }
        // Clearing makes each set of bindings serve one lookup. The next call returns all blocks
        // unless new bindings are made in between.
        blocksByConcern.clear();
        DebugLog.logList("concern block", result);
        return result;
    }

    /**
     * add blocks
     */
    public void addBlocks(List<Block> blocks) {
        if (PatchProxy.isSupport(new Object[]{blocks}, this, changeQuickRedirect, false, "dbd2dc6997ddf789c1c62d0841c6f4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{blocks}, this, changeQuickRedirect, false, "dbd2dc6997ddf789c1c62d0841c6f4c0");
            return;
        }

        // attachManager runs on the whole batch before any block joins the list, so if it throws,
        // none of the batch is tracked.
        for (Block block : blocks) {
            block.attachManager(this);
        }
        this.blocks.addAll(blocks);
    }

    /**
     * add block listener
     */
    public void addListener(BlockListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "691fc3ca226b432c80577098d1c85a8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "691fc3ca226b432c80577098d1c85a8a");
        } else {
            listeners.add(listener);
        }
    }

    public List getBlocks() {
        return blocks;
    }

    /**
     * Each dispatch method calls one callback on every block in the order the blocks were added.
     * Here the same Bundle goes to all of them.
     */
    public void dispatchCreate(Bundle storage) {
        if (PatchProxy.isSupport(new Object[]{storage}, this, changeQuickRedirect, false, "5a7295875afe39c7b22bb63d261360e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{storage}, this, changeQuickRedirect, false, "5a7295875afe39c7b22bb63d261360e7");
        } else {
            for (Block b : blocks) {
                b.onCreate(storage);
            }
        }
    }

    public void dispatchStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12d898dc5329ca5580b38a054d5ff040", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12d898dc5329ca5580b38a054d5ff040");
        } else {
            for (Block b : blocks) {
                b.onStart();
            }
        }
    }

    public void dispatchResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c49b3c8396eaf78a294d3e52d9fa21a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c49b3c8396eaf78a294d3e52d9fa21a7");
        } else {
            for (Block b : blocks) {
                b.onResume();
            }
        }
    }

    public void dispatchPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a02c0f19f4994257c4ef998018f01084", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a02c0f19f4994257c4ef998018f01084");
        } else {
            for (Block b : blocks) {
                b.onPause();
            }
        }
    }

    public void dispatchStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d4ff2a08518df7332093816a80f4c46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d4ff2a08518df7332093816a80f4c46");
        } else {
            for (Block b : blocks) {
                b.onStop();
            }
        }
    }

    /**
     * Blocks stay in the list after onDestroy, because nothing here removes them.
     */
    public void dispatchDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e41b5f8ce661b8b1f3eb14f08a4b83f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e41b5f8ce661b8b1f3eb14f08a4b83f6");
        } else {
            for (Block b : blocks) {
                b.onDestroy();
            }
        }
    }
}
