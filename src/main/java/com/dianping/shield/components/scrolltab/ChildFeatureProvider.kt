/*
 * Lets a tab host get the current child's feature and a child's feature bridge by position.
 */
package com.dianping.shield.components.scrolltab

import com.dianping.agentsdk.framework.FeatureBridgeInterface
import com.dianping.shield.bridge.feature.ShieldFeature

interface ChildFeatureProvider {
    fun getCurrentChildFeature(): ShieldFeature?
    fun getSubFeatureBridgeInterface(position: Int): FeatureBridgeInterface?
}
