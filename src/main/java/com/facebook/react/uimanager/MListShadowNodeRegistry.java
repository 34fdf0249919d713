/*
 * Keeps its own SparseArray cache of shadow nodes keyed by React tag on top of a
 * ShadowNodeRegistry passed in, filling that cache lazily from the base registry under a shared UI
 * lock.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;

public class MListShadowNodeRegistry extends ShadowNodeRegistry {
  private final Object mUiLock;

  public MListShadowNodeRegistry(ShadowNodeRegistry registry , Object uiLock) {
    super(registry);
    mThreadAsserter = new MuteSingleThreadAsserter();
    this.mUiLock = uiLock;
  }

  private final SparseArray<ReactShadowNode> mTagsToCSSNodes = new SparseArray<ReactShadowNode>();

  // 带锁，异步模式
  public ReactShadowNode getNodeSync(int tag) {
    // The cache is read without the lock. Only a miss takes mUiLock, and a null result is not
    // cached, so later lookups retry.
    ReactShadowNode node = mTagsToCSSNodes.get(tag);

    if (null == node) {
      synchronized (mUiLock) {
        node = getNode(tag);
        if (null != node) {
          addNodeSync(node);
        }
      }
    }

    return node;
  }

  public void addNodeSync(ReactShadowNode node) {
    mTagsToCSSNodes.put(node.getReactTag(), node);
  }

  public void removeNodeSync(int tag) {
    // This affects only the cache; the base registry keeps the node.
    mTagsToCSSNodes.remove(tag);
  }

  public void removeRootNodeSync(int tag) {
    mTagsToCSSNodes.remove(tag);
  }
}
