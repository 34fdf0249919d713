/*
 * Wraps one JSExecutor instance for running scripts with injected globals. The constructor creates
 * the executor. injectString and injectJson place a string or a JSONObject under a global name and
 * return this, so injections can be chained before exec. exec runs a script under a module name
 * and returns its string result. destroy releases the executor; since the field is only assigned
 * in the constructor, no call should follow destroy.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.MHLog;

import org.json.JSONObject;

public class AheadJsExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and never replaced; every method below reads it.
     */
    private JSExecutor executor;

    public AheadJsExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b6fd1f144d2920439fe3175374cadee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b6fd1f144d2920439fe3175374cadee");
            return;
        }
        this.executor = JSExecutor.create();
    }

    public AheadJsExecutor injectString(String name, String content) {
        if (PatchProxy.isSupport(new Object[]{name, content}, this, changeQuickRedirect, false, "3f612e21b0e8d979730d36b04ac04a4a", 4611686018427387904L)) {
            return (AheadJsExecutor) PatchProxy.accessDispatch(new Object[]{name, content}, this, changeQuickRedirect, false, "3f612e21b0e8d979730d36b04ac04a4a");
        }
        this.executor.injectGlobalJSObject(name, new Value(content));
        // Returning this lets several injections be chained on one line before exec.
        return this;
    }

    public AheadJsExecutor injectJson(String name, JSONObject content) {
        if (PatchProxy.isSupport(new Object[]{name, content}, this, changeQuickRedirect, false, "26c060ac487442e0f9862cc1b05ff874", 4611686018427387904L)) {
            return (AheadJsExecutor) PatchProxy.accessDispatch(new Object[]{name, content}, this, changeQuickRedirect, false, "26c060ac487442e0f9862cc1b05ff874");
        }
        this.executor.injectGlobalJSObject(name, new Value(content));
        return this;
    }

    public String exec(String script, String moduleName) {
        if (PatchProxy.isSupport(new Object[]{script, moduleName}, this, changeQuickRedirect, false, "6d18ca593d83cc63bf4e0311ac0b76b3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{script, moduleName}, this, changeQuickRedirect, false, "6d18ca593d83cc63bf4e0311ac0b76b3");
        }
        // Returns the string from execJS as it is, with no parsing or null check; the log lines
        // below only read it.
        String result = this.executor.execJS(script, moduleName);
        // The full script and its result are logged only when AheadRequestManager.isDebugEnabled() is true.
        if (AheadRequestManager.isDebugEnabled()) {
            MHLog.debug("AheadJxExecutor", "----- exec: %s, name=%s", script, moduleName);
            MHLog.debug("AheadJxExecutor", "result: %s", result);
        }
        return result;
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c982af3bcce54ed1aacc4f23f99b4ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c982af3bcce54ed1aacc4f23f99b4ed");
            return;
        }
        // The executor is not recreated afterwards, so further scripts need a new AheadJsExecutor.
        this.executor.destroy();
    }

}
