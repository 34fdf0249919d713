/*
 * Holds the reflective and descriptive metadata for one callable API node in the tree built from
 * ApiNode, plus cached views of its reflected Method. Each constructor and non-trivial getter
 * first asks PatchProxy whether a replacement is registered on changeQuickRedirect; if so, the
 * dispatched call supplies the result and the local body is skipped. getParamTypes and
 * getReturnType read from method, so method must be set before either is called. getCheckedFields
 * scans resultType, which must be set before its first call because the cached list is never
 * refreshed.
 */
package com.meituan.msi.api;

import android.support.annotation.RestrictTo;
import android.util.Pair;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ApiMethodInfo extends ApiNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    public String group;
    public String scope;
    public String permission;
    public Method method;
    public boolean required;

    public boolean async;
    public boolean cacheable;
    public float timeout;
    public boolean internal;
    public EventType eventType;
    public Class<?> inputClass;
    public Class<?> resultType;
    public volatile Class<?> targetClass;
    public boolean persistent;
    public boolean deprecated;
    public Set<String> requiredKeys;
    public Set<String> allowedKeys;
    /**
     * These caches are written by the getters below. They are volatile so a value stored by one
     * thread is seen by others; two threads racing on a null cache may each compute and store an
     * equal value.
     */
    private volatile Class<?>[] paramTypes;
    private volatile Class<?> returnType;
    private volatile List<Pair<Field, MsiParamChecker>> checkedFields;

    private String description;
    private String[] tags;
    public LoganRule loganRule;

    public int index;
    public ApiMethodInfo parent;
    public boolean visible;

    /**
     * This constructor leaves name, description, tags and index at their defaults, so getName
     * returns null unless the other constructor was used.
     */
    public ApiMethodInfo(String name, ArrayList<ApiNode> children) {
        super(name, children);
        Object[] args = {name, children};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f65568d04171aa87f74b2e66eae547cf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f65568d04171aa87f74b2e66eae547cf");
            return;
        }
    }

    // Lazily collects the public fields of resultType that carry a MsiParamChecker annotation.
    @SuppressWarnings("unchecked")
    public List<Pair<Field, MsiParamChecker>> getCheckedFields() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "80e0de087224122e9475f524755c4963",
                4611686018427387904L)) {
            return (List<Pair<Field, MsiParamChecker>>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "80e0de087224122e9475f524755c4963");
        }
        // A null cache means the list has not been computed yet. After the first call the field
        // holds either the filled list or the empty list, so later changes to resultType are not
        // picked up.
        if (checkedFields == null) {
            if (resultType == null || resultType == Void.class) {
                checkedFields = Collections.emptyList();
            } else {
                List<Pair<Field, MsiParamChecker>> checkedFields = new ArrayList<>();
                // getFields returns only public fields, including inherited ones, so annotated
                // non-public fields are never collected.
                Field[] fields = this.resultType.getFields();
                for (Field field : fields) {
                    MsiParamChecker annotation = field.getAnnotation(MsiParamChecker.class);
                    if (annotation != null) {
                        checkedFields.add(new Pair<>(field, annotation));
                    }
                }
                // An empty scan is stored as Collections.emptyList(), which is immutable, so
                // callers must not add to the returned list.
                this.checkedFields = checkedFields.isEmpty() ? Collections.<Pair<Field, MsiParamChecker>>emptyList() : checkedFields;
            }
        }

        return checkedFields;
    }

    public Class<?>[] getParamTypes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9b41514ecea0b2a218ff467e645202dd",
                4611686018427387904L)) {
            return (Class<?>[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9b41514ecea0b2a218ff467e645202dd");
        }
        if (paramTypes == null) {
            // This throws NullPointerException if method is still null when first called.
            paramTypes = method.getParameterTypes();
        }

        return paramTypes;
    }

    public Class<?> getReturnType() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bcb1e76604b92debc699982212757482",
                4611686018427387904L)) {
            return (Class<?>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "bcb1e76604b92debc699982212757482");
        }
        if (returnType == null) {
            returnType = method.getReturnType();
        }

        return returnType;
    }

    public Class<?> getResultType() {
        return resultType;
    }

    /**
     * Unlike the two-argument constructor, this one records the method name, description, tags and
     * index; the tags array is stored as given, not copied.
     */
    public ApiMethodInfo(String name, ArrayList<ApiNode> children, String methodName, String methodDesc, String[] tags, int index) {
        super(name, children);
        Object[] args = {name, children, methodName, methodDesc, tags, Integer.valueOf(index)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c6d83ed546cb41fea89e5df4ca1bcddc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c6d83ed546cb41fea89e5df4ca1bcddc");
            return;
        }
        this.name = methodName;
        this.description = methodDesc;
        this.tags = tags;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String[] getTags() {
        return tags;
    }
}
