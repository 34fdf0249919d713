package com.meituan.robust;

/**
 * One instrumented call as PatchProxy hands it to a {@link RobustExtension}.
 */
public class RobustArguments {

    public Object[] paramsArray;
    public Object current;
    public boolean isStatic;
    public String methodNumber;
    public long methodValue;
    public Class[] paramsClassTypes;
    public Class returnType;

    public RobustArguments(Object[] paramsArray, Object current, boolean isStatic, String methodNumber,
                           long methodValue, Class[] paramsClassTypes, Class returnType) {
        this.paramsArray = paramsArray;
        this.current = current;
        this.isStatic = isStatic;
        this.methodNumber = methodNumber;
        this.methodValue = methodValue;
        this.paramsClassTypes = paramsClassTypes;
        this.returnType = returnType;
    }
}
