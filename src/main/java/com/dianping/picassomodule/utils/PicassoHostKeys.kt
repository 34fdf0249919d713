/*
 * Derives the key that identifies a Picasso host. getHostKey picks a module prefix by the agent's
 * type and starts from the host name or the environment's URL. It keeps only the text between that
 * prefix and the first end marker, and for a nested host it prepends the root host's alias.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.PicassoContainerAgent
import com.dianping.picassomodule.PicassoScrollTabAgent
import com.dianping.picassomodule.PicassoTabAgent
import com.dianping.picassomodule.env.PicassoDynamicEnv
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.shield.dynamic.env.DynamicEnvironment
import com.dianping.shield.dynamic.protocols.DynamicProtocol

object PicassoHostKeys {

    private val endMarker = "___"

    private val aliasSeparator = "^"

    private val picassoPrefix = "GCPicassoImportedModule/picasso_"

    private val picassoTabPrefix = "GCPicassoImportedModule/picassotab_"

    private val picassoContainerPrefix = "GCPicassoImportedModule/picassocontainer_"

    private val picassoScrollTabPrefix = "GCPicassoImportedModule/picassoscrolltab_"

    @JvmStatic
    fun getHostKey(chassisInterface: DynamicProtocol, env: DynamicEnvironment?): String {
        var path = picassoPrefix
        var key = chassisInterface.hostName
        if (chassisInterface is PicassoContainerAgent) {
            path = picassoContainerPrefix
        } else if (chassisInterface is PicassoTabAgent) {
            path = picassoTabPrefix
        } else if (chassisInterface is PicassoScrollTabAgent) {
            path = picassoScrollTabPrefix
        }

        (env?.getDynamicEnv() as? PicassoDynamicEnv)?.let {
            // A PicassoDynamicEnv with a non-null url overrides hostName as the source of the key.
            key = it.url ?: key
        }
        // keep only the part between the module prefix and the end marker
        val pathStartIndex = key.indexOf(path)
        val endIndex = key.indexOf(endMarker)
        // The key is trimmed only when the first end marker comes after the prefix. For example,
        // "x/GCPicassoImportedModule/picasso_shop___v2" becomes "shop", while a key without the
        // prefix is kept whole.
        if (pathStartIndex != -1 && endIndex != -1 && endIndex >= pathStartIndex + path.length) {
            key = key.substring(pathStartIndex + path.length, endIndex)
        }
        (env?.getDynamicHost() as? PicassoHostWrapper)?.let {
            // A wrapper that is not its own root is nested, so the key gains the root's alias, for
            // example "rootAlias^shop".
            if (it.rootHost != it) {
                key = it.rootHost.aliasName + aliasSeparator + key
            }
        }
        return key
    }
}
