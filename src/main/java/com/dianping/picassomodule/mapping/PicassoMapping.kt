/*
 * Registers view creators for three view types in the shared view registry, and keeps a table of
 * execution-environment creators keyed by chassis kind, all filled in the object's initializer.
 * getExecEnvironment looks up a creator, and each creator wraps the chassis in a
 * DynamicExecEnvironment whose host factory builds a script host from its varargs. Every host gets
 * an extraInfo JSON from buildExtraJson, made from the chassis arguments plus a module name for
 * modules or a page name for pages.
 */
package com.dianping.picassomodule.mapping

import com.dianping.codelog.NovaCodeLog
import com.dianping.picassomodule.env.PicassoDynamicEnv
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper2
import com.dianping.picassomodule.objects.PicassoInputHolder
import com.dianping.picassomodule.objects.PicassoInputHolder2
import com.dianping.picassomodule.objects.PicassoVCInputHolder
import com.dianping.picassomodule.objects.PicassoVCViewObject
import com.dianping.picassomodule.objects.PicassoViewObject
import com.dianping.picassomodule.objects.PicassoViewObject2
import com.dianping.picassomodule.utils.PicassoPaintingWrapper
import com.dianping.shield.dynamic.env.DynamicExecEnvironment
import com.dianping.shield.dynamic.mapping.DynamicMapping
import com.dianping.shield.dynamic.mapping.ViewMappingRegistry
import com.dianping.shield.dynamic.model.CellModel
import com.dianping.shield.dynamic.objects.DynamicViewData
import com.dianping.shield.dynamic.objects.DynamicViewObject
import com.dianping.shield.dynamic.protocols.DynamicHost
import com.dianping.shield.dynamic.protocols.DynamicProtocol
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.dianping.shield.dynamic.utils.DynamicConstants
import com.dianping.shield.dynamic.utils.DynamicUtils

import java.io.Serializable
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

//用于建立动态类型与 DynamicEnv 之间的关联
object PicassoMapping : DynamicMapping {
    /**
     * Lookup is by the exact type string, so an unknown type gives null. Entries are added only in
     * init.
     */
    private val execEnvironments = HashMap<String, DynamicMapping.ExecEnvironmentCreator>()
    init {
        // Kotlin runs an object's init on first access, so these registrations happen only once
        // PicassoMapping is first used. Each write replaces any creator already stored under that
        // type.
        ViewMappingRegistry.getViewCreators()[DynamicConstants.ViewType.PicassoView] = object : DynamicMapping.ViewCreator {
            override fun initViewData(): DynamicViewData? {
                return PicassoInputHolder2()
            }

            override fun initView(): DynamicViewObject? {
                return PicassoViewObject2()
            }

            override fun isSingleButton(): Boolean {
                return false
            }
        }
        ViewMappingRegistry.getViewCreators()[DynamicConstants.ViewType.PicassoVCView] = object : DynamicMapping.ViewCreator {
            override fun initViewData(): DynamicViewData? {
                return PicassoVCInputHolder()
            }

            override fun initView(): DynamicViewObject? {
                return PicassoVCViewObject()
            }

            override fun isSingleButton(): Boolean {
                return false
            }
        }
        ViewMappingRegistry.getViewCreators()[DynamicConstants.ViewType.PicassoVCImportedView] = object : DynamicMapping.ViewCreator {
            override fun initViewData(): DynamicViewData? {
                return PicassoInputHolder()
            }

            override fun initView(): DynamicViewObject? {
                return PicassoViewObject()
            }

            override fun isSingleButton(): Boolean {
                // Only the imported-view type reports true here; the other two report false.
                return true
            }
        }
        // 注入dynamicEnvironment
        execEnvironments["Dynamic_Module"] = object : DynamicMapping.ExecEnvironmentCreator() {
            // Each call builds a new DynamicExecEnvironment and PicassoDynamicEnv, which capture
            // this chassis and callback for every host the factory creates.
            override fun initExecEnvironment(chassis: DynamicProtocol, paintingCallback: PaintingCallback<out CellModel>): DynamicExecEnvironment? {
                return DynamicExecEnvironment(object : DynamicExecEnvironment.HostCreator {
                    override fun create(vararg args: Any?): DynamicHost {
                        // This is recomputed on every create call. chassisArguments that are not a
                        // Map become null and are left out of the JSON, and no pageName is added
                        // for modules.
                        val extraInfo: JSONObject = buildExtraJson((chassis.chassisArguments as? Map<String, Serializable>), DynamicUtils.getModuleName(chassis.hostName))
                        val holder: DynamicHost
                        // With three arguments, content is empty, args[0] is the host id, args[1]
                        // is passed as a String and args[2] is cast to Int. A non-Int third
                        // argument throws ClassCastException.
                        if (args.size == 3) {
                            holder = PicassoPaintingWrapper("", extraInfo, args[0] as? String, chassis, paintingCallback, args[1] as? String, (args[2] as Int))
                        } else {
                            // Any other count reads args[0] as content (empty when not a String)
                            // and args[1] as host id. Fewer than two arguments throws
                            // ArrayIndexOutOfBoundsException.
                            holder = PicassoPaintingWrapper(args[0] as? String ?: "", extraInfo, args[1] as? String, chassis, paintingCallback)
                        }
                        return holder
                    }
                }, PicassoDynamicEnv(chassis))
            }
        }

        execEnvironments["Dynamic_PAGE"] = object : DynamicMapping.ExecEnvironmentCreator() {
            override fun initExecEnvironment(chassis: DynamicProtocol, paintingCallback: PaintingCallback<out CellModel>): DynamicExecEnvironment? {
                return DynamicExecEnvironment(object : DynamicExecEnvironment.HostCreator {
                    override fun create(vararg args: Any?): DynamicHost {
                        // Page hosts get the chassis host name as pageName but no moduleName.
                        // Content and host id come from args[0] and args[1], as in the
                        // two-argument module case.
                        val holder = PicassoHostWrapper2(args[0] as? String ?: "", buildExtraJson(chassis.chassisArguments as? Map<String, Serializable>, null, chassis.hostName), args[1] as? String, chassis, paintingCallback)
                        return holder
                    }
                }, PicassoDynamicEnv(chassis))
            }
        }
    }

    override fun getExecEnvironment(type: String): DynamicMapping.ExecEnvironmentCreator? {
        return execEnvironments[type]
    }

    /**
     * Each key is added only when its input is non-null. For example, args {a=1}, businessPath "m"
     * and hostName null give {"extraInfo":{"a":1},"moduleName":"m"}.
     */
    private fun buildExtraJson(args: Map<String, Serializable>?, businessPath: String?, hostName: String? = null): JSONObject {
        // 提供固定的extraInfo
        val extraInfo = JSONObject()
        try {
            // Keys are put in order, so a failure keeps the keys added before it. A JSONException
            // is logged here with the module name.
            try {
                args?.let {
                    extraInfo.put("extraInfo", JSONObject(args))
                }
                businessPath?.let {
                    extraInfo.put("moduleName", businessPath)

                }
                hostName?.let {
                    extraInfo.put("pageName", hostName)
                }
            } catch (e: JSONException) {
                NovaCodeLog.e(PicassoMapping::class.java, "PicassoModule extraInfo error: $businessPath")
            }
        } catch (e: Throwable) {
            // 其他异常忽略，返回已填充的部分
        }
        // The result is never null; at worst it is an empty object.
        return extraInfo
    }
}
